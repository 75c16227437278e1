package dialogs

import android.app.Activity
import widget.LoadingDialog

/** A loading dialog for [activity] with [message]; the user cannot cancel it. */
fun createLoadingDialog(activity: Activity, message: String?): LoadingDialog =
    LoadingDialog(activity).apply {
        setMessage(message)
        setCancelable(false)
    }
