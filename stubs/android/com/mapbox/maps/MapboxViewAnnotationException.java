/*
 * Stand-in for the Mapbox Maps SDK for Android (com.mapbox.maps), which Maven Central does not
 * serve: only the members the app's map screen calls. The map keeps its style, camera and view
 * annotations in memory; nothing is rendered.
 */
package com.mapbox.maps;

/** A view annotation that cannot be added or changed. */
public final class MapboxViewAnnotationException extends RuntimeException {
    public MapboxViewAnnotationException(String message) { super(message); }
}
