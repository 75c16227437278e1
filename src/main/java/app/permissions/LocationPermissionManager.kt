package app.permissions

import android.Manifest
import android.content.Context
import android.os.Build
import androidx.activity.ComponentActivity
import androidx.appcompat.app.AlertDialog
import app.resources.R

/**
 * Permission manager to control the location permissions, request them and show rationales.
 */
class LocationPermissionManager(
    context: Context,
    mutex: PermissionMutex
) : BasePermissionManager(context, mutex) {

    /**
     * Checks if location is granted, otherwise makes location requests or shows a rationale,
     * depending on the request [LocationPermissions.requestFineLocation] returns for [state].
     *
     * On each step, [state] changes for different request, based on receiving events.
     */
    override fun checkPermission() {
        // Each pass asks for the next step for the current state. Permission results come back
        // through handleResult, which advances the state and calls this again. Only FinishRequest
        // ends the flow through grant or cancel.
        when (val result = LocationPermissions.requestFineLocation(activity, state)) {
            is PermissionRequest.FinishRequest ->
                if (result.granted) grant()
                else cancel()
            is PermissionRequest.PermissionsRequest -> requestPermissions(result.permissions)
            is PermissionRequest.RationaleRequest -> showRationaleDialog(activity, result.rationale)
        }
    }

    /**
     * Creates a dialog with regards to the type of permission rationale is needed.
     * @param activity to get resources
     * @param rationale decides which permissions the positive button requests
     */
    private fun showRationaleDialog(activity: ComponentActivity, rationale: LocationRationale) =
        AlertDialog.Builder(activity)
            .setTitle(activity.title)
            .setMessage(
                String.format(
                    activity.getString(R.string.location_rationale_format),
                    activity.getString(R.string.rationale_name),
                    "\n\n" + activity.getString(
                        when {
                            // There are three message variants: before Android 10 (Q), exactly Q,
                            // and later. Each needs its own wording for background location.
                            Build.VERSION.SDK_INT < Build.VERSION_CODES.Q -> R.string.location_rationale_pre_q
                            Build.VERSION.SDK_INT == Build.VERSION_CODES.Q -> R.string.location_rationale_q
                            else -> R.string.location_rationale_post_q
                        }
                    )
                )
            )
            .setPositiveButton(R.string.rationale_positive) { _, _ -> requestLocation(rationale) }
            .setNegativeButton(R.string.rationale_negative) { _, _ -> cancel() }
            .setOnCancelListener { cancel() }
            .show()

    /**
     * Makes location requests, regarding [rationale]
     * @param rationale is a request base
     */
    private fun requestLocation(rationale: LocationRationale) =
        when (rationale) {
            // The fine rationale requests only fine location, even when the flow may later ask for
            // background.
            LocationRationale.Fine -> requestPermissions(arrayOf(Manifest.permission.ACCESS_FINE_LOCATION))
            LocationRationale.Background ->
                if (SdkChecks.isAndroid10())
                    // Only on Android 10 may fine and background location be requested in one
                    // call. On other versions, only the single permission of the rationale is
                    // requested.
                    requestPermissions(
                        arrayOf(
                            Manifest.permission.ACCESS_FINE_LOCATION,
                            Manifest.permission.ACCESS_BACKGROUND_LOCATION
                        )
                    )
                else
                    requestPermission(rationale.permission())
        }

    /**
     * Suspending entry point which sets the request values and calls [checkPermission].
     * @param state to set before checking permissions
     * @param permissionTag tag of the request
     * @param onCancelled what to do if the request is cancelled
     * @param onPermissionGranted what to do if the permission is granted
     */
    suspend fun requestLocationSuspend(
        state: PermissionState,
        permissionTag: String,
        onCancelled: () -> Unit,
        onPermissionGranted: () -> Unit
    ) = performRequest(permissionTag, state, onCancelled, onPermissionGranted)
}
