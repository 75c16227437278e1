/*
 * Shapes locally stored itinerary data for screens, including map markers, document folders,
 * points of interest, branding, logos and inspiration content, and sends do-not-disturb settings
 * and chat messages to the server before copying the results into the local database. Reads go
 * through the DAOs of galsatiaDatabase. Pending chat text is kept in
 * defaultSharedPreferencesManager and is written back whenever saving a sent message fails.
 * Several helpers block the calling thread with runBlocking or blockingGet. Top-level functions
 * after the class convert request bodies, rows and optional pairs into result types.
 */
package itinerary

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import auth.repository.AuthLocalData
import app.itinerary4.InspirationRemover
import app.itinerary4.SessionLogoutManager
import app.db.DoNotDisturb
import app.db.Itinerary
import db.Location
import app.trip.StayData
import device.DeviceIdentifiersProvider
import app.dnd.model.DoNotDisturbData
import app.files.StorageManager
import inspiration.Inspiration
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.core.SingleSource
import java.util.Optional
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.runBlocking
import logging.Logger
import app.map.MapItem
import mappers.toMapLocation
import app.network.api.MessagingApi
import model.ItineraryDetails
import app.auth.ItineraryRemoteDataSource
import optional.OptionalValue
import optional.toOptionalValue
import preferences.DefaultSharedPreferencesManager
import preferences.SettingsPrefManager
import app.sync.AssetRepository
import app.sync.ItinerarySyncManager
import retrofit2.Response
import app.stays.MessagingThread
import app.itinerary5.ItineraryLoader
import app.itinerary5.TimeProvider
import galsatia.app.com.galsatia.components.database.GalsatiaDatabase
import galsatia.pgs.com.galsatia.components.network.model.dnd.DNDRequestBody
import galsatia.pgs.com.galsatia.components.network.model.messaging.PostMessageResponse
import galsatia.pgs.com.galsatia.components.network.retrofit.GalsatiaApiException
import galsatia.pgs.com.galsatia.components.services.ReferenceHistoryService
import galsatia.pgs.com.galsatia.features.notifications.fcm.FirebaseManager

/**
 * Holds only its constructor dependencies and no mutable state of its own, so every result comes
 * from the database, network source or preference stores at call time.
 */
class ItineraryRepository(
    private val galsatiaDatabase: GalsatiaDatabase,
    private val itineraryRepository: ItinerarySyncManager,
    private val assetsRepository: AssetRepository,
    private val firebaseManager: FirebaseManager,
    private val settingsPrefManager: SettingsPrefManager,
    private val preferencesDataStore: DataStore<Preferences>,
    private val defaultSharedPreferencesManager: DefaultSharedPreferencesManager,
    private val internalFileUtils: StorageManager,
    private val messagingApi: MessagingApi,
    private val galsatiaNetwork: ItineraryRemoteDataSource,
    private val deviceIdentifiersProvider: DeviceIdentifiersProvider,
    private val timeProvider: TimeProvider,
    private val referenceHistoryService: ReferenceHistoryService,
    private val nestingUtils: ItineraryLoader,
    private val inspirationObservables: InspirationRemover,
    private val galsatiaLogger: Logger,
    private val authLocalData: AuthLocalData,
    private val ioDispatcher: CoroutineDispatcher,
    private val appDataCleaner: SessionLogoutManager,
) {

    private fun loadLocations(itineraryId: Long, parentId: Long?) =
        galsatiaDatabase.locationDao().getLocations(itineraryId, parentId)

    // One marker per coordinate pair; the index counts only the markers that were added.
    private fun toMapItems(locations: List<Location>): List<MapItem.Marker> {
        // Keys are nullable latitude/longitude pairs, and equal pairs match, so two locations that
        // both lack coordinates also collapse into one marker. LinkedHashMap keeps markers in
        // first-seen order.
        val markers = LinkedHashMap<Pair<Double?, Double?>, MapItem.Marker>()
        var index = 0
        for (location in locations) {
            // Runs for every location, duplicates included; with no nested itinerary, documents
            // and points of interest fall back to empty lists.
            val nestedItinerary = galsatiaDatabase.nestedItineraryDao().findByLocationId(location.id)
            val documents = nestedItinerary?.let { getDocuments(it.itineraryId) } ?: emptyList()
            val pointsOfInterest = nestedItinerary?.let { getPointsOfInterest(it.itineraryId, false) } ?: emptyList()
            val coordinates = Pair(location.latitude, location.longitude)
            if (!markers.containsKey(coordinates)) {
                markers[coordinates] = MapItem.Marker(
                    location.toMapLocation(index),
                    createNestedItineraryDetails(nestedItinerary, pointsOfInterest, documents),
                )
                // For locations A(1,2), B(1,2) and C(3,4), A gets index 0, B is skipped and C gets
                // index 1.
                index++
            }
        }
        return markers.values.toList()
    }

    private fun loadItineraryPois(itineraryId: Long) =
        galsatiaDatabase.pointOfInterestDao().getByItineraryId(itineraryId)

    /**
     * Empty when the itinerary row is missing or its branding is null.
     */
    private fun loadBranding(itineraryId: Long) =
        Optional.ofNullable(galsatiaDatabase.itineraryDao().findById(itineraryId)?.branding)

    private fun replaceDoNotDisturb(data: DoNotDisturbData): DoNotDisturbData {
        // Deleting by itinerary first leaves that itinerary with only the newly inserted record
        // instead of piling up earlier ones.
        galsatiaDatabase.doNotDisturbDao().deleteByItineraryId(data.itineraryId)
        galsatiaDatabase.doNotDisturbDao().insert(
            DoNotDisturb(
                data.roomNumber,
                data.lastName,
                data.startTime,
                data.duration,
                data.timezone,
                data.id,
                data.itineraryId,
            )
        )
        // Returns its input unchanged so callers can chain on it.
        return data
    }

    /**
     * Indices follow the DAO's row order and, unlike toMapItems, repeated coordinates are not
     * merged.
     */
    private fun loadMapLocations(itineraryId: Long) =
        galsatiaDatabase.locationDao().getItineraryLocations(itineraryId)
            .mapIndexed { index, location -> location.toMapLocation(index) }

    private fun sendDoNotDisturb(
        itinerary: ItineraryDetails,
        startTime: Long,
        duration: Long,
        timezone: String,
        stayData: OptionalValue<StayData>,
    ): Single<DoNotDisturbData> {
        // A missing room number or last name is sent as an empty string. Long.toInt keeps only the
        // low 32 bits, so durations beyond the Int range change value.
        val body = DNDRequestBody(
            stayData.value?.roomNumber ?: "",
            itinerary.lastName ?: "",
            startTime,
            duration.toInt(),
            timezone,
        )
        // The result is built from the sent request body once the call completes, not from any
        // server reply.
        return galsatiaNetwork.setDoNotDisturb(itinerary.operatorCode, body)
            .toSingle { toDoNotDisturbData(body, itinerary) }
    }

    private fun saveDoNotDisturbData(data: DoNotDisturbData) = saveDoNotDisturb(data)

    /**
     * groupBy keeps folders in order of their first document, and each folder appears once with
     * its documents in row order.
     */
    private fun loadDocumentFolders(itineraryId: Long) =
        galsatiaDatabase.documentDao().getDocuments(itineraryId)
            .groupBy { it.folder }
            .map { (folder, documents) -> DocumentFolder(folder, documents.map { toDocumentItem(it) }) }

    private fun onSendFailed(itinerary: ItineraryDetails, text: String, error: Throwable) {
        defaultSharedPreferencesManager.setPendingMessage(itinerary.id, text)
    }

    private fun loadDocuments(itinerary: ItineraryDetails) = getDocuments(itinerary.id)

    // Stores the posted message and its attachments, then clears the pending text.
    private fun saveSentMessage(
        text: String,
        result: Triple<Response<PostMessageResponse>, Long, List<Long>?>,
    ): Completable {
        // The Triple carries the HTTP response, the target itinerary id and the optional
        // attachment ids.
        val (response, itineraryId, attachmentIds) = result
        val completable = if (response.isSuccessful) {
            response.body()?.let { body ->
                val attachments = attachmentIds?.mapIndexed { index, attachmentId ->
                    attachmentId to body.attachmentUrls?.getOrNull(index)
                }
                (if (attachments != null && !attachmentIds.isNullOrEmpty()) {
                    galsatiaDatabase.messageDao().insertMessage(body.messageId, itineraryId, text, body.createdAt)
                        .andThen(galsatiaDatabase.messageDao().insertAttachments(attachments))
                } else {
                    galsatiaDatabase.messageDao().insertMessage(body.messageId, itineraryId, text, body.createdAt)
                }).andThen(defaultSharedPreferencesManager.setPendingMessage(itineraryId, ""))
            } ?: Completable.error(GalsatiaApiException("Null response body", response.code()))
        } else {
            Completable.error(GalsatiaApiException(response.message(), response.code()))
        }
        // Any failure, whether HTTP, empty body, database or preference write, restores the text
        // as pending, and the error still reaches the subscriber.
        return completable.doOnError { onMessageFailed(itineraryId, text, it) }
    }

    private fun onMessageFailed(itineraryId: Long, text: String, error: Throwable) {
        // A separate fire-and-forget subscription. onErrorComplete keeps a failed write from
        // reaching RxJava's global error handler through the bare subscribe().
        defaultSharedPreferencesManager.setPendingMessage(itineraryId, text)
            .onErrorComplete()
            .subscribe()
    }

    /**
     * Empty when no inspiration has this id. imagePath stays null when there is no image id or no
     * stored asset, and otherwise blocks on the asset repository for the file path.
     */
    private fun loadInspiration(id: String) =
        galsatiaDatabase.inspirationDao().findById(id)?.let { inspiration ->
            val imagePath = inspiration.imageId?.let { imageId ->
                galsatiaDatabase.fileAssetDao().findById(imageId)?.asset?.let { asset ->
                    runBlocking { assetsRepository.getFilePath(asset) }
                }
            }
            inspiration to inspirationObservables.getSections(inspiration, imagePath)
        }.toOptionalValue()

    /**
     * With useDefault set, the reference is ignored and the default logo URL is fetched by
     * blocking on a suspend call. Otherwise the itinerary's logoUrl is read by blocking on the DAO
     * result.
     */
    private fun loadLogoUrl(useDefault: Boolean, reference: String): OptionalValue<String> {
        val logoUrl = if (useDefault) {
            runBlocking { itineraryRepository.getDefaultLogoUrl() }
        } else {
            galsatiaDatabase.itineraryDao().getByReference(reference)
                .map { toLogoUrl(it) }
                .blockingGet()
                .value
        }
        return logoUrl.toOptionalValue()
    }

    /**
     * Removes only the local record and makes no network call.
     */
    private fun clearDoNotDisturb(itinerary: ItineraryDetails) {
        galsatiaDatabase.doNotDisturbDao().deleteByItineraryId(itinerary.id)
    }

    /**
     * Each point of interest is loaded one after another, blocking once per item.
     */
    private fun loadPois(itineraryId: Long, pois: List<DbPointOfInterestWithType>) =
        pois.map { poi -> runBlocking { loadPoi(poi, itineraryId) } }

    /**
     * Each database emission pairs the full thread list again with the itineraries that are
     * currently stored.
     */
    private fun observeThreadItineraries(threads: List<MessagingThread>) =
        galsatiaDatabase.itineraryDao().observeByIds(threads.map { it.itineraryId })
            .map { itineraries -> pairWithItineraries(threads, itineraries) }
}

/**
 * Copies the request fields, with duration already narrowed to Int, and attaches the itinerary id.
 */
private fun toDoNotDisturbData(body: DNDRequestBody, itinerary: ItineraryDetails) =
    DoNotDisturbData(
        body.roomNumber,
        body.lastName,
        body.startTime,
        body.duration,
        body.timezone,
        itineraryId = itinerary.id,
    )

/**
 * With no stay value, sendDoNotDisturb sends an empty room number.
 */
private fun emptyStayData() = OptionalValue<StayData>(null)

/**
 * Returns the same Single typed as a SingleSource, for use where a flatMap-style function is
 * expected.
 */
private fun <T> passThrough(single: Single<T>): SingleSource<T> = single

/**
 * A null logoUrl becomes an empty OptionalValue.
 */
private fun toLogoUrl(itinerary: Itinerary) = itinerary.logoUrl.toOptionalValue()

private fun toInspirationData(
    result: Pair<OptionalValue<Pair<Inspiration, List<*>>>, OptionalValue<String>>,
): InspirationRepoData {
    // A missing inspiration gives a null inspiration and an empty section list, and a missing logo
    // gives a null URL.
    val (inspiration, logoUrl) = result
    return InspirationRepoData(
        inspiration.value?.first,
        inspiration.value?.second ?: emptyList<Any>(),
        logoUrl.value,
    )
}

/**
 * Zero and negative counts give false.
 */
private fun isPositive(count: Int) = count > 0
