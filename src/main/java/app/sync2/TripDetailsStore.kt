package app.sync2

import itinerary.state.InspirationV5
import galsatia.app.com.galsatia.components.database.GalsatiaDatabase

class TripDetailsStore(galsatiaDatabase: GalsatiaDatabase) {

    private val tripDao = galsatiaDatabase.dailyDocumentDao()
    private val itemDao = galsatiaDatabase.userDao
    private val segmentDao = galsatiaDatabase.tagDao

    /**
     * A null id or an unknown trip gives null. Each item maps to the segments found for its id.
     */
    fun loadTripDetails(invitationId: Long?): InspirationV5? {
        if (invitationId == null) {
            return null
        }

        val trip = tripDao.findTrip(invitationId) ?: return null
        val rows = itemDao.itemsForTrip(trip.id).map { overlay ->
            overlay to segmentDao.segmentsForItem(overlay.id).map { row -> row.segment }
        }.toMap()
        return InspirationV5(trip, rows)
    }

    /**
     * Null details is a no-op. Only the items and segments of details.inspirationId are cleared.
     */
    suspend fun replaceTripDetails(details: InspirationV5?, keepLens: Long) {
        if (details == null) {
            return
        }

        for (overlay in itemDao.itemsForTrip(details.inspirationId)) {
            itemDao.delete(overlay)
            for (row in segmentDao.segmentsForItem(overlay.id)) {
                segmentDao.delete(row.segment)
            }
        }

        val tripId = tripDao.insert(details.inspiration)
        // An insert result of -1 falls back to the trip's own id
        val tripDocumentId = if (tripId == -1L) {
            details.inspiration.id
        } else {
            tripId
        }

        for (overlay in details.rows.keys) {
            // endTime is set to the trip row id, and each segment points at the id of the newly
            // inserted item.
            val overlayId = itemDao.insertItem(overlay.copy(endTime = tripDocumentId))
            details.rows[overlay]?.forEach { segment ->
                segmentDao.insertSegment(segment.copy(segmentId = overlayId))
            }
        }
    }
}
