package directory

import app.directory.FolderEntry

/**
 * What the DAO offers, as the Room implementation overrides it.
 */
interface FolderEntryDao {
    suspend fun insertEntry(entity: FolderEntry): Long
    suspend fun fetchTrip(tripId: Long)
    suspend fun pushTrip(tripId: Long): List<Long>
    suspend fun pushTrips(tripIds: List<Long>)
}
