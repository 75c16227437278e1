/*
 * Stand-in for the Mapbox Maps SDK for Android (com.mapbox.maps), which Maven Central does not
 * serve: only the members the app's map screen calls. The map keeps its style, camera and view
 * annotations in memory; nothing is rendered.
 */
package com.mapbox.maps.plugin.animation

import com.mapbox.common.Cancelable
import com.mapbox.maps.CameraOptions
import com.mapbox.maps.MapboxMap

/** Moves the camera to [cameraOptions]; with nothing drawn there is no animation, it ends at once. */
fun MapboxMap.easeTo(cameraOptions: CameraOptions): Cancelable {
    setCamera(cameraOptions)
    return Cancelable { }
}
