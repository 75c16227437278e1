package systembars

import android.util.TypedValue
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.core.graphics.ColorUtils
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updatePadding

/**
 * Keeps one screen's bars in step with its place in the app: the action bar's title, count and home
 * icon, and the status bar's colour and icon shade, from the colours of the screen's theme.
 */
class BarHandler(private val activity: AppCompatActivity) {
    private var title: CharSequence = ""
    private var count: Int? = null

    fun setTitle(title: CharSequence) {
        this.title = title
        showTitle()
    }

    /** A count above zero is shown after the title, as in "Messages (3)". */
    fun setCount(count: Int?) {
        this.count = count
        showTitle()
    }

    private fun showTitle() {
        val shown = count?.takeIf { it > 0 }?.let { "$title ($it)" } ?: title
        activity.supportActionBar?.title = shown
    }

    /** The colour of the bar's icons and text (the theme's colorOnPrimary), or null when the theme has none. */
    fun getIconResId(): Int? = themeColor(com.google.android.material.R.attr.colorOnPrimary)

    /** Height of the status bar above the screen, 0 before the window has insets. */
    fun getHeight(): Int = ViewCompat.getRootWindowInsets(activity.window.decorView)
        ?.getInsets(WindowInsetsCompat.Type.statusBars())?.top ?: 0

    /** The bar's background colour (the theme's colorPrimary), or null when the theme has none. */
    fun getElevation(): Int? = themeColor(androidx.appcompat.R.attr.colorPrimary)

    private fun themeColor(attr: Int): Int? {
        val value = TypedValue()
        val found = activity.theme.resolveAttribute(attr, value, true)
        return if (found && value.type in TypedValue.TYPE_FIRST_COLOR_INT..TypedValue.TYPE_LAST_COLOR_INT) value.data else null
    }

    /**
     * A root screen has no home icon, a modal one closes, any other goes back. The status bar takes
     * the bar colour, with dark icons on a light colour. Delayed, the change waits until the
     * window's views have been laid out.
     */
    fun applyBars(isRootScreen: Boolean, delayed: Boolean, isModal: Boolean) {
        val apply = Runnable {
            activity.supportActionBar?.let { bar ->
                bar.setDisplayHomeAsUpEnabled(!isRootScreen)
                if (isModal) bar.setHomeAsUpIndicator(android.R.drawable.ic_menu_close_clear_cancel)
                else bar.setHomeAsUpIndicator(null)
            }
            getElevation()?.let { color ->
                @Suppress("DEPRECATION")
                activity.window.statusBarColor = color
                WindowCompat.getInsetsController(activity.window, activity.window.decorView)
                    .isAppearanceLightStatusBars = ColorUtils.calculateLuminance(color) > 0.5
            }
        }
        if (delayed) activity.window.decorView.post(apply) else apply.run()
    }

    /** Pads the view so its content starts below the status bar. */
    fun updateView(view: View) {
        ViewCompat.setOnApplyWindowInsetsListener(view) { v, insets ->
            v.updatePadding(top = insets.getInsets(WindowInsetsCompat.Type.statusBars()).top)
            insets
        }
        ViewCompat.requestApplyInsets(view)
    }
}
