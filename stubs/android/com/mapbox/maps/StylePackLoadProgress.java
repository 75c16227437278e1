/*
 * Stand-in for the Mapbox Maps SDK for Android (com.mapbox.maps, com.mapbox.common,
 * com.mapbox.bindgen), which Maven Central does not serve. It offers only the members the app's
 * offline-map code calls; the tile store and offline manager keep their regions and style packs
 * in memory, as a host without the map renderer has nothing to download.
 */
package com.mapbox.maps;

/** Resource counters of a running style pack load. */
public final class StylePackLoadProgress {
    private final long requiredResourceCount;
    private final long completedResourceCount;

    public StylePackLoadProgress(long requiredResourceCount, long completedResourceCount) {
        this.requiredResourceCount = requiredResourceCount; this.completedResourceCount = completedResourceCount;
    }

    public long getRequiredResourceCount() { return requiredResourceCount; }
    public long getCompletedResourceCount() { return completedResourceCount; }
}
