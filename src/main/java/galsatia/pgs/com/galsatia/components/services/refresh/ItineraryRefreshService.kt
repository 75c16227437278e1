/*
 * Runs an itinerary refresh as a WorkManager job: it reads its targets from the worker's input
 * data, then reloads either one itinerary by reference number or a parent itinerary together with
 * its nested relatives. Each loaded itinerary goes through notifyItineraryResult, which starts its
 * download, posts an ItineraryRefreshEvent, clears its loading flag and may save its inspiration
 * assets. Failures go through reportFailureInternal, which posts a failure event and clears the
 * same flag. Before loading, the stored user logins may be refreshed. Every exit path stops the
 * refresh through serviceStarter and cancels the foreground notification.
 */
package galsatia.pgs.com.galsatia.components.services.refresh

import android.app.NotificationManager
import android.content.Context

import androidx.work.CoroutineWorker
import androidx.work.ForegroundInfo
import androidx.work.WorkerParameters

import auth.AuthManager

import app.db.Itinerary

import events.InspirationRefreshEvent
import events.ItineraryRefreshEvent

import holders.LastLoggedHolder

import inspirations.InspirationObservables

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.kotlin.Observables

import logging.Logger

import notifications.SystemNotificationHelper

import org.greenrobot.eventbus.EventBus

import utils.InspirationUtils
import utils.ItineraryUtils
import utils.NestingUtils
import app.itinerary5.TimeProvider

import galsatia.app.com.galsatia.components.database.GalsatiaDatabase
import galsatia.pgs.com.galsatia.components.network.model.inspiration.InspirationResponse
import galsatia.pgs.com.galsatia.components.network.retrofit.GalsatiaApiException
import galsatia.pgs.com.galsatia.components.services.ReferenceHistoryService
import galsatia.pgs.com.galsatia.components.services.ServiceStarter
import galsatia.pgs.com.galsatia.components.services.downloaders.DownloadInspirationAssetsWorker
import galsatia.pgs.com.galsatia.rx.observables.ItineraryObservables

/**
 * Worker whose collaborators are all passed to the constructor, so it is built by a custom worker
 * factory and not by WorkManager's default reflection.
 */
class ItineraryRefreshService(
    applicationContext: Context,
    workerParams: WorkerParameters,
    private val notificationManager: NotificationManager,
    private val systemNotificationHelper: SystemNotificationHelper,
    private val inspirationObservables: InspirationObservables,
    private val itineraryObservables: ItineraryObservables,
    private val galsatiaDatabase: GalsatiaDatabase,
    private val serviceStarter: ServiceStarter,
    private val lastLoggedHolder: LastLoggedHolder,
    private val referenceHistoryService: ReferenceHistoryService,
    private val nestingUtils: NestingUtils,
    private val timeProvider: TimeProvider,
    private val authManager: AuthManager,
    private val itineraryUtils: ItineraryUtils
) : CoroutineWorker(applicationContext, workerParams) {

    /**
     * NOTIFICATION_ID is used both for the foreground notification and for cancelling it, so the
     * two must stay the same value.
     */
    companion object {
        const val NOTIFICATION_ID = 99200
    }

    /**
     * Picks a mode from the input data: a reference number (given directly or resolved from a
     * SingleAsset) wins over a parent reference, and with neither the work fails.
     */
    override suspend fun doWork(): Result {
        Logger.log(ItineraryRefreshService::class.java, "Started itinerary refresh service")
        return try {
            // force defaults to true, so a job enqueued without FORCE_REFRESH_KEY ignores the age
            // checks in shouldRefresh.
            val singleAsset = WorkContract.retrieveSingleAsset(inputData)
            val force = inputData.getBoolean("FORCE_REFRESH_KEY", true)
            val ofParentId = inputData.getString("REFRESH_ITINERARY_WITH_NESTINGS_KEY")
            val itineraryRefNumber = if (singleAsset != null) {
                val item = galsatiaDatabase.itineraryDao().findById(singleAsset.itineraryId)
                // This return leaves doWork directly and skips the trailing also block, so the
                // stop and cancel calls are repeated here.
                item?.refNumber ?: return Result.failure().also {
                    serviceStarter.stopItineraryRefresh()
                    notificationManager.cancel(NOTIFICATION_ID)
                }
            } else {
                inputData.getString("ITINERARY_REF_NUMBER_KEY")
            }

            // Logins are refreshed only for full refreshes, never for a single asset, and the
            // default is on.
            if (isAuthRefreshEnabled(singleAsset)) {
                refreshIfNeeded(itineraryRefNumber, ofParentId, force)
            }

            when {
                // The single itinerary load reports its outcome through its own subscriber
                // callbacks, so success is returned whatever that load later yields.
                itineraryRefNumber.isNullOrEmpty().not() -> {
                    refreshItinerary(
                        itineraryRefNumber,
                        inputData.getString("ITINERARY_NEW_PASSCODE_KEY"),
                        force,
                        inputData.getBoolean("AUTO_REFRESH_KEY", false),
                        singleAsset
                    )
                    Result.success()
                }
                // Unlike the branch above, loadItineraryWithParents blocks until every relative
                // has been handled.
                ofParentId.isNullOrEmpty().not() -> {
                    loadItineraryWithParents(
                        ofParentId,
                        force,
                        inputData.getBoolean(
                            "REFRESH_ITINERARY_WITH_PARENT_ONLY_KEY",
                            false
                        )
                    )
                    Result.success()
                }
                else -> {
                    Result.failure()
                }
            }
        } catch (error: Exception) {
            Logger.logError(javaClass.simpleName, error)
            Result.failure()
        }.also {
            serviceStarter.stopItineraryRefresh()
            notificationManager.cancel(NOTIFICATION_ID)
        }
    }

    private fun isAuthRefreshEnabled(singleAsset: SingleAsset?) =
        singleAsset == null && inputData.getBoolean("REFRESH_AUTH_USER_LOGINS_KEY", true)

    /**
     * Subscribes to the load without blocking; a passcode adds a reference history record before
     * the result is handed on.
     */
    private fun refreshItinerary(
        itineraryRefNumber: String?,
        newPasscode: String?,
        forceRewrite: Boolean,
        isAutoRefresh: Boolean = false,
        singleAsset: SingleAsset?
    ) {
        Logger.log(
            ItineraryRefreshService::class.java,
            "updating Itinerary: $itineraryRefNumber"
        )
        itineraryObservables.loadItineraryByRefNumber(
            itineraryRefNumber,
            newPasscode,
            singleAsset,
            isAutoRefresh
        ).flatMap { result ->
            when (newPasscode) {
                null -> Observable.just(result)
                else -> {
                    // The key joins the operator code and the passcode, for example operator code
                    // AB with passcode 1234 gives AB-1234.
                    val key = "${result.first.operatorCode}-$newPasscode"
                    val historyItemObservable =
                        galsatiaDatabase.referenceHistoryDao().insert(itineraryRefNumber, key)
                            .toObservable()
                    val lastLoggedObservable = referenceHistoryService.lastReference()
                        .toObservable()

                    // zip waits for both the history insert and the last reference lookup, then
                    // records that reference's loggedAt time under the key and emits the original
                    // result.
                    Observables.zip(
                        historyItemObservable,
                        lastLoggedObservable
                    ) { _, lastLogged ->
                        lastLoggedHolder.put(key, lastLogged.loggedAt)
                        result
                    }
                }
            }
        }
            .subscribe({ (itinerary, assets) ->
                notifyItineraryResult(itinerary, assets, forceRewrite)
            }, { error ->
                reportFailureInternal(error, itineraryRefNumber)
            })
    }

    /**
     * Loads the parent, then its relatives one by one. A relative that fails is reported and
     * replaced by a pair with null assets, so one failure does not end the list. blockingGet keeps
     * the worker busy until all relatives are done.
     */
    private fun loadItineraryWithParents(
        ofParentId: String?,
        forceRewrite: Boolean,
        parentOnly: Boolean = false
    ) = loadItinerary(ofParentId, forceRewrite).flatMap { (itinerary) ->
        fetchItineraries(parentOnly, itinerary, forceRewrite)
    }.flatMap { itinerary ->
        itineraryObservables.loadItineraryByRefNumber(itinerary.refNumber)
            .doOnNext { (itinerary, assets) ->
                notifyItineraryResult(itinerary, assets, forceRewrite)
            }
            .doOnError { error ->
                reportFailureInternal(error, itinerary.refNumber, itinerary.id)
            }
            .onErrorResumeNext { _ ->
                Observable.just(itinerary to null)
            }
    }.toList().doOnError { error ->
        Logger.logException(error)
    }.blockingGet()

    /**
     * Refreshes the parent from the network only when shouldRefresh allows it with a one-day
     * window (86,400,000 ms). Otherwise, or when the network load fails, the stored copy is passed
     * on with null assets, so later steps still get the parent.
     */
    private fun loadItinerary(ofParentId: String?, forceRewrite: Boolean) =
        galsatiaDatabase.itineraryDao().loadByRefNumber(ofParentId).toObservable().flatMap { parent ->
            (if (itineraryUtils.shouldRefresh(parent, forceRewrite, 86_400_000L, timeProvider.currentTimeMillis())) {
                itineraryObservables.loadItineraryByRefNumber(parent.refNumber)
            } else {
                Observable.just(parent to null)
            }).doOnNext { (itinerary, assets) ->
                notifyItineraryResult(itinerary, assets, forceRewrite)
            }.doOnError { error ->
                reportFailureInternal(error, parent.refNumber, parent.id)
            }.onErrorResumeWith(
                Observable.just(parent to null)
            )
        }.doOnError { error ->
            reportFailureInternal(error, ofParentId)
        }

    /**
     * Called for every itinerary that loads, including cached ones with null assets, which skip
     * the inspiration step.
     */
    private fun notifyItineraryResult(
        itinerary: Itinerary,
        initialAssets: InspirationResponse?,
        forceRewrite: Boolean
    ) {
        serviceStarter.startItineraryDownload(itinerary.id)
        EventBus.getDefault()
            .post(ItineraryRefreshEvent(itinerary.refNumber, itinerary.id, true))
        galsatiaDatabase.itineraryDao().setLoadingById(
            false,
            itinerary.id
        )

        // Assets are saved only when the itinerary links an inspiration and the load returned
        // assets; inspiration-type itineraries get their assets downloaded automatically.
        if (itinerary.inspirationId != null && initialAssets != null) {
            refreshInspirationAssets(
                initialAssets,
                forceRewrite,
                itinerary.type == Itinerary.ActivityKind.INSPIRATION
            )
        }
    }

    /**
     * Chooses which relatives to reload. With parentOnly, the parent is taken with no age check.
     * Otherwise, with a parent, the list is the parent plus its other children; with no parent, it
     * is the itinerary's own children. Both lists keep only entries that shouldRefresh allows with
     * a seven-day window (604,800,000 ms).
     */
    private fun fetchItineraries(
        parentOnly: Boolean,
        itinerary: Itinerary,
        forceRewrite: Boolean
    ): Observable<Itinerary> {
        // The time is read once, so every relative is judged against the same moment.
        val currentTimeInMillis = timeProvider.currentTimeMillis()
        val itinerariesObservables = mutableListOf<Itinerary>()

        fun itineraryMatchesCondition(thisItinerary: Itinerary) =
            itineraryUtils.shouldRefresh(
                thisItinerary,
                forceRewrite,
                604_800_000L,
                currentTimeInMillis
            )
        val idOfParent = itinerary.parentId
        if (parentOnly) {
            // load the parent only
            idOfParent?.also {
                nestingUtils.findItinerary(it)?.also { parent ->
                    itinerariesObservables.add(parent)
                }
            }
        } else if (idOfParent != null) {
            //load parent and siblings
            nestingUtils.findItinerary(idOfParent)?.also { parent ->
                val siblings = nestingUtils.getNestedItineraries(parent.id)
                    .filter { item ->
                        item.id != itinerary.id
                    }
                // For example, with a parent P whose children are A, B and C, a refresh of B
                // checks P, A and C.
                val itineraries = listOf(parent).plus(siblings).filter(::itineraryMatchesCondition)
                itinerariesObservables.addAll(itineraries)
            }
        } else {
            //load children only
            itinerariesObservables.addAll(
                nestingUtils.getNestedItineraries(itinerary.id)
                    .filter(::itineraryMatchesCondition)
            )
        }
        return Observable.fromIterable(itinerariesObservables)
    }

    /**
     * Saves assets only for an inspiration already stored locally and older than one day by the
     * system clock, or for any stored inspiration when forceRewrite is set.
     */
    private fun refreshInspirationAssets(
        initialAssets: InspirationResponse,
        forceRewrite: Boolean,
        autoDownload: Boolean
    ) {
        val currentInspiration =
            galsatiaDatabase.inspirationDao().findById(initialAssets.id)
        if (currentInspiration != null && InspirationUtils.shouldRefresh(
                currentInspiration, forceRewrite, 86_400_000L, System.currentTimeMillis()
            )
        ) {
            Observable.fromCallable {
                inspirationObservables.saveInspiration(initialAssets)
            }.subscribe({ inspiration ->
                when {
                    // Inspiration itineraries download their assets in a separate worker; other
                    // itineraries only post a refresh event.
                    autoDownload -> DownloadInspirationAssetsWorker
                        .enqueue(applicationContext, inspiration.id)
                    else -> {
                        EventBus.getDefault().post(
                            InspirationRefreshEvent(inspiration.reference, true, true)
                        )
                    }
                }
            }) {
                // A failed save posts a failure event under the stored inspiration's reference.
                EventBus.getDefault()
                    .post(InspirationRefreshEvent(currentInspiration.reference, false, false))
            }
        }
    }

    /**
     * Clears the loading flag by id when known, otherwise by reference number, so callers without
     * an id still reset the row.
     */
    private fun reportFailureInternal(
        error: Throwable,
        itineraryRefNumber: String?,
        itineraryId: Long? = null
    ) {
        Logger.logException(error)
        // Only GalsatiaApiException carries a code into the failure event.
        val failure = when (error) {
            is GalsatiaApiException -> ItineraryRefreshEvent(
                itineraryRefNumber,
                itineraryId,
                false,
                error.code
            )
            else -> ItineraryRefreshEvent(itineraryRefNumber, itineraryId, false)
        }
        EventBus.getDefault().post(failure)

        val sql = galsatiaDatabase.itineraryDao()
        when (itineraryId) {
            null -> sql.setLoadingByRefNumber(false, itineraryRefNumber)
            else -> sql.setLoadingById(false, itineraryId)
        }
    }

    private suspend fun refreshIfNeeded(
        ofRefNumber: String?,
        ofParentId: String?,
        forceRewrite: Boolean
    ) {
        // The reference number is preferred over the parent reference; with neither, or with no
        // stored itinerary, logins are left alone.
        val itineraryRef = ofRefNumber ?: ofParentId ?: return

        val itinerary =
            galsatiaDatabase.itineraryDao().findByRefNumber(itineraryRef) ?: return
        val currentTimeInMillis = timeProvider.currentTimeMillis()
        if (itineraryUtils.shouldRefresh(itinerary, forceRewrite, 604_800_000L, currentTimeInMillis)) {
            // A failed login refresh is only logged, so the itinerary refresh still goes ahead.
            try {
                authManager.refreshLogins(true)
            } catch (error: Exception) {
                Logger.logException(error)
            }
        }
    }

    /**
     * WorkManager calls this when the work runs in the foreground, pairing NOTIFICATION_ID with
     * the helper's notification.
     */
    override suspend fun getForegroundInfo(): ForegroundInfo =
        ForegroundInfo(NOTIFICATION_ID, systemNotificationHelper.createNotification())

    /**
     * assetId is carried along but only itineraryId is read here, to resolve the reference number.
     */
    data class SingleAsset(val assetId: Long, val itineraryId: Long)
}
