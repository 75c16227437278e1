package app.permissions

import android.Manifest
import android.content.Context
import androidx.appcompat.app.AlertDialog
import app.resources.R

class NotificationPermissionManager(
    context: Context,
    mutex: PermissionMutex
) : BasePermissionManager(context, mutex) {

    /**
     * Checks if the notification permission is granted, otherwise shows a rationale,
     * makes a request if possible, or calls [cancel].
     *
     * On each step, [state] changes for different request, based on receiving events.
     */
    override fun checkPermission() {
        // This destructures PermissionData by component order: first granted, then rationale.
        val (isPermissionGranted, rationale) = activity
            .checkPermissionStatus(Manifest.permission.POST_NOTIFICATIONS)

        when {
            isPermissionGranted ->
                grant()
            // The first request always shows the explanation before any system prompt. So does any
            // later pass where the platform asks for a rationale.
            state.isFirstRequest() || rationale ->
                showRationaleDialog()
            // A direct request happens only while the state still allows one. Otherwise cancel
            // ends the flow and releases the lock.
            state.canRequest() ->
                requestPermissions(arrayOf(Manifest.permission.POST_NOTIFICATIONS))
            else ->
                cancel()
        }
    }

    /**
     * Creates a dialog with information about notifications.
     */
    private fun showRationaleDialog() = AlertDialog.Builder(activity)
        .setTitle(activity.title)
        .setMessage(activity.getString(R.string.notification_rationale_format, activity.getString(R.string.rationale_name)))
        .setPositiveButton(R.string.rationale_positive) { _, _ ->
            requestPermission(Manifest.permission.POST_NOTIFICATIONS)
        }
        .setNegativeButton(R.string.rationale_negative) { _, _ -> cancel() }
        .setOnCancelListener { cancel() }
        .show()

    /**
     * Suspending entry point which starts a first request and calls [checkPermission].
     * @param permissionTag tag of the request
     */
    suspend fun requestNotificationSuspend(
        permissionTag: String,
        onPermissionGranted: () -> Unit
    ) = performRequest(
        permissionTag = permissionTag,
        state = PermissionState.First,
        onPermissionGranted = onPermissionGranted
    )
}
