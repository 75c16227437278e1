/*
 * Stand-in for the Mapbox Maps SDK for Android (com.mapbox.maps, com.mapbox.common,
 * com.mapbox.bindgen), which Maven Central does not serve. It offers only the members the app's
 * offline-map code calls; the tile store and offline manager keep their regions and style packs
 * in memory, as a host without the map renderer has nothing to download.
 */
package com.mapbox.maps;

/** A stored style pack and its resource counters. */
public final class StylePack {
    private final String styleURI;
    private final long requiredResourceCount;
    private final long completedResourceCount;

    public StylePack(String styleURI, long requiredResourceCount, long completedResourceCount) {
        this.styleURI = styleURI; this.requiredResourceCount = requiredResourceCount; this.completedResourceCount = completedResourceCount;
    }

    public String getStyleURI() { return styleURI; }
    public long getRequiredResourceCount() { return requiredResourceCount; }
    public long getCompletedResourceCount() { return completedResourceCount; }

    @Override public String toString() { return "StylePack(" + styleURI + ", " + completedResourceCount + "/" + requiredResourceCount + ")"; }
}
