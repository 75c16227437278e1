/*
 * Stand-in for the Mapbox Maps SDK for Android (com.mapbox.maps), which Maven Central does not
 * serve: only the members the app's map screen calls. The map keeps its style, camera and view
 * annotations in memory; nothing is rendered.
 */
package com.mapbox.maps;

/** A point on the screen, in pixels. */
public final class ScreenCoordinate {
    private final double x;
    private final double y;

    public ScreenCoordinate(double x, double y) {
        this.x = x;
        this.y = y;
    }

    public double getX() { return x; }
    public double getY() { return y; }
}
