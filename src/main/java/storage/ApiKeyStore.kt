/*
 * Keeps one nullable API key in SharedPreferences. It offers a direct read, a save, and a Flow
 * that emits the current value first and then every later change to that key.
 */
package storage

import android.content.SharedPreferences

import androidx.core.content.edit

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.channels.awaitClose

class ApiKeyStore(private val sharedPreferences: SharedPreferences) {

    fun getApiKey(): String? {
        return sharedPreferences.getString(API_KEY, null)
    }

    fun observeApiKey(): Flow<String?> = callbackFlow {
        val listener = SharedPreferences.OnSharedPreferenceChangeListener { prefs, key ->
            if (key == API_KEY) {
                // The listener is not a coroutine, so it uses the non-suspending trySend.
                trySend(prefs.getString(key, null))
            }
        }
        // The listener is registered before the initial value is sent, so a change made in between
        // is still emitted.
        sharedPreferences.registerOnSharedPreferenceChangeListener(listener)
        send(getApiKey())

        // The listener is removed when the collector cancels or the flow closes.
        awaitClose {
            sharedPreferences.unregisterOnSharedPreferenceChangeListener(listener)
        }
    }

    fun saveApiKey(apiKey: String?) {
        sharedPreferences.edit {
            // Saving null removes the key, so getApiKey returns null afterwards.
            putString(API_KEY, apiKey)
        }
    }

    companion object {
        private const val API_KEY = "API_KEY"
    }
}
