/*
 * Stand-in for the Mapbox Maps SDK for Android (com.mapbox.maps, com.mapbox.common,
 * com.mapbox.bindgen), which Maven Central does not serve. It offers only the members the app's
 * offline-map code and map screen call; the tile store and offline manager keep their regions and
 * style packs in memory, as a host without the map renderer has nothing to download, and the map
 * keeps its style and camera in memory.
 */
package com.mapbox.maps;

import com.mapbox.bindgen.Expected;
import com.mapbox.bindgen.None;
import com.mapbox.geojson.Point;

/**
 * The map: its style and camera, kept in memory (a style loads at once), and its clearing of the
 * map data stored on the device, which has none.
 */
public final class MapboxMap {
    private Style style;
    private CameraState cameraState = new CameraState(Point.fromLngLat(0.0, 0.0), 0.0);

    MapboxMap() { }

    public void loadStyle(String styleUri, Style.OnStyleLoaded onStyleLoaded) {
        style = new Style(styleUri);
        onStyleLoaded.onStyleLoaded(style);
    }

    public Style getStyle() {
        return style;
    }

    public void setCamera(CameraOptions options) {
        Point center = options.getCenter() != null ? options.getCenter() : cameraState.getCenter();
        double zoom = options.getZoom() != null ? options.getZoom() : cameraState.getZoom();
        cameraState = new CameraState(center, zoom);
    }

    public CameraState getCameraState() {
        return cameraState;
    }

    public static void clearData(AsyncOperationResultCallback callback) {
        callback.run(Expected.value(None.getInstance()));
    }
}
