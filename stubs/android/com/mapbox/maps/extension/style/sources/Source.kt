/*
 * Stand-in for the Mapbox Maps SDK for Android (com.mapbox.maps), which Maven Central does not
 * serve: only the members the app's map screen calls. The map keeps its style, camera and view
 * annotations in memory; nothing is rendered.
 */
package com.mapbox.maps.extension.style.sources

import com.mapbox.maps.Style

/** A style source, known by its id; once added it belongs to its style. */
abstract class Source(val sourceId: String) {
    internal var delegate: Style? = null

    abstract fun getType(): String

    internal fun bindTo(style: Style) {
        style.addStyleSource(sourceId, getType()).onValue { delegate = style }
    }
}
