package app.sync2

import app.db.DbDaily
import app.domain.mapEach
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext
import galsatia.app.com.galsatia.components.database.GalsatiaDatabase

class RouteRefresher(
    private val dispatcher: CoroutineDispatcher,
    galsatiaDatabase: GalsatiaDatabase,
) {
    private val dao = galsatiaDatabase.tripDao

    // Replaces the stored days and returns the ids of the days stored before.
    suspend fun refreshTrackIds(
        list: List<DbDaily>,
        trackId: Long,
    ): LongArray = withContext(dispatcher) {
        // Read the ids before the delete below, since afterwards the old days are gone and the
        // returned array would be empty.
        val trackIds = dao.getDaySuspend(trackId)
            .mapEach(DbDaily::id)
            .toLongArray()
        dao.deleteDaysByItinerary(trackId)
        dao.saveAll(list)
        trackIds
    }
}
