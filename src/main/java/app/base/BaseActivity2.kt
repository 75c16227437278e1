package app.base

import android.view.View

/**
 * BaseActivity that exposes the window's decor view.
 */
abstract class BaseActivity2 : BaseActivity() {

    /** Provides easy access to the activity's decor view. */
    val decorView2: View
        get() = window.decorView
}
