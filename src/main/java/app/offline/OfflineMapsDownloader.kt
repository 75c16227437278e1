/*
 * Downloads the offline map for one itinerary. downloadTiles first fetches the style pack through
 * offlineManagerProvider. It then builds route points with loadRegionsAndPacks and
 * fetchRoutePoints, downloads a tile region over them, and refreshes mapProgress. Results are
 * typed as ListenableWorker.Result. A failed style pack goes through notifyFailure, which logs to
 * the logger and analytics and, while the app is in the background, posts a notification that
 * opens the app.
 */
package app.offline

import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import androidx.work.ListenableWorker
import app.itinerary.ItineraryRepository
import app.offlinemap.ItineraryMapDownloader
import com.mapbox.geojson.MultiPoint
import com.mapbox.geojson.Point
import logging.Logger
import kotlinx.coroutines.rx3.await
import io.reactivex.rxjava3.core.Single
import galsatia.pgs.com.galsatia.components.base.app.BaseApp
import galsatia.app.com.galsatia.components.database.GalsatiaDatabase
import galsatia.pgs.com.galsatia.features.notifications.fcm.FirebaseManager

class OfflineMapsDownloader(
    private val context: Context,
    private val repository: ItineraryRepository,
    private val database: GalsatiaDatabase,
    private val firebaseManager: FirebaseManager,
    private val logger: Logger,
    private val offlineManagerProvider: OfflineMapDownloader,
    private val mapProgress: ItineraryMapDownloader,
    private val notificationManager: NotificationManager
) {

    fun cancelDownloads() {
        offlineManagerProvider.cancelJobs()
    }

    suspend fun fetchRoutePoints(itineraryId: Long): MultiPoint? {
        // Pair.first holds latitude, so the pair is swapped for Point.fromLngLat, which takes
        // longitude first: (48.1, 11.5) becomes longitude 11.5, latitude 48.1.
        return loadRegionsAndPacks(itineraryId)
            .map { mapPoints -> mapPoints.map { Point.fromLngLat(it.second, it.first) } }
            .await()
            ?.let { MultiPoint.fromLngLats(it) }
    }

    // Pairs of (latitude, longitude) from the stored locations followed by the itinerary's points.
    fun loadRegionsAndPacks(itineraryId: Long): Single<List<Pair<Double, Double>>> {
        // fromCallable defers the database query until subscription; zip waits for both sources
        // before calling RegionPackZipper, and an error in either source fails the whole Single.
        return Single.zip(
            Single.fromCallable { database.locationDao().getDaysOfItinerary(itineraryId) },
            repository.loadItineraries(itineraryId),
            RegionPackZipper()
        )
    }


    suspend fun downloadTiles(itineraryId: Long): ListenableWorker.Result {
        // The style pack is fetched before any tiles; if it fails, notifyFailure runs and no tile
        // download starts.
        if (!offlineManagerProvider.downloadStylePack()) {
            notifyFailure(itineraryId, Exception("StylePack download failed"))
            return ListenableWorker.Result.failure()
        }

        // With no route points, tileSuccess is false and no tile region is requested.
        val tileSuccess = fetchRoutePoints(itineraryId)?.let { points ->
            offlineManagerProvider.downloadTileRegion(points, itineraryId) { id ->
            }
        } ?: false
        // The home's map button shows what is stored now.
        mapProgress.refresh()

        // mapProgress.refresh above runs whether the tiles succeeded or not; a tile failure
        // returns failure without calling notifyFailure.
        return if (tileSuccess) ListenableWorker.Result.success() else ListenableWorker.Result.failure()
    }

    suspend fun prepareDownload(itineraryId: Long): ListenableWorker.Result {
        logger.logInfo("OfflineMaps", "Preparing download for Itinerary: $itineraryId")
        return downloadTiles(itineraryId)
    }

    fun notifyFailure(itineraryId: Long, e: Throwable) {
        logger.logInfo("OfflineMaps", e.message ?: e.toString())
        firebaseManager.logEvent(
            galsatia.pgs.com.galsatia.R.string.analytics_offline_maps,
            galsatia.pgs.com.galsatia.R.string.analytics_download_failed,
            { "Itinerary ID: $itineraryId" }
        )

        // Logging and the analytics event always happen; the notification is built only when
        // context is a BaseApp and the app is not in the foreground.
        val app = context as? BaseApp ?: return
        if (app.isInForeground) return

        val launchIntent = app.packageManager
            .getLaunchIntentForPackage(app.packageName)

        // Android 12 and later require a mutability flag on every PendingIntent.
        val pendingIntent = PendingIntent.getActivity(
            context,
            0,
            launchIntent,
            PendingIntent.FLAG_IMMUTABLE
        )

        val message = context.getString(galsatia.pgs.com.galsatia.R.string.offline_download_failed)
        val channelId = context.getString(galsatia.pgs.com.galsatia.R.string.notification_channel_id_otpstore)

        val notification = NotificationCompat.Builder(context, channelId)
            .setSmallIcon(galsatia.pgs.com.galsatia.R.drawable.ic_notification)
            .setContentIntent(pendingIntent)
            .setContentTitle(context.getString(galsatia.pgs.com.galsatia.R.string.ticket_status_wallet_notification_title_error))
            .setContentText(message)
            .setColor(ContextCompat.getColor(context, galsatia.pgs.com.galsatia.R.color.notification_color))
            .setAutoCancel(true)
            .setStyle(NotificationCompat.BigTextStyle().bigText(message))
            .build()

        // With a fixed notification id, each new failure replaces the previous failure
        // notification instead of adding another.
        notificationManager.notify(99301, notification)
    }

}
