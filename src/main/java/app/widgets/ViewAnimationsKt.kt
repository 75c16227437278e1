package app.widgets

import android.graphics.Color
import android.view.View
import android.view.ViewPropertyAnimator
import app.resources.AnimationIds

/**
 * Fades out a view and hides it once the animation ends
 *
 * @param view The view that fades out
 * @param invisible Whether the view disappears or keeps screen room
 */
private fun animateFadeOut(
    view: View,
    duration: Long,
    startDelay: Long,
    invisible: Boolean,
): ViewPropertyAnimator {
    return view.animate()
        .alpha(0f)
        .setDuration(duration)
        .setStartDelay(startDelay)
        .withEndAction {
            // withEndAction runs only when the animation ends normally. A cancelled fade leaves
            // the visibility as it was.
            applyHiddenVisibility(view, invisible)
        }
}

private fun applyHiddenVisibility(
    view: View,
    invisible: Boolean,
) {
    view.visibility =
        when {
            // INVISIBLE keeps the view's layout space. GONE releases it so neighbours can move in.
            invisible -> View.INVISIBLE
            else -> View.GONE
        }
}

/**
 * Fades out the left and right arrow views with the configured duration and delay
 */
fun fadeArrows(
    leftArrow: View,
    rightArrow: View,
    invisible: Boolean = false,
) {
    // Both arrows use the duration and delay read through leftArrow's resources, so they fade
    // together.
    val duration =
        leftArrow.resources.getInteger(
            AnimationIds.ANIMATION_DURATION,
        ).toLong()
    val startDelay =
        leftArrow.resources.getInteger(
            AnimationIds.ANIMATION_DELAY,
        ).toLong()
    listOf(
        leftArrow,
        rightArrow,
    ).forEach { view ->
        animateFadeOut(view, duration, startDelay, invisible)
    }
}

/**
 * Converts an alpha float to a color int
 */
fun Float.alphaToColor(): Int = (this * 255).toInt().let { convertedAlpha ->
    Color.argb(convertedAlpha, 0, 0, 0)
}

/**
 * Resets alpha and visibility
 */
fun View.resetView() {
    // Undoes both effects of animateFadeOut: zero alpha and a hidden visibility.
    alpha = 1.0f
    visibility = View.VISIBLE
}
