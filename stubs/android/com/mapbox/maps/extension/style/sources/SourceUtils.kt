/*
 * Stand-in for the Mapbox Maps SDK for Android (com.mapbox.maps), which Maven Central does not
 * serve: only the members the app's map screen calls. The map keeps its style, camera and view
 * annotations in memory; nothing is rendered.
 */
package com.mapbox.maps.extension.style.sources

import com.mapbox.maps.Image
import com.mapbox.maps.Style
import com.mapbox.maps.extension.style.sources.generated.ImageSource

/** Adds [source] to the style. */
fun Style.addSource(source: Source) = source.bindTo(this)

/** Gives the image source, once added to a style, the pixels it shows. */
fun ImageSource.updateImage(image: Image) {
    delegate?.updateStyleImageSourceImage(sourceId, image)
}
