/*
 * Stand-in for the Mapbox Maps SDK for Android (com.mapbox.maps), which Maven Central does not
 * serve: only the members the app's map screen calls. The map keeps its style, camera and view
 * annotations in memory; nothing is rendered.
 */
package com.mapbox.maps.extension.style.layers

/** A style layer, known by its id. */
abstract class Layer(val layerId: String) {
    abstract fun getType(): String
}
