/*
 * Swaps the days stored for a track for a new list on the given dispatcher and hands back the ids
 * of the old days.
 */
package app.sync2

import app.db.DbDaily
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext
import galsatia.app.com.galsatia.components.database.GalsatiaDatabase

class RouteRefresher(
    private val dispatcher: CoroutineDispatcher,
    galsatiaDatabase: GalsatiaDatabase,
) {
    private val dao = galsatiaDatabase.dailyDao()

    // Replaces the stored days and returns the ids of the days stored before.
    suspend fun refreshTrackIds(
        list: List<DbDaily>,
        trackId: Long,
    ): LongArray = withContext(dispatcher) {
        // Read before the delete, since the old ids can no longer be queried afterwards; an empty
        // store gives an empty array.
        val trackIds = dao.queryOverlayRowsSuspend(trackId)
            .map(DbDaily::id)
            .toLongArray()
        dao.deleteOverlayRow(trackId)
        list.forEach { dao.insertAsync(it) }
        trackIds
    }
}
