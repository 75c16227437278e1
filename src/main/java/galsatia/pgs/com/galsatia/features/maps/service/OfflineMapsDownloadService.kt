/*
 * Downloads offline map data for itineraries and merges it into the Mapbox offline database while
 * running as a foreground service. Each intent carries an action code and an itinerary id, and
 * onStartCommand turns these into start, stop, stop-all, restart and resume-unfinished requests.
 * Every live download has an entry in downloadHolders whose disposable lets it be cancelled. The
 * pipeline reads points from the database, asks the offline-map API for file URLs, waits whenever
 * the server asks it to retry later, then downloads and merges each URL in turn. Progress and
 * failures go to downloadTaskManager, and the service stops once no holders remain and no restart
 * is under way.
 */
package galsatia.pgs.com.galsatia.features.maps.service

import analytics.FirebaseManager
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Intent
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.util.LongSparseArray
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import androidx.core.util.keyIterator
import com.appex.galsatia.R
import com.mapbox.mapboxsdk.offline.OfflineManager
import com.mapbox.mapboxsdk.offline.OfflineRegion
import dagger.android.AndroidInjection
import downloads.DownloadTaskManager
import files.FileUtils
import files.InternalFileUtils
import io.reactivex.Completable
import io.reactivex.CompletableObserver
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import logging.Logger
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.Call
import okhttp3.Callback
import okio.buffer
import okio.sink
import preferences.PreferencesStore
import starter.ServiceStarter
import galsatia.pgs.com.galsatia.components.base.app.BaseApp
import galsatia.app.com.galsatia.components.database.GalsatiaDatabase
import galsatia.pgs.com.galsatia.components.holders.ItineraryHolder
import galsatia.pgs.com.galsatia.components.network.model.mapoffline.OfflineMapBody
import galsatia.pgs.com.galsatia.components.network.model.mapoffline.OfflineMapRequest
import galsatia.pgs.com.galsatia.components.network.model.mapoffline.Region
import java.io.File
import java.io.FileNotFoundException
import java.io.IOException
import java.util.concurrent.TimeUnit
import javax.inject.Inject

class OfflineMapsDownloadService : Service() {

    companion object {
        /**
         * Label sent with the failed-download analytics event in updateProgress; it is held in the
         * companion object, so every instance reads the same value.
         */
        var mapsEventLabel: String = ""
        /**
         * Collects every pipeline's disposable; because it lives in the companion object it is
         * shared across instances, and clear() in onDestroy or shutdownService disposes all
         * running downloads at once.
         */
        private val compositeDisposable = CompositeDisposable()
    }

    @Inject
    internal lateinit var notificationManager: NotificationManager

    @Inject
    internal lateinit var downloadTaskManager: DownloadTaskManager

    @Inject
    internal lateinit var itineraryHolder: ItineraryHolder

    @Inject
    internal lateinit var galsatiaDatabase: GalsatiaDatabase

    @Inject
    internal lateinit var firebaseManager: FirebaseManager

    @Inject
    internal lateinit var preferencesStore: PreferencesStore

    @Inject
    internal lateinit var internalFileUtils: InternalFileUtils

    @Inject
    internal lateinit var serviceStarter: ServiceStarter

    @Inject
    internal lateinit var api: OfflineMapRequest

    @Inject
    internal lateinit var okHttpClient: OkHttpClient

    /**
     * Live downloads keyed by itinerary id, read and changed on the main thread; a present key
     * blocks a duplicate start, and an empty array lets stopServiceIfIdle shut the service down.
     */
    private val downloadHolders = LongSparseArray<DataHolder>()

    /**
     * True while a restart replaces a pipeline, so the idle check does not stop the service.
     */
    private var restartInProgress = false

    private lateinit var notificationBuilder: NotificationCompat.Builder

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onCreate() {
        AndroidInjection.inject(this)
        super.onCreate()
        // Goes to the foreground before any command is handled, under id 99300, which both
        // shutdownService and onDestroy cancel.
        showForegroundNotification()
    }

    override fun onDestroy() {
        super.onDestroy()
        stopForeground(true)
        notificationManager.cancel(99300)
        compositeDisposable.clear()
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // A null intent, as delivered when the system restarts a sticky service, is ignored and
        // does not trigger the idle check.
        if (intent == null) return super.onStartCommand(intent, flags, startId)
        Logger.info(javaClass, "Started service: $startId")
        val startAction = intent.getIntExtra("STARTER_ACTION_KEY", -1)

        // Without an action code nothing is handled, and the idle check further down is skipped.
        if (startAction == -1) return super.onStartCommand(intent, flags, startId)

        // -1 stands for "no id given" and is checked by the start and restart branches.
        val itineraryId = intent.getLongExtra("ITINERARY_ID_KEY", -1)

        when (startAction) {
            // Stop all downloads
            102 -> {
                Logger.info(javaClass, "Stopping download process for all")
                stopAllDownloads()
            }

            // Restart every unfinished offline map download
            103 -> {
                var shouldStopService = true
                downloadTaskManager.getTasks().forEach {
                    val task = it.get("mapOffline")
                    // Only tasks whose mapOffline entry is still active and that have no pipeline
                    // in this service are handed to serviceStarter, so a running download is never
                    // started twice.
                    if (task.isActive() && downloadHolders[it.id] == null) {
                        Logger.info(javaClass, "Restarting offline download for itinerary: ${it.id}")
                        shouldStopService = false
                        serviceStarter.start(it.id, null)
                    }
                }

                // Nothing was restarted, so the service may stop here unless a restart is in
                // progress.
                if (shouldStopService) {
                    stopServiceIfIdle()
                    return super.onStartCommand(intent, flags, startId)
                }
                return super.onStartCommand(intent, flags, startId)
            }

            // Start download
            100 -> {
                if (itineraryId == -1L) {
                    Logger.warn(javaClass, "Starting download but no Itinerary ID was provided.")
                } else {
                    // A holder already present means this itinerary's pipeline is running, so the
                    // request is dropped.
                    if (downloadHolders[itineraryId] != null) {
                        Logger.warn(javaClass, "Offline maps downloader is already running.")
                    } else {
                        startDownload(itineraryId)
                    }
                }
            }

            // Stop download
            101 -> {
                Logger.info(javaClass, "Stopping download process for Itinerary: $itineraryId")
                stopDownload(itineraryId)
            }

            // Restart download
            104 -> {
                restartDownload(itineraryId)
            }
        }

        // After any handled command, stop if nothing is running; for example, a start with id -1
        // creates no holder, so the service shuts down.
        stopServiceIfIdle()

        return super.onStartCommand(intent, flags, startId)
    }

    /**
     * Order matters: the holder must be appended before the pipeline subscribes, because
     * onSubscribe runs during subscribe() and stores the disposable in that holder; without it the
     * download could not be cancelled.
     */
    private fun startDownload(itineraryId: Long) {
        Logger.info(
            OfflineMapsDownloadService::class.java,
            "Preparing download for Itinerary: $itineraryId"
        )
        setDownloadStatus(itineraryId, true)
        updateDownloadProgress(itineraryId, 0)
        downloadHolders.append(itineraryId, DataHolder(itineraryId))
        runDownloadPipeline(itineraryId)
    }

    private fun runDownloadPipeline(itineraryId: Long) {
        // retryWhen resubscribes from this points source, so after a server-requested delay the
        // points are read again and the API is called again.
        val pointsObservable = createMapPointsObservable(itineraryId)

        pointsObservable
            .filter { it.isNotEmpty() }
            .flatMapSingle { points ->
                val request = OfflineMapBody(
                    "3.3.4/Android",
                    points.map { Region(it.first, it.second) },
                    "mapbox://styles/mapbox/outdoors-v11"
                )

                api.requestOfflineMap(request)
            }
            .flatMap {
                // A response either asks for a delay, which becomes a RetryDelayException for
                // retryWhen, or lists file URLs, which are emitted one by one.
                if (it.retryAfter != null) Observable.error<String>(
                    RetryDelayException(
                        it.retryAfter
                    )
                )
                else
                    Observable.fromIterable(it.urls)
            }
            // Waits for the delay the server asked for, then resubscribes
            .retryWhen { errors ->
                errors.flatMap { error: Throwable ->
                    if (error is RetryDelayException) {
                        // For example, retryAfterSeconds of 30 waits 30 seconds, then the timer's
                        // emission makes retryWhen resubscribe to the whole chain.
                        return@flatMap Observable.timer(
                            error.retryAfterSeconds.toLong(),
                            TimeUnit.SECONDS
                        )
                    }
                    // Any other error is passed through, which ends the pipeline in onError.
                    return@flatMap Observable.error<Long>(error)
                }
            }
            // Each file is downloaded and merged before the next URL starts, as they share one file.
            .concatMapCompletable { url ->
                downloadMapFile(url, getTargetFile(itineraryId))
                    .flatMapCompletable { path ->
                        createMergeCompletable(path)
                    }
            }
            // Results and cleanup run on the main thread, where the holder array is used.
            .observeOn(Schedulers.from { Handler(Looper.getMainLooper()).post(it) })
            .doFinally { deleteOfflineFiles(itineraryId) }
            .subscribeOn(Schedulers.io())
            .subscribe(object : CompletableObserver {
                override fun onSubscribe(disposable: Disposable) {
                    // Runs synchronously during subscribe on the calling thread, so the holder
                    // appended by startDownload is already present.
                    downloadHolders[itineraryId]?.disposable = disposable
                    compositeDisposable.add(disposable)
                }

                override fun onComplete() {
                    Logger.info(javaClass, "Merged regions.")
                    // 100 makes updateDownloadProgress record completion and mark the task
                    // inactive.
                    updateDownloadProgress(itineraryId, 100)
                    deleteOfflineFiles(itineraryId)
                }

                override fun onError(error: Throwable) {
                    Logger.error(error)
                    // Despite its name, updateProgress records a failure carrying the error
                    // message.
                    updateProgress(itineraryId, error.message)
                    deleteOfflineFiles(itineraryId)
                }
            })
    }

    private fun deleteOfflineFiles(itineraryId: Long) {
        // Removes the itinerary's downloaded file, then drops its holder, which stops the service
        // if it was the last download; doFinally also calls this when a pipeline is disposed.
        val path = internalFileUtils.getDirectory() + internalFileUtils.getFileName(itineraryId)
        FileUtils.delete(File(path))
        removeDataHolder(itineraryId)
    }

    /**
     * Emits the absolute path of targetFile once the response body is written to it; the request
     * runs on OkHttp's dispatcher thread through enqueue.
     */
    private fun downloadMapFile(url: String, targetFile: File) = Single.create<String> { emitter ->
        val request = Request.Builder()
            .url(url)
            .build()

        val call = okHttpClient.newCall(request)
        // Disposing the download cancels the transfer.
        emitter.setCancellable { call.cancel() }

        call.enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                // tryOnError does not route the error to the global handler when the Single is
                // already disposed, for example after cancellation.
                emitter.tryOnError(e)
            }

            @Throws(FileNotFoundException::class)
            override fun onResponse(call: Call, response: Response) {
                if (!call.isCanceled && response.body() != null && response.isSuccessful) {
                    try {
                        // sink() opens the file without appending, so each URL overwrites the
                        // previous file, which was already merged.
                        targetFile.sink().buffer().use { sink ->
                            sink.writeAll(response.body()!!.source())
                        }
                        emitter.onSuccess(targetFile.absolutePath)
                    } catch (e: IOException) {
                        emitter.tryOnError(e)
                    } finally {
                        response.close()
                    }
                } else {
                    // Covers a cancelled call, a missing body and a non-success status; the
                    // response is closed before the error is emitted.
                    response.close()
                    emitter.tryOnError(Exception("Failed to download file from $url"))
                }
            }
        })
    }

    /**
     * Creates the directory and an empty file if they are missing; every URL of an itinerary
     * reuses this one file.
     */
    private fun getTargetFile(itineraryId: Long): File {
        val dirPath = internalFileUtils.getDirectory()
        val directory = File(dirPath)
        FileUtils.createDirectory(directory)
        val file = File(directory, internalFileUtils.getFileName(itineraryId))
        if (!file.exists()) file.createNewFile()
        return file
    }

    private fun createMapPointsObservable(itineraryId: Long): Observable<List<Pair<Double, Double>>> {
        val locations =
            galsatiaDatabase.locationDao().getLocationsForItinerary(itineraryId).toObservable()
        val pois = galsatiaDatabase.poiItineraryDao().getPoisForItinerary(itineraryId).toObservable()

        // zip pairs the nth emission of each DAO source, so one points list is produced only when
        // both sources have emitted.
        return Observable.zip(locations, pois, RegionPoiZipper())
    }

    /**
     * Completes when Mapbox has merged the regions from the file at path into the app's offline
     * database, and fails with the message Mapbox reports.
     */
    private fun createMergeCompletable(path: String) = Completable.create { emitter ->
        val offlineManager = OfflineManager.getInstance(this)
        offlineManager.setOfflineMapboxTileCountLimit(12000L)
        offlineManager.mergeOfflineRegions(path, object : OfflineManager.MergeOfflineRegionsCallback {
            override fun onError(error: String) {
                emitter.onError(Exception(error))
            }

            override fun onMerge(offlineRegions: Array<OfflineRegion>) {
                // The merged regions are not used; only completion is signalled.
                emitter.onComplete()
            }
        })
    }

    private fun updateProgress(itineraryId: Long, text: String?) {
        if (downloadHolders[itineraryId] == null) {
            Logger.warn(javaClass, "DataHolder null. Downloader instance already removed.")
            val runningDownloads = downloadHolders.size()
            // A missing holder means this download was already cleaned up, so the service shuts
            // down if nothing else is running.
            if (runningDownloads == 0) shutdownService()
            return
        }

        setDownloadStatus(itineraryId, false)

        firebaseManager.logEvent(
            R.string.ga_event_category_maps,
            R.string.ga_event_action_maps_offline_download_failed,
            mapsEventLabel
        )

        // A null message gives a null exception.
        val exception = if (text == null) null else Exception(text)

        // -2 marks the download as failed
        downloadTaskManager.setProgress(itineraryId, "mapOffline", -2, exception)

        // The error notification is shown only while the app is in the background; its id 99301
        // differs from the foreground id, so shutdownService does not cancel it.
        if (!(application as BaseApp).isInForeground()) {
            val contentIntent = PendingIntent.getActivity(
                applicationContext,
                0,
                packageManager.getLaunchIntentForPackage(applicationContext.packageName),
                0
            )
            val errorMessage = getString(R.string.error_map_download_notification)
            val channelId = getString(R.string.maps_download_notification_channel_id)
            val notification =
                NotificationCompat.Builder(applicationContext, channelId)
                    .setSmallIcon(R.drawable.ic_marker_tracker)
                    .setContentIntent(contentIntent)
                    .setContentTitle(getString(R.string.app_name))
                    .setContentText(errorMessage)
                    .setColor(ContextCompat.getColor(this, R.color.accent_color))
                    .setAutoCancel(true)
                    .setStyle(NotificationCompat.BigTextStyle().bigText(errorMessage))
                    .build()
            notificationManager.notify(99301, notification)
        }
    }

    private fun updateDownloadProgress(itineraryId: Long, progress: Int) {
        // Any value of 100 or more is stored as 100 and marks the task inactive; lower values,
        // such as the 0 set in startDownload, only update the progress.
        if (progress >= 100) {
            downloadTaskManager.setProgress(itineraryId, "mapOffline", 100)
            setDownloadStatus(itineraryId, false)
        } else {
            downloadTaskManager.setProgress(itineraryId, "mapOffline", progress)
        }
    }

    /**
     * Disposes every pipeline, leaves the foreground and removes its notification, then stops the
     * service.
     */
    private fun shutdownService() {
        compositeDisposable.clear()
        stopForeground(true)
        notificationManager.cancel(99300)
        stopSelf()
        Logger.info(OfflineMapsDownloadService::class.java, "Service stopped.")
    }

    private fun setDownloadStatus(itineraryId: Long, isActive: Boolean) {
        downloadTaskManager.setDownloadStatus(itineraryId, "mapOffline", isActive)
    }

    private fun showForegroundNotification() {
        val contentIntent = PendingIntent.getActivity(
            applicationContext,
            0,
            packageManager.getLaunchIntentForPackage(applicationContext.packageName),
            0
        )
        // The notification's stop button sends action 102, which stops all downloads.
        val stopDownloadsIntent =
            Intent(this, OfflineMapsDownloadService::class.java).apply {
                putExtra(
                    "STARTER_ACTION_KEY",
                    102
                )
            }
        val stopPendingIntent = PendingIntent.getService(
            applicationContext,
            0,
            stopDownloadsIntent,
            0
        )
        val channelId = getString(R.string.maps_download_notification_channel_id)

        notificationBuilder =
            NotificationCompat.Builder(applicationContext, channelId)
                .setSmallIcon(R.drawable.ic_marker_tracker)
                .setContentIntent(contentIntent)
                .setContentTitle(getString(R.string.app_name))
                .setContentText(getString(R.string.map_download_notification))
                .setColor(ContextCompat.getColor(this, R.color.accent_color))
                .setProgress(100, 0, true)
                .addAction(
                    R.drawable.ic_close,
                    getString(R.string.map_download_stop_notification_button),
                    stopPendingIntent
                )
        startForeground(99300, notificationBuilder.build())
    }

    private fun stopAllDownloads() {
        if (downloadHolders.size() == 0) {
            shutdownService()
            return
        }
        // The keys are copied first because disposing a pipeline runs doFinally, which removes
        // holders from this array during the loop.
        downloadHolders.keyIterator().asSequence().toList().forEach {
            cancelDownload(it)
        }
        downloadHolders.clear()
        shutdownService()
    }

    private fun stopDownload(itineraryId: Long) {
        if (downloadHolders.size() == 0) {
            shutdownService()
            return
        }
        // The holder may already be gone through doFinally; removeDataHolder then only runs the
        // idle check.
        cancelDownload(itineraryId)
        removeDataHolder(itineraryId)
    }

    private fun cancelDownload(itineraryId: Long) {
        downloadHolders[itineraryId]?.disposable?.dispose()
        // Cancellation is reported as -1, while updateProgress reports a failure as -2.
        downloadTaskManager.setProgress(itineraryId, "mapOffline", -1)
        Logger.info(OfflineMapsDownloadService::class.java, "Stopped download for Itinerary: $itineraryId")
    }

    private fun stopServiceIfIdle() {
        // restartInProgress keeps the service alive while restartDownload briefly has no holder
        // for the itinerary it is restarting.
        if (downloadHolders.size() == 0 && !restartInProgress) {
            shutdownService()
        }
    }

    class DataHolder(itineraryId: Long) {
        /**
         * Set in onSubscribe and disposed by cancelDownload.
         */
        var disposable: Disposable? = null
    }

    /**
     * Carries the server's retry delay, in seconds, from the API response to retryWhen.
     */
    class RetryDelayException(val retryAfterSeconds: Int) : Exception()

    private fun restartDownload(itineraryId: Long) {
        synchronized(this) {
            if (itineraryId == -1L) {
                Logger.warn(javaClass, "Restarting download but no Itinerary ID was provided.")
            } else {
                if (downloadHolders[itineraryId] != null) {
                    Logger.info(javaClass, "Stopping and restarting download service.")
                    // Stopping current download.
                    restartInProgress = true
                    cancelDownload(itineraryId)
                    // Removing existing data holder, if any.
                    downloadHolders.remove(itineraryId)
                    // Starting a new download operation for this itinerary.
                    startDownload(itineraryId)
                    restartInProgress = false
                } else {
                    startDownload(itineraryId)
                    Logger.info(javaClass, "Restarting download service.")
                }
            }
        }
    }

    private fun removeDataHolder(itineraryId: Long) {
        try {
            // Removing a key that LongSparseArray does not hold does nothing; the idle check then
            // decides whether the service stops.
            downloadHolders.remove(itineraryId)
        } catch (t: Throwable) {
            Logger.warn(OfflineMapsDownloadService::class.java, "DataHolder for Itinerary was not present.")
        }
        stopServiceIfIdle()
    }

}
