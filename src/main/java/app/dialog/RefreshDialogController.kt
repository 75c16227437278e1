/*
 * Drives one reusable LoadingDialog from refresh states and reports closings to the DialogHost.
 * onRefreshStateChanged picks the message and the delay, showDialog reuses the stored dialog with
 * a new message, and a coroutine attaches the onDialogClosed listener only after a wait.
 */
package app.dialog

import android.app.Activity
import androidx.lifecycle.lifecycleScope
import app.resources.StyleIds
import dialogs.DialogFactory
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import app.db.Itinerary.ActivityType
import dialog.DialogHost
import widget.LoadingDialog

class RefreshDialogController(
    private val viewModel: DialogHost,
    private val activity: Activity,
) {

    /**
     * Created on the first showDialog and reused by every later one.
     */
    private var dialog: LoadingDialog? = null

    private var delayJob: Job? = null

    fun onRefreshStateChanged(refreshState: ActivityType, isForegroundRequest: Boolean) {
        when (refreshState) {
            ActivityType.NONE, ActivityType.BACKGROUND -> hideDialog()
            ActivityType.FOREGROUND -> {
                showDialog(true, StyleIds.foregroundRefreshMessage, true)
            }

            ActivityType.FORCE_V5 -> {
                // For forced refreshes no wait starts, so this call attaches no delayed
                // onDialogClosed listener.
                hideDialog()
                showDialog(
                    true,
                    if (isForegroundRequest) StyleIds.forcedForegroundRefreshMessage else StyleIds.forcedRefreshMessage,
                    false
                )
            }
        }
    }

    fun hideDialog() = dismissDialog()

    fun dismissDialog() {
        if (dialog != null) {
            // Only a dialog that is showing is dismissed. A null or hidden one is left alone.
            if (dialog?.isShowing() == true) {
                dialog?.dismiss()
            }
        }
    }

    fun showDialog(isCancelable: Boolean, message: Int, shouldDelay: Boolean) {
        // Drops an older pending wait, so that wait cannot attach its listener after this show.
        delayJob?.cancel()
        val refreshingDialog = dialog ?: DialogFactory.create(
            activity.getString(message), activity
        )
        refreshingDialog.setMessage(activity.getString(message))

        DialogFactory.show(refreshingDialog, isCancelable) { dialog ->
            dialog.onDismissListener = null

            if (shouldDelay) {
                delayJob = refreshingDialog.lifecycleScope.launch {
                    // Attach the dismiss callback only after 10 seconds
                    delay(10 * 1000)
                    // Reads the field, not refreshingDialog, so the listener goes on whichever
                    // dialog is stored when the wait ends.
                    this@RefreshDialogController.dialog?.onDismissListener = {
                        viewModel.onDialogClosed()
                    }
                }
            }
        }
        dialog = refreshingDialog
    }
}
