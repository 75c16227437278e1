package app.dialogs

import android.content.Context
import app.progress.ProgressDialog

object DialogUtils {
    fun createProgressDialog(message: String, context: Context) = ProgressDialog(context, message)

    /** Shows the dialog, or dismisses it; each only when it is not in that state already. */
    fun ProgressDialog.setProgressVisible(visible: Boolean) {
        if (visible && !isShowing) show() else if (!visible && isShowing) dismiss()
    }
}
