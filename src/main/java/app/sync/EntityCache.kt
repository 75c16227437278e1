package app.sync

import android.util.LruCache
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * Keeps the latest values of a few entities, each one as a [MutableStateFlow].
 */
abstract class EntityCache<T>(
    size: Int = 3,
) {
    /**
     * May still hold ids the LRU has evicted, so lookups by them can return null. Downloads bind
     * their assets through it on other threads while ids are added.
     */
    val ids: MutableSet<Long> = java.util.concurrent.ConcurrentHashMap.newKeySet()
    /**
     * Holds at most size entries, 3 by default.
     */
    val cache: LruCache<Long, MutableStateFlow<T>> = EntityLruCache(size)

    operator fun get(id: Long) = this.cache[id]

    fun put(
        id: Long,
        value: T
    ) {
        // An existing flow is reused so its collectors keep receiving updates.
        val state = cache.get(id)?.also { stateInput ->
            stateInput.value = value
        } ?: MutableStateFlow(value)
        ids += id
        cache.put(id, state)
    }

    fun remove(id: Long): MutableStateFlow<T>? {
        ids.remove(id)
        return cache.remove(id)
    }

    fun clear() {
        ids.clear()
        cache.evictAll()
    }

    operator fun set(id: Long, value: T) {
        put(id, value)
    }

    private class EntityLruCache<T>(size: Int) : LruCache<Long, MutableStateFlow<T>>(size) {
        override fun entryRemoved(
            evicted: Boolean,
            key: Long?,
            oldValue: MutableStateFlow<T>?,
            newValue: MutableStateFlow<T>?
        ) {
            super.entryRemoved(evicted, key, oldValue, newValue)
        }
    }

}
