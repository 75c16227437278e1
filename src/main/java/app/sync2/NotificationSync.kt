package app.sync2

import app.flight.FlightEntity
import app.flight.FlightLink
import itinerary.state.ExpirableData
import notifications.NotificationsHelper
import galsatia.app.com.galsatia.components.database.GalsatiaDatabase

class NotificationSync(
    galsatiaDatabase: GalsatiaDatabase,
    private val notificationsHelper: NotificationsHelper
) {

    private val dao = galsatiaDatabase.flightDao()

    suspend fun deleteNotifications(notificationTime: Long) = dao.removeForecast(notificationTime)

    suspend fun cancelNotifications(notificationTime: Long) = dao.fetchForecast(notificationTime)

    /**
     * Clears the itinerary's flight reminders and its flight links before saving. Each saved
     * flight then gets a FlightLink to the itinerary and its reminder.
     */
    suspend fun scheduleNotifications(data: ExpirableData, itineraryId: Long) {
        notificationsHelper.removeNotifications(itineraryId)
        dao.refreshForecast(itineraryId)

        // Only data.values are stored here; the timestamp is not saved.
        data.values.filterIsInstance<FlightEntity>().forEach {
            dao.upsertFlightSuspend(it)
            dao.insertForecast(FlightLink(itineraryId, it.id))
            notificationsHelper.showFlightAlert(it, itineraryId)
        }
    }
}
