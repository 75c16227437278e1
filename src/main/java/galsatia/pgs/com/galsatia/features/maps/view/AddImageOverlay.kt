package galsatia.pgs.com.galsatia.features.maps.view

import android.graphics.Bitmap
import com.mapbox.bindgen.DataRef
import com.mapbox.maps.Image
import com.mapbox.maps.Style
import com.mapbox.maps.extension.style.layers.addLayerBelow
import com.mapbox.maps.extension.style.layers.generated.RasterLayer
import com.mapbox.maps.extension.style.sources.addSource
import com.mapbox.maps.extension.style.sources.updateImage
import com.mapbox.maps.extension.style.sources.generated.ImageSource
import com.mapbox.maps.extension.style.sources.generated.imageSource
import app.itinerary.MapOverlay
import java.nio.ByteBuffer

/**
 * Source and layer ids derive from the overlay's id, e.g. id 7 gives "image_overlay_source_7" and
 * "image_overlay_layer_7".
 */
internal fun addImageOverlay(overlay: MapOverlay, style: Style, bitmap: Bitmap) {
    val sourceId = "image_overlay_source_" + overlay.id
    val layerId = "image_overlay_layer_" + overlay.id

    val imageSource = imageSource(sourceId) {
        deliverCoordinates(overlay, this)
    }

    // The source is added before the layer because RasterLayer refers to it by sourceId.
    style.addSource(imageSource)

    // The overlay layer is only added when a polyline annotation layer exists, and goes beneath it
    val firstPolylineLayer = style.styleLayers.find {
        it.id.startsWith("mapbox-android-polylineAnnotation-layer-")
    }
    if (firstPolylineLayer != null) {
        style.addLayerBelow(RasterLayer(layerId, sourceId), firstPolylineLayer.id)
    }

    // byteCount is rowBytes times height, e.g. 256 x 256 ARGB_8888 needs 262144 bytes; a smaller
    // buffer makes the copy throw.
    val buffer = ByteBuffer.allocateDirect(bitmap.byteCount)
    bitmap.copyPixelsToBuffer(buffer)
    imageSource.updateImage(
        Image(bitmap.width, bitmap.height, DataRef(buffer)),
    )
    // The pixels are already in the buffer, so the bitmap can be recycled here; the caller must
    // not use it afterwards.
    bitmap.recycle()
}

// Corners in image source order: top left, top right, bottom right, bottom left
private fun deliverCoordinates(overlay: MapOverlay, deliver: ImageSource.Builder) {
    val coords = overlay.coordinates
    val result = listOf(
        listOf(coords.topLeft.longitude, coords.topLeft.latitude),
        listOf(coords.topRight.longitude, coords.topRight.latitude),
        listOf(coords.bottomRight.longitude, coords.bottomRight.latitude),
        listOf(coords.bottomLeft.longitude, coords.bottomLeft.latitude),
    )
    deliver.coordinates(result)
}
