/*
 * Stand-in for the Mapbox Maps SDK for Android (com.mapbox.maps), which Maven Central does not
 * serve: only the members the app's map screen calls. The map keeps its style, camera and view
 * annotations in memory; nothing is rendered.
 */
package com.mapbox.maps;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.mapbox.maps.viewannotation.ViewAnnotationManager;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Supplier;

/** The map's view: its map and the manager of the views pinned to map points (its children). */
public class MapView extends FrameLayout {
    private final MapboxMap mapboxMap = new MapboxMap();
    private final ViewAnnotationManager viewAnnotationManager = new ViewAnnotationManager(this);
    private final Map<String, Object> plugins = new HashMap<>();

    public MapView(Context context) {
        super(context);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The state of the plugin [id] (annotations, gestures) on this map, which [create] makes on first use. */
    @SuppressWarnings("unchecked")
    public synchronized <T> T getPlugin(String id, Supplier<T> create) {
        return (T) plugins.computeIfAbsent(id, key -> create.get());
    }

    public MapboxMap getMapboxMap() {
        return mapboxMap;
    }

    public ViewAnnotationManager getViewAnnotationManager() {
        return viewAnnotationManager;
    }
}
