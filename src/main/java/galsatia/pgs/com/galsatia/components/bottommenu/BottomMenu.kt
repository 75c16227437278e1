package galsatia.pgs.com.galsatia.components.bottommenu

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.menu.ButtonSpacingDecoration

/**
 * The horizontal row of feature buttons at the foot of a screen. It reports the traveller's first
 * scroll to [onboardingScrollListener] and every scroll to the listener set with
 * [setScrollListener], and can put its scroll aside and bring it back.
 */
class BottomMenu @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : RecyclerView(context, attrs) {

    /** Called on a scroll by the traveller while the bottom-menu onboarding shows. */
    var onboardingScrollListener: (() -> Unit)? = null

    private var scrollListener: (() -> Unit)? = null
    private var savedScrollOffset = 0

    init {
        layoutManager = LinearLayoutManager(context, HORIZONTAL, false)
        addItemDecoration(ButtonSpacingDecoration())
        addOnScrollListener(object : OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                if (newState == SCROLL_STATE_DRAGGING) {
                    onboardingScrollListener?.invoke()
                    scrollListener?.invoke()
                }
            }
        })
    }

    fun setupAdapter(adapter: Adapter<*>) {
        this.adapter = adapter
    }

    /** Told of each touch that reaches the menu's buttons; returning true takes it from them. */
    interface OnItemTouchListener {
        fun onItemTouch(): Boolean
    }

    /** Told of each touch on the menu itself; returning true consumes it. */
    interface OnMenuTouchListener {
        fun onTouch(): Boolean
    }

    fun setOnItemTouchListener(listener: OnItemTouchListener) {
        addOnItemTouchListener(object : SimpleOnItemTouchListener() {
            override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean = listener.onItemTouch()
        })
    }

    fun setOnTouchListener(listener: OnMenuTouchListener) {
        setOnTouchListener { _, _ -> listener.onTouch() }
    }

    fun setScrollListener(listener: () -> Unit) {
        scrollListener = listener
    }

    /** Makes the menu as wide as its container, once the container has a width. */
    fun updateWidth(width: Int) {
        if (width <= 0) return
        layoutParams = layoutParams?.also { it.width = width } ?: return
        invalidateItemDecorations()
    }

    /** Puts the current scroll aside and shows the menu from [position]. */
    fun setScrollPosition(position: Int) {
        savedScrollOffset = computeHorizontalScrollOffset()
        scrollToPosition(position)
    }

    /** Fits the menu to [width] and brings back the scroll put aside by [setScrollPosition]. */
    fun restoreScroll(width: Int, smooth: Boolean) {
        updateWidth(width)
        val offset = savedScrollOffset - computeHorizontalScrollOffset()
        if (smooth) smoothScrollBy(offset, 0) else scrollBy(offset, 0)
    }
}
