/*
 * Stand-in for the Mapbox Maps SDK for Android (com.mapbox.maps), which Maven Central does not
 * serve: only the members the app's map screen calls. The map keeps its style, camera and view
 * annotations in memory; nothing is rendered.
 */
package com.mapbox.maps.extension.style.layers.generated

import com.mapbox.maps.extension.style.layers.Layer

/** A raster layer drawing the source [sourceId]. */
class RasterLayer(layerId: String, val sourceId: String) : Layer(layerId) {
    override fun getType() = "raster"
}
