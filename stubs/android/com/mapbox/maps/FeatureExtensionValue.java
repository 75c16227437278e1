/*
 * Stand-in for the Mapbox Maps SDK for Android (com.mapbox.maps), which Maven Central does not
 * serve: only the members the app's map screen calls. The map keeps its style, camera and view
 * annotations in memory; nothing is rendered.
 */
package com.mapbox.maps;

import com.mapbox.bindgen.Value;

/** A value a source gives about one of its features (a cluster's expansion zoom, say). */
public final class FeatureExtensionValue {
    private final Value value;

    public FeatureExtensionValue(Value value) { this.value = value; }

    public Value getValue() { return value; }
}
