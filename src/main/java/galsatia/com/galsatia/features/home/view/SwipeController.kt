package galsatia.com.galsatia.features.home.view

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

/**
 * Moves the home screen's details panel between its three places, one step a swipe, and posts each
 * move as (from, to).
 */
class SwipeController {

    enum class Direction { UP, DOWN }

    /** UP: the panel is out of sight; MIDDLE: it shows under the title; DOWN: the details fill the screen. */
    enum class PanelState { UP, MIDDLE, DOWN }

    private var state = PanelState.MIDDLE

    private val _panelState = MutableLiveData<Pair<PanelState, PanelState>>()
    val panelState: LiveData<Pair<PanelState, PanelState>>
        get() = _panelState

    fun isExpanded(): Boolean = state == PanelState.DOWN

    fun swipe(direction: Direction) {
        val next = when (direction) {
            Direction.DOWN -> if (state == PanelState.UP) PanelState.MIDDLE else PanelState.DOWN
            Direction.UP -> if (state == PanelState.DOWN) PanelState.MIDDLE else PanelState.UP
        }
        if (next == state) return
        val from = state
        state = next
        _panelState.value = from to next
    }

    /** A fling's direction as the fling listener gives it: 1 downwards, 0 upwards. */
    fun onFling(direction: Int) = swipe(if (direction == 1) Direction.DOWN else Direction.UP)

    /** The drawer coming in closes the expanded details first. */
    fun onDrawerSlide(slideOffset: Float) {
        if (slideOffset > 0f && state == PanelState.DOWN) swipe(Direction.UP)
    }
}
