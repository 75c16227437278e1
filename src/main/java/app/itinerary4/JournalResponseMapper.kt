package app.itinerary4

import app.db.JournalEntity
import galsatia.pgs.com.galsatia.components.network.model.journal.JournalResponse

/**
 * itineraryId comes from the caller, not the response; syncAction defaults to NONE, which marks no
 * pending local change.
 */
fun JournalResponse.toSyncJournal(
    itineraryId: Long,
    syncAction: JournalEntity.SyncAction = JournalEntity.SyncAction.NONE
): JournalEntity {
    return JournalEntity(
            id = id,
            title = title,
            type = type,
            timestamp = timestamp,
            status = status,
            body = body,
            url = url,
            flightId = flightId,
            locationId = locationId,
            syncAction = syncAction,
            itineraryId = itineraryId,
            createdAt = createdAt
        )
}
