/*
 * Media controller that tells an optional listener when it shows or hides, and ignores timed shows
 * with a non-positive timeout.
 */
package ui.controls

import android.content.Context
import android.widget.MediaController

class MediaControls(ctx: Context) : MediaController(ctx) {

    private var callback: ControlsListener? = null

    interface ControlsListener {
        fun onShow()

        fun onHide()
    }

    override fun show() {
        super.show()
        callback?.onShow()
    }

    override fun show(timeout: Int) {
        // Zero or negative timeouts do nothing, and this path never calls onShow.
        if (timeout > 0) {
            super.show(timeout)
        }
    }

    fun clearCallback() {
        callback = null
    }

    override fun hide() {
        super.hide()
        callback?.onHide()
    }

    fun setCallback(callback: ControlsListener) {
        this.callback = callback
    }
}
