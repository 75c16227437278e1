/*
 * Holds zoom state as an immutable scale, offset and upper scale limit, where a NaN scale means no
 * scale has been set yet. withScale seeds the state from a fitted scale, applyGesture multiplies
 * the zoom and adds the pan without limits, and constrainToSize later pulls both back into range.
 */
package app.zoom

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.unit.IntSize

/**
 * Immutable definition for zoom gestures.
 */
internal data class TransformationParameters(
    val scale: Float = Float.NaN,
    val offset: Offset = Offset.Unspecified,
    val maxScale: Float = Float.MAX_VALUE
) {
    /**
     * Offset is reset to zero and the zoom limit becomes three times the new scale.
     */
    fun withScale(newScale: Float) =
        TransformationParameters(
            newScale,
            Offset.Zero,
            newScale * 3f
        )

    fun constrainToSize(size: IntSize): TransformationParameters {
        if (scale.isNaN())
            return this

        // Keeps the scale between 1 and maxScale; for example, 0.5 becomes 1, and 10 with a
        // maxScale of 6 becomes 6.
        val constrainedScale = scale.coerceIn(1f, maxScale)

        val fauxVelocity = FlingDecay.decayedVelocity(
            displacement = Offset(
                x = size.width * constrainedScale,
                y = size.height * constrainedScale
            ),
            velocity = size
        )

        // Half the value from FlingDecay becomes a symmetric bound, so the offset is clamped
        // between the negated half and the positive half.
        val constrainedFauxVelocity = fauxVelocity / 2f
        val decayOffset = -constrainedFauxVelocity

        val constrainedOffset = FlingDecay.clampOffset(offset, decayOffset, constrainedFauxVelocity)
        return TransformationParameters(
            constrainedScale,
            constrainedOffset,
            maxScale
        )
    }

    fun applyGesture(zoomChange: Float, panChange: Offset): TransformationParameters {
        // While the scale is NaN, gestures return the same instance until withScale supplies a
        // scale.
        return if (scale.isNaN())
            this
        else
            TransformationParameters(
                scale * zoomChange,
                offset + panChange,
                maxScale
            )
    }
}
