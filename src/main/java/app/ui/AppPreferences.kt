package app.ui

import android.content.SharedPreferences
import androidx.core.content.edit

/** Settings the screens share, kept in the app's preferences file. */
class AppPreferences(private val preferences: SharedPreferences) {

    /** How the home countdown shows the time left; a tap on the timer switches it. */
    var displaySettings: Int
        get() = preferences.getInt(KEY_DISPLAY_SETTINGS, 0)
        set(value) = preferences.edit { putInt(KEY_DISPLAY_SETTINGS, value) }

    private companion object {
        const val KEY_DISPLAY_SETTINGS = "display_settings"
    }
}
