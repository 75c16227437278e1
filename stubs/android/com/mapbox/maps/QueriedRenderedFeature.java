/*
 * Stand-in for the Mapbox Maps SDK for Android (com.mapbox.maps), which Maven Central does not
 * serve: only the members the app's map screen calls. The map keeps its style, camera and view
 * annotations in memory; nothing is rendered.
 */
package com.mapbox.maps;

/** A rendered feature found on the screen. */
public final class QueriedRenderedFeature {
    private final QueriedFeature queriedFeature;

    public QueriedRenderedFeature(QueriedFeature queriedFeature) { this.queriedFeature = queriedFeature; }

    public QueriedFeature getQueriedFeature() { return queriedFeature; }
}
