/*
 * Compares the device's SDK_INT with Q (API 29) and R (API 30).
 */
package app.permissions;

import android.os.Build;

public abstract class SdkChecks {

    public static final boolean isAndroid10() {
        // Exactly API 29, unlike the at-least checks below.
        return Build.VERSION.SDK_INT == Build.VERSION_CODES.Q;
    }

    public static final boolean isAndroid10OrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
    }

    public static final boolean isAndroid11OrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.R;
    }
}
