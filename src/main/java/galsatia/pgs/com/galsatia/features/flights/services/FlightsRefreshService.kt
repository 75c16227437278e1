/*
 * Keeps a foreground service running while flight data for one or more itineraries downloads.
 * onStartCommand reads an itinerary id and a foreground flag from the intent, and prepareDownload
 * records the id in activeDownloads before startDownload loads the active itinerary from the
 * database, fetches its flights through FlightsApi and stores them through FlightsObservables.
 * Every download, whether it succeeds or fails, ends in finishDownload, which removes the id and
 * stops the service once no ids remain. compositeDisposable is created in onCreate and must exist
 * before startDownload runs.
 */
package galsatia.pgs.com.galsatia.features.flights.services

import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Intent
import android.os.Build
import android.os.IBinder
import android.util.LongSparseArray

import c0.j_2

import com.appex.galsatia.R

import da.b_2

import gf.ServiceStarter

import javax.inject.Inject

import app.db.Itinerary

import kg.DbFlight

import jg.DownloadEvent

import retrofit2.m_2

import si.FlightsObservables

import ti.BaseSingleObserver

import galsatia.app.com.galsatia.components.database.GalsatiaDatabase
import galsatia.pgs.com.galsatia.components.network.model.flights.FlightsJsonResponse

import z9.s_2

import ze.FlightsApi

import logging.Logger

@Suppress("MagicNumber")
class FlightsRefreshService : Service() {

    class DownloadTask(id: Long)

    @Inject
    lateinit var galsatiaDatabase: GalsatiaDatabase

    @Inject
    lateinit var flightsObservables: FlightsObservables

    @Inject
    lateinit var api: FlightsApi

    @Inject
    lateinit var notificationManager: NotificationManager

    @Inject
    lateinit var serviceStarter: ServiceStarter

    lateinit var compositeDisposable: b_2

    /**
     * Keyed by itinerary id. An entry exists from prepareDownload until finishDownload, and its
     * presence is what turns a second start intent for the same id into a no-op.
     */
    private val activeDownloads = LongSparseArray<DownloadTask>()
    /**
     * Starts true, and each start intent may overwrite it. finishDownload reads the latest value
     * to decide whether it must remove the notification itself.
     */
    private var keepForeground = true

    override fun onBind(intent: Intent?): IBinder? {
        return null
    }

    /**
     * The chain loads the active itinerary from the database and then runs fetchFlights. The c
     * handler starts a DownloadFlightMapsWorker for the same id and finishes the download as
     * successful, while the a handler finishes it as failed.
     */
    fun startDownload(itineraryId: Long) = galsatiaDatabase.flightsDao()
            .getActiveItinerary(itineraryId)
            .m { fetchFlights(it) }
            .w(ya.a_2.c())
            .s(ca.a_2.a())
            .b(object : BaseSingleObserver<List<DbFlight>>() {
                override fun d(d: da.c_2) {
                    compositeDisposable.c(d)
                }

                override fun c(dbFlights: List<DbFlight>) {
                    serviceStarter.startWorker(itineraryId, DownloadFlightMapsWorker::class.java)
                    finishDownload(itineraryId, true)
                }

                override fun a(e: Throwable) {
                    super.a(e)
                    finishDownload(itineraryId, false)
                }
            })

    fun prepareDownload(itineraryId: Long) {
        Logger.log(FlightsRefreshService::class.java, "Preparing download for Itinerary: $itineraryId")
        // The id is recorded before startDownload, so a repeat intent for this id that arrives
        // meanwhile is treated as already in progress.
        activeDownloads.append(itineraryId, DownloadTask(itineraryId))
        startDownload(itineraryId)
    }

    override fun onCreate() {
        v9.a_2.b(this)
        super.onCreate()
        // The service enters the foreground here, before any onStartCommand, so a start intent
        // with FOREGROUND_KEY set to false can leave the foreground right after.
        showForegroundNotification()
        compositeDisposable = b_2()
    }

    fun showForegroundNotification() {
        val notificationIntent = packageManager.getLaunchIntentForPackage(applicationContext.packageName)
        val pIntent = PendingIntent.getActivity(applicationContext, 0, notificationIntent, 0)
        // Notification channels exist only from Android O onward, so older versions get an empty
        // channel id.
        val channelId = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            getString(R.string.flights_refresh_notification_channel_id) else ""

        val builder = j_2.e_2(applicationContext, channelId)
                .v(2131230936)
                .i(pIntent)
                .k(getString(R.string.app_name))
                .j(getString(R.string.flights_notification_title))
                .h(d0.a_2.d(this, R.color.accent_color))
        // 65000 is the notification id, and finishDownload cancels that same id.
        startForeground(65000, builder.b())
    }

    override fun onDestroy() {
        super.onDestroy()
        compositeDisposable.h()
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // A null intent carries no itinerary, so the service leaves the foreground and stops for
        // this startId.
        if (intent == null) {
            stopForeground(true)
            stopSelf(startId)
            return super.onStartCommand(intent, flags, startId)
        }

        Logger.log(FlightsRefreshService::class.java, "Started service: $startId")

        // If the extra is missing, the previous value is kept, so only an intent that sets it
        // changes the mode.
        keepForeground = intent.getBooleanExtra(FOREGROUND_KEY, keepForeground)

        if (!keepForeground) {
            stopForeground(true)
        }

        // -1 marks a missing id. For example, an intent holding only FOREGROUND_KEY falls to the
        // else branch and stops the service only when nothing is downloading.
        val itineraryId = intent.getLongExtra(
                ITINERARY_ID_KEY,
                -1)

        if (itineraryId != -1L) {
            if (activeDownloads[itineraryId] == null) {
                prepareDownload(itineraryId)
            } else {
                Logger.log(FlightsRefreshService::class.java, "Downloading already in progress. Don't start another one")
            }
        } else if (activeDownloads.size() == 0) {
            stopForeground(true)
            stopSelf(startId)
        }

        return super.onStartCommand(intent, flags, startId)
    }


    /**
     * Example: downloads 5 and 7 are active. Finishing 5 leaves one entry and the service keeps
     * running; finishing 7 empties the map and stops it.
     */
    fun finishDownload(id: Long, success: Boolean) {
        activeDownloads.remove(id)

        // The DownloadEvent with the id and its outcome is passed on before the stop check, so the
        // last download also gets one.
        yc.c_2.c().l(DownloadEvent(id, success))

        if (activeDownloads.size() == 0) {
            // When keepForeground is false, onStartCommand has already removed the notification.
            // Otherwise stopForeground(false) leaves it posted, so it is cancelled by id here.
            if (keepForeground) {
                stopForeground(false)
                notificationManager.cancel(65000)
            }
            // stopSelf is called without a startId, so the service stops even if later start
            // intents were delivered.
            stopSelf()
            Logger.log(FlightsRefreshService::class.java, "Service stopped.")
        }
    }

    /**
     * The itinerary's flightsKey selects the API call, and the same itinerary goes on to
     * saveFlights, so the stored flights belong to the itinerary that was fetched.
     */
    private fun fetchFlights(itinerary: Itinerary) = api
            .getFlights(itinerary.flightsKey())
            .m { extractBody(it) }
            .m { saveFlights(itinerary, it) }

    private fun extractBody(response: m_2<FlightsJsonResponse>): s_2<FlightsJsonResponse> {
        // Only a response that passes d() with a non-null a() becomes a value. Any other response
        // becomes an exception whose message carries b().
        return if (response.d() && response.a() != null) {
            s_2.q(response.a()!!)
        } else {
            s_2.k(
                    Exception("Response was not successful or body was null. Code: ${response.b()}"))
        }
    }

    private fun saveFlights(itinerary: Itinerary, response: FlightsJsonResponse): s_2<List<DbFlight>> {
        return flightsObservables.updateFlights(itinerary, response.flights())
    }

    companion object {
        const val FOREGROUND_KEY = "FOREGROUND_KEY"
        const val ITINERARY_ID_KEY = "ITINERARY_ID_KEY"
    }
}
