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
import com.mapbox.common.Cancelable;
import com.mapbox.geojson.Feature;
import com.mapbox.geojson.Point;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;

/**
 * The map: its style and camera, kept in memory (a style loads at once), and its clearing of the
 * map data stored on the device, which has none.
 */
public final class MapboxMap {
    private Style style;
    private final Map<String, Object> plugins = new HashMap<>();
    private CameraState cameraState = new CameraState(Point.fromLngLat(0.0, 0.0), 0.0);

    MapboxMap() { }

    public void loadStyle(String styleUri, Style.OnStyleLoaded onStyleLoaded) {
        style = new Style(styleUri);
        onStyleLoaded.onStyleLoaded(style);
    }

    /** The state of the plugin [id] (annotations, gestures) on this map, which [create] makes on first use. */
    @SuppressWarnings("unchecked")
    public synchronized <T> T getPlugin(String id, Supplier<T> create) {
        return (T) plugins.computeIfAbsent(id, key -> create.get());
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

    /** The layers of the style, or none before a style is loaded. */
    public List<StyleObjectInfo> getStyleLayers() {
        return style != null ? style.getStyleLayers() : new ArrayList<>();
    }

    /** Where [point] stands on the screen; nothing is laid out, so every point is at the origin. */
    public ScreenCoordinate pixelForCoordinate(Point point) {
        return new ScreenCoordinate(0.0, 0.0);
    }

    /** Nothing is rendered, so no feature is found. */
    public Cancelable queryRenderedFeatures(RenderedQueryGeometry geometry, RenderedQueryOptions options, QueryRenderedFeaturesCallback callback) {
        callback.run(Expected.value(new ArrayList<>()));
        return () -> { };
    }

    /** No source clusters its features here, so every cluster is unknown. */
    public Cancelable getGeoJsonClusterExpansionZoom(String sourceId, Feature cluster, QueryFeatureExtensionCallback callback) {
        callback.run(Expected.error("No cluster in source " + sourceId));
        return () -> { };
    }

    public static void clearData(AsyncOperationResultCallback callback) {
        callback.run(Expected.value(None.getInstance()));
    }
}
