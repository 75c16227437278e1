package app.sync2

import itinerary.state.ItineraryMapper
import galsatia.app.com.galsatia.components.database.GalsatiaDatabase

class PageLoader(galsatiaDatabase: GalsatiaDatabase) {

    private val pageDao = galsatiaDatabase.overlayDao

    suspend fun loadPages(records: List<OverlayPageRecord>, itineraryId: Long): LongArray {
        // Queried before deleteOverlayRow, so the returned array reflects the rows being replaced.
        val pages = pageDao.queryOverlayRowsSuspend(itineraryId)
        val ids = ItineraryMapper.mapList(pages) { itineraryId }
        val deleted = ids.toLongArray()

        pageDao.deleteOverlayRow(itineraryId)
        StoreUtils.saveAll(pageDao, records)

        return deleted
    }
}
