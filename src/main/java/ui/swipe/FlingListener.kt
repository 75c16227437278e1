/*
 * Turns strong vertical flings into a callback with a direction flag and leaves weaker flings
 * unhandled.
 */
package ui.swipe

import android.view.GestureDetector
import android.view.MotionEvent
import kotlin.math.absoluteValue

class FlingListener(
    private val flingMethod: (direction: Int) -> Unit
) : GestureDetector.SimpleOnGestureListener() {

    override fun onFling(e1: MotionEvent?, e2: MotionEvent, velocityX: Float, velocityY: Float): Boolean {
        // Truncated to Int before the check, so a velocity of 4999.9 counts as 4999 and is
        // ignored.
        val yVelocity = velocityY.toInt().absoluteValue

        // Ignore 'small' flings
        if (yVelocity < 5000) return false

        // 1 for a positive vertical velocity, 0 otherwise
        val direction = if (velocityY.toInt() > 0) 1 else 0

        flingMethod.invoke(direction)
        // Returns the base result, which is false for SimpleOnGestureListener, even after the
        // callback has run.
        return super.onFling(e1, e2, velocityX, velocityY)
    }

    companion object
}
