package app.widgets

import android.content.Context
import android.util.DisplayMetrics
import android.view.View
import android.view.ViewTreeObserver
import logging.LoggerImpl

/**
 * Stores the dimensions of the root layout
 *
 * @property [rootWidth] the width of the root layout
 * @property [rootHeight] the height of the root layout
 */
object LayoutDimens {
    /**
     * Both values stay 0 until the first global layout of an observed root.
     */
    var rootWidth: Int = 0
        private set
    var rootHeight: Int = 0
        private set
    fun displayMetrics(context: Context): DisplayMetrics =
        context.resources.displayMetrics
    /**
     * Layout observer for the root layout
     */
    fun observeRootLayout(rootView: View) {
        // Each call adds a new listener. Every listener records one layout and then removes
        // itself.
        rootView.viewTreeObserver.addOnGlobalLayoutListener(
            RootLayoutListener(rootView = rootView),
        )
    }
    
    /**
     * Updates the root [View] dimensions
     */
    private class RootLayoutListener(private val rootView: View)
        : ViewTreeObserver.OnGlobalLayoutListener {
        override fun onGlobalLayout() {
            rootWidth = rootView.width
            rootHeight = rootView.height
            LoggerImpl.logClassIgnored(
                clazz = RootLayoutListener::class.java,
                message = "RootView dimens h=$rootHeight,w=$rootWidth",
            )
            // Removed after the first callback, so later resizes are not recorded. A rotation
            // needs another observeRootLayout call.
            HtmlUtils.removeLayoutListener(view = rootView, layoutListener = this)
        }
    }
}
