/*
 * Corner size given as a fixed Dp amount, converted to pixels with the current density.
 */
package shape

import androidx.compose.foundation.shape.CornerSize
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp

class DpCornerSize(private val size: Dp) : CornerSize {
    /**
     * shapeSize is ignored, so a 100x40 shape and a 10x10 shape get the same corner radius.
     */
    override fun toPx(shapeSize: Size, density: Density): Float = with(density) { size.toPx() }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true

        if (other !is DpCornerSize) return false

        // Equality and hashCode depend only on size, so instances with equal Dp compare equal.
        if (size != other.size) return false

        return true
    }

    override fun hashCode(): Int {
        return size.hashCode()
    }

    override fun toString(): String {
        return "CornerSize(size = ${size.value}.dp)"
    }
}
