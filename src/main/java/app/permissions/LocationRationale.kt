package app.permissions

import android.Manifest

/** Which location permission a rationale explains before it is asked for. */
enum class LocationRationale {
    Fine, Background;

    fun permission(): String = when (this) {
        Fine -> Manifest.permission.ACCESS_FINE_LOCATION
        Background -> Manifest.permission.ACCESS_BACKGROUND_LOCATION
    }
}
