/*
 * Turns auth config entities into a map from each key to its Gson-parsed value, and runs a
 * suspending block while holding a mutex; toSettingsMap delegates to mapSettings, which builds one
 * pair per entity via toSettingPair.
 */
package app.sync

import app.db.AuthConfigEntity
import com.google.gson.Gson
import kotlinx.coroutines.sync.Mutex

object JsonSettingsMapper {
    @JvmStatic
    suspend fun runWithMutex(
        mutex: Mutex,
        block: suspend () -> Any?,
    ): Any? {
        mutex.lock()
        try {
            return block()
        } finally {
            // Unlocking in finally releases the mutex even when the block throws.
            mutex.unlock()
        }
    }

    @JvmStatic
    fun toSettingsMap(
        list: List<*>,
        gson: Gson,
    ): Map<String, Any?> = mapSettings(list, gson)

    /**
     * Any element that is not an AuthConfigEntity fails the cast; with duplicate keys, toMap keeps
     * the last pair.
     */
    @JvmStatic
    fun mapSettings(
        list: List<*>,
        gson: Gson,
    ): Map<String, Any?> = list.map { entity -> toSettingPair(gson, entity as AuthConfigEntity) }.toMap()

    // Entries without a stored JSON value map to the "_undefined" marker.
    @JvmStatic
    fun toSettingPair(
        gson: Gson,
        entity: AuthConfigEntity,
    ): Pair<String, Any?> = entity.key to when (val value = entity.value) {
        null -> "_undefined"
        else -> gson.fromJson(value, Any::class.java)
    }
}
