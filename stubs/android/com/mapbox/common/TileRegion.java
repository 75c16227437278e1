/*
 * Stand-in for the Mapbox Maps SDK for Android (com.mapbox.maps, com.mapbox.common,
 * com.mapbox.bindgen), which Maven Central does not serve. It offers only the members the app's
 * offline-map code calls; the tile store and offline manager keep their regions and style packs
 * in memory, as a host without the map renderer has nothing to download.
 */
package com.mapbox.common;

/** A stored tile region and its resource counters. */
public final class TileRegion {
    private final String id;
    private final long requiredResourceCount;
    private final long completedResourceCount;

    public TileRegion(String id, long requiredResourceCount, long completedResourceCount) {
        this.id = id; this.requiredResourceCount = requiredResourceCount; this.completedResourceCount = completedResourceCount;
    }

    public String getId() { return id; }
    public long getRequiredResourceCount() { return requiredResourceCount; }
    public long getCompletedResourceCount() { return completedResourceCount; }

    @Override public String toString() { return "TileRegion(" + id + ", " + completedResourceCount + "/" + requiredResourceCount + ")"; }
}
