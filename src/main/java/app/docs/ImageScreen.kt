package app.docs

import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.animateOffset
import androidx.compose.animation.core.updateTransition
import androidx.compose.foundation.Image
import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.unit.IntSize
import app.zoom.ZoomController

/**
 * Composable screen displaying an image document with pan and zoom capabilities.
 * Zoom state is kept in a [ZoomController]; its target scale and offset are animated
 * and applied to the image through [graphicsLayer].
 * ## Gesture Handling
 * - Collects pointer events and updates zoom state via [ZoomController.onGesture]
 * - Finishes the gesture once no pointer is pressed anymore
 * ## Layout
 * The image is sized to fill available space and tracks its pixel size
 * together with the bitmap dimensions.
 * @param doc Image document state containing the bitmap to display
 */
@Composable
fun ImageScreen(doc: DocumentState.ImageDocumentState) {
    // Kept across recompositions, so zoom state survives redraws while this screen stays composed.
    val state = remember { ZoomController() }

    // Each new target from getState() animates from the current scale and offset instead of
    // jumping.
    val transition = updateTransition(state.state, label = "zoomPan")

    val scale by transition.animateFloat(
        label = "FloatAnimation"
    ) { it.scale }

    val offset by transition.animateOffset(
        label = "OffsetAnimation",
    ) { it.offset }

    Box {
        Image(
            bitmap = doc.bitmap.asImageBitmap(),
            contentDescription = "",
            modifier = Modifier.fillMaxSize()
                .onSizeChanged { state.updateZoomSize(doc, it) }
                .pointerInput(doc) {
                    // pointerInput is keyed on doc, so a new document restarts this gesture loop.
                    awaitEachGesture {
                        // Consuming the first down keeps enclosing handlers from also reacting to
                        // it.
                        awaitFirstDown().consume()

                        // The do-while also passes the final release event to onGesture before the
                        // loop stops.
                        do {
                            val event = awaitPointerEvent()
                            state.onGesture(event)
                        } while (event.changes.any { it.pressed })

                        // Runs once per gesture, after the last pointer has lifted.
                        state.finalize()
                    }
                }
                .graphicsLayer {
                    // Reading the animated values here only invalidates the layer on each frame,
                    // not layout.
                    applyGraphicsLayer(scale, offset)
                },
            contentScale = ContentScale.Fit,
        )
    }
}

private fun ZoomController.updateZoomSize(
    doc: DocumentState.ImageDocumentState,
    size: IntSize
) {
    onSizeChanged(size, IntSize(
        doc.bitmap.width,
        doc.bitmap.height
    ))
}

private fun GraphicsLayerScope.applyGraphicsLayer(
    scale: Float,
    offset: Offset
) {
    // Equal scale on both axes keeps the image's aspect ratio.
    scaleX = scale
    scaleY = scale
    translationX = offset.x
    translationY = offset.y
}
