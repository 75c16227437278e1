/*
 * Stand-in for the Mapbox Maps SDK for Android (com.mapbox.maps), which Maven Central does not
 * serve: only the members the app's map screen calls. The map keeps its style, camera and view
 * annotations in memory; nothing is rendered.
 */
package com.mapbox.maps;

/** A loaded map style, known by its URI. */
public final class Style {
    public static final String MAPBOX_STREETS = "mapbox://styles/mapbox/streets-v12";
    public static final String SATELLITE_STREETS = "mapbox://styles/mapbox/satellite-streets-v12";

    public interface OnStyleLoaded {
        void onStyleLoaded(Style style);
    }

    private final String styleURI;

    Style(String styleURI) {
        this.styleURI = styleURI;
    }

    public String getStyleURI() {
        return styleURI;
    }
}
