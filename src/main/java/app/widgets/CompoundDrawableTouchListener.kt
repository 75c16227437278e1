/*
 * Turns touches on an EditText's left or right compound drawable into press feedback and
 * callbacks. onTouch builds a hit rectangle for each drawable present, gives the right one
 * priority, and passes the hit drawable and event action to updateDrawableState. That method adds
 * the pressed state on down and keeps it on move. On up, it runs the side's callback and sets or
 * clears the selected state from the callback's result. Touches outside both drawables clear every
 * pressed state, then are consumed while a press is in progress or else fall through to
 * performClick.
 */
package app.widgets

import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.view.MotionEvent
import android.view.View
import kotlin.math.roundToInt

/**
 * Listens for touch events on [EditText] compound drawables
 *
 * @param compoundDrawables An [EditText]'s set of [Drawable]s
 *
 * @property [pressedDrawable] the [Drawable] currently being handled
 *
 * @property [rightAction] A function to execute when the right-side [Drawable] is pressed
 * @property [leftAction] A function to execute when the left-side [Drawable] is pressed
 */
abstract class CompoundDrawableTouchListener(
    val compoundDrawables: Array<Drawable?>,
    val rightAction: (() -> Boolean)? = null,
    val leftAction: (() -> Boolean)? = null,
) : View.OnTouchListener {
    /**
     * Set on ACTION_DOWN and cleared on ACTION_UP, so ACTION_MOVE keeps the press only on the
     * drawable pressed first, and onTouch consumes stray events mid-press.
     */
    private var pressedDrawable: Drawable? = null
    private fun updateDrawableState(
        drawable: Drawable,
        action: Int,
        callback: (() -> Boolean)?,
        
        ): Boolean {
        // Edits the drawable's state array as a set and writes it back at the end, so each state
        // attribute appears at most once.
        with(drawable.state.toMutableSet()) {
            when (action) {
                MotionEvent.ACTION_DOWN -> {
                    pressedDrawable = drawable.apply {
                        add(android.R.attr.state_pressed)
                    }
                }
                MotionEvent.ACTION_MOVE -> {
                    if (pressedDrawable == drawable) add(android.R.attr.state_pressed)
                }
                MotionEvent.ACTION_UP -> {
                    drawable.apply {
                        // The callback only runs if this drawable got a down first, so an up that
                        // slides onto it without a matching press does nothing.
                        if (contains(android.R.attr.state_pressed)) {
                            callback?.let {
                                if (it()) add(android.R.attr.state_selected)
                                else remove(android.R.attr.state_selected)
                            }
                            remove(android.R.attr.state_pressed)
                        }
                    }
                    pressedDrawable = null
                }
            }
            drawable.state = toIntArray()
        }
        return true
    }
    
    override fun onTouch(v: View, event: MotionEvent): Boolean {
        // Example: width 400, paddingRight 20 and a drawable 48 wide give left 332 and right 380,
        // so a touch at x 350 is a hit.
        val rightBounds = compoundDrawables[2]?.let {
            Rect(
                v.width - v.paddingRight - it.bounds.width(),
                v.paddingTop,
                v.width - v.paddingRight,
                v.height - v.paddingTop,
            )
        }
        val isRightHit = rightBounds?.contains(
            event.x.roundToInt(),
            event.y.roundToInt(),
        ) ?: false
        
        val leftBounds = compoundDrawables[0]?.let {
            Rect(
                v.paddingLeft,
                v.paddingTop,
                v.paddingLeft + it.bounds.width(),
                v.height - v.paddingTop,
            )
        }
        // When both rectangles contain the touch, the right drawable wins.
        val isLeftHit = if (isRightHit) {
            false
        } else leftBounds?.contains(
            event.x.roundToInt(),
            event.y.roundToInt(),
        ) ?: false
        
        return when {
            // The !! holds because isLeftHit can only be true when this drawable exists.
            isLeftHit -> compoundDrawables[0]?.let {
                updateDrawableState(
                    it,
                    event.action,
                    leftAction,
                )
            }!!
            isRightHit -> compoundDrawables[2]?.let {
                updateDrawableState(
                    it,
                    event.action,
                    rightAction,
                )
            }!!
            else -> {
                compoundDrawables.filterNotNull().forEach {
                    with(it.state.toMutableSet()) {
                        remove(android.R.attr.state_pressed)
                        it.state = toIntArray()
                    }
                }
                val consumed = pressedDrawable != null
                if (event.action == MotionEvent.ACTION_UP) pressedDrawable = null
                if (consumed) true else v.performClick()
            }
        }
    }
}
