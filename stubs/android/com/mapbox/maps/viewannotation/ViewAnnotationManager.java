/*
 * Stand-in for the Mapbox Maps SDK for Android (com.mapbox.maps), which Maven Central does not
 * serve: only the members the app's map screen calls. The map keeps its style, camera and view
 * annotations in memory; nothing is rendered.
 */
package com.mapbox.maps.viewannotation;

import android.view.LayoutInflater;
import android.view.View;

import com.mapbox.maps.MapView;
import com.mapbox.maps.MapboxViewAnnotationException;

import java.util.LinkedHashMap;
import java.util.Map;

/** Pins views to map points: each view is added to the map view and keeps its options. */
public final class ViewAnnotationManager {
    private final MapView mapView;
    private final Map<View, ViewAnnotationOptions> annotations = new LinkedHashMap<>();

    public ViewAnnotationManager(MapView mapView) {
        this.mapView = mapView;
    }

    public void addViewAnnotation(View view, ViewAnnotationOptions options) {
        annotations.put(view, options);
        mapView.addView(view);
    }

    /** Inflates the layout [resId] and pins it; options without a point are an error. */
    public View addViewAnnotation(int resId, ViewAnnotationOptions options) {
        if (options.getGeometry() == null) throw new MapboxViewAnnotationException("A view annotation needs a geometry");
        View view = LayoutInflater.from(mapView.getContext()).inflate(resId, mapView, false);
        addViewAnnotation(view, options);
        return view;
    }

    public boolean removeViewAnnotation(View view) {
        mapView.removeView(view);
        return annotations.remove(view) != null;
    }

    public ViewAnnotationOptions getViewAnnotationOptions(View view) {
        return annotations.get(view);
    }
}
