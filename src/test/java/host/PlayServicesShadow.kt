package host

import android.content.Context
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements

/**
 * The device has Google Play services, which the sandbox lacks: a shadow of the availability check,
 * for a test that names it with `@Config(shadows = [PlayServicesShadow::class], instrumentedPackages = ["com.google.android.gms.common"])`.
 */
@Implements(GoogleApiAvailability::class)
class PlayServicesShadow {
    @Implementation
    fun isGooglePlayServicesAvailable(context: Context): Int = ConnectionResult.SUCCESS
}
