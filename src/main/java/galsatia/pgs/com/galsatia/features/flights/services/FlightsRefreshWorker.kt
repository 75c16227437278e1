/*
 * Refreshes the flight data of one saved itinerary as a WorkManager coroutine job. doWork reads
 * the itinerary id from the input data and hands it to refreshItinerary. refreshItinerary loads
 * the itinerary, fetches its flights inside retryWithBackoff and syncs flight alerts from the
 * result. It then posts a FlightsRefreshedEvent on the EventBus with the outcome.
 * getForegroundInfo supplies the notification used when the work runs in the foreground.
 */
package galsatia.pgs.com.galsatia.features.flights.services

import app.itinerary4.FlightAlertManager
import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.ForegroundInfo
import androidx.work.ListenableWorker.Result
import androidx.work.WorkerParameters
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import auth.repository.AuthLocalData
import events.FlightsRefreshedEvent
import logging.LoggerImpl
import kotlinx.coroutines.rx3.await
import org.greenrobot.eventbus.EventBus
import app.auth.ItineraryRemoteDataSource
import app.resources.ColorRes
import resources.DrawableIds
import app.resources.StyleIds
import app.itinerary5.retryWithBackoff
import app.sync.ItinerarySyncManager

class FlightsRefreshWorker(
    applicationContext: Context,
    workerParams: WorkerParameters,
    private val flightsObservables: FlightAlertManager,
    private val network: ItineraryRemoteDataSource,
    private val authLocalData: AuthLocalData,
    private val itineraryRepository: ItinerarySyncManager
) : CoroutineWorker(applicationContext, workerParams) {

    override suspend fun doWork(): Result {
        val itineraryId = inputData.getLong("ITINERARY_ID", -1L)

        // The id is required, and -1 is the default when the key is missing. Such work fails at
        // once, with no logging and no event posted.
        if (itineraryId == -1L) {
            return Result.failure()
        }

        LoggerImpl.logClassMessage(FlightsRefreshWorker::class.java,"Preparing download for Itinerary: $itineraryId")

        return refreshItinerary(itineraryId)
    }

    override suspend fun getForegroundInfo(): ForegroundInfo {
        val channelId = applicationContext.getString(StyleIds.flights_refresh_channel_id)
        val notification = NotificationCompat.Builder(applicationContext, channelId)
            .setSmallIcon(DrawableIds.ic_notification)
            .setContentTitle(applicationContext.getString(StyleIds.flights_refresh_notification_title))
            .setContentText(applicationContext.getString(StyleIds.flights_refresh_notification_text))
            .setColor(ContextCompat.getColor(applicationContext, ColorRes.notification_color))
            .setProgress(100, 0, true)
            .build()

        // 99500 is the notification id. The builder sets an indeterminate progress bar because
        // setProgress passes true as its last argument.
        return ForegroundInfo(99500, notification)
    }

    /**
     * An unknown itinerary fails without posting a FlightsRefreshedEvent. Only the paths below
     * notify listeners.
     */
    suspend fun refreshItinerary(itineraryId: Long): Result {
        return try {
            val itinerary = itineraryRepository.getItinerary(itineraryId)
                ?: return Result.failure()

            // Execute the refresh network call
            val response = retryWithBackoff {
                // If logged in, do not send the current client id
                val clientId = if (authLocalData.isLoggedIn()) null else itinerary.currentClientId

                // The second argument is true only when the itinerary has nested itineraries.
                network.fetchFlights(itinerary.dbItinerary.refNumber, itinerary.nestedItineraries.isNotEmpty(), clientId)
            }
            // A null flights list becomes empty, so alerts are still synced with no flights
            // instead of being skipped.
            val flightsData = response.flights.orEmpty()

            // Sync flight alerts
            flightsObservables.syncFlightAlerts(itineraryId, flightsData).await()

            // Send success
            EventBus.getDefault().post(FlightsRefreshedEvent(itineraryId, true))

            Result.success()
        } catch (e: Exception) {
            LoggerImpl.logError(e)

            // Send error
            EventBus.getDefault().post(FlightsRefreshedEvent(itineraryId, false))

            Result.failure()
        }
    }
}
