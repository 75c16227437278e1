/*
 * Sends location and notification requests to their managers and picks the location starting
 * state: showRationale true starts at PermissionState.Rationale, and false starts at
 * PermissionState.First.
 */
package app.permissions

class PermissionManager(
    private val locationManager: LocationPermissionManager,
    private val notificationManager: NotificationPermissionManager
) {

    suspend fun requestLocationPermissions(
        showRationale: Boolean,
        permissionTag: String,
        onCancelled: () -> Unit,
        onPermissionGranted: () -> Unit
    ) = locationManager.requestLocationSuspend(
        state = if (showRationale) PermissionState.Rationale else PermissionState.First,
        permissionTag = permissionTag,
        onCancelled = onCancelled,
        onPermissionGranted = onPermissionGranted
    )

    /**
     * Notification flows always start at PermissionState.First, and no cancel callback is passed,
     * so a denial runs only the default empty handler.
     */
    suspend fun requestNotificationPermission(
        permissionTag: String,
        onPermissionGranted: () -> Unit = { }
    ) = notificationManager.requestNotificationSuspend(
        permissionTag = permissionTag,
        onPermissionGranted = onPermissionGranted
    )
}
