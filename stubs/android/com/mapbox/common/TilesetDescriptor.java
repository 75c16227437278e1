/*
 * Stand-in for the Mapbox Maps SDK for Android (com.mapbox.maps, com.mapbox.common,
 * com.mapbox.bindgen), which Maven Central does not serve. It offers only the members the app's
 * offline-map code calls; the tile store and offline manager keep their regions and style packs
 * in memory, as a host without the map renderer has nothing to download.
 */
package com.mapbox.common;

/** Which tiles a region holds: a style and a zoom range. */
public final class TilesetDescriptor {
    private final String styleURI;
    private final byte minZoom;
    private final byte maxZoom;

    public TilesetDescriptor(String styleURI, byte minZoom, byte maxZoom) {
        this.styleURI = styleURI; this.minZoom = minZoom; this.maxZoom = maxZoom;
    }

    public String getStyleURI() { return styleURI; }
    public byte getMinZoom() { return minZoom; }
    public byte getMaxZoom() { return maxZoom; }
}
