/*
 * Stand-in for the Mapbox Maps SDK for Android (com.mapbox.maps, com.mapbox.common,
 * com.mapbox.bindgen), which Maven Central does not serve. It offers only the members the app's
 * offline-map code calls; the tile store and offline manager keep their regions and style packs
 * in memory, as a host without the map renderer has nothing to download.
 */
package com.mapbox.maps;

import com.mapbox.bindgen.Expected;
import com.mapbox.common.Cancelable;
import com.mapbox.common.TilesetDescriptor;
import java.util.HashMap;
import java.util.Map;

/** The style packs stored on the device, by style URI. A load completes at once with every resource. */
public final class OfflineManager {
    private final Map<String, StylePack> stylePacks = new HashMap<>();

    public TilesetDescriptor createTilesetDescriptor(TilesetDescriptorOptions options) {
        return new TilesetDescriptor(options.styleURI, options.minZoom, options.maxZoom);
    }

    public void getStylePack(String styleURI, StylePackCallback callback) {
        StylePack pack = stylePacks.get(styleURI);
        callback.run(pack != null ? Expected.value(pack) : Expected.error(missing(styleURI)));
    }

    public void removeStylePack(String styleURI, StylePackCallback callback) {
        StylePack pack = stylePacks.remove(styleURI);
        callback.run(pack != null ? Expected.value(pack) : Expected.error(missing(styleURI)));
    }

    public Cancelable loadStylePack(String styleURI, StylePackLoadOptions options,
                                    StylePackLoadProgressCallback progress, StylePackCallback callback) {
        progress.run(new StylePackLoadProgress(1, 1));
        StylePack pack = new StylePack(styleURI, 1, 1);
        stylePacks.put(styleURI, pack);
        callback.run(Expected.value(pack));
        return () -> { };
    }

    private static StylePackError missing(String styleURI) {
        return new StylePackError(StylePackErrorType.DOES_NOT_EXIST, "No style pack " + styleURI);
    }
}
