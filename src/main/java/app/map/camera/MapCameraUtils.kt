/*
 * Animates the Mapbox camera to centre a point at the given zoom, reset to north-up with no tilt.
 */
package app.map.camera

import com.mapbox.geojson.Point
import com.mapbox.maps.CameraOptions
import com.mapbox.maps.EdgeInsets
import com.mapbox.maps.MapboxMap
import com.mapbox.maps.plugin.animation.easeTo

fun MapboxMap.setCamera(
    point: Point,
    zoom: Double = 17.0,
    padding: Int = 0,
) {
    // EdgeInsets takes top, left, bottom, right, so padding only reserves space at the bottom and
    // lifts the visible centre.
    val options = CameraOptions.Builder()
        .padding(
            EdgeInsets(
                0.0,
                0.0,
                padding.toDouble(),
                0.0,
            ),
        )
        .zoom(zoom)
        .center(point)
        .bearing(0.0)
        .pitch(0.0)
        .build()

    easeTo(cameraOptions = options)
}
