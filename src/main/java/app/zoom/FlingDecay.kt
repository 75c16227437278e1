package app.zoom

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.isUnspecified
import androidx.compose.ui.unit.IntSize

/** Bounds of the pan offset of zoomed content. */
internal object FlingDecay {
    /** How far content of size [displacement] overflows a frame of size [velocity], per axis. */
    fun decayedVelocity(displacement: Offset, velocity: IntSize): Offset =
        Offset(displacement.x - velocity.width, displacement.y - velocity.height)

    /** [offset] held between [min] and [max] on each axis; an unset offset is the centre. */
    fun clampOffset(offset: Offset, min: Offset, max: Offset): Offset =
        if (offset.isUnspecified) Offset.Zero
        else Offset(offset.x.coerceIn(min.x, max.x), offset.y.coerceIn(min.y, max.y))
}
