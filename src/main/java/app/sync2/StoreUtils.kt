/*
 * Shared helpers for the sync stores: a transaction wrapper, a per-item insert loop with an
 * optional hook, and two list-to-map builders.
 */
package app.sync2

import app.db.DbDocument
import app.db.DocumentWithAsset
import app.itinerary6.BaseDao
import itinerary.state.ExpirableData
import logging.Logger
import galsatia.app.com.galsatia.components.database.GalsatiaDatabase

object StoreUtils {

    /**
     * The transaction commits only if the action returns normally; an exception skips
     * setTransactionSuccessful, so endTransaction rolls back and the exception propagates.
     */
    suspend fun <R> withTransaction(store: GalsatiaDatabase, dbWriteAction: suspend () -> R): R {
        store.beginTransaction()
        try {
            val response = dbWriteAction()
            store.setTransactionSuccessful()
            return response
        } finally {
            store.endTransaction()
        }
    }

    suspend fun <T> saveAll(store: BaseDao<T>, items: Collection<T>, logger:
    Logger? = null, onPostStored: suspend (item: T) -> Unit = { }) {
        logger?.logMessage("Store $store ${items.size}")
        for (item in items) {
            store.insert(item)
            onPostStored(item)
        }
    }

    /**
     * If two documents share a documentID, the later one wins, since mapOf keeps the last pair for
     * a key.
     */
    fun indexById(items: List<DocumentWithAsset>): Map<String, DbDocument> =
        mapOf(*items.map { it.document.documentID to it.document }.toTypedArray())

    /**
     * The linkedMapOf keeps list order; a repeated key keeps its first position but takes the last
     * value.
     */
    fun <T, K, V> List<T>.toExpirableData(timestamp: Long, pair: (T) -> Pair<K, V>) =
        ExpirableData(linkedMapOf(*map(pair).toTypedArray()), timestamp)
}
