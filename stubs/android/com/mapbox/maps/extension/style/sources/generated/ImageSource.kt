/*
 * Stand-in for the Mapbox Maps SDK for Android (com.mapbox.maps), which Maven Central does not
 * serve: only the members the app's map screen calls. The map keeps its style, camera and view
 * annotations in memory; nothing is rendered.
 */
package com.mapbox.maps.extension.style.sources.generated

import com.mapbox.maps.extension.style.sources.Source

/** An image source: an image laid on the map at four corners (longitude, latitude pairs). */
class ImageSource(builder: Builder) : Source(builder.sourceId) {
    val coordinates: List<List<Double>>? = builder.coordinates

    override fun getType() = "image"

    class Builder(val sourceId: String) {
        internal var coordinates: List<List<Double>>? = null

        /** The corners: top left, top right, bottom right, bottom left. */
        fun coordinates(value: List<List<Double>>) = apply { coordinates = value }

        fun build() = ImageSource(this)
    }
}

fun imageSource(id: String, block: ImageSource.Builder.() -> Unit): ImageSource =
    ImageSource.Builder(id).apply(block).build()
