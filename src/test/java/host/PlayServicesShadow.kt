package host

import android.app.Activity
import android.content.Context
import android.location.LocationManager
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationServices
import com.google.android.gms.tasks.Tasks
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import java.lang.reflect.Proxy

/**
 * The device has Google Play services, which the sandbox lacks: a shadow of the availability check,
 * for a test that names it with `@Config(shadows = [PlayServicesShadow::class], instrumentedPackages = ["com.google.android.gms.common"])`.
 */
@Implements(GoogleApiAvailability::class)
class PlayServicesShadow {
    @Implementation
    fun isGooglePlayServicesAvailable(context: Context): Int = ConnectionResult.SUCCESS
}

/**
 * Play services' fused location on the device, which the sandbox lacks: its last and its current
 * location are the system's last known GPS location (a test sets it through Robolectric's location manager), for a
 * test that names it with `@Config(shadows = [FusedLocationShadow::class], instrumentedPackages = ["com.google.android.gms.location"])`.
 */
@Implements(LocationServices::class)
class FusedLocationShadow {
    companion object {
        @JvmStatic
        @Implementation
        fun getFusedLocationProviderClient(activity: Activity): FusedLocationProviderClient =
            Proxy.newProxyInstance(FusedLocationProviderClient::class.java.classLoader, arrayOf(FusedLocationProviderClient::class.java)) { _, method, _ ->
                check(method.name == "getLastLocation" || method.name == "getCurrentLocation") { "the fused location stand-in has no ${method.name}" }
                Tasks.forResult(activity.getSystemService(LocationManager::class.java).getLastKnownLocation(LocationManager.GPS_PROVIDER))
            } as FusedLocationProviderClient
    }
}
