/*
 * Stand-in for the Mapbox Maps SDK for Android (com.mapbox.maps), which Maven Central does not
 * serve: only the members the app's map screen calls. The map keeps its style, camera and view
 * annotations in memory; nothing is rendered.
 */
package com.mapbox.maps;

import com.mapbox.geojson.Feature;

/** A feature found on the map, with the source it comes from. */
public final class QueriedFeature {
    private final Feature feature;
    private final String source;

    public QueriedFeature(Feature feature, String source) {
        this.feature = feature;
        this.source = source;
    }

    public Feature getFeature() { return feature; }
    public String getSource() { return source; }
}
