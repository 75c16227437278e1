package app.sync2

import app.flight.FlightEntity
import app.flight.FlightLink
import itinerary.state.ExpirableData
import app.notifications.NotificationsHelper
import galsatia.app.com.galsatia.components.database.GalsatiaDatabase

class NotificationSync(
    galsatiaDatabase: GalsatiaDatabase,
    private val notificationsHelper: NotificationsHelper
) {

    private val dao = galsatiaDatabase.overlayImageDao()

    suspend fun deleteNotifications(notificationTime: Long) = dao.removeForecast(notificationTime)

    suspend fun cancelNotifications(notificationTime: Long) = dao.fetchForecast(notificationTime)

    /**
     * Clears the itinerary's scheduled notifications and stored rows before saving. Each saved
     * entity then gets a FlightLink to the itinerary.
     */
    suspend fun scheduleNotifications(data: ExpirableData<FlightEntity>, itineraryId: Long) {
        notificationsHelper.removeNotifications(itineraryId)
        dao.deleteForecast(itineraryId)

        // Only data.values are stored here; the timestamp is not saved.
        StoreUtils.saveAll(dao, data.values) {
            dao.insertForecast(FlightLink(itineraryId, it.id))
        }
    }
}
