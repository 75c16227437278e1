/*
 * Stand-in for the Mapbox Maps SDK for Android (com.mapbox.maps, com.mapbox.common,
 * com.mapbox.bindgen), which Maven Central does not serve. It offers only the members the app's
 * offline-map code calls; the tile store and offline manager keep their regions and style packs
 * in memory, as a host without the map renderer has nothing to download.
 */
package com.mapbox.common;

/** A failed tile region operation. */
public final class TileRegionError {
    private final TileRegionErrorType type;
    private final String message;

    public TileRegionError(TileRegionErrorType type, String message) { this.type = type; this.message = message; }

    public TileRegionErrorType getType() { return type; }
    public String getMessage() { return message; }

    @Override public String toString() { return type + " " + message; }
}
