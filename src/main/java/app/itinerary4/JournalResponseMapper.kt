package app.itinerary4

import app.db.JournalEntity
import galsatia.pgs.com.galsatia.components.network.model.journal.JournalResponse

/**
 * itineraryId, the trip day and the entry's time come from the caller, not the response; syncAction
 * defaults to NONE, which marks no pending local change.
 */
fun JournalResponse.toSyncJournal(
    itineraryId: Long,
    day: Int,
    addedAt: Long,
    isOwner: Boolean,
    syncAction: JournalEntity.SyncAction = JournalEntity.SyncAction.NONE
): JournalEntity {
    return JournalEntity(
            uuid = uuid ?: id.toString(),
            addedAt = addedAt,
            username = fullName,
            day = day,
            position = null,
            content = body ?: title,
            isOwner = isOwner,
            imageLastUpdated = null,
            lastUpdated = addedAt,
            syncAction = syncAction,
            itineraryId = itineraryId,
            documentId = null
        )
}
