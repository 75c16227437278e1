/*
 * Drives a journal screen laid out by itinerary day. It loads the itinerary with its day records,
 * participant flag and journals, builds a list of days keyed by position, and publishes each day's
 * journal items through one LiveData per position. Creating, updating, deleting and moving
 * journals go through JournalRepository, and results or errors come back on LiveData fields the
 * view observes, most of them wrapped in Event. daysMap and dayJournalsMap share the same integer
 * positions and are filled by loadItinerary; until then, per-position methods return fallbacks or
 * do nothing. Each Rx chain stores its Disposable in its own field, and onCleared calls d() on all
 * of them.
 */
package galsatia.pgs.com.galsatia.features.journals.view.model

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
import androidx.lifecycle.ViewModel

import ck.JournalValidator
import com.appex.galsatia.R
import hd.Completable
import hd.Single
import hk.Day
import hk.JournalItem
import hl.ClientRepository
import hl.DayRepository
import hl.JournalRepository
import ld.Disposable
import common.Event
import common.SchedulerProvider
import app.db.Itinerary
import mh.Journal
import nd.Consumer
import nd.Function3
import qi.DayRecord
import uh.NetworkUtils
import vl.AndroidAssetsUtils
import vl.ImageUtils
import galsatia.pgs.com.galsatia.components.holders.ItineraryHolder
import galsatia.pgs.com.galsatia.components.services.ServiceStarter
import galsatia.pgs.com.galsatia.features.journals.view.custom.AddNoteView
import galsatia.pgs.com.galsatia.features.journals.view.custom.DayIndicatorView
import galsatia.pgs.com.galsatia.utils.TimeMath
import java.io.File
import java.io.IOException

class JournalViewModel(
        private val schedulersProvider: SchedulerProvider,
        private val journalObservables: JournalRepository,
        private val itineraryHolder: ItineraryHolder,
        private val dailyObservables: DayRepository,
        private val clientObservables: ClientRepository,
        private val serviceStarter: ServiceStarter,
        private val networkUtils: NetworkUtils,
        private val androidAssetsUtils: AndroidAssetsUtils
) : ViewModel() {

    //region PRIVATE FIELDS
    private var itineraryId = 0L

    /**
     * Written only by loadNote and read back by getNoteText. It is null when the day has no note
     * or its text is blank.
     */
    private var cachedNote: String? = null

    /**
     * When non-null, sendJournal updates the journal with this uuid instead of creating one.
     * pendingDate is only stored and handed back.
     */
    private var pendingUuid: String? = null
    private var pendingDate: String? = null

    /**
     * imagePath is set by setImagePath and by a successful loadPhotoFromUri. photoPath changes
     * only through setPhotoPath. Both are only held here for the view.
     */
    private var imagePath: String? = null
    private var photoPath: String? = null

    /**
     * Passed to getJournalItems and toJournalItem. Only setHasParticipants changes it. The
     * participant flag loaded by loadItinerary goes into DaysData, not into this field.
     */
    private var hasParticipants: Boolean = true

    /**
     * Each field holds the latest subscription of one method and is reassigned on every call.
     */
    private var uploadDisposable: Disposable? = null
    private var journalsDisposable: Disposable? = null
    private var updateDisposable: Disposable? = null
    private var itemDisposable: Disposable? = null
    private var itineraryDisposable: Disposable? = null
    private var pendingDisposable: Disposable? = null
    private var journalDisposable: Disposable? = null
    private var sendDisposable: Disposable? = null
    private var photoDisposable: Disposable? = null
    private var moveDisposable: Disposable? = null

    /**
     * Receives the photo path on devices below Android Q, where savePhotoToGallery does not write
     * to MediaStore itself.
     */
    private val photoPathLiveData = MutableLiveData<Event<String>>()
    private val loadingLiveData = MutableLiveData<Event<Boolean>>()

    private val photoBtnModeLiveData = MutableLiveData<Event<AddNoteView.PhotoMode>>()
    private val noteLiveData = MutableLiveData<Event<Pair<String?, String?>>>()
    private val dayPositionLiveData = MutableLiveData<Event<Int>>()
    private val journalItemLiveData = MutableLiveData<Event<JournalItem>>()
    private val journalLiveData = MutableLiveData<Event<Journal>>()
    private val journalEditLiveData = MutableLiveData<Event<Pair<Int, JournalItem>>>()
    private val errorLiveData = MutableLiveData<Event<Pair<String?, Throwable?>>>()
    /**
     * These four hold plain values rather than Event. As with any LiveData, a newly attached
     * observer receives the last value set.
     */
    private val daysDataLiveData = MutableLiveData<DaysData>()
    private val sendResultLiveData = MutableLiveData<Pair<Journal, String>>()
    private val photoLiveData = MutableLiveData<Event<String>>()
    private val loadingFlagLiveData = MutableLiveData<Boolean>()
    private val navigationLiveData = MutableLiveData<Event<Unit>>()
    /**
     * The last move list built by computeJournalMoves. moveJournal takes the journal to move from
     * here.
     */
    private val journalsLiveData = MutableLiveData<List<JournalMove>>()

    /**
     * Keys are positions 0 to n-1 in the order buildDays returns the days. dayJournalsMap uses the
     * same keys for each day's items.
     */
    private val daysMap = HashMap<Int, Day>()
    private val dayJournalsMap = HashMap<Int, MutableLiveData<List<JournalItem>>>()
    //endregion

    //region GETTERS
    fun getPendingUuid() = pendingUuid
    fun getPendingDate() = pendingDate
    fun getPhotoPath() = photoPath
    fun getImagePath() = imagePath
    fun getItineraryId() = itineraryId
    fun getHasParticipants() = hasParticipants
    /**
     * Returns 0 for a position with no day. Day 0 is also the bucket for journals dated before day
     * 1, so createJournal at an unknown position files the journal under day 0.
     */
    fun getDayNumber(position: Int) = daysMap[position]?.dayNumber ?: 0
    fun getNoteText() = cachedNote
    /**
     * Both getters return the live maps, so callers see and share later changes.
     */
    fun getDayJournalsMap() = dayJournalsMap
    fun getDaysMap() = daysMap

    /**
     * Example: a note text of "  " yields null, the same as a day with no note at all.
     */
    fun loadNote(position: Int): String? {
        cachedNote = daysMap[position]?.note?.text?.let {
            if (it.isNotBlank()) it else null
        }
        return cachedNote
    }

    fun getLoadingFlagLiveData(): LiveData<Boolean> = loadingFlagLiveData
    fun getNavigationLiveData(): LiveData<Event<Unit>> = navigationLiveData
    fun getJournalLiveData(): LiveData<Event<Journal>> = journalLiveData
    fun getJournalItemLiveData(): LiveData<Event<JournalItem>> = journalItemLiveData
    fun getPhotoLiveData(): LiveData<Event<String>> = photoLiveData
    fun getPhotoBtnModeLiveData(): LiveData<Event<AddNoteView.PhotoMode>> = photoBtnModeLiveData
    fun getDayPositionLiveData(): LiveData<Event<Int>> = dayPositionLiveData
    fun getNoteLiveData(): LiveData<Event<Pair<String?, String?>>> = noteLiveData
    fun getJournalsLiveData(): LiveData<List<JournalMove>> = journalsLiveData
    fun getDaysDataLiveData(): LiveData<DaysData> = daysDataLiveData
    fun getSendResultLiveData(): LiveData<Pair<Journal, String>> = sendResultLiveData
    fun getJournalEditLiveData(): LiveData<Event<Pair<Int, JournalItem>>> = journalEditLiveData
    fun getErrorLiveData(): LiveData<Event<Pair<String?, Throwable?>>> = errorLiveData
    fun getLoadingLiveData(): LiveData<Event<Boolean>> = loadingLiveData
    fun getPhotoPathLiveData(): LiveData<Event<String>> = photoPathLiveData
    //endregion

    //region PUBLIC METHODS
    fun loadJournal(journalUUID: String) {
        // d() is called on the previous subscription so a new uuid starts a fresh lookup. On
        // failure the throwable is dropped and Pair(null, null) is posted.
        journalDisposable?.d()

        journalDisposable = journalObservables.getJournal(journalUUID)
                .y(schedulersProvider.io())
                .t(schedulersProvider.ui())
                .subscribe(Consumer { sendResultLiveData.value = it }, Consumer { errorLiveData.value = Event(Pair(null, null)) })
    }

    /**
     * The bundle is not read here. It is passed untouched into DaysData for the view.
     */
    fun loadItinerary(bundle: Bundle?) {
        itineraryDisposable?.d()
        itineraryDisposable = itineraryHolder.getItinerary()
                .n { itinerary ->
                    itineraryId = itinerary.id
                    // itineraryId is set first because the participant and journal requests take
                    // it as an argument, and loadJournals later reads it. DaysZipper combines the
                    // three results with the itinerary into one DaysWrapper.
                    return@n Single.zip(dailyObservables.getDays(itinerary, true, true), clientObservables.hasParticipants(itineraryId), journalObservables.getJournals(itineraryId), DaysZipper(itinerary))
                }
                .y(schedulersProvider.io())
                .t(schedulersProvider.ui())
                .subscribe(Consumer {
                    // buildDays can add a day 0 in front and a day past the last one, so list
                    // positions and day numbers differ whenever day 0 is present.
                    val daysList = buildDays(it.itinerary, it.days, it.journals)

                    daysMap.clear()
                    // Positions are renumbered from 0 on every load. The indicator state of each
                    // day comes only from the day count and its index.
                    daysList.forEachIndexed { index, day -> daysMap[index] = day }
                    daysMap.values.forEachIndexed { index, day -> day.indicatorState = DayIndicatorView.getIndicatorState(daysMap.size, index) }
                    // Each position gets a new, empty LiveData, replacing any earlier one. A view
                    // must observe these new objects after each load.
                    daysMap.keys.forEach { dayJournalsMap[it] = MutableLiveData<List<JournalItem>>(ArrayList()) }

                    daysDataLiveData.value = DaysData(daysMap.values.toList(), it.itinerary, bundle, it.hasParticipants)
                    // The sync uses itineraryHolder.getItineraryId() and runs only while online.
                    // The local journals are loaded right after either way.
                    if (networkUtils.isOnline()) serviceStarter.startSync(itineraryHolder.getItineraryId(), null)
                    loadJournals()
                    // Posted after daysDataLiveData and after loadJournals has been started.
                    navigationLiveData.value = Event(Unit)
                }, Consumer { errorLiveData.value = Event(Pair(null, it)) })
    }

    /**
     * A position of -1 refills every day. Any other position refills only that day. The h step
     * sets loadingFlagLiveData back to false, the flag that startSync sets to true.
     */
    fun loadJournals(position: Int = -1) {
        journalsDisposable?.d()
        journalsDisposable = journalObservables.getJournalItems(itineraryId, hasParticipants)
                .y(schedulersProvider.io())
                .t(schedulersProvider.ui())
                .h { loadingFlagLiveData.value = false }
                .subscribe(Consumer { journals ->
                    updateDayJournals(position, journals)
                }, Consumer { errorLiveData.value = Event(Pair(null, it)) })
    }

    fun sendJournal(context: Context, position: Int, path: String?, text: String?) {
        // The validator returns an error message, or null when the path and text may be sent.
        val error = JournalValidator.validate(context, path, text)
        if (error == null) {
            // A pending uuid turns the send into an update. Otherwise a journal is created for the
            // day number at position, which is 0 when the position has no day.
            val single = (pendingUuid?.let { return@let journalObservables.updateJournal(it, path, text) }
                    ?: journalObservables.createJournal(itineraryId, path, text, getDayNumber(position)))
            sendDisposable?.d()
            sendDisposable = single
                    .y(schedulersProvider.io())
                    .t(schedulersProvider.ui())
                    .subscribe(Consumer { journalLiveData.value = Event(it.first) }, Consumer { errorLiveData.value = Event(Pair(context.getString(R.string.error_journal_send), null)) })
        } else {
            // Validation errors carry the message and no throwable. Send failures carry a string
            // resource and drop the throwable.
            errorLiveData.value = Event(Pair(error, null))
        }
    }

    fun savePhotoToGallery(path: String, contentResolver: ContentResolver) {
        // From Android Q the image is written through MediaStore by insertImageIntoGallery. Below
        // Q only the path is emitted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            uploadDisposable?.d()
            uploadDisposable = saveImageRx(path, contentResolver).y(schedulersProvider.io()).s(schedulersProvider.ui()).v()
        } else photoPathLiveData.value = Event(path)
    }

    fun saveImageRx(path: String, resolver: ContentResolver): Completable {
        // The block given to Completable.p runs insertImageIntoGallery. Its row count or null is
        // not used.
        return Completable.p {
            insertImageIntoGallery(path, resolver)
        }
    }

    /**
     * Lists the places a journal can move to: the previous day, each other journal of the same day
     * with its distance, and the next day. Returns null when the position has no list or the item
     * is not found there. Example: a day holding [A, B, C] with days on both sides, moving B,
     * yields DayOffset.Previous(prev day), UuidOffset.Previous(A, 1), JournalToMove(B),
     * UuidOffset.Next(C, 1), DayOffset.Next(next day).
     */
    fun computeJournalMoves(journalItem: JournalItem, position: Int): Unit? {
        return dayJournalsMap[position]?.value?.let { dayJournals ->
            val sameDayJournals = dayJournals.filterNot { it.type == Journal.JournalType.POST_ADD }
            // Items without a uuid can never be moved and are left out of the offsets.
            sameDayJournals.find { it.uuid != null && it.uuid == journalItem.uuid }?.let { journalToMove ->
                val moves = mutableListOf<JournalMove>()
                daysMap[position - 1]?.also { moves.add(JournalMove.DayShift.DayOffset.Previous(it.dayNumber)) }
                // The target's index inside the filtered list is the reference for every offset.
                with(sameDayJournals.indexOf(journalItem)) {
                    sameDayJournals.forEachIndexed { i, journal ->
                        if (journal.uuid != null) {
                            if (journal.uuid == journalToMove.uuid) {
                                moves.add(JournalMove.JournalToMove(journal.uuid!!))
                            } else {
                                when {
                                    i < this -> {
                                        moves.add(JournalMove.DayShift.UuidOffset.Previous(journal.uuid!!, this - i))
                                    }
                                    i > this -> {
                                        moves.add(JournalMove.DayShift.UuidOffset.Next(journal.uuid!!, i - this))
                                    }
                                }
                            }
                        }
                    }
                }
                daysMap[position + 1]?.also { moves.add(JournalMove.DayShift.DayOffset.Next(it.dayNumber)) }
                // JournalToMove is always in the list, so more than one entry means there is at
                // least one place to move to. A lone journal on a single day publishes nothing.
                if (moves.size > 1) journalsLiveData.value = moves
            }
        }
    }

    /**
     * Only DayShift targets act. A JournalToMove item, or no current move list, does nothing.
     */
    fun moveJournal(item: JournalMove) {
        if (item is JournalMove.DayShift) {
            journalsLiveData.value?.let { moves ->
                moves.filterIsInstance<JournalMove.JournalToMove>().lastOrNull()?.also { journalToMove ->
                    moveDisposable = journalObservables.moveJournal(item, journalToMove.uuid).toSingleDefault(Unit).n { journalObservables.getJournalItems(itineraryId, hasParticipants) }
                            .y(schedulersProvider.io())
                            .t(schedulersProvider.ui())
                            .subscribe(Consumer { journals ->
                                updateDayJournals(list = journals)
                                // reload = false: offline, nothing is reloaded because the list
                                // was just refreshed. Online, a sync is started.
                                refreshJournals(reload = false)
                            }, Consumer { errorLiveData.value = Event(Pair(null, it)) })
                }
            }
        }
    }


    fun setLoading(loading: Boolean) {
        loadingLiveData.value = Event(loading)
    }

    /**
     * Builds the day list in display order. An optional day 0 comes first, then days 1 to maxDays,
     * then an optional overflow day.
     */
    fun buildDays(itinerary: Itinerary, days: List<DayRecord>, journals: List<Journal>): List<Day> {
        val out = mutableListOf<Day>()
        // With fixed dates the count comes only from TimeMath. Otherwise it is at least the
        // highest stored day number, or 1 with no records. Example: TimeMath gives 3 and records
        // reach day 5, so maxDays is 5.
        val maxDays = if (itinerary.hasFixedDates) TimeMath.getDays(itinerary).toInt() else TimeMath.getDays(itinerary).toInt().coerceAtLeast(days.map { it.dayNumber }.maxOrNull() ?: 1)
        // Journals with a day number below 1 get a day 0 with no note.
        if (journals.any { it.dayNumber < 1 }) out.add(Day(0, null, TimeMath.getDayForDaily(0, itinerary)))
        // Backgrounds are handed out in turn, starting over after the last one
        val assetsCount = androidAssetsUtils.getBackgroundCount()
        // When the background count is null, no day gets a background.
        var assetIndex = if (assetsCount != null) 0 else null
        for (i in 1..maxDays) {
            // If two records share a day number, the first one wins. Days without a record get a
            // null note.
            val day = days.firstOrNull { it.dayNumber == i }
            val dayRecord = day?.note
            val date = TimeMath.getDayForDaily(i, itinerary)
            val backgroundUrl = assetIndex?.run { androidAssetsUtils.getBackground(this) }
            out.add(Day(i, dayRecord, date, backgroundUrl = backgroundUrl))
            with(assetIndex) {
                // Example: with 3 backgrounds, days 1 to 5 get indices 0, 1, 2, 0, 1.
                if (assetsCount != null && this != null) assetIndex = if (this == assetsCount - 1) 0 else this + 1
            }
        }
        // Journals beyond maxDays share a single extra day maxDays + 1.
        if (journals.any { it.dayNumber > maxDays }) out.add(Day(maxDays + 1, null, TimeMath.getDayForDaily(maxDays + 1, itinerary)))
        return out
    }

    /**
     * Unlike sendJournal, this skips validation and ignores pendingUuid.
     */
    fun createJournal(position: Int, path: String?, text: String?) {
        itemDisposable?.d()
        itemDisposable = journalObservables.createJournal(itineraryId, path, text, getDayNumber(position))
                .s { journalObservables.toJournalItem(it.first, System.currentTimeMillis(), hasParticipants, it.second) }
                .y(schedulersProvider.io())
                .t(schedulersProvider.ui())
                .subscribe(Consumer {
                    // The day number is taken from daysMap again, falling back to 0 when the
                    // position has no day.
                    val item = JournalItem(it.uuid, daysMap[position]?.dayNumber
                            ?: 0, it.type, it.date, it.text, it.imageUrl)
                    journalItemLiveData.value = Event(item)
                }, Consumer { errorLiveData.value = Event(Pair(null, null)) })
    }

    /**
     * Online, a sync is started and loadingFlagLiveData becomes true. Offline, journals are
     * reloaded from local data only when reload is true.
     */
    fun refreshJournals(position: Int = -1, reload: Boolean = true) {
        if (networkUtils.isOnline()) {
            startSync()
        } else if (reload) loadJournals(position)
    }

    /**
     * d() is called on every stored subscription before the ViewModel is cleared.
     */
    override fun onCleared() {
        uploadDisposable?.d()
        journalsDisposable?.d()
        updateDisposable?.d()
        itemDisposable?.d()
        itineraryDisposable?.d()
        pendingDisposable?.d()
        journalDisposable?.d()
        sendDisposable?.d()
        photoDisposable?.d()
        moveDisposable?.d()
        super.onCleared()
    }

    fun setNoteResult(path: String?, text: String?) {
        noteLiveData.value = Event(Pair(path, text))
    }

    fun setPhotoPath(path: String?) {
        photoPath = path
    }

    /**
     * Items without a uuid are ignored. The position is posted only when the repository reports
     * true.
     */
    fun deleteJournal(position: Int, item: JournalItem) {
        item.uuid?.let { uuid ->
            updateDisposable?.d()
            updateDisposable = journalObservables.deleteJournal(uuid)
                    .y(schedulersProvider.io())
                    .t(schedulersProvider.ui())
                    .subscribe(Consumer {
                        if (it)
                            dayPositionLiveData.value = Event(position)
                    }, Consumer { errorLiveData.value = Event(Pair(null, it)) })

        }

    }

    fun setImagePath(path: String?) {
        imagePath = path
    }

    fun setHasParticipants(participants: Boolean) {
        hasParticipants = participants
    }

    fun setPendingUuid(uuid: String?) {
        pendingUuid = uuid
    }

    fun setPendingDate(date: String?) {
        pendingDate = date
    }

    /**
     * With position -1 every day is refilled. Otherwise only the day at that index is refilled.
     * The index of each entry is used as its dayJournalsMap key.
     */
    fun updateDayJournals(position: Int = -1, list: List<JournalItem>) {
        if (daysMap.size > 0) {
            daysMap.entries.forEachIndexed { index, entry ->
                if ((position != -1 && position == index) || position == -1) {
                    val liveData = dayJournalsMap[index]
                    liveData?.apply {
                        // The first day also takes journals dated before it, the last day those dated after it
                        val filteredList = list.filter { it.dayNumber == entry.value.dayNumber || (it.dayNumber < 1 && index == 0) || (index == daysMap.size - 1 && it.dayNumber > entry.value.dayNumber) }.map { item ->
                            JournalItem(item.uuid, item.dayNumber, item.type, item.date, item.text, item.imageUrl)
                        }
                        // Each item is copied into a new JournalItem before it is handed out.
                        value = filteredList
                    }
                }
            }
        } else {
            // With no days built, every item goes to position 0 with its day number forced to 0,
            // if that LiveData exists.
            dayJournalsMap[0]?.apply { value = list.map { JournalItem(it.uuid, 0, it.type, it.date, it.text, it.imageUrl) } }
        }
    }

    fun emitJournalEdit(position: Int, journalItem: JournalItem) {
        journalEditLiveData.value = Event(Pair(position, journalItem))
    }

    /**
     * loadJournals is what sets the flag back to false.
     */
    fun startSync() {
        loadingFlagLiveData.value = true
        serviceStarter.startSync(itineraryId, null)
    }
    //endregion

    //region PHOTO
    fun setPhotoBtnMode(photoBtnMode: AddNoteView.PhotoMode) {
        photoBtnModeLiveData.value = Event(photoBtnMode)
    }

    /**
     * Decodes the picked image to a file path. A null path and a thrown error both post the same
     * "Error getting image" exception.
     */
    fun loadPhotoFromUri(applicationContext: Context, contentUri: Uri, displayMetrics: DisplayMetrics) {
        photoDisposable?.d()
        photoDisposable = Single.q {
            decodeImageUri(applicationContext, contentUri, displayMetrics)
        }.y(schedulersProvider.io())
                .t(schedulersProvider.ui())
                .subscribe(Consumer {
                    if (it == null) errorLiveData.value = Event(Pair(null, Exception("Error getting image")))
                    else {
                        // The path is stored before it is emitted, so getImagePath already returns
                        // it while observers handle the event.
                        setImagePath(it)
                        photoLiveData.value = Event(it)
                    }
                }, Consumer {
                    errorLiveData.value = Event(Pair(null, Exception("Error getting image")))
                })
    }
    //endregion

    //region INTERNAL HELPERS
    @Throws(IOException::class)
    private fun insertImageIntoGallery(path: String, contentResolver: ContentResolver): Int? {
        // Uses RELATIVE_PATH, IS_PENDING and VOLUME_EXTERNAL_PRIMARY, which exist only from
        // Android Q. It returns the number of rows updated, or null when the insert gives no uri
        // or the photo cannot be decoded.
        val file = File(path)
        // The entry stays pending until the bitmap has been written
        val contentValues = ContentValues().apply {
            put(MediaStore.Images.Media.DISPLAY_NAME, file.name)
            put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg")
            // Saves the photo into a galsatia folder under DCIM.
            put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_DCIM + "/galsatia")
            put(MediaStore.Images.Media.IS_PENDING, 1)
        }
        // This targets the primary external volume only.
        val collection: Uri = MediaStore.Images.Media.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY)
        val imageUri = contentResolver.insert(collection, contentValues)
        imageUri?.also { uri ->
            val bitmap = BitmapFactory.decodeFile(path)
            if (bitmap == null) {
                // Removes the entry just inserted so no empty, pending image is left behind.
                contentResolver.delete(uri, null, null)
                return null
            }
            val stream = contentResolver.openOutputStream(uri)
            stream?.use { outputStream ->
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream)
                outputStream.flush()
            }
            contentValues.apply {
                // Cleared so the update changes only IS_PENDING, not the name, type or folder
                // again.
                clear()
                put(MediaStore.Images.Media.IS_PENDING, 0)
            }
            // The update makes the image visible in the gallery.
            return contentResolver.update(uri, contentValues, null, null)
        }
        return null
    }


    /**
     * Yields a file path, or null when ImageUtils cannot produce one.
     */
    private fun decodeImageUri(applicationContext: Context, contentUri: Uri, displayMetrics: DisplayMetrics) = ImageUtils.getImagePath(applicationContext, contentUri, displayMetrics)
    //endregion

    class DaysZipper(private val itinerary: Itinerary) : Function3<List<DayRecord>, Boolean, List<Journal>, DaysWrapper> {
        // The arguments arrive as days, participant flag, journals and are reordered into
        // DaysWrapper together with the itinerary.
        override fun apply(t1: List<DayRecord>, t2: Boolean, t3: List<Journal>): DaysWrapper {
            return DaysWrapper(t1, itinerary, t2, t3)
        }

    }

    /**
     * What loadItinerary hands the view: the built days, the itinerary, the caller's bundle and
     * the participant flag.
     */
    data class DaysData(val days: List<Day>, val itinerary: Itinerary, val bundle: Bundle?, val hasParticipants: Boolean)

    /**
     * The combined result of the three loads in loadItinerary, before the days are built.
     */
    data class DaysWrapper(val days: List<DayRecord>, val itinerary: Itinerary, val hasParticipants: Boolean, val journals: List<Journal>)

    /**
     * The entries computeJournalMoves publishes. One JournalToMove names the journal being moved,
     * and each DayShift is a place it can go.
     */
    sealed class JournalMove {
        data class JournalToMove(val uuid: String) : JournalMove()

        sealed class DayShift : JournalMove() {
            /**
             * Targets a neighbouring day by its day number, not its position.
             */
            sealed class DayOffset(open val dayNumber: Int) : DayShift() {
                data class Next(override val dayNumber: Int) : DayOffset(dayNumber)
                data class Previous(override val dayNumber: Int) : DayOffset(dayNumber)
            }

            /**
             * Targets a spot next to another journal of the same day. The offset counts how many
             * places away that journal is in the filtered list.
             */
            sealed class UuidOffset(open val uuid: String, open val offset: Int) : DayShift() {
                data class Next(override val uuid: String, override val offset: Int) : UuidOffset(uuid, offset)
                data class Previous(override val uuid: String, override val offset: Int) : UuidOffset(uuid, offset)
            }
        }
    }
}
