package app.itinerary6

import app.db.DbAuthItinerary
import app.db.DbAuthItineraryWithAsset
import kotlinx.coroutines.flow.Flow

interface AuthConfigRepository {
    suspend fun clear()

    // Clears all stored rows, then stores the given ones.
    suspend fun replaceAll(items: List<DbAuthItinerary>) {
        // clear() runs first, so if upsertAll throws, the old rows stay gone. An empty list leaves
        // nothing stored.
        clear()
        upsertAll(items)
    }
    fun getById(id: Long): DbAuthItinerary?
    suspend fun upsertAll(list: List<DbAuthItinerary>)
    fun observeAll(): Flow<List<DbAuthItineraryWithAsset>>
    suspend fun countAll(): List<DbAuthItinerary>
}
