package app.zoom

import androidx.compose.foundation.gestures.calculatePan
import androidx.compose.foundation.gestures.calculateZoom
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.input.pointer.PointerEvent
import androidx.compose.ui.unit.IntSize

/**
 * Handles gestures and maintains state for zooming of content, as well as fitting the content
 * to the current view frame.
 *
 * Call [onGesture] from gesture handling and feed in the current [IntSize] through
 * [onSizeChanged].
 */
internal class ZoomController() {

    /**
     * Kept for finalize(); stays IntSize.Zero until onSizeChanged runs.
     */
    private var lastSize = IntSize.Zero

    var state: TransformationParameters by mutableStateOf(TransformationParameters())
        private set

    /**
     * Gestures are ignored until onSizeChanged has set a non-NaN scale.
     */
    fun onGesture(event: PointerEvent) {
        state = state.applyGesture(
            zoomChange = event.calculateZoom(),
            panChange = event.calculatePan()
        )
    }

    fun onSizeChanged(newSize: IntSize, containerSize: IntSize) {
        lastSize = newSize
        // Larger ratio divided by smaller ratio. Example: 200x100 in 100x100 gives ratios 2 and 1,
        // so scale 2. A zero container side yields Infinity or NaN, not an exception.
        val scale = when {
            // when the width ratio is the larger one
            (newSize.width.toFloat() / containerSize.width) > newSize.height.toFloat() / containerSize.height ->
                newSize.width.toFloat() / containerSize.width * (1f / (newSize.height.toFloat() / containerSize.height))
            // when the height ratio is the larger one (or both are equal)
            else ->
                newSize.height.toFloat() / containerSize.height * (1f / (newSize.width.toFloat() / containerSize.width))
        }
        // Replaces the whole state, so any pan offset and the earlier max scale are dropped.
        state = state.withScale(scale)
    }

    // constrains the current state to the last known size
    fun finalize() {
        state = state.constrainToSize(lastSize)
    }
}
