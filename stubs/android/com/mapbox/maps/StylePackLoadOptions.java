/*
 * Stand-in for the Mapbox Maps SDK for Android (com.mapbox.maps, com.mapbox.common,
 * com.mapbox.bindgen), which Maven Central does not serve. It offers only the members the app's
 * offline-map code calls; the tile store and offline manager keep their regions and style packs
 * in memory, as a host without the map renderer has nothing to download.
 */
package com.mapbox.maps;

/** How a style pack is loaded. */
public final class StylePackLoadOptions {
    private final GlyphsRasterizationMode glyphsRasterizationMode;

    private StylePackLoadOptions(GlyphsRasterizationMode mode) { this.glyphsRasterizationMode = mode; }

    public GlyphsRasterizationMode getGlyphsRasterizationMode() { return glyphsRasterizationMode; }

    public static final class Builder {
        private GlyphsRasterizationMode mode = GlyphsRasterizationMode.IDEOGRAPHS_RASTERIZED_LOCALLY;

        public Builder glyphsRasterizationMode(GlyphsRasterizationMode mode) { this.mode = mode; return this; }
        public StylePackLoadOptions build() { return new StylePackLoadOptions(mode); }
    }
}
