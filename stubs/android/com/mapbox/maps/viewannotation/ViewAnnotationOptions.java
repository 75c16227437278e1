/*
 * Stand-in for the Mapbox Maps SDK for Android (com.mapbox.maps), which Maven Central does not
 * serve: only the members the app's map screen calls. The map keeps its style, camera and view
 * annotations in memory; nothing is rendered.
 */
package com.mapbox.maps.viewannotation;

import com.mapbox.geojson.Point;

/** Where a view annotation stands on the map. */
public final class ViewAnnotationOptions {
    private final Point geometry;

    private ViewAnnotationOptions(Point geometry) {
        this.geometry = geometry;
    }

    public Point getGeometry() { return geometry; }

    public static final class Builder {
        private Point geometry;

        public Builder geometry(Point geometry) { this.geometry = geometry; return this; }

        public ViewAnnotationOptions build() { return new ViewAnnotationOptions(geometry); }
    }
}
