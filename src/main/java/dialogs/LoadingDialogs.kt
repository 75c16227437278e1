package dialogs

import android.content.Context
import widget.LoadingDialog

/** A loading dialog that shows [message]; it is not shown yet. */
fun createLoadingDialog(context: Context, message: String?): LoadingDialog =
    LoadingDialog(context).apply { setMessage(message) }

object DialogFactory {

    fun create(message: String, context: Context): LoadingDialog = createLoadingDialog(context, message)

    /** Shows [dialog], cancelable or not, then hands it to [onShown]. */
    fun show(dialog: LoadingDialog, isCancelable: Boolean, onShown: (LoadingDialog) -> Unit) {
        dialog.setCancelable(isCancelable)
        dialog.show()
        onShown(dialog)
    }
}
