/*
 * Stand-in for the Mapbox Maps SDK for Android (com.mapbox.maps), which Maven Central does not
 * serve: only the members the app's map screen calls. The map keeps its style, camera and view
 * annotations in memory; nothing is rendered.
 */
package com.mapbox.maps.extension.style.layers

import com.mapbox.maps.Style

/** Adds [layer] to the style beneath the layer [below] (on top when there is none). */
fun Style.addLayerBelow(layer: Layer, below: String?) {
    addStyleLayer(layer.layerId, layer.getType(), below)
}
