/*
 * Keeps stored itineraries in step with itinerary responses from the API, and starts the downloads
 * and services that follow. A new itinerary goes through insertNewItinerary, which stores the row,
 * inspiration, components and locations, then schedules notifications and download workers. An
 * itinerary that is already stored goes through syncItinerary, which merges the response into the
 * row, shifts stay times and resyncs the components. Locations that carry a nested itinerary are
 * stored and fetched in turn. Each fetched one re-enters loadItineraryWithDownloads with a
 * non-null updatedAt, which marks it as nested. Download work follows each itinerary's
 * DownloadItineraryTask: runDownloadTask maps its startable named tasks to worker classes, and
 * weather goes to its own service.
 */
package galsatia.pgs.com.galsatia.rx.observables

import android.content.Context

import androidx.work.workDataOf

import auth.repository.AuthLocalData

import app.trip.AutoOpeningData

import domain.AssetsUtils
import domain.ClientObservables
import domain.InspirationObservables
import domain.ItineraryComponentsProcessor
import domain.ItineraryDeletionManager
import domain.WorkStarter
import domain.getAutoOpeningTime
import domain.mergeItinerary
import domain.toItinerary
import domain.toNestedItinerary

import downloads.DownloadTaskManager

import app.db.Itinerary
import entities.Notification
import entities.NotificationType
import app.trip.StayData

import ff.b_2
import ff.o_2
import ff.u_2

import java.sql.SQLException
import java.util.Date

import logging.AppLog

import login.LastLoggedHolder

import n6.l_2

import network.VamoosNetwork

import notifications.NotificationsHelper

import optional.Optional
import optional.toOptional

import results.ItineraryResult

import s4.h_2

import tasks.DownloadItineraryTask
import tasks.DownloadTask

import app.itinerary5.TimeProvider

import galsatia.app.com.galsatia.components.database.GalsatiaDatabase
import galsatia.pgs.com.galsatia.components.holders.ItineraryHolder
import galsatia.pgs.com.galsatia.components.network.model.GetItineraryPhase
import galsatia.pgs.com.galsatia.components.network.model.ItineraryResponse
import galsatia.pgs.com.galsatia.components.network.model.LocationResponse
import galsatia.pgs.com.galsatia.components.network.model.inspiration.InspirationResponse
import galsatia.pgs.com.galsatia.components.network.model.nesting.NestedItineraryResponse
import galsatia.pgs.com.galsatia.components.network.retrofit.GalsatiaApiException
import galsatia.pgs.com.galsatia.components.services.ServiceStarter
import galsatia.pgs.com.galsatia.components.services.downloaders.DownloadDestinationDocumentsWorker
import galsatia.pgs.com.galsatia.components.services.downloaders.DownloadInspirationAssetsWorker
import galsatia.pgs.com.galsatia.components.services.downloaders.DownloadTravelDocumentsWorker
import galsatia.pgs.com.galsatia.components.services.downloaders.ItineraryThumbnailsWorker
import galsatia.pgs.com.galsatia.components.services.downloaders.SingleAssetWorker
import galsatia.pgs.com.galsatia.components.services.refresh.ItineraryRefreshService
import galsatia.pgs.com.galsatia.features.daily.service.DownloadDailyAssetsWorker
import galsatia.pgs.com.galsatia.features.directories.dailyactivities.service.DownloadDailyActivityAssetsWorker
import galsatia.pgs.com.galsatia.features.directories.directory.service.DownloadDirectoryAssetsWorker
import galsatia.pgs.com.galsatia.features.directories.vouchers.service.DownloadVoucherAssetsWorker
import galsatia.pgs.com.galsatia.features.flights.services.DownloadFlightMapsWorker
import galsatia.pgs.com.galsatia.features.journals.service.DownloadJournalAssetsWorker
import galsatia.pgs.com.galsatia.features.maps.service.DownloadMapAssetsWorker
import galsatia.pgs.com.galsatia.utils.TimeMath

/**
 * Holds only the injected dependencies as fields, all read-only. Every method reads or writes
 * through the database, holders and managers, so the order in which callers chain these results
 * decides what is stored first.
 */
class ItineraryObservables(private val itineraryComponentsProcessor: ItineraryComponentsProcessor,
                           private val serviceStarter: ServiceStarter,
                           private val notificationsHelper: NotificationsHelper,
                           private val inspirationObservables: InspirationObservables,
                           private val clientObservables: ClientObservables,
                           private val itineraryHolder: ItineraryHolder,
                           private val downloadTaskManager: DownloadTaskManager,
                           private val galsatiaDatabase: GalsatiaDatabase,
                           private val assetsUtils: AssetsUtils,
                           private val assetsObservables: AssetsObservables,
                           private val lastLoggedHolder: LastLoggedHolder,
                           private val applicationContext: Context,
                           private val timeProvider: TimeProvider,
                           private val workStarter: WorkStarter,
                           private val itineraryDeletionManager: ItineraryDeletionManager,
                           private val authLocalData: AuthLocalData,
                           private val galsatiaNetwork: VamoosNetwork) {

    /**
     * Raised by loginToItinerary when an itinerary with the response's id is already stored. In
     * that case no login row is written and the old itinerary is kept.
     */
    class PasscodeAlreadyLoggedException : Exception()


    companion object {
        /**
         * Tag passed to AppLog by the task-start checks and the worker starts in this class.
         */
        val TAG: String = ItineraryObservables::class.java.simpleName

        val poiIconsLastUpdateKey = h_2.f("POI_ICONS_LAST_UPDATE")
    }

    /**
     * Marks the notification as displayed and stores it.
     */
    private fun insertNewStay(notification: Notification): b_2 {
        // displayedAt comes from Date().time, the device clock, not from timeProvider as elsewhere
        // in this class. Both fields are set before the update so the stored row carries them.
        notification.displayedAt = Date().time
        notification.isDisplayed = true
        // The notification update is chained with the deletion of the alarm stored under the same
        // notification id.
        return galsatiaDatabase.notificationDao().update(notification)
            .c(galsatiaDatabase.alarmDao().delete(notification.id))
    }

    /**
     * Updates the stored [Itinerary] based on the API [ItineraryResponse].
     */
    private fun updateItineraryFromResponse(
        dbItinerary: Itinerary,
        response: ItineraryResponse,
        updatedAt: Long?,
        isLandingPageEnabled: Boolean?
    ): o_2<Triple<Itinerary, InspirationResponse?, List<NestedItineraryResponse>>> {
        // The stored row is merged with the response, the current time from timeProvider,
        // updatedAt and isLandingPageEnabled. dbItinerary is still passed afterwards as the old
        // state to adjustDailyTimes and syncComponents.
        val itinerary = mergeItinerary(
            dbItinerary,
            response,
            timeProvider.now(),
            updatedAt,
            isLandingPageEnabled
        )

        galsatiaDatabase.itineraryDao().update(itinerary)

        // Reads only the two in-memory itineraries, so both start dates are at hand. Stay times
        // are shifted only when the start date changed.
        adjustDailyTimes(dbItinerary, itinerary)

        val inspiration = response.inspiration
        // There are three cases. A response inspiration is saved and its "inspiration" download
        // task reset. If the response has none but the stored row had an inspirationId, the stored
        // one is deleted. If neither had one, nothing happens.
        if (inspiration != null) {
            inspirationObservables.saveInspiration(inspiration)
            downloadTaskManager.resetTask(itinerary.id, "inspiration")
        } else if (dbItinerary.inspirationId != null) {
            inspirationObservables.deleteInspiration(
                itinerary.id
            )
        }

        // Gets both the old and the merged itinerary together with the response, so the components
        // can be compared against all three.
        val componentsObservable = itineraryComponentsProcessor.syncComponents(dbItinerary, itinerary, response)

        // response.id is passed as the timeZoneId argument and reaches resolveNestedLocation as
        // homeTimeZoneId. There it is used both for the nested-row lookup and as the itinerary id
        // to load.
        val location = resolveLocations(response.locations, response.id)

        // The components result is ignored in the combining lambda, and only nested itineraries
        // whose Optional holds a value are kept. For example, three locations resolving to [empty,
        // A, empty] give [A] as the Triple's third element.
        return componentsObservable

            .j0(location) { _, nestingsToDownload ->
                Triple(itinerary, response.inspiration, nestingsToDownload.mapNotNull { it.value })
            }
    }

    /**
     * Brings a stored itinerary up to date with a response and emits the merged row with the
     * response's inspiration. When measureTime is true, the row that itineraryHolder reloads
     * replaces the merged one. singleAsset and prioritizeIcons only pass through to the worker
     * starts.
     */
    fun syncItinerary(
        itineraryResponse: ItineraryResponse,
        dbItinerary: Itinerary,
        measureTime: Boolean,
        updatedAt: Long?,
        isLandingPageEnabled: Boolean?,
        singleAsset: ItineraryRefreshService.SingleAsset? = null,
        prioritizeIcons: Boolean = false
    ): o_2<Pair<Itinerary, InspirationResponse?>> {
        // The short path needs both the INSPIRATION type and a present inspiration. An
        // INSPIRATION-typed response without an inspiration takes the full path below, including
        // the download tasks.
        if (itineraryResponse.type == Itinerary.Type.INSPIRATION.value && itineraryResponse.inspiration != null) {
            // inspirations are only stored, no assets are downloaded
            val itinerary = mergeItinerary(
                dbItinerary,
                itineraryResponse,
                timeProvider.now(),
                updatedAt,
                isLandingPageEnabled
            )

            galsatiaDatabase.itineraryDao().update(itinerary)

            // The inspiration emitted is the response's object, not one read back from the
            // database.
            return o_2.K(itinerary to itineraryResponse.inspiration)

        } else {

            // check if the itinerary already has a download task
            val downloadTask = downloadTaskManager.getTask(dbItinerary.id) ?: run {
                // When no task exists, one is created and read again. If that second read is still
                // null, downloadTask stays null and runDownloadTask later throws
                // IllegalStateException.
                downloadTaskManager.createTask(dbItinerary.id)
                downloadTaskManager.getTask(dbItinerary.id)
            }
            downloadTask?.reset()


            // Computed from dbItinerary and the response before any update, so it compares against
            // what was stored. For example, equal contentVersion but assetsVersion 4 against 3
            // gives true, which starts the updates service.
            val newerUpdatesAvailable = itineraryResponse.contentVersion != dbItinerary.contentVersion ||
                itineraryResponse.assetsVersion != dbItinerary.assetsVersion

            return updateItineraryFromResponse(
                dbItinerary,
                itineraryResponse,
                updatedAt,
                isLandingPageEnabled
            )
                .y { synced ->
                    if (measureTime) {
                        // The reloaded itinerary takes the merged one's place in the Triple; the
                        // inspiration and the nested list are kept.
                        itineraryHolder.loadItinerary(synced.first.id)
                            .B()
                            .L { itinerary -> Triple(itinerary, synced.second, synced.third) }
                    } else {
                        o_2.K(synced)
                    }
                }
                .s {

                    // After the sync, these run in order: assetsUtils invalidation, the weather
                    // task reset, rescheduling of notifications, the updates service (only for
                    // changed versions), an optional single-asset worker, this itinerary's
                    // workers, and a download refresh for each nested itinerary.
                    assetsUtils.invalidate()

                    downloadTaskManager.resetTask(it.first.id, "weather")
                    notificationsHelper.rescheduleNotifications(it.first)

                    if (newerUpdatesAvailable) {
                        serviceStarter.startUpdatesService(it.first.id)
                    }

                    singleAsset?.let { singleAsset ->
                        SingleAssetWorker.enqueue(applicationContext, singleAsset)
                    }

                    // Uses the task captured before the sync, which runDownloadTask resets again.
                    // prioritizeIcons is handed on to workStarter.
                    runDownloadTask(downloadTask, prioritizeIcons)

                    for (nested in it.third) {
                        // Each fetched nested itinerary id goes through refreshItineraryDownloads,
                        // which throws when that id has no download task.
                        refreshItineraryDownloads(nested.id)
                    }
                }
                .L { it.first to it.second }
        }
    }

    /**
     * Resolves the nested itineraries of all locations of the itinerary.
     */
    private fun resolveLocations(
        locations: List<LocationResponse>,
        timeZoneId: Long
    ): o_2<List<Optional<NestedItineraryResponse>>> {
        // Every location is passed through resolveNestedLocation with the same timeZoneId, and the
        // per-location Optionals are gathered into the emitted list.
        return o_2.I(locations)
            .y { resolveNestedLocation(it, timeZoneId) }
            .b0()

            .B()
    }

    /**
     * Decides for one location whether a nested itinerary was fetched. An Optional with a value
     * means it was fetched and needs downloads; an empty one means nothing more to do.
     */
    private fun resolveNestedLocation(
        response: LocationResponse,
        homeTimeZoneId: Long
    ): o_2<Optional<NestedItineraryResponse>> {


        // A location without a nestedItinerary falls through to the empty Optional at the end.
        response.nestedItinerary?.let { nestedItinerary ->
            val dbLocation = galsatiaDatabase.nestedItineraryDao()
                .find(homeTimeZoneId, response.latitude, response.longitude)

            return when {
                // An existing nested row, found by homeTimeZoneId and the location's coordinates,
                // is only updated and keeps its locationId. No fetch is made, so it yields nothing
                // to download.
                dbLocation != null -> {
                    galsatiaDatabase.nestedItineraryDao()
                        .update(
                            toNestedItinerary(
                                nestedItinerary,
                                homeTimeZoneId,
                                dbLocation.locationId
                            )
                        )
                    o_2.K(Optional(null))
                }

                else -> {
                    // With no stored nested row, an itinerary with id homeTimeZoneId must exist
                    // for the location to be stored and fetched; otherwise the result is empty.
                    galsatiaDatabase.itineraryDao().getById(homeTimeZoneId)
                        ?.let { dbItinerary -> resolveLocationObservable(response, dbItinerary) }
                        ?: o_2.K(Optional(null))
                }
            }
        }
        return o_2.K(Optional(null))
    }

    /**
     * Shifts the stay's daily start and end times by the change of the itinerary's start time of day.
     */
    private fun adjustDailyTimes(dbItinerary: Itinerary, newItinerary: Itinerary) {
        // Nothing changes when the itinerary has no stay row, when either daily time is null, or
        // when the start date is unchanged.
        galsatiaDatabase.stayDataDao().getById(dbItinerary.id)?.let { stayData ->
            if (stayData.dailyStartTime != null && stayData.dailyEndTime != null &&
                dbItinerary.startDate != newItinerary.startDate
            ) {
                // Example: if getMillisOfDay gives 32,400,000 for the old start and 37,800,000 for
                // the new one, the shift is +5,400,000. A dailyStartTime of 28,800,000 then
                // becomes 34,200,000.
                val currentFrom = TimeMath.getMillisOfDay(dbItinerary.startDate)
                val updatedFrom = TimeMath.getMillisOfDay(newItinerary.startDate)

                val updatedDailyStartTime = stayData.dailyStartTime!! + updatedFrom - currentFrom
                // The end time gets the same offset as the start time, so the span between them
                // stays unchanged.
                val updatedDailyEndTime = stayData.dailyEndTime!! + updatedFrom - currentFrom

                val updatedStayData = stayData.copy(
                    dailyStartTime = updatedDailyStartTime,
                    dailyEndTime = updatedDailyEndTime
                )
                galsatiaDatabase.stayDataDao().update(updatedStayData)
            }
        }
    }

    /**
     * Whether the auto-opening time of the notification has already passed.
     */
    private fun isStayExpired(data: AutoOpeningData): Boolean {
        // A missing notification and a missing auto-opening time both count as not expired.
        val notification = data.notification ?: return false
        val openingTime = getAutoOpeningTime(notification, data.itinerary, data.stayData) ?: return false

        // Three conditions must all hold: a positive opening time, the current time strictly after
        // it, and an inspirationId on the itinerary. For example, opening 1,000 with now 1,500 is
        // expired only when the itinerary has an inspiration; opening 0 never is.
        return openingTime > 0L && timeProvider.now() > openingTime &&
            data.itinerary.inspirationId != null
    }

    /**
     * Resolves the nested itineraries of all locations of an already stored itinerary.
     */
    private fun resolveLocationsForItinerary(
        itinerary: Itinerary,
        locations: List<LocationResponse>
    ): o_2<List<Optional<NestedItineraryResponse>>> {
        // Unlike resolveLocations, this looks up no existing nested rows. Each location goes
        // straight to resolveLocationObservable with the stored itinerary.
        return o_2.I(locations)
            .y { resolveLocationObservable(it, itinerary) }
            .b0()
            .B()
    }

    /**
     * Stores the nested itinerary of the given [LocationResponse] and fetches it.
     * Emits the nested itinerary if it was loaded.
     */
    private fun resolveLocationObservable(
        response: LocationResponse,
        itinerary: Itinerary
    ): o_2<Optional<NestedItineraryResponse>> {

        // Two kinds of location yield an empty Optional with no fetch: those without a nested
        // itinerary, and those whose coordinates match no stored location of this itinerary.
        response.nestedItinerary?.let { nested ->
            return galsatiaDatabase.locationDao().findLocationId(itinerary.id, response.latitude, response.longitude)

                ?.let { timeZoneId ->
                    galsatiaDatabase.nestedItineraryDao().insert(
                        toNestedItinerary(
                            nested,
                            itinerary.id,
                            timeZoneId
                        )
                    )

                    // The nested row is inserted before the fetch, keyed by the itinerary id and
                    // the found location id. The fetch only ever maps to true, so the emitted
                    // Optional holds the nested response once the fetch chain completes.
                    fetchNestedItinerary(nested, itinerary, timeZoneId)
                        .L { (if (it) nested else null).toOptional() }
                }
                ?: o_2.K(Optional(null))

        }
        return o_2.K(Optional(null))
    }

    /**
     * Fetches a nested itinerary by an "operatorCode-refNumber" key, then stores it with its
     * downloads. For example, operator ABC and ref 123 give "ABC-123", requested in the Initial
     * phase.
     */
    private fun fetchNestedItinerary(
        nested: NestedItineraryResponse,
        parentItinerary: Itinerary,
        timeZoneId: Long
    ): o_2<Boolean> {
        return galsatiaNetwork.getItinerary(
            "${nested.operatorCode}-${nested.refNumber}",
            GetItineraryPhase.Initial.value,
            true
        ).y { response ->
            val body = try {
                // A non-successful response and a missing body both fail as GalsatiaApiException,
                // which is logged and rethrown.
                if (!response.e())
                    throw GalsatiaApiException(response.f(), response.b(), null)
                response.a() ?: throw GalsatiaApiException(
                    "Null response body",
                    response.b()
                )
            } catch (e: GalsatiaApiException) {
                AppLog.error(e)
                throw e
            }
            // timeZoneId is passed as updatedAt, so it is non-null. On the sync path this turns
            // off measureTime and the passcode update; on the insert path it sets isNested. The
            // parent's isLandingPageEnabled is passed on.
            loadItineraryWithDownloads(body, timeZoneId, parentItinerary.isLandingPageEnabled)
                .L { true }
        }
    }


    /**
     * Emits the auto-opening data of the [itinerary] if its auto-opening time has passed.
     */
    fun fetchItineraryWithAutoOpening(itinerary: Itinerary): u_2<Optional<AutoOpeningData>> {

        val itinerarySingle = fetchItineraryById(itinerary.id)
        // The notification query is held in getStayData and the stay-data query in getItinerary.
        // The combiner takes them by position, as notification and dbStayData.
        val getStayData = galsatiaDatabase.notificationDao().getByType(itinerary.id, NotificationType.AUTOOPENING)
        val getItinerary = galsatiaDatabase.stayDataDao().loadOptionalById(itinerary.id)
        // The sources combine into one AutoOpeningData holding the given itinerary, the
        // inspiration reference code, the auto-opening notification and the stay data. Each of the
        // last three may be null.
        return u_2.G(
            itinerarySingle, getStayData,
            getItinerary
        ) { refCode, notification, dbStayData ->
            AutoOpeningData(
                itinerary,
                refCode.value,
                notification.value,
                dbStayData.value
            )
        }
            .s { (if (isStayExpired(it)) it else null).toOptional() }
            .j { optional ->
                optional.value?.let { data ->
                    val notification = data.notification
                    // Only an expired entry whose notification has scheduledTime equal to -1L is
                    // passed to insertNewStay.
                    if (notification != null && notification.scheduledTime == -1L) {
                        insertNewStay(notification)
                    }
                }
            }
    }


    /**
     * Loads the reference code of the itinerary's inspiration.
     */
    private fun fetchItineraryById(itineraryId: Long): u_2<Optional<String>> {
        // Follows the itinerary row to its inspirationId, then the inspiration row, then its
        // referenceCode. A missing link at any step gives an empty Optional.
        return u_2.p {
            galsatiaDatabase.itineraryDao().getById(itineraryId)?.inspirationId?.let { inspirationId ->
                galsatiaDatabase.inspirationDao().getById(inspirationId)?.referenceCode
            }.toOptional()
        }
    }

    fun findItineraryByReference(referenceNumber: String): ItineraryResult {
        // Reads only the local database, with no network call. A hit is reported with false as the
        // second Loaded argument.
        val dbItinerary = galsatiaDatabase.itineraryDao().getByRefNumber(referenceNumber)
        return if (dbItinerary != null) {
            ItineraryResult.Loaded(dbItinerary, false)
        } else {
            ItineraryResult.NotFound(referenceNumber)
        }
    }


    fun getStayDataById(itineraryId: Long): u_2<Optional<StayData>> {
        return galsatiaDatabase.stayDataDao().loadOptionalById(itineraryId)
    }

    /**
     * Refreshes the stored itinerary with the given reference number from the API.
     */
    fun loadItineraryByRefNumber(
        refNumber: String,
        evIdLowerCase: String? = null,
        singleAsset: ItineraryRefreshService.SingleAsset? = null,
        prioritizeIcons: Boolean = false
    ): o_2<Pair<Itinerary, InspirationResponse?>> {
        return galsatiaDatabase.itineraryDao().loadByRefNumber(refNumber).B()
            .y { dbItinerary ->
                val requestRefNumber = evIdLowerCase?.let { "${dbItinerary.operatorCode}-$it" }

                // The first request carries the stored lastModified. A failed response or a null
                // body throws GalsatiaApiException.
                galsatiaNetwork.getItinerary(
                    requestRefNumber ?: refNumber,
                    GetItineraryPhase.Refresh.value,
                    dbItinerary.parentLocationId != null,
                    dbItinerary.lastModified
                ).y { itineraryJson ->
                    if (!itineraryJson.e() || itineraryJson.a() == null)
                        throw GalsatiaApiException(itineraryJson.f(), itineraryJson.b())

                    // refetch when the client requires a newer version
                    val itineraryRequest = clientObservables.getLastModified(
                        authLocalData.isLoggedIn,
                        dbItinerary,
                        itineraryJson.a()!!
                    )?.let { lastModified ->
                        galsatiaNetwork.getItinerary(
                            requestRefNumber ?: refNumber,
                            GetItineraryPhase.Refresh.value,
                            dbItinerary.parentLocationId != null,
                            lastModified
                        )
                    } ?: o_2.K(itineraryJson)

                    itineraryRequest.y { response ->
                        if (!response.e() || response.a() == null)
                            throw GalsatiaApiException(response.f(), response.b())
                        // The passcode is stored under the stored refNumber, not under the request
                        // key, before the sync runs. measureTime is true only when itineraryHolder
                        // currently holds this refNumber.
                        galsatiaDatabase.loginDao().updatePasscode(refNumber, response.a()!!.passcode)
                            .o {
                                syncItinerary(
                                    response.a()!!,
                                    dbItinerary,
                                    itineraryHolder.refNumber == refNumber,
                                    dbItinerary.parentLocationId,
                                    null,
                                    singleAsset,
                                    prioritizeIcons
                                )
                            }
                    }
                }
            }

    }

    /**
     * Stores a newly logged itinerary and removes the [oldItinerary].
     * Fails with [PasscodeAlreadyLoggedException] when the itinerary is already stored.
     */
    fun loginToItinerary(
        itineraryResponse: ItineraryResponse,
        oldItinerary: Itinerary
    ): o_2<Pair<ItineraryResult.Loaded, Boolean>> {
        // If the response's id is already stored, the chain fails with
        // PasscodeAlreadyLoggedException and neither itinerary is touched.
        return galsatiaDatabase.itineraryDao().loadOptionalById(itineraryResponse.id).B()
            .y { alreadyLoggedItinerary ->
                if (alreadyLoggedItinerary.value != null) {
                    o_2.v<Pair<ItineraryResult.Loaded, Boolean>>(PasscodeAlreadyLoggedException())
                } else {
                    // Inserted with a null updatedAt, so it is not treated as nested and its
                    // downloads are refreshed.
                    insertNewItinerary(itineraryResponse, null, null)
                        .y { result ->
                            val isInspiration = result.itinerary.type == Itinerary.Type.INSPIRATION
                            // The login row stores the new itinerary's refNumber and the new
                            // response's passcode, and lastLoggedHolder receives the same
                            // refNumber.
                            galsatiaDatabase.loginDao().insert(
                                result.itinerary.refNumber,
                                itineraryResponse.passcode,
                                isInspiration
                            )
                            lastLoggedHolder.save(result.itinerary.refNumber, isInspiration)
                            // The old itinerary is deleted only after the new one and its login
                            // row are saved. The emitted pair carries true alongside the result.
                            itineraryDeletionManager.deleteItinerary(oldItinerary.id, oldItinerary.refNumber, false)
                                .s { result to true }
                                .B()
                        }
                }
            }
            ?: o_2.K(ItineraryResult.Loaded(oldItinerary, false) to false)
    }

    private fun saveItineraryFromResponse(
        response: ItineraryResponse,
        updatedAt: Long?,
        isLandingPageEnabled: Boolean?
    ): o_2<Itinerary> {
        // Inserts the itinerary built by toItinerary and creates download tasks unless its type is
        // INSPIRATION. It then saves any inspiration and emits the inserted itinerary.
        return o_2.H {
            val itinerary = toItinerary(response, timeProvider.now(), updatedAt, isLandingPageEnabled)
            galsatiaDatabase.itineraryDao().insert(itinerary)
            // Inspiration itineraries get no tasks here. A later full-path sync of one therefore
            // relies on the create-on-missing step in syncItinerary.
            if (itinerary.type != Itinerary.Type.INSPIRATION) {
                downloadTaskManager.createTasks(response)
            }
            response.inspiration?.let { inspirationObservables.saveInspiration(it) }
            itinerary
        }
    }

    /**
     * Stores the itinerary components and locations, then schedules notifications and downloads.
     */
    private fun saveItineraryAndDownload(itinerary: Itinerary, response: ItineraryResponse, isNested: Boolean) = o_2.h0(
        itineraryComponentsProcessor.insertComponents(itinerary, response) +

            resolveLocationsForItinerary(itinerary, response.locations)
    ) { itinerary }.s { stay ->
        if (stay.type == Itinerary.Type.STAY) {
            // The component results and the location list are joined into one list, and the
            // combiner ignores them and yields the itinerary. STAY itineraries pass false as the
            // second argument here; every other type uses the default.
            notificationsHelper.scheduleNotifications(stay, false)
        } else {
            notificationsHelper.scheduleNotifications(stay)
        }
        // Only a top-level itinerary refreshes downloads, for itself and for each nested itinerary
        // id in its locations. Each of these refreshes throws when its id has no download task.
        if (!isNested) {
            refreshItineraryDownloads(stay.id)
            response.locations
                .mapNotNull { it.nestedItinerary }
                .forEach { refreshItineraryDownloads(it.id) }
        }
    }

    /**
     * Stores a new itinerary and starts downloading its assets.
     */
    private fun insertNewItinerary(
        response: ItineraryResponse,
        updatedAt: Long?,
        isLandingPageEnabled: Boolean?
    ): o_2<ItineraryResult.Loaded> {
        return saveItineraryFromResponse(response, updatedAt, isLandingPageEnabled)
            .y { itinerary ->
                val loadedItinerary =
                    if (response.type == Itinerary.Type.INSPIRATION.value && itinerary.inspirationId != null) {
                        // An inspiration with a stored inspirationId skips components and asset
                        // downloads. Only the inspiration worker is enqueued, and the result
                        // carries no assets.
                        o_2.K(ItineraryResult.Loaded(itinerary, true, null))
                            .s {
                                DownloadInspirationAssetsWorker.enqueue(
                                    applicationContext,
                                    it.itinerary.inspirationId!!
                                )
                            }
                    } else {
                        // Asset downloads and component and location storage are combined, and the
                        // result carries the assets. updatedAt != null marks the itinerary as
                        // nested, as happens for calls from fetchNestedItinerary.
                        o_2.g0(
                            assetsObservables.downloadAssets(itinerary, response),
                            saveItineraryAndDownload(itinerary, response, updatedAt != null)
                        ) { assets, _ -> ItineraryResult.Loaded(itinerary, true, assets) }
                    }

                loadedItinerary
                    .y { result ->
                        if (!result.itinerary.isNested) {
                            // Top-level itineraries are loaded into itineraryHolder before the
                            // result is emitted; nested ones are emitted directly.
                            itineraryHolder.loadItinerary(result.itinerary.id)
                                .o { o_2.K(result) }
                        } else {
                            o_2.K(result)
                        }
                    }
                    .q {
                        // remove the partially stored itinerary
                        try {
                            // A SQLException from the cleanup is logged, then rethrown wrapped in
                            // IllegalStateException with the original as its cause.
                            itineraryDeletionManager.deleteLocalData(itinerary.id)
                        } catch (e: SQLException) {
                            AppLog.error(e)
                            throw IllegalStateException(e)
                        }
                    }
            }
    }

    /**
     * Syncs the itinerary with [itineraryResponse] if it is stored already, otherwise stores it as a new one.
     */
    fun loadItineraryWithDownloads(
        itineraryResponse: ItineraryResponse,
        updatedAt: Long?,
        isEligibleForJson: Boolean
    ): o_2<ItineraryResult.Loaded> {
        return galsatiaDatabase.itineraryDao().loadOptionalById(itineraryResponse.id).B()
            .y {
                // A stored row with the response's id is synced; otherwise the response is
                // inserted as new. isEligibleForJson fills the isLandingPageEnabled position on
                // both paths.
                it.value?.let { dbItinerary ->
                    val evIdLc = dbItinerary.refNumber
                    // Four sources combine: the sync, a passcode update when updatedAt is null
                    // (otherwise a constant 0), and the stored background and logo. The second
                    // Loaded argument is true unless isDownloaded is true, so a null counts as not
                    // downloaded.
                    o_2.e0(
                        syncItinerary(
                            itineraryResponse,
                            dbItinerary,
                            updatedAt == null,
                            updatedAt,
                            isEligibleForJson
                        ),
                        if (updatedAt == null) {
                            galsatiaDatabase.loginDao().updatePasscode(evIdLc, itineraryResponse.passcode)
                                .B()
                        } else {
                            o_2.K(0)
                        },
                        galsatiaDatabase.assetDao().loadBackground(dbItinerary.id)
                            .B(),
                        galsatiaDatabase.assetDao().loadLogo(dbItinerary.id)
                            .B()
                    ) { synced, _, background, logo ->
                        ItineraryResult.Loaded(
                            synced.first,
                            dbItinerary.isDownloaded != true,
                            background.value?.path to logo.value?.path
                        )
                    }

                } ?: insertNewItinerary(itineraryResponse, updatedAt, isEligibleForJson)
            } ?: insertNewItinerary(itineraryResponse, updatedAt, isEligibleForJson)
    }

    /**
     * The checks run in order, so a running task is refused whatever its other flags. A paused
     * task is accepted and has its status set to 0 as a side effect.
     */
    private fun checkTaskStartable(downloadTask: DownloadTask?, itineraryId: Long): Boolean {

        if (downloadTask == null) {
            AppLog.warn(TAG, "Task is null: $downloadTask")
            return false
        }

        // already running
        if (downloadTask.isRunning) {
            AppLog.warn(TAG, "already running $downloadTask")
            return false
        }

        // paused, reset the status and start again
        if (downloadTask.isPaused) {
            downloadTask.status = 0
            return true
        }

        // Pending, failed and stopped tasks may start; any other state is logged at info level and
        // refused.
        return if (downloadTask.isPending || downloadTask.isFailed || downloadTask.isStopped) {
            true
        } else {
            AppLog.info(
                TAG,
                "[$itineraryId] not started $downloadTask"
            )
            false
        }
    }

    /**
     * Starts the itinerary's own workers, then the refresh and download services. runDownloadTask
     * throws before either service starts when the itinerary has no task.
     */
    private fun refreshItineraryDownloads(itineraryId: Long) {

        AppLog.debug(
            ItineraryObservables::class.java,
            "refreshing starting download services $itineraryId"
        )
        val downloadTask = downloadTaskManager.getTask(itineraryId)
        runDownloadTask(downloadTask = downloadTask)
        serviceStarter.startRefreshService(itineraryId)
        serviceStarter.startDownloadService(itineraryId, null)
    }

    /**
     * Starts a worker for every startable task of [downloadTask]; weather is handled by its own service.
     */
    private fun runDownloadTask(
        downloadTask: DownloadItineraryTask?,
        prioritizeIcons: Boolean = false
    ) {
        // A missing task is logged, then thrown as IllegalStateException to the caller.
        if (downloadTask == null) {
            AppLog.error(Exception("No DownloadItineraryTask"))
            throw IllegalStateException("download services were not started")
        }
        downloadTask.reset()
        // Tasks named weather or mapOffline never become workers. Startable tasks whose name has
        // no worker class are dropped. Each remaining request carries the itinerary id under
        // ITINERARY_ID, built with workDataOf.
        downloadTask.tasks
            ?.asSequence()
            ?.filterNot { it.name == "weather" || it.name == "mapOffline" }
            ?.filter { task ->
                checkTaskStartable(task, downloadTask.itineraryId)
            }
            ?.mapNotNull { task -> workerClassFor(task) }
            ?.map { workerClass ->
                AppLog.info(TAG, "[${downloadTask.itineraryId}] starting $workerClass")
                l_2.a_2(workerClass)
                    .j(workDataOf("ITINERARY_ID" to downloadTask.itineraryId))
                    .a()
            }
            ?.toList()
            ?.let { workRequests ->
                workStarter.startWorkers(downloadTask, workRequests, prioritizeIcons)
            }

        // Weather is checked on its own after the workers and goes to startWeatherService.
        // mapOffline is started by neither path in this method.
        if (checkTaskStartable(downloadTask.getTask("weather"), downloadTask.itineraryId)) {

            serviceStarter.startWeatherService(downloadTask.itineraryId)
        }
    }

    /**
     * Eleven task names map to worker classes. Any other name gives null, so that task gets no
     * worker.
     */
    private fun workerClassFor(downloadTask: DownloadTask) = when (downloadTask.name) {
        "inspiration" -> DownloadInspirationAssetsWorker::class.java
        "vouchers" -> DownloadVoucherAssetsWorker::class.java
        "destination" -> DownloadDestinationDocumentsWorker::class.java
        "journal" -> DownloadJournalAssetsWorker::class.java
        "itineraryThumbnails" -> ItineraryThumbnailsWorker::class.java
        "directory" -> DownloadDirectoryAssetsWorker::class.java
        "travel" -> DownloadTravelDocumentsWorker::class.java
        "flights" -> DownloadFlightMapsWorker::class.java
        "brief" -> DownloadDailyAssetsWorker::class.java
        "mapAssets" -> DownloadMapAssetsWorker::class.java
        "activities" -> DownloadDailyActivityAssetsWorker::class.java
        else -> {
            null
        }
    }
}
