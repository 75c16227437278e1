package app.itinerary4

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import galsatia.app.com.galsatia.components.database.GalsatiaDatabase

// Deletes all data for a trip from the local database
class TripDataDeleter(
    private val ioDispatcher: CoroutineDispatcher,
    private val galsatiaDatabase: GalsatiaDatabase
) {

    /**
     * Runs blocking on the caller's thread. Flight link deletion is the exception: it is launched
     * apart and may finish after this returns.
     */
    fun deleteTripData(tripId: Long) {
        galsatiaDatabase.featureDao().deleteByItineraryId(tripId)
        galsatiaDatabase.clientDao().deleteByItineraryId(tripId)
        galsatiaDatabase.menuButtonDao().deleteByItineraryId(tripId)
        galsatiaDatabase.messageDao().markDeleted(tripId)
        galsatiaDatabase.screenLabelDao().deleteByItineraryId(tripId)
        galsatiaDatabase.journalDao().deleteById(tripId)
        // Buttons are found through the trip's directories, so they go before the directories.
        galsatiaDatabase.buttonDao().deleteByItineraryId(tripId)
        galsatiaDatabase.directoryDao().deleteTrip(tripId)
        galsatiaDatabase.doNotDisturbDao().deleteByItineraryId(tripId)
        galsatiaDatabase.operatorInfoDao().removeById(tripId)
        galsatiaDatabase.stayDataDao().deleteStay(tripId)
        // Weather is kept by location, so it goes before the trip's locations.
        galsatiaDatabase.locationDao().getDaysOfItinerary(tripId).forEach {
            galsatiaDatabase.weatherDao().deleteCity(it.id)
        }
        galsatiaDatabase.locationDao().deleteDaysByItinerary(tripId)
        galsatiaDatabase.documentDao().deleteByItineraryId(tripId)
        galsatiaDatabase.dailyDao().deleteOverlayRow(tripId)
        galsatiaDatabase.mapOverlayDao().deleteByItinerary(tripId)
        // The itinerary's own row goes last, after the rows that refer to it.
        galsatiaDatabase.itineraryDao().clearItems(tripId)
        // Not awaited; the caller never sees whether this deletion succeeded.
        CoroutineScope(ioDispatcher).launch { galsatiaDatabase.flightDao().refreshForecast(tripId) }
    }
}
