/*
 * Reads and replaces an inspiration together with its overlay rows and each row's images.
 * loadTripDetails builds an InspirationV5 that maps each overlay row to its image list.
 * replaceTripDetails deletes the stored rows and images, inserts the inspiration, then reinserts
 * the rows and images with ids rewritten to point at their new parents.
 */
package app.sync2

import itinerary.state.InspirationV5
import galsatia.app.com.galsatia.components.database.GalsatiaDatabase

class TripDetailsStore(galsatiaDatabase: GalsatiaDatabase) {

    private val tripDao = galsatiaDatabase.inspirationDao()
    private val itemDao = galsatiaDatabase.overlayRowDao()
    private val segmentDao = galsatiaDatabase.overlayImageDao()

    fun loadTripDetails(invitationId: Long?): InspirationV5? {
        if (invitationId == null) {
            return null
        }

        // Returns null when no trip exists for the id, the same result as a null id.
        val trip = tripDao.findById(invitationId) ?: return null
        val rows = itemDao.getOverlayRowsByInspirationId(trip.id).map { overlay ->
            overlay to segmentDao.getByOverlayRowId(overlay.id).map { row -> row.image }
        }.toMap()
        return InspirationV5(trip, rows)
    }

    suspend fun replaceTripDetails(details: InspirationV5?, keepLens: Long) {
        if (details == null) {
            return
        }

        for (overlay in itemDao.getOverlayRowsByInspirationId(details.inspirationId)) {
            itemDao.delete(overlay)
            for (row in segmentDao.getByOverlayRowId(overlay.id)) {
                segmentDao.delete(row.image)
            }
        }

        val tripId = tripDao.insertAndReturnIdSuspend(details.inspiration)
        // An insert result of -1 falls back to the trip's own id
        val tripDocumentId = if (tripId == -1L) {
            details.inspiration.id
        } else {
            tripId
        }

        for (overlay in details.rows.keys) {
            // Each row points at the trip row id, and each image at the id of the newly inserted
            // row.
            val overlayId = itemDao.insert(overlay.copy(inspirationId = tripDocumentId))
            // The lookup uses the original row as the key, so the rewritten copy's inspirationId
            // does not affect which images are found.
            details.rows[overlay]?.forEach { segment ->
                segmentDao.insert(segment.copy(overlayRowId = overlayId))
            }
        }
    }
}
