package app.permissions

import android.Manifest
import android.content.pm.PackageManager
import androidx.activity.ComponentActivity
import androidx.core.content.ContextCompat

/**
 * Checks if background location is granted, based on [SdkChecks.isAndroid10OrLater]
 * @return PermissionData if [SdkChecks.isAndroid10OrLater] holds, null otherwise
 */
fun ComponentActivity.checkBackgroundLocation(): PermissionData? =
    if (SdkChecks.isAndroid10OrLater())
        /**
         * Background location exists only from Android 10, so older versions return null rather
         * than a status. The rationale flag is false both before any request and after a permanent
         * denial.
         */
        checkPermissionStatus(Manifest.permission.ACCESS_BACKGROUND_LOCATION)
    else
        null

/**
 * Checks if a [permission] is granted, and if [ComponentActivity.shouldShowRequestPermissionRationale] at once.
 * @param permission to check
 * @return [PermissionData] with data
 */
fun ComponentActivity.checkPermissionStatus(permission: String) = PermissionData(
    ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED,
    shouldShowRequestPermissionRationale(permission)
)
