/*
 * Reads and replaces the operator info stored for an itinerary, with the read run on the given
 * dispatcher.
 */
package app.sync2

import app.db.DbOperatorInfo
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.withContext
import galsatia.app.com.galsatia.components.database.GalsatiaDatabase

class ItemLoader(
    private val dispatcher: CoroutineDispatcher,
    galsatiaDatabase: GalsatiaDatabase,
) {
    private val dao = galsatiaDatabase.operatorInfoDao()

    suspend fun loadItem(id: Long): Any? = coroutineScope {
        withContext(dispatcher) {
            dao.getByItineraryId(id)
        }
    }

    suspend fun replaceItem(
        item: DbOperatorInfo?,
        itineraryId: Long,
    ) {
        // A null item leaves the stored row untouched; otherwise the itinerary's row is removed
        // before the new one is inserted.
        val operatorInfo = item ?: return
        dao.removeById(itineraryId)
        dao.insertOperator(operatorInfo)
    }
}
