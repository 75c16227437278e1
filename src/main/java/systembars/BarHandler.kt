package systembars

import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updatePadding

/** Keeps one screen's action bar in step with its place in the app: title, count and home icon. */
class BarHandler(private val activity: AppCompatActivity) {
    private var title: CharSequence = ""
    private var count: Int? = null
    private var iconResId: Int? = null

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

    /** The home icon the bar shows: null on a root screen. */
    fun getIconResId(): Int? = iconResId

    /** Height of the status bar above the screen, 0 before the window has insets. */
    fun getHeight(): Int = ViewCompat.getRootWindowInsets(activity.window.decorView)
        ?.getInsets(WindowInsetsCompat.Type.statusBars())?.top ?: 0

    fun getElevation(): Int? = activity.supportActionBar?.elevation?.toInt()

    /**
     * A root screen has no home icon, a modal one closes, any other goes back. Delayed, the change
     * waits until the window's views have been laid out.
     */
    fun applyBars(isRootScreen: Boolean, delayed: Boolean, isModal: Boolean) {
        iconResId = when {
            isRootScreen -> null
            isModal -> android.R.drawable.ic_menu_close_clear_cancel
            else -> androidx.appcompat.R.drawable.abc_ic_ab_back_material
        }
        val apply = Runnable {
            activity.supportActionBar?.let { bar ->
                bar.setDisplayHomeAsUpEnabled(!isRootScreen)
                iconResId?.let { bar.setHomeAsUpIndicator(it) }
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
