/*
 * Decides whether an itinerary should auto-open and marks its auto-opening notification as seen.
 * loadStayData zips three database reads (the inspiration name, the AUTOOPENING notification and
 * the stay data) into one AutoOpeningData. wrapValidStay then replaces it with an empty value
 * unless isStayValid passes, and saveStayIfUnset saves the notification before the result reaches
 * the subscriber.
 */
package app.itinerary4

import app.common.AutoOpenMode
import app.common.autoOpenModeOf
import app.db.DbNotification
import app.db.NotificationType
import app.trip.StayData
import app.trip.AutoOpeningData
import app.itinerary5.TimeProvider
import app.db.Itinerary
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Single
import galsatia.app.com.galsatia.components.database.GalsatiaDatabase
import java.util.Date

class StayDataLoader(
    private val galsatiaDatabase: GalsatiaDatabase,
    private val timeProvider: TimeProvider,
) {

    fun loadStayData(itinerary: Itinerary): Single<AutoOpenMode<AutoOpeningData>> {
        val stayNameMaybe = loadStayNameAsync(itinerary.id)
        val notificationMaybe =
            galsatiaDatabase.contactDao.getNotification(itinerary.id, NotificationType.AUTOOPENING)
        val stayDataMaybe = galsatiaDatabase.stayDataDao().getStayData(itinerary.id)
        return Single.zip(stayNameMaybe, notificationMaybe, stayDataMaybe) { id, notification, stay ->
            buildStay(itinerary, id, notification, stay)
        }.map(::wrapValidStay).doOnSuccess(::saveStayIfUnset)
    }

    private fun saveStayIfUnset(it: AutoOpenMode<AutoOpeningData>) {
        // Runs only for a notification whose fromDay is -1. The save blocks the subscriber thread,
        // and if it fails the returned Single ends with that error instead of the value.
        if (it.value?.notification?.fromDay == -1L) {
            saveStay(it.value!!.notification!!).blockingAwait()
        }
    }


    private fun wrapValidStay(it: AutoOpeningData): AutoOpenMode<AutoOpeningData> =
        autoOpenModeOf(if (!isStayValid(it)) null else it)

    fun buildStay(
        itinerary: Itinerary,
        id: AutoOpenMode<String>,
        notification: AutoOpenMode<DbNotification>,
        stay: AutoOpenMode<StayData>
    ): AutoOpeningData =
        AutoOpeningData(
            itinerary,
            id.value,
            notification.value,
            stay.value
        )

    /**
     * Valid only with a notification whose trigger time is positive and already past, plus an
     * inspirationId on the itinerary; e.g. trigger 1000 with now 1500 passes, while trigger 0 or
     * now 900 fails.
     */
    private fun isStayValid(data: AutoOpeningData): Boolean {
        data.notification?.let {
            val triggerTime = it.computeTriggerTimeMillis(
                data.itinerary, data.dbStayData
            )
            val isItineraryAutoOpenableStay = triggerTime != null && triggerTime > 0 &&
                timeProvider.now() > triggerTime &&
                data.itinerary.inspirationId != null
            return isItineraryAutoOpenableStay
        }
        return false
    }

    /**
     * If the itinerary, its inspirationId or the inspiration is missing, null is the value handed
     * to autoOpenModeOf.
     */
    fun loadStayNameAsync(itineraryId: Long): Single<AutoOpenMode<String>> = Single.fromCallable {
        galsatiaDatabase.itineraryDao().getItinerary(itineraryId)
            ?.let { it.inspirationId?.let { galsatiaDatabase.inspirationDao().getInspiration(it) } }
            ?.name.let(::autoOpenModeOf)
    }

    private fun saveStay(notification: DbNotification): Completable {
        // notifiedAt comes from the wall clock via Date, not from timeProvider.
        notification.notifiedAt = Date().time
        notification.isRead = true
        return galsatiaDatabase.contactDao.insertNotification(notification)
            .andThen(galsatiaDatabase.transportDao.getTransport(notification.notificationId))
    }
}
