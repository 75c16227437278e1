package app.itinerary4

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import galsatia.app.com.galsatia.components.database.GalsatiaDatabase

// Deletes all data for a trip from the local database
class TripDataDeleter(
    private val ioDispatcher: CoroutineDispatcher,
    private val galsatiaDatabase: GalsatiaDatabase,
    private val poiObservables: PoiRemover
) {

    /**
     * Runs blocking on the caller's thread. Forecast deletion is the exception: it is launched
     * apart and may finish after this returns.
     */
    fun deleteTripData(tripId: Long) {
        galsatiaDatabase.dbFeatureDao.deleteByTripId(tripId)
        galsatiaDatabase.transportDao.deleteByTripId(tripId)
        galsatiaDatabase.contactDao.deleteByTripId(tripId)
        galsatiaDatabase.chatDao.deleteByTripId(tripId)
        galsatiaDatabase.noteDao.deleteByTripId(tripId)
        galsatiaDatabase.flightDao().deleteByTripId(tripId)
        galsatiaDatabase.journalDao().deleteByTripId(tripId)
        galsatiaDatabase.buttonDao().deleteByTripId(tripId)
        val assetDao = galsatiaDatabase.assetDao
        // Asset and feature rows are loaded, then deleted as entities rather than by trip id.
        assetDao.delete(assetDao.getByTripId(tripId))
        val featureDao = galsatiaDatabase.featureDao()
        featureDao.delete(featureDao.getByTripId(tripId))
        galsatiaDatabase.weatherDao().deleteByTripId(tripId)
        (galsatiaDatabase.stayDao).deleteByTripId(tripId)
        // Queue entries are found through trip rows, so they must go before those rows are
        // deleted.
        galsatiaDatabase.tripDao.getByTripId(tripId).forEach {
            galsatiaDatabase.queueDao.deleteByItemId(it.id)
        }
        galsatiaDatabase.tripDao.deleteByTripId(tripId)
        // Stays and attachments are keyed by document id, so they go before the documents
        // themselves.
        galsatiaDatabase.documentDao().getByTripId(tripId)
            .forEach {
                galsatiaDatabase.stayDao.deleteByDocumentId(it.id)
                galsatiaDatabase.attachmentDao.deleteByDocumentId(it.id)
            }
        galsatiaDatabase.documentDao().deleteByTripId(tripId)
        galsatiaDatabase.galleryDao.deleteByTripId(tripId)
        galsatiaDatabase.dailyDao().deleteByTripId(tripId)
        galsatiaDatabase.settingDao.getByTripId(tripId)
            .forEach {
                poiObservables.removePoi(it, tripId)
            }
        // Not awaited; the caller never sees whether this deletion succeeded.
        CoroutineScope(ioDispatcher).launch { galsatiaDatabase.forecastDao.deleteForecast(tripId) }
        galsatiaDatabase.placeDao.deleteByTripId(tripId)
        galsatiaDatabase.syncDao.deleteByTripId(tripId)
    }
}
