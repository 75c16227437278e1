/*
 * Stand-in for the Mapbox Maps SDK for Android (com.mapbox.maps, com.mapbox.common,
 * com.mapbox.bindgen), which Maven Central does not serve. It offers only the members the app's
 * offline-map code calls; the tile store and offline manager keep their regions and style packs
 * in memory, as a host without the map renderer has nothing to download.
 */
package com.mapbox.maps;

import com.mapbox.bindgen.Expected;
import com.mapbox.bindgen.None;

/** The map; here only its clearing of the map data stored on the device, which has none. */
public final class MapboxMap {
    private MapboxMap() { }

    public static void clearData(AsyncOperationResultCallback callback) {
        callback.run(Expected.value(None.getInstance()));
    }
}
