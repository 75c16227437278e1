package app.sync2

import itinerary.state.DirectoryV5
import galsatia.app.com.galsatia.components.database.GalsatiaDatabase

class ItineraryStore(galsatiaDatabase: GalsatiaDatabase) {

    private val itineraryDao = galsatiaDatabase.mapOverlayDao()
    private val linkDao = galsatiaDatabase.journalDao()

    suspend fun syncItinerary(items: List<DirectoryV5>, itineraryUuid: Long) {
        // Both tables are cleared for the itinerary before anything new is saved.
        linkDao.deleteLinks(itineraryUuid)
        itineraryDao.deleteTrip(itineraryUuid)

        val itineraryItems = items.map { it.dbDirectory }
        StoreUtils.saveAll(itineraryDao, itineraryItems)

        // Buttons from all directories are flattened into one list and saved after their
        // directories.
        val linkItems = items.flatMap { it.buttons }
        StoreUtils.saveAll(linkDao, linkItems)
    }
}
