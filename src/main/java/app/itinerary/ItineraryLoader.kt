/*
 * Reads itinerary data through the database's directory, button and file-asset DAOs and maps the
 * rows to UI items with the toHeader, toDetails and toSummary extensions. Most methods wrap their
 * query in Single.fromCallable, so the work runs only when the result is subscribed, on the
 * caller's scheduler. fetchVouchers runs on ioDispatcher instead. The current itinerary comes from
 * ItinerarySyncManager, and when there is none the voucher and daily-activity loaders return empty
 * results.
 */
package app.itinerary

import app.buttons.ButtonItem
import app.directory.DbDirectoryWithAssets
import autoopen.AutoOpenMode
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single
import kotlinx.coroutines.rx3.asObservable
import main.MainRepository
import app.sync.ItinerarySyncManager
import document.Document
import items.DailyActivityItem
import items.DirectoryItem
import items.ItineraryItem
import items.VoucherItem
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.withContext
import galsatia.app.com.galsatia.components.database.GalsatiaDatabase
import galsatia.pgs.com.galsatia.utils.TimeMath.currentDateTime
import galsatia.pgs.com.galsatia.utils.TimeMath.toISOString

/**
 * Data access layer for itineraries, directories, and related information.
 */
class ItineraryLoader(
    private val database: GalsatiaDatabase,
    private val ioDispatcher: CoroutineDispatcher,
    private val itineraryRepository: ItinerarySyncManager,
    private val mainRepository: MainRepository
) {

    /**
     * Wraps each DAO emission in AutoOpenMode and drops repeats that the wrapper judges equal, so
     * child directories are re-queried only when the value changes; a null directory makes the
     * stream fail in loadDetailsFromParent.
     */
    fun observeDetails(id: Long): Observable<ItineraryItem> =
        database.directoryDao().getTripDetails(id)
            .asObservable().map { AutoOpenMode(it) }.distinctUntilChanged()
            .map { loadDetailsFromParent(id, it) }

    /**
     * Each "directory" entry gets one level of children, looked up by its backendDirectoryId;
     * unlike buildDetails, grandchildren are not loaded.
     */
    fun fetchDirectories(id: Long): Single<List<DirectoryItem>> = Single.fromCallable {
        database.directoryDao().searchTrips(id, "directory").map { dir ->
            dir.toDetails().apply {
                this.children.addAll(
                    database.directoryDao().getChildDirectories(dir.directory.backendDirectoryId)
                        .map { it.toDetails() }
                )
            }
        }
    }

    /**
     * No fallback image is passed, so a row without a background image gives an empty imagePath
     * and hasImage false.
     */
    fun fetchHeader(id: Long): Single<VoucherItem> = Single.fromCallable {
        database.directoryDao().getTripSummary(id).toHeader(fallbackImage = null)
    }

    /**
     * With a current itinerary, every "voucher" entry is mapped with the itinerary's photo as its
     * fallback image.
     */
    suspend fun fetchVouchers(): List<VoucherItem> = withContext(ioDispatcher) {
        val itineraryId = itineraryRepository.getItinerary()
        if (itineraryId != null) {
            val overlay = database.fileAssetDao().getDocumentAsset(itineraryId.id)
            // Used as the image for vouchers that have no background image of their own; null when
            // the itinerary has no photo or the photo has no asset.
            val fallbackCover = overlay?.asset?.localPath
            database.directoryDao().findEntries(itineraryId.id, "voucher").map {
                it.toHeader(fallbackCover)
            }
        } else {
            emptyList()
        }
    }

    /**
     * A FileDocument is copied with the row's asset as its file, and other document kinds pass
     * through unchanged; a button without a document keeps a null document.
     */
    fun fetchActivities(id: Long, itineraryId: Long): Single<List<ButtonItem>> = Single.fromCallable {
        database.buttonDao().getButtonsForOwner(id).map {
            val document = it.document
                ?.createSource()
                ?.let { doc ->
                    when (doc) {
                        is Document.FileDocument -> doc.copy(file = it.asset)
                        else -> doc
                    }
                }

            ButtonItem(
                id = it.button.buttonId,
                label = it.button.label,
                segue = it.button.segue,
                iconPath = mainRepository.getIconUrl(it.button.iconId),
                document = document,
                ownerId = it.button.ownerId,
                itineraryId = itineraryId
            )
        }
    }

    /**
     * Matches are wrapped with no video, background image or buttons, so every result has hasVideo
     * false, hasImage false and an empty imagePath.
     */
    fun searchAsync(id: Long, criteria: String): Single<List<DirectoryItem>> =
        Single.fromCallable {
            database.directoryDao()
                .findTripItems(id, criteria)
                .map { DbDirectoryWithAssets(directory = it, video = null, backgroundImage = null, buttons = emptyList()).toDetails() }
        }

    /**
     * Runs synchronously on the calling thread; loadDailyActivities calls it once per day from
     * inside its callable.
     */
    fun filterByWeekday(id: Long, weekday: Int): List<DbDirectoryWithAssets> =
        database.directoryDao().findEntries(id, "dailyactivity")
            .filter { it.directory.isAvailableOn(weekday) }

    /**
     * The itinerary is looked up during the suspending call, but the database work runs only when
     * the returned Single is subscribed.
     */
    suspend fun loadDailyActivities(): Single<Map<Int, List<DailyActivityItem>>> {
        val itinerary = itineraryRepository.getItinerary()
        return if (itinerary != null) {
            Single.fromCallable {
                val result = hashMapOf<Int, List<DailyActivityItem>>()
                val current = itinerary.dbItinerary.currentDateTime()
                val listTemp = mutableListOf<DailyActivityItem>()
                val overlay = database.fileAssetDao().getDocumentAsset(itinerary.id)
                val fallbackCover = overlay?.asset?.localPath

                // Keys count only the days that have activities. With dayCount 3, where day 0 has
                // two activities, day 1 none and day 2 one, the result is {0: two items, 1: one
                // item}.
                for (i in 0 until itinerary.dayCount) {
                    val dateTime = current.plusDays(i.toLong())
                    listTemp.clear()
                    listTemp += filterByWeekday(itinerary.id, dateTime.dayOfWeek.value)
                        .map { it.toSummary(dateTime.toISOString(), fallbackCover) }

                    if (listTemp.isNotEmpty()) {
                        // toList() copies the buffer, because the buffer is cleared and refilled
                        // for the next day.
                        result[result.size] = listTemp.toList()
                    }
                }

                result
            }
        } else {
            Single.fromCallable { emptyMap() }
        }
    }

    fun fetchSummary(id: Long): Single<DailyActivityItem> = Single.fromCallable {
        database.directoryDao().getTripSummary(id).toSummary(dateIso = null, fallbackImage = null)
    }

    fun fetchDirectory(id: Long): Single<DbDirectoryWithAssets> = Single.fromCallable {
        database.directoryDao().getTripSummary(id)
    }

    fun fetchDetails(id: Long): Single<ItineraryItem> = Single.fromCallable {
        loadDetails(id)
    }

    private fun loadDetails(id: Long): ItineraryItem =
        database.directoryDao().getTripSummary(id).buildDetails(id)

    private fun loadDetailsFromParent(id: Long, parent: AutoOpenMode<DbDirectoryWithAssets>): ItineraryItem {
        // A parent with no directory (a null value) fails with NoSuchElementException instead of
        // producing empty details.
        val directory = parent.value ?: throw java.util.NoSuchElementException()
        return directory.buildDetails(id)
    }

    /**
     * Attaches two levels: the children of the given id, then each child's own children found by
     * its itemId. Deeper levels are not attached.
     */
    fun DbDirectoryWithAssets.buildDetails(id: Long): DirectoryItem {
        val relatedDirectories = database.directoryDao().getChildDirectories(id)
        val details = toDetails()
        details.children.addAll(relatedDirectories.map { child ->
            child.toDetails().apply {
                children.addAll(
                    database.directoryDao().getChildDirectories(itemId)
                        .map { it.toDetails() }
                )
            }
        })
        return details
    }
}
