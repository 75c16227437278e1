/*
 * Replaces the directory entries and their buttons stored for one itinerary with those carried by
 * a list of DirectoryV5 values.
 */
package app.sync2

import itinerary.state.DirectoryV5
import galsatia.app.com.galsatia.components.database.GalsatiaDatabase

class ItineraryStore(galsatiaDatabase: GalsatiaDatabase) {

    private val itineraryDao = galsatiaDatabase.directoryDao()
    private val linkDao = galsatiaDatabase.buttonDao()

    suspend fun syncItinerary(items: List<DirectoryV5>, itineraryUuid: Long) {
        // Buttons are deleted before directories, and every directory is inserted before any
        // button.
        linkDao.deleteByItineraryId(itineraryUuid)
        itineraryDao.deleteTrip(itineraryUuid)

        val itineraryItems = items.map { it.dbDirectory }
        itineraryItems.forEach { itineraryDao.insert(it) }

        val linkItems = items.flatMap { it.buttons }
        linkItems.forEach { linkDao.insert(it) }
    }
}
