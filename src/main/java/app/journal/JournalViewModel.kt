/*
 * Drives a journal screen that shows one page per itinerary day. loadDays combines the stored
 * itinerary, its dailies, a participant check and the journal rows into pages. loadJournals then
 * fills each page's LiveData with that page's journals through updatePages. Saves, adds, deletes
 * and moves run as Rx chains on the io scheduler and report back through one-shot Event LiveData
 * or postError. dayItemsByPage and pageJournalsByPage are keyed by page index and must be filled
 * by loadDays before journals can be routed to pages. Most operations dispose or cancel their
 * previous run before starting again, and onCleared disposes every Disposable field.
 */
package app.journal

import android.content.ContentResolver
import android.content.ContentValues
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.util.DisplayMetrics
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.R
import app.auth.ConnectivityUtils
import dailies.DailyViewModel
import app.db.Itinerary
import app.db.JournalEntity
import app.db.DbJournalWithAsset
import app.files.PhotobookAssets
import app.files.saveScaledImage
import app.itinerary5.ImageLoader
import app.itinerary4.DailyForecastLoader
import app.itinerary4.JournalRepository
import app.sync.AssetRepository
import app.sync.DocumentStore
import app.sync.ItinerarySyncManager
import app.text.TextValidator
import common.Event
import dao.ClientDao
import common.SchedulerProvider as SchedulersProvider
import app.viewmodel.MapViewModel
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.kotlin.Singles
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Job
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.rx3.await
import kotlinx.coroutines.withContext
import galsatia.pgs.com.galsatia.components.services.WorkScheduler
import galsatia.pgs.com.galsatia.features.journals.view.custom.AddNoteView
import galsatia.pgs.com.galsatia.features.journals.view.custom.DayIndicatorView
import galsatia.pgs.com.galsatia.utils.TimeMath
import galsatia.pgs.com.galsatia.utils.TimeMath.getDays
import java.io.File

/**
 * Extends MapViewModel, passing on the image loader and itinerary repository, and adds the journal
 * paging and editing on top.
 */
class JournalViewModel(
    private val ioDispatcher: CoroutineDispatcher,
    private val schedulersProvider: SchedulersProvider,
    private val journalObservables: JournalRepository,
    itineraryRepository: ItinerarySyncManager,
    private val dailyObservables: DailyForecastLoader,
    private val clientDao: ClientDao,
    private val serviceStarter: WorkScheduler,
    private val connectivityUtils: ConnectivityUtils,
    private val androidAssetsUtils: PhotobookAssets,
    private val assetsRepository: AssetRepository,
    private val documentsRepository: DocumentStore,
    glideLoader: ImageLoader
) : MapViewModel(glideLoader, itineraryRepository) {

    /**
     * Set only by loadDays, from the stored itinerary. Until then it stays 0, so saves, adds and
     * loads made earlier use itinerary id 0.
     */
    var itineraryId: Long = 0L
        private set
    /**
     * When non-null, saveNote updates this journal instead of adding a new one.
     */
    var journalUuid: String? = null
    var noteText: String? = null
    /**
     * Set by loadImageFromUri to the path of the scaled copy of the picked image.
     */
    var imagePath: String? = null
    var tempImagePath: String? = null

    private var saveToGalleryDisposable: Disposable? = null
    private var journalJob: Job? = null
    private var deleteJournalDisposable: Disposable? = null
    private var moveDisposable: Disposable? = null
    private var addNoteDisposable: Disposable? = null
    private var initialJob: Job? = null
    private var updateDisposable: Disposable? = null
    private var pendingJournal: Disposable? = null
    private var pendingNote: Disposable? = null
    private var imageJob: Disposable? = null

    private val _savedImagePath = MutableLiveData<Event<String>>()
    private val _pageChange = MutableLiveData<Event<Boolean>>()
    private val _photoBtnMode = MutableLiveData<Event<AddNoteView.PhotoMode>>()
    private val _addNote = MutableLiveData<Event<Pair<String?, String?>>>()
    private val _deletedJournal = MutableLiveData<Event<Int>>()
    private val _updatedJournal = MutableLiveData<Event<JournalItem>>()
    private val _savedNote = MutableLiveData<Event<Any?>>()
    private val _openJournal = MutableLiveData<Event<Pair<Int, JournalItem>>>()
    private val _daysWithJournals = MutableLiveData<DaysData>()
    private val _journal = MutableLiveData<DbJournalWithAsset>()
    private val _image = MutableLiveData<Event<String>>()
    private val _isSyncing = MutableLiveData<Boolean>()
    private val _daysLoaded = MutableLiveData<Event<Unit>>()
    private val _addDayMarkers = MutableLiveData<List<JournalListItem>>()
    private val _loadingDone = MutableLiveData<Event<Unit>>()

    /**
     * Page index to day, rebuilt by loadDays with keys 0 to size-1 in page order. updatePages
     * treats each entry's position as its page index.
     */
    val dayItemsByPage = HashMap<Int, DayItem>()
    /**
     * One LiveData per page, created empty by loadDays. updatePages posts each page's filtered
     * journals into it.
     */
    val pageJournalsByPage = HashMap<Int, MutableLiveData<List<JournalItem>>>()

    /**
     * Passed to getJournalItems and toJournalItem. Nothing in this class changes it.
     */
    var hasMoreJournals: Boolean = true

    val savedImagePath: LiveData<Event<String>> get() = _savedImagePath
    val pageChange: LiveData<Event<Boolean>> get() = _pageChange
    val photoBtnMode: LiveData<Event<AddNoteView.PhotoMode>> get() = _photoBtnMode
    val addNote: LiveData<Event<Pair<String?, String?>>> get() = _addNote
    val deletedJournal: LiveData<Event<Int>> get() = _deletedJournal
    val updatedJournal: LiveData<Event<JournalItem>> get() = _updatedJournal
    val savedNote: LiveData<Event<Any?>> get() = _savedNote
    val openJournal: LiveData<Event<Pair<Int, JournalItem>>> get() = _openJournal
    val daysWithJournals: LiveData<DaysData> get() = _daysWithJournals
    val journal: LiveData<DbJournalWithAsset> get() = _journal
    val image: LiveData<Event<String>> get() = _image
    val isSyncing: LiveData<Boolean> get() = _isSyncing
    val daysLoaded: LiveData<Event<Unit>> get() = _daysLoaded
    val addDayMarkers: LiveData<List<JournalListItem>> get() = _addDayMarkers
    /** Fires when loading a picked image fails, so the screen ends its loading state. */
    val loadingDone: LiveData<Event<Unit>> get() = _loadingDone

    /**
     * Returns 0 for an unknown page, which is the same day number as the page for journals dated
     * before the first day.
     */
    fun getNrDays(position: Int): Int = dayItemsByPage[position]?.dayNumber ?: 0

    /**
     * A blank local path counts as no image, so the caller gets null rather than an empty string.
     */
    fun getDayImagePath(position: Int): String? =
        dayItemsByPage[position]?.image?.localPath?.takeUnless { it.isBlank() }

    /**
     * Posts an error to the screen: a [message] is shown as is, else the [cause]'s message; with
     * neither nothing is shown.
     */
    private fun postError(message: String?, cause: Throwable?) {
        // With message "x" and cause t the screen gets Exception("x", t); with a null message it
        // gets t itself.
        errors.postValue(Event(null to (message?.let { Exception(it, cause) } ?: cause)))
    }

    /**
     * The syncing flag set here is cleared only when a loadJournals job completes. The synced
     * journals are shown later through refresh.
     */
    fun startSync() {
        _isSyncing.postValue(true)
        serviceStarter.enqueueSyncJournal(itineraryId, null)
    }

    /**
     * When online, pageIndex is ignored and only a sync is started. When offline, local journals
     * are loaded for pageIndex, where -1 means every page, unless the caller turns that off.
     */
    fun loadDaysOrFallback(pageIndex: Int = -1, loadJournalsIfNotConnected: Boolean = true) {
        if (connectivityUtils.isConnected()) {
            startSync()
            return
        }
        if (loadJournalsIfNotConnected) {
            loadJournals(pageIndex)
        }
    }

    /** After a sync has ended: shows the journals it stored. */
    fun refresh() {
        loadJournals()
    }

    fun changePage(next: Boolean) {
        _pageChange.postValue(Event(next))
    }

    fun openAddNote(noteText: String?, chosenImagePath: String?) {
        _addNote.postValue(Event(noteText to chosenImagePath))
    }

    fun openJournal(position: Int, journalItem: JournalItem) {
        _openJournal.postValue(Event(position to journalItem))
    }

    fun setPhotoBtnMode(photoBtnMode: AddNoteView.PhotoMode) {
        _photoBtnMode.postValue(Event(photoBtnMode))
    }

    /**
     * A null result from validateLength means the text and path are acceptable; any other value is
     * the message to show.
     */
    fun saveNote(context: Context, position: Int, text: String?, path: String?) {
        val validationError = TextValidator.validateLength(context, text, path)
        if (validationError == null) {
            // Edits the journal in journalUuid when it is set. Otherwise it adds a new journal on
            // the day of the given page.
            val request = journalUuid?.let { journalObservables.updateJournal(it, text, path) }
                ?: journalObservables.addJournal(itineraryId, text, path, getNrDays(position))
            // Disposing the previous save means only the latest save posts a result.
            pendingNote?.dispose()
            pendingNote = request
                .subscribeOn(schedulersProvider.io())
                .observeOn(schedulersProvider.ui())
                .subscribe({ result ->
                    _savedNote.postValue(Event(result.third))
                }, {
                    // The repository's error is replaced by a fixed message, and its cause is not
                    // passed on.
                    postError(context.getString(R.string.save_note_error), null)
                })
            return
        }
        postError(validationError, null)
    }

    fun addJournal(position: Int, noteText: String?, chosenImagePath: String?) {
        addNoteDisposable?.dispose()
        // The item built by toJournalItem carries the current time as its date. It is then rebuilt
        // with the day number of the page it was added on, or 0 when the page is unknown.
        addNoteDisposable = journalObservables.addJournal(itineraryId, noteText, chosenImagePath, getNrDays(position))
            .map { (journal, asset) ->
                journalObservables.toJournalItem(journal, System.currentTimeMillis(), hasMoreJournals, asset)
            }
            .doOnSubscribe {
                // The deletion of unreferenced assets and documents is paused while the journal
                // is written. doFinally resumes it on success, error or dispose, so it never stays
                // paused.
                assetsRepository.stopListening()
                documentsRepository.stopOrphanKiller()
            }
            .doFinally {
                assetsRepository.startListening()
                documentsRepository.startOrphanKiller()
            }
            .subscribeOn(schedulersProvider.io())
            .observeOn(schedulersProvider.ui())
            .subscribe({ item ->
                _updatedJournal.postValue(
                    Event(
                        JournalItem(
                            item.uuid,
                            dayItemsByPage[position]?.dayNumber ?: 0,
                            item.state,
                            item.text,
                            item.date,
                            item.asset
                        )
                    )
                )
            }, { throwable ->
                postError(null, throwable)
            })
    }

    /**
     * Items without a uuid are ignored.
     */
    fun deleteJournal(position: Int, item: JournalItem) {
        val uuid = item.uuid
        if (uuid != null) {
            // Only the latest delete can report. The position is posted only when the repository
            // reports that a row was actually deleted.
            deleteJournalDisposable?.dispose()
            deleteJournalDisposable = journalObservables.deleteJournal(uuid)
                .subscribeOn(schedulersProvider.io())
                .observeOn(schedulersProvider.ui())
                .subscribe({ deleted ->
                    if (deleted) {
                        _deletedJournal.postValue(Event(position))
                    }
                }, { throwable ->
                    postError(null, throwable)
                })
        }
    }

    fun moveJournal(item: JournalListItem) {
        if (item is JournalListItem.DayListItem) {
            // The journal being moved is the JournalToMove entry in the marker list last posted by
            // updateDayMarkers. With no such entry, or when the target is not a DayListItem,
            // nothing happens.
            val journalToMove = addDayMarkers.value
                ?.filterIsInstance<JournalListItem.JournalToMove>()
                ?.firstOrNull()
            if (journalToMove != null) {
                // After the move completes, every journal item is reloaded so that all pages
                // reflect the new order and day.
                moveDisposable = journalObservables.moveJournal(item, journalToMove.uuid)
                    .toSingleDefault(Unit)
                    .flatMap { journalObservables.getJournalItems(itineraryId, hasMoreJournals) }
                    .subscribeOn(schedulersProvider.io())
                    .observeOn(schedulersProvider.ui())
                    .subscribe({ journals ->
                        updatePages(journals = journals)
                        // Local loading is turned off here because the pages were just refreshed
                        // from the reloaded items; only a sync is started when online.
                        loadDaysOrFallback(loadJournalsIfNotConnected = false)
                    }, { throwable ->
                        postError(null, throwable)
                    })
            }
        }
    }

    override fun onCleared() {
        saveToGalleryDisposable?.dispose()
        deleteJournalDisposable?.dispose()
        moveDisposable?.dispose()
        addNoteDisposable?.dispose()
        updateDisposable?.dispose()
        pendingJournal?.dispose()
        pendingNote?.dispose()
        imageJob?.dispose()
        super.onCleared()
    }

    /**
     * Builds the move targets for journalItem on page pageIndex and leaves out journals in the
     * POST_ADD state. For example, with journals [a, b, c] on page 1 of pages 0 to 2, moving b
     * gives Previous day, JournalMarker.Previous(a, 1), JournalToMove(b), JournalMarker.Next(c, 1)
     * and Next day. Nothing happens when no journal on the page has journalItem's uuid.
     */
    fun updateDayMarkers(journalItem: JournalItem, pageIndex: Int) = pageJournalsByPage[pageIndex]?.value
        ?.filter { it.state != JournalEntity.SyncAction.POST_ADD }
        ?.let { markers ->
            markers.firstOrNull { it.uuid == journalItem.uuid && it.uuid != null }?.let { target ->
                val dayListItems = ArrayList<JournalListItem>()
                dayItemsByPage[pageIndex - 1]?.let { previous ->
                    dayListItems.add(JournalListItem.DayListItem.DayMarker.Previous(previous.dayNumber))
                }
                // The offsets count list positions from this index. For example, a journal two
                // places after the moved one gets offset 2.
                val eventIdx = markers.indexOf(journalItem)
                markers.forEachIndexed { idx, item ->
                    val uuid = item.uuid ?: return@forEachIndexed
                    if (uuid == target.uuid) dayListItems.add(JournalListItem.JournalToMove(uuid))
                    else if (idx < eventIdx) dayListItems.add(JournalListItem.DayListItem.JournalMarker.Previous(uuid, eventIdx - idx))
                    else if (idx > eventIdx) dayListItems.add(JournalListItem.DayListItem.JournalMarker.Next(uuid, idx - eventIdx))
                }
                dayItemsByPage[pageIndex + 1]?.let { next ->
                    dayListItems.add(JournalListItem.DayListItem.DayMarker.Next(next.dayNumber))
                }
                // A list holding only the JournalToMove entry offers no target, so it is not
                // posted.
                if (dayListItems.size > 1) _addDayMarkers.postValue(dayListItems)
            }
        }

    /**
     * Returns the pages in order: an optional day-0 page, one page per day, and an optional page
     * after the last day.
     */
    fun buildPageItems(itinerary: Itinerary, isComplete: Boolean, dailies: List<DailyViewModel>, journals: List<JournalEntity>): List<DayItem> {
        val result = ArrayList<DayItem>()
        // A complete itinerary uses its own day count. Otherwise the highest daily day can extend
        // it. For example, 3 itinerary days with dailies up to day 4 gives 4 day pages, and with
        // no dailies the fallback is 1.
        val maxJournalDay = if (isComplete) {
            itinerary.getDays().toInt()
        } else {
            Math.max(itinerary.getDays().toInt(), dailies.maxOfOrNull { it.day } ?: 1)
        }
        // Journals dated before the first day get their own page
        if (journals.any { it.day < 1 }) {
            result.add(DayItem(dayNumber = 0, image = null, dayText = TimeMath.getDayForDaily(0, itinerary)))
        }
        // With a null photo count, no page gets a bundled photo URL.
        val photoCount = androidAssetsUtils.getPhotoCount()
        var photoIndex: Int? = if (photoCount != null) 0 else null
        for (day in 1..maxJournalDay) {
            val daily = dailies.firstOrNull { it.day == day }
            result.add(DayItem(
                dayNumber = day,
                image = daily?.asset,
                dayText = TimeMath.getDayForDaily(day, itinerary),
                imageUrl = photoIndex?.let { androidAssetsUtils.getPhotoUrl(it) }
            ))
            // Cycle through the bundled photos
            if (photoCount != null && photoIndex != null) {
                // Wraps back to the first photo. For example, with 3 photos, days 1 to 5 get
                // photos 0, 1, 2, 0, 1.
                photoIndex = if (photoIndex == photoCount - 1) 0 else photoIndex + 1
            }
        }
        // A single extra page, numbered one past the last day, holds every journal dated after the
        // last day.
        if (journals.any { it.day > maxJournalDay }) {
            result.add(DayItem(
                dayNumber = maxJournalDay + 1,
                image = null,
                dayText = TimeMath.getDayForDaily(maxJournalDay + 1, itinerary)
            ))
        }
        return result
    }

    /**
     * With pageIndex -1, every page is updated; otherwise only the page at that position is. Each
     * posted item is a fresh JournalItem copy.
     */
    fun updatePages(pageIndex: Int = -1, journals: List<JournalItem>) {
        if (dayItemsByPage.size > 0) {
            dayItemsByPage.entries.forEachIndexed { index, entry ->
                if (pageIndex != -1 && pageIndex == index || pageIndex == -1) {
                    val pageJournals = pageJournalsByPage[index]
                    if (pageJournals != null) {
                        // Journals before the first day go to the first page, after the last day to the last page
                        pageJournals.postValue(journals.filter {
                            // For example, with pages for days [0, 1, 2, 3], a journal on day -1
                            // goes to page 0 and a journal on day 5 goes to the last page because
                            // 5 > 3.
                            it.dayNumber == entry.value.dayNumber ||
                                (it.dayNumber < 1 && index == 0) ||
                                (index == dayItemsByPage.size - 1 && it.dayNumber > entry.value.dayNumber)
                        }.map {
                            JournalItem(it.uuid, it.dayNumber, it.state, it.text, it.date, it.asset)
                        })
                    }
                }
            }
        } else {
            // With no days loaded, every journal is shown on page 0 with day number 0, and only if
            // that page's LiveData already exists.
            pageJournalsByPage[0]?.postValue(journals.map {
                JournalItem(it.uuid, 0, it.state, it.text, it.date, it.asset)
            })
        }
    }

    /**
     * Cancels any running load first. When no itinerary is stored, nothing is posted. The bundle
     * is passed unchanged into DaysData for the screen.
     */
    fun loadDays(bundle: Bundle?) {
        initialJob?.cancel()
        initialJob = launchSafely {
            val storedItinerary = itineraryRepository.getItineraryOrNull()
            if (storedItinerary != null) {
                // This is assigned before the zip is built, so the participant query and the
                // journal queries use this itinerary's id.
                itineraryId = storedItinerary.dbItinerary.id
                // Waits for all four sources. A failure is reported and no days are posted.
                Singles.zip(
                    dailyObservables.loadDailies(storedItinerary.dbItinerary, true, true),
                    Single.just(storedItinerary.dbItinerary.isHideDays),
                    Single.fromCallable { clientDao.getForItinerary(itineraryId).isNotEmpty() },
                    journalObservables.getJournals(itineraryId)
                ) { dailies, hideDate, hasParticipants, journals ->
                    DaysWrapper(dailies, storedItinerary.dbItinerary, hideDate, hasParticipants, journals)
                }
                    .subscribeOn(schedulersProvider.io())
                    .observeOn(schedulersProvider.ui())
                    .subscribe({ (dailies, itinerary, hideDate, hasParticipants, journals) ->
                        val days = buildPageItems(itinerary, !storedItinerary.isIncomplete, dailies, journals)
                        // Clearing first drops pages left over from a longer earlier list.
                        dayItemsByPage.clear()
                        dayItemsByPage.putAll(days.mapIndexed { index, day -> index to day })
                        // Each page's arrow indicator depends only on the page count and the
                        // page's position.
                        dayItemsByPage.values.forEachIndexed { index, day ->
                            day.indicator = DayIndicatorView.detectArrowMode(dayItemsByPage.size, index)
                        }
                        // putAll replaces the LiveData at existing keys. Observers must therefore
                        // take their LiveData from the map after daysWithJournals is posted.
                        pageJournalsByPage.putAll(
                            dayItemsByPage.keys.associateWith { MutableLiveData<List<JournalItem>>(ArrayList()) }
                        )
                        _daysWithJournals.postValue(
                            DaysData(dayItemsByPage.values.toList(), itinerary, hideDate, bundle, hasParticipants)
                        )
                        // When online, the sync is started alongside the local load. The local
                        // journals are shown right away either way.
                        if (connectivityUtils.isConnected()) {
                            serviceStarter.enqueueSyncJournal(itineraryRepository.currentItineraryId, null)
                        }
                        loadJournals()
                        _daysLoaded.postValue(Event(Unit))
                    }, { throwable ->
                        postError(null, throwable)
                    })
            }
        }
    }

    /**
     * Cancels the previous load. It first shows or fetches the journal items, then downloads their
     * assets and updates the pages again with the downloaded assets.
     */
    fun loadJournals(pageIndex: Int = -1) {
        journalJob?.cancel()
        val job = launchSafely {
            // Loading runs on ioDispatcher, and the results are then used by updatePages on the
            // job's own dispatcher.
            val journals = withContext(ioDispatcher) {
                journalObservables.getJournalItems(itineraryId, hasMoreJournals).await()
            }
            // Shows the journals without refreshed assets if loading the assets takes longer than a second
            val delayedUpdate = launch {
                delay(1000L)
                updatePages(pageIndex, journals)
            }
            val journalsWithAssets = withContext(ioDispatcher) {
                val assetIds = journals.mapNotNull { it.asset?.id }
                val assets = assetsRepository.downloadAssets(assetIds).awaitAll().associateBy { it.id }
                // A journal whose asset id is missing from the download result ends up with a null
                // asset.
                journals.map { item -> item.copy(asset = item.asset?.let { assets[it.id] }) }
            }
            // Without this cancel, a download finishing within the second would be followed by the
            // delayed update, which would overwrite the pages with the older assets.
            delayedUpdate.cancel()
            updatePages(pageIndex, journalsWithAssets)
        }
        // The completion handler runs on success, failure or cancellation, so the syncing flag is
        // cleared in every case.
        job.invokeOnCompletion { _isSyncing.postValue(false) }
        journalJob = job
    }

    /**
     * Loads one journal with its asset for the detail screen. A newer request disposes the pending
     * one.
     */
    fun loadJournal(journalUUID: String) {
        pendingJournal?.dispose()
        pendingJournal = journalObservables.getJournal(journalUUID)
            .subscribeOn(schedulersProvider.io())
            .observeOn(schedulersProvider.ui())
            .subscribe({ journal ->
                _journal.postValue(journal)
            }, { throwable ->
                postError(null, throwable)
            })
    }

    /**
     * A null result from saveScaledImage becomes an error. On any failure the screen gets
     * loadingDone and a generic error, and the original cause is dropped.
     */
    fun loadImageFromUri(applicationContext: Context, contentUri: Uri, displayMetrics: DisplayMetrics) {
        imageJob?.dispose()
        imageJob = Single.fromCallable { saveScaledImage(applicationContext, contentUri, displayMetrics) ?: throw Exception("Error getting image") }
            .subscribeOn(schedulersProvider.io())
            .observeOn(schedulersProvider.ui())
            .subscribe({ path ->
                imagePath = path
                _image.postValue(Event(path))
            }, {
                _loadingDone.postValue(Event(Unit))
                postError(null, Exception("Error getting image"))
            })
    }

    /**
     * On API 29 and above the image is written through MediaStore, and only errors are reported
     * back. Below that, only the path is posted.
     */
    fun saveImageToGallery(path: String, contentResolver: ContentResolver) {
        // The relative_path and is_pending columns exist from API 29. Older versions post the path
        // for the caller to scan into the gallery instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            saveToGalleryDisposable?.dispose()
            saveToGalleryDisposable = saveImageToMediaStore(path, contentResolver)
                .subscribeOn(schedulersProvider.io())
                .observeOn(schedulersProvider.ui())
                .subscribe({ }, { throwable ->
                    postError(null, throwable)
                })
            return
        }
        _savedImagePath.postValue(Event(path))
    }

    /**
     * Inserts a pending JPEG row under DCIM/tripnotes in the primary external volume, writes the
     * decoded image into it at quality 100, then clears is_pending. When insert returns null, it
     * completes without writing anything.
     */
    fun saveImageToMediaStore(path: String, contentResolver: ContentResolver): Completable =
        Completable.fromCallable {
            val file = File(path)
            val values = ContentValues()
            values.put("_display_name", file.name)
            values.put("mime_type", "image/jpeg")
            values.put("relative_path", Environment.DIRECTORY_DCIM + "/tripnotes")
            // Hidden from other apps until the image is written
            values.put("is_pending", 1)
            val uri = contentResolver.insert(MediaStore.Images.Media.getContentUri("external_primary"), values)
            if (uri != null) {
                try {
                    // A file that cannot be decoded throws here, so the catch removes the
                    // half-created gallery row before rethrowing.
                    val bitmap = BitmapFactory.decodeFile(path) ?: throw Exception("Error decoding image")
                    contentResolver.openOutputStream(uri)?.use { stream ->
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream)
                        stream.flush()
                    }
                } catch (e: Exception) {
                    contentResolver.delete(uri, null, null)
                    throw e
                }
                // The values are cleared so that the update changes only is_pending and not the
                // name, type or folder.
                values.clear()
                values.put("is_pending", 0)
                contentResolver.update(uri, values, null, null)
            } else {
                null
            }
        }

    /**
     * Payload of daysWithJournals: the pages, the itinerary, whether dates are hidden, the
     * caller's bundle and whether the itinerary has participants.
     */
    data class DaysData(
        val days: List<DayItem>,
        val itinerary: Itinerary,
        val hideDate: Boolean,
        val bundle: Bundle?,
        val hasParticipants: Boolean
    )

    /**
     * Result of the four-way zip in loadDays, destructured there in declaration order.
     */
    data class DaysWrapper(
        val days: List<DailyViewModel>,
        val itinerary: Itinerary,
        val hideDate: Boolean,
        val hasParticipants: Boolean,
        val journals: List<JournalEntity>
    )

    /**
     * Entries of the move list built by updateDayMarkers. JournalToMove marks the journal being
     * moved, and DayListItem entries are the targets moveJournal accepts.
     */
    sealed class JournalListItem {
        data class JournalToMove(val uuid: String) : JournalListItem()
        sealed class DayListItem : JournalListItem() {
            /**
             * A target day, carrying that day's number from the previous or next page.
             */
            sealed class DayMarker(open val dayNumber: Int) : DayListItem() {
                data class Next(override val dayNumber: Int) : DayMarker(dayNumber)
                data class Previous(override val dayNumber: Int) : DayMarker(dayNumber)
            }
            /**
             * A target journal on the same day. The offset is its distance in list positions from
             * the journal being moved.
             */
            sealed class JournalMarker(open val uuid: String, offset: Int) : DayListItem() {
                data class Next(override val uuid: String, val offset: Int) : JournalMarker(uuid, offset)
                data class Previous(override val uuid: String, val offset: Int) : JournalMarker(uuid, offset)
            }
        }
    }

    /** The background image the add-or-edit screen was opened with; without one it shows [requestManager]. */
    var backgroundImage: String? = null

    /** Local path of the photo the edited journal already has; a save without a new photo keeps it. */
    var assetPath: String? = null
}

/**
 * Moves the journal [uuid] to the target the traveller picked: the end of another day, or the place
 * of another journal of the same day (before an earlier one, after a later one).
 */
private fun JournalRepository.moveJournal(item: JournalViewModel.JournalListItem.DayListItem, uuid: String): Completable =
    when (item) {
        is JournalViewModel.JournalListItem.DayListItem.DayMarker -> moveJournal(uuid, item.dayNumber, null, false)
        is JournalViewModel.JournalListItem.DayListItem.JournalMarker.Previous -> moveJournal(uuid, null, item.uuid, true)
        is JournalViewModel.JournalListItem.DayListItem.JournalMarker.Next -> moveJournal(uuid, null, item.uuid, false)
    }
