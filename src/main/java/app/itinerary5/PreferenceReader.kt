/*
 * Reads one preference synchronously: runBlocking holds the caller until the store's first
 * emission. A missing value, or any exception (which is logged), yields default.
 */
package app.itinerary5

import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import logging.LoggerImpl
import androidx.datastore.preferences.core.Preferences
import storage.PreferenceStore

fun <T> PreferenceStore.readPreference(
    key: Preferences.Key<T>,
    default: T
): T {
    return try {
        runBlocking {
            data.first()?.get(key) ?: default
        }
    } catch (e: Exception) {
        LoggerImpl.logThrowable(e)
        default
    }
}
