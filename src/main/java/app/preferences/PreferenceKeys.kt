package app.preferences

import androidx.datastore.preferences.core.longPreferencesKey

/** Keys of the app's preferences store. */
object PreferenceKeys {
    /** When the POI icons were last synced, in epoch milliseconds. */
    fun poiIconsLastUpdateKey() = longPreferencesKey("POI_ICONS_LAST_UPDATE")
}
