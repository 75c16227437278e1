package auth.repository

import android.content.Context
import app.db.DbAuthItinerary
import app.resources.R
import galsatia.app.com.galsatia.components.database.GalsatiaDatabase
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext
import logging.LoggerImpl

/** The signed-in account's itineraries that are not on this device yet. */
class ItinerariesToDownloadManager(
    private val context: Context,
    private val database: GalsatiaDatabase,
    private val ioDispatcher: CoroutineDispatcher
) {
    /**
     * Downloads, one after the other, each itinerary that [fetchGroups] finds missing, by its
     * reference number; a failed one is logged and the others still go.
     */
    suspend fun download(downloadItinerary: suspend (refNumber: String) -> Unit) {
        fetchGroups().getOrNull()?.second?.forEach { itinerary ->
            runCatching { downloadItinerary(itinerary.refNumber) }.onFailure { LoggerImpl.logError(it) }
        }
    }

    /** The message that offers them and the itineraries, or null when every one is stored. */
    suspend fun fetchGroups(): Result<Pair<String, List<DbAuthItinerary>>?> = withContext(ioDispatcher) {
        runCatching {
            val missing = database.authItineraryDao().countAll().filterNot { database.itineraryDao().exists(it.itineraryId) }
            if (missing.isEmpty()) null
            else context.getString(R.string.itineraries_readyToDownload, missing.size) to missing
        }
    }

    /** Deletes the file documents of the previous logins that the current list no longer holds. */
    suspend fun deleteMissing(current: List<DbAuthItinerary>, previous: List<DbAuthItinerary>) = withContext(ioDispatcher) {
        previous.filter { old -> current.none { it.itineraryId == old.itineraryId } }
            .mapNotNull { it.documentId?.let(database.documentDao()::findDocumentWithFile)?.document }
            .forEach { database.documentDao().delete(it) }
    }
}
