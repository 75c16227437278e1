package app.itinerary6

import ip.g_2
import app.db.AuthConfigEntity
import app.db.DbAuthItinerary

interface AuthConfigRepository : AuthConfigBase {

    // Clears all stored rows, then inserts the given ones.
    suspend fun replaceAll(items: List<AuthConfigEntity>) {
        // clear() runs first, so if insertAll throws, the old rows stay gone. An empty list leaves
        // nothing stored.
        clear()
        insertAll(items)
    }
    fun observeAll(): g_2<List<AuthConfigEntity>>

    suspend fun countAll(): Int

    suspend fun clear()
    fun getById(id: Long): DbAuthItinerary?
}
