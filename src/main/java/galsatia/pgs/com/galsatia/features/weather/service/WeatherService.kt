/*
 * Downloads a weather forecast for each flight of one itinerary, stores it as JSON in the weather
 * table, and reports progress through DownloadTaskManager under the "weather" key. onHandleWork
 * runs in the foreground, skips the work when the itinerary's task is already marked running, and
 * otherwise calls refreshWeather, which walks the flights in order. The running flag is cleared at
 * the end of refreshWeather and again in onDestroy and onTaskRemoved. Only a full success stamps
 * the itinerary's last refresh and, for the selected itinerary, resets ItineraryHolder and posts
 * WeatherRefreshedEvent.
 */
package galsatia.pgs.com.galsatia.features.weather.service

import android.app.NotificationManager
import android.content.Intent
import androidx.core.app.JobIntentService
import com.google.gson.Gson
import dagger.android.AndroidInjection
import download.DownloadTaskManager
import android.database.SQLException
import javax.inject.Inject
import logging.Logger
import model.WeatherEntity
import network.Api
import notifications.SystemNotificationHelper
import org.greenrobot.eventbus.EventBus
import galsatia.app.com.galsatia.components.database.GalsatiaDatabase
import galsatia.pgs.com.galsatia.components.holders.ItineraryHolder
import galsatia.pgs.com.galsatia.components.network.retrofit.GalsatiaApiException
import weather.WeatherPayload

class WeatherService : JobIntentService() {

    /**
     * Carries no data; it is posted only after every flight of the selected itinerary was
     * refreshed.
     */
    class WeatherRefreshedEvent

    @Inject lateinit var downloadTaskManager: DownloadTaskManager
    @Inject lateinit var itineraryHolder: ItineraryHolder
    @Inject lateinit var galsatiaDatabase: GalsatiaDatabase
    @Inject lateinit var api: Api
    @Inject lateinit var gsonWithNulls: Gson
    @Inject lateinit var notificationManager: NotificationManager
    @Inject lateinit var systemNotificationHelper: SystemNotificationHelper

    /**
     * Kept in a field so onDestroy and onTaskRemoved can clear the running flag. It stays 0 until
     * onHandleWork runs, holds -1 after a missing extra, and otherwise holds the last handled id
     * only.
     */
    private var itineraryId: Long = 0
    private val eventBus = EventBus.getDefault()

    override fun onCreate() {
        AndroidInjection.inject(this)
        Logger.logInfo(TAG, "created")
        super.onCreate()
    }

    override fun onHandleWork(intent: Intent) {
        // The service goes foreground before any check, so even the early return below leaves
        // notification 99200 up until onDestroy cancels it.
        startForeground(99200, systemNotificationHelper.createNotification())
        itineraryId = intent.getLongExtra("ITINERARY_ID", -1)
        if (itineraryId == -1L) {
            Logger.logException(Exception("Correct itinerary id was not found"))
            return
        }
        Logger.logInfo(TAG, "WeatherService ItineraryId = $itineraryId")
        val task = downloadTaskManager.getTask(itineraryId, "weather")
        // An existing task that is running makes this intent a no-op; it is dropped, not queued. A
        // missing or finished task starts a refresh.
        if (task != null) {
            if (!task.isRunning) {
                refreshWeather(itineraryId)
            }
        } else {
            refreshWeather(itineraryId)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // This clears the flag even after an early return or a skipped run, for whichever id was
        // handled last.
        setWeatherRunning(itineraryId, false)
        Logger.logInfo(TAG, "WeatherService destroyed")
        // Same id as startForeground, so the foreground notification is removed.
        notificationManager.cancel(99200)
    }

    override fun onTaskRemoved(rootIntent: Intent) {
        super.onTaskRemoved(rootIntent)
        // This only clears the flag; the loop in refreshWeather is not stopped.
        setWeatherRunning(itineraryId, false)
        Logger.logInfo(TAG, "WeatherService onTaskRemoved")
    }

    private fun refreshWeather(itineraryId: Long) {
        var success = true
        // Running is set, and progress is reset to 0, before the itinerary is looked up, so a
        // missing itinerary still passes through the final clear.
        setWeatherRunning(itineraryId, true)
        setWeatherProgress(itineraryId, 0)
        val itinerary = galsatiaDatabase.itineraryDao().getItinerary(itineraryId)
        if (itinerary != null) {
            val flights = galsatiaDatabase.flightDao().getFlights(itineraryId)
            val flightCount = flights.size
            // Progress -1 marks an itinerary with no flights. This return skips the clear at the
            // end of the method, so the flag is cleared here.
            if (flightCount == 0) {
                setWeatherProgress(itineraryId, -1)
                setWeatherRunning(itineraryId, false)
                return
            }
            // Integer division: with 3 flights the step is 33, so reported progress goes 33, 66
            // and then 99 is withheld; with more than 100 flights the step is 0.
            val increment = 100 / flightCount
            var progress = 0

            // do API calls
            for (i in 0 until flightCount) {
                try {
                    // A 500 ms pause comes before every request, including the first; an
                    // interruption is only printed and the loop goes on.
                    Thread.sleep(500)
                } catch (e: InterruptedException) {
                    e.printStackTrace()
                }

                val flight = flights[i]
                try {
                    // execute() is a blocking Retrofit call, made on the JobIntentService worker
                    // thread.
                    val response = api.getWeatherForecast(flight.latitude, flight.longitude).execute()
                    if (response.isSuccessful && response.body() != null) {
                        val weatherForecast = response.body()!!
                        val payload = WeatherPayload()
                        payload.forecast = weatherForecast
                        // The forecast is wrapped in WeatherPayload and serialized with the
                        // injected Gson, keyed by flight and itinerary id.
                        val weatherEntity = WeatherEntity(flight.id, itinerary.id, gsonWithNulls.toJson(payload))
                        val weatherForecastDao = galsatiaDatabase.getWeatherForecastDao()
                        // Upsert by flight id: an existing row is updated, otherwise a new one is
                        // inserted.
                        if (weatherForecastDao.findByFlightId(flight.id) != null) {
                            weatherForecastDao.update(weatherEntity)
                        } else {
                            weatherForecastDao.insert(weatherEntity)
                        }
                    } else {
                        // A failed or empty response is thrown so that the catch below treats it
                        // like any other error.
                        throw GalsatiaApiException(response.message(), response.code())
                    }

                    progress += increment
                    // Values of 100 or more are held back, so only the completion step reports
                    // 100; with one flight nothing is reported until then.
                    if (progress < 100) {
                        setWeatherProgress(itineraryId, progress)
                    }
                } catch (e: Exception) {
                    Logger.logWarning(TAG, "Failed to load weather for $flight")
                    Logger.logException(e)
                    success = false
                    // The first failure stops the loop, and later flights are not fetched.
                    break
                }
            }
            if (!success) {
                // After a failure, progress still reaches 100 if stored rows already cover every
                // flight, e.g. from an earlier run. Otherwise it stays at the last reported value,
                // and the last refresh time is left unchanged.
                val weathers = galsatiaDatabase.getWeatherForecastDao().countForItinerary(itineraryId)
                if (weathers >= flightCount) {
                    setWeatherProgress(itineraryId, 100)
                }
            } else {
                val currentTime = System.currentTimeMillis()
                try {
                    galsatiaDatabase.itineraryDao().updateLastRefresh(itineraryId, currentTime)
                } catch (e: SQLException) {
                    Logger.logWarning(TAG, "updating date error")
                    Logger.logException(e)
                }
                setWeatherProgress(itineraryId, 100)
                // Notification runs only on full success, after progress is set to 100.
                notifyWeatherRefreshed(itineraryId)
                Logger.logInfo(TAG, "Refreshed $currentTime and reset holder")
            }
        } else {
            Logger.logException(Exception("Itinerary does not exist"))
        }
        // Reached after success, after failure, and when the itinerary is missing.
        setWeatherRunning(itineraryId, false)
    }

    private fun notifyWeatherRefreshed(itineraryId: Long) {
        // For any other itinerary, neither the holder is reset nor the event posted.
        if (itineraryHolder.selectedId == itineraryId) {
            itineraryHolder.reset(itineraryId)
            eventBus.post(WeatherRefreshedEvent())
        } else {
            Logger.logInfo(TAG, "weather refreshed for itinerary that is not currently selected")
        }
    }

    private fun setWeatherRunning(itineraryId: Long, isRunning: Boolean) {
        // All task state is keyed by the itinerary id together with "weather", the same key that
        // onHandleWork checks.
        downloadTaskManager.setRunning(itineraryId, "weather", isRunning)
        Logger.logInfo(TAG, "[" + itineraryId + "] weather running=" + isRunning)
    }

    private fun setWeatherProgress(itineraryId: Long, progress: Int) {
        downloadTaskManager.setProgress(itineraryId, "weather", progress)
    }

    companion object {

        private val TAG = WeatherService::class.java.simpleName
    }

}
