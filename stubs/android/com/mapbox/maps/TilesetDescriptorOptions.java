/*
 * Stand-in for the Mapbox Maps SDK for Android (com.mapbox.maps, com.mapbox.common,
 * com.mapbox.bindgen), which Maven Central does not serve. It offers only the members the app's
 * offline-map code calls; the tile store and offline manager keep their regions and style packs
 * in memory, as a host without the map renderer has nothing to download.
 */
package com.mapbox.maps;

/** The style and zoom range a tileset descriptor covers. */
public final class TilesetDescriptorOptions {
    final String styleURI;
    final byte minZoom;
    final byte maxZoom;

    private TilesetDescriptorOptions(Builder b) { styleURI = b.styleURI; minZoom = b.minZoom; maxZoom = b.maxZoom; }

    public static final class Builder {
        private String styleURI;
        private byte minZoom;
        private byte maxZoom;

        public Builder styleURI(String styleURI) { this.styleURI = styleURI; return this; }
        public Builder minZoom(byte minZoom) { this.minZoom = minZoom; return this; }
        public Builder maxZoom(byte maxZoom) { this.maxZoom = maxZoom; return this; }
        public TilesetDescriptorOptions build() { return new TilesetDescriptorOptions(this); }
    }
}
