package app.sync

import app.sync2.NotificationSync

/**
 * Passes the user id straight to NotificationSync.cancelNotifications and returns its result.
 */
class FlightsRepository(private val flightsDbDataSource: NotificationSync) {
    suspend fun loadFlights(userId: Long) = flightsDbDataSource.cancelNotifications(userId)
}
