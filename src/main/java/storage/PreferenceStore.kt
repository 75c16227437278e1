package storage

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences

/** The app's preferences DataStore, as the code injects it. */
typealias PreferenceStore = DataStore<Preferences>
