/*
 * Stand-in for the Mapbox Maps SDK for Android (com.mapbox.maps), which Maven Central does not
 * serve: only the members the app's map screen calls. The map keeps its style, camera and view
 * annotations in memory; nothing is rendered.
 */
package com.mapbox.maps;

import com.mapbox.bindgen.Expected;

/** Told of a feature extension's value, or of the error. */
public interface QueryFeatureExtensionCallback { void run(Expected<String, FeatureExtensionValue> result); }
