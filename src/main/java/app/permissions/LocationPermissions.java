/*
 * Decides the next step for location permission. It reads fine and background statuses from the
 * host, picks which status and permission set to resolve by SDK level, then resolvePermission maps
 * the status to a finish, a rationale, or a request for the listed permissions.
 */
package app.permissions;

import androidx.activity.ComponentActivity;

import kotlin.jvm.functions.Function0;

public abstract class LocationPermissions {

    /**
     * Delegates straight to requestLocation with the same arguments.
     */
    public static final PermissionRequest requestFineLocation(ComponentActivity host, PermissionState context) {
        return requestLocation(host, context);
    }

    public static final PermissionRequest requestLocation(ComponentActivity host, PermissionState context) {
        PermissionData backgroundData = BackgroundPermissionKt.checkBackgroundLocation(host);
        PermissionData fineData = BackgroundPermissionKt.checkPermissionStatus(host, "android.permission.ACCESS_FINE_LOCATION");
        return resolveLocationPermission(fineData, backgroundData, context);
    }

    /**
     * Checks run in order: granted finishes with true; a rationale flag or permanent denial yields
     * the supplied rationale; no ability to request finishes with false; anything else requests
     * the given permissions.
     */
    public static final PermissionRequest resolvePermission(PermissionData status, String[] permissions, PermissionState context, Function0<PermissionRequest> result) {
        if (status.getGranted()) {
            return new PermissionRequest.FinishRequest(true);
        }

        if (status.getRationale() || context.isPermanentlyDenied()) {
            return result.invoke();
        }

        if (!context.canRequest()) {
            return new PermissionRequest.FinishRequest(false);
        }

        return new PermissionRequest.PermissionsRequest(permissions);
    }

    public static final PermissionRequest resolveLocationPermission(PermissionData fineData, PermissionData backgroundData, PermissionState context) {
        // Example: on Android 11+ with fine granted, background not granted, no rationale, not
        // permanently denied and canRequest true, the result is a request for
        // ACCESS_BACKGROUND_LOCATION alone.
        if (SdkChecks.isAndroid11OrLater() && backgroundData != null) {
            // Fine location is resolved before background, so background is asked for only once
            // fine is granted.
            if (!fineData.getGranted()) {
                return resolvePermission(fineData, new String[]{"android.permission.ACCESS_FINE_LOCATION"}, context, LocationPermissions::fineLocationResult);
            }
            return resolvePermission(backgroundData, new String[]{"android.permission.ACCESS_BACKGROUND_LOCATION"}, context, LocationPermissions::backgroundLocationResult);
        }
        // On Android 10, fine and background are requested together, but the decision follows the
        // background status.
        if (SdkChecks.isAndroid10OrLater() && backgroundData != null) {
            return resolvePermission(
                    backgroundData,
                    new String[]{
                            "android.permission.ACCESS_FINE_LOCATION",
                            "android.permission.ACCESS_BACKGROUND_LOCATION"
                    },
                    context,
                    LocationPermissions::backgroundOnlyResult
            );
        }
        // Reached below Android 10 or when backgroundData is null; only fine location is
        // considered.
        return resolvePermission(fineData, new String[]{"android.permission.ACCESS_FINE_LOCATION",}, context, LocationPermissions::fineOnlyResult);
    }

    /**
     * Rationale used when fine location is resolved separately on Android 11+.
     */
    public static final PermissionRequest fineLocationResult() {
        return new PermissionRequest.RationaleRequest(LocationRationale.Fine);
    }

    public static final PermissionRequest backgroundLocationResult() {
        return new PermissionRequest.RationaleRequest(LocationRationale.Background);
    }

    /**
     * Rationale used when Android 10 asks for fine and background together.
     */
    public static final PermissionRequest backgroundOnlyResult() {
        return new PermissionRequest.RationaleRequest(LocationRationale.Background);
    }

    public static final PermissionRequest fineOnlyResult() {
        return new PermissionRequest.RationaleRequest(LocationRationale.Fine);
    }
}
