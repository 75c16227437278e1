/*
 * Stand-in for the Mapbox Maps SDK for Android (com.mapbox.maps), which Maven Central does not
 * serve: only the members the app's map screen calls. The map keeps its style, camera and view
 * annotations in memory; nothing is rendered.
 */
package com.mapbox.maps;

import com.mapbox.geojson.Point;

/** Where the camera looks; a member left unset keeps the camera's current value. */
public final class CameraOptions {
    private final Point center;
    private final EdgeInsets padding;
    private final Double zoom;
    private final Double bearing;
    private final Double pitch;

    private CameraOptions(Point center, EdgeInsets padding, Double zoom, Double bearing, Double pitch) {
        this.center = center;
        this.padding = padding;
        this.zoom = zoom;
        this.bearing = bearing;
        this.pitch = pitch;
    }

    public Point getCenter() { return center; }
    public EdgeInsets getPadding() { return padding; }
    public Double getZoom() { return zoom; }
    public Double getBearing() { return bearing; }
    public Double getPitch() { return pitch; }

    public static final class Builder {
        private Point center;
        private EdgeInsets padding;
        private Double zoom;
        private Double bearing;
        private Double pitch;

        public Builder center(Point center) { this.center = center; return this; }
        public Builder padding(EdgeInsets padding) { this.padding = padding; return this; }
        public Builder zoom(Double zoom) { this.zoom = zoom; return this; }
        public Builder bearing(Double bearing) { this.bearing = bearing; return this; }
        public Builder pitch(Double pitch) { this.pitch = pitch; return this; }

        public CameraOptions build() {
            return new CameraOptions(center, padding, zoom, bearing, pitch);
        }
    }
}
