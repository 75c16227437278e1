/*
 * Holds the state of a screen that browses itinerary items: the current item, its attachment
 * buttons, a title image path, a media path with an autoplay flag, and one-off orientation and
 * attachment events, all exposed as read-only LiveData. Loads go through ItineraryLoader as Rx
 * streams that run on the io scheduler and are observed on main, so LiveData is always set on the
 * main thread. Each kind of load keeps one Disposable, which is disposed before a new load of that
 * kind and again in onCleared, so only the latest request of each kind can deliver.
 * loadDirectoryItem or openItem must fill currentItem first, because the other loads read it and
 * do nothing while it is null.
 */
package app.ui.itinerary2

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.buttons.ButtonItem
import app.db.Itinerary
import app.directory.DbDirectoryWithAssets
import app.itinerary.ItineraryLoader
import app.itinerary5.ImageLoader
import app.menu.BottomMenuItem
import app.menu.ButtonState
import app.menu.ButtonType
import app.sync.AssetRepository
import app.sync.ItinerarySyncManager
import app.viewmodel.MapViewModel
import items.DirectoryItem
import items.ItineraryItem
import items.VoucherItem
import java.util.NoSuchElementException
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.launch
import logging.Logger
import common.Event
import common.SchedulerProvider
import galsatia.pgs.com.galsatia.R
import galsatia.pgs.com.galsatia.features.notifications.fcm.FirebaseManager
import io.reactivex.rxjava3.disposables.Disposable

class DirectoryViewModel(
    private val schedulersProvider: SchedulerProvider,
    private val directoriesRepository: ItineraryLoader,
    private val assetsRepository: AssetRepository,
    private val galsatiaLogger: Logger,
    private val firebaseManager: FirebaseManager,
    glideLoader: ImageLoader,
    itineraryRepository: ItinerarySyncManager
) : MapViewModel(glideLoader, itineraryRepository) {

    /**
     * Set together with startFromBeginning only when loadDirectoryItem receives a non-null
     * refreshDetails, and never reset afterwards; onDirectoryLoaded compares loaded items against
     * this id.
     */
    private var currentItemId: Long? = null
    private var startFromBeginning: Boolean? = null

    private val currentItem = MutableLiveData<ItineraryItem>()
    private val name = MutableLiveData<String>()
    private val labelWithFlag = MutableLiveData<Pair<String, Boolean>>()
    private val items = MutableLiveData<List<BottomMenuItem>>()
    private val landscapeModeEvent = MutableLiveData<Event<Boolean>>()
    private val portraitModeEvent = MutableLiveData<Event<Boolean>>()
    private val orientationEvent = MutableLiveData<Event<Boolean>>()
    private val missingItemEvent = MutableLiveData<Event<ItineraryItem>>()
    private val attachmentEvent = MutableLiveData<Event<ButtonItem>>()
    /**
     * Starts as true, before any item has loaded.
     */
    private val autoplayEnabled = MutableLiveData<Boolean>(true)

    /**
     * Returns the name only for a DirectoryItem with children, otherwise null, even when a name
     * was loaded.
     */
    fun getDisplayName() = if (isCurrentItemFolder()) name.value else null

    fun getCurrentItem(): LiveData<ItineraryItem> = currentItem

    fun getLandscapeModeEvent(): LiveData<Event<Boolean>> = landscapeModeEvent

    fun getName(): LiveData<String> = name

    /**
     * Gives -1 while no item has loaded yet.
     */
    fun getCurrentItemId() = currentItem.value?.itemId ?: -1L

    fun getPortraitModeEvent(): LiveData<Event<Boolean>> = portraitModeEvent

    fun getOrientationEvent(): LiveData<Event<Boolean>> = orientationEvent

    fun getItems(): LiveData<List<BottomMenuItem>> = items

    fun getMissingItemEvent(): LiveData<Event<ItineraryItem>> = missingItemEvent

    fun getAttachmentEvent(): LiveData<Event<ButtonItem>> = attachmentEvent

    fun getAutoplayEnabled(): LiveData<Boolean> = autoplayEnabled

    fun getLabelWithFlag(): LiveData<Pair<String, Boolean>> = labelWithFlag

    private var directoryJob: Disposable? = null
    private var attachmentsJob: Disposable? = null
    private var detailsJob: Disposable? = null
    private var autoplayJob: Disposable? = null

    /**
     * Counts as visible while no item has loaded yet.
     */
    fun isCurrentItemVisible() = currentItem.value?.isDetail ?: true

    fun isCurrentItemFolder() = (currentItem.value as? DirectoryItem)?.hasChildren() ?: false

    /**
     * Does nothing without a current item; otherwise it replaces any running attachment load and
     * publishes the mapped buttons to items, or sends generic_error with the throwable to
     * mutableErrors.
     */
    fun loadAttachments() {
        val ci = currentItem.value ?: return

        attachmentsJob?.dispose()
        attachmentsJob = directoriesRepository.fetchActivities(ci.itemId, ci.itineraryId)
            .map(this::mapAttachments)
            .subscribeOn(schedulersProvider.io())
            .observeOn(schedulersProvider.main())
            .subscribe(this::onItemsLoaded, this::onItemsError)
    }

    private fun onItemsLoaded(item: List<BottomMenuItem>) {
        items.value = item
    }

    private fun onItemsError(throwable: Throwable) {
        mutableErrors.value = Event((R.string.generic_error to throwable))
    }

    /**
     * Each ButtonItem becomes an enabled DIRECTORY_ATTACHMENT button carrying its document id
     * (null when there is no document), its label and its icon path; clicking it posts that same
     * ButtonItem as an attachment event.
     */
    private fun mapAttachments(items: List<ButtonItem>) = items.map {
        BottomMenuItem.BottomMenuButton(
            ButtonType.DIRECTORY_ATTACHMENT,
            it.document?.id,
            it.label,
            it.iconPath,
            ButtonState.Enabled
        ) {
            openAttachment(it)
        }
    }

    private fun openAttachment(item: ButtonItem) {
        attachmentEvent.value = Event(item)
    }

    /**
     * Disposing all four subscriptions stops any callback from writing LiveData after the
     * ViewModel is cleared.
     */
    override fun onCleared() {
        directoryJob?.dispose()
        attachmentsJob?.dispose()
        detailsJob?.dispose()
        autoplayJob?.dispose()
        super.onCleared()
    }

    /**
     * The source depends on the subtype: a DirectoryItem is observed continuously, so currentItem
     * updates on every emission, while a VoucherItem header or any other item's summary arrives
     * once. With refreshDetails true, autoplay is off; otherwise it is on only for a loaded
     * DirectoryItem that has a parent, for example refreshDetails false on a child directory gives
     * true. A null refreshDetails, as openItem passes, keeps the stored flag.
     */
    fun loadDirectoryItem(directoryItem: ItineraryItem?, refreshDetails: Boolean? = null) {
        if (directoryItem == null) return

        if (refreshDetails != null) {
            currentItemId = directoryItem.itemId
            startFromBeginning = refreshDetails
        }

        directoryJob?.dispose()
        directoryJob = (when (directoryItem) {
            is DirectoryItem -> directoriesRepository.observeDetails(directoryItem.itemId)
            is VoucherItem -> directoriesRepository.fetchHeader(directoryItem.itemId).toObservable()
            else -> directoriesRepository.fetchSummary(directoryItem.itemId).toObservable()
        })
            .subscribeOn(schedulersProvider.io())
            .observeOn(schedulersProvider.main())
            .subscribe({
                currentItem.value = it
                // An explicit start flag always turns autoplay off
                autoplayEnabled.value = if (refreshDetails == true) false
                else it is DirectoryItem && it.hasParent()
            }, { onItemError(directoryItem, it) })
    }

    /**
     * Works only for a DirectoryItem with a non-null parentId, and it reuses directoryJob, so a
     * running observeDetails stream stops. In any other case it logs an exception and leaves all
     * state as it was.
     */
    fun loadParentDirectory() {
        val item = currentItem.value
        if (item is DirectoryItem) {
            item.parentId?.let {
                directoryJob?.dispose()
                directoryJob = directoriesRepository.fetchDetails(it)
                    .subscribeOn(schedulersProvider.io())
                    .observeOn(schedulersProvider.main())
                    .subscribe(this::onDirectoryLoaded, this::onLoadError)
                // Returning here skips the log below.
                return
            }
        }
        galsatiaLogger.e(
            Exception(
                "Should be ${DirectoryItem::class.java.simpleName} " +
                        "with parent, but was $item")
        )
    }

    /**
     * A missing item reports the requested item, not a loaded one; every other failure sends
     * generic_error without the throwable.
     */
    private fun onItemError(item: ItineraryItem, throwable: Throwable) {
        if (throwable is NoSuchElementException) {
            missingItemEvent.value = Event(item)
        } else {
            mutableErrors.value = Event((R.string.generic_error to null))
        }
    }

    /**
     * The previous load is disposed even when there is no current item, in which case nothing new
     * starts.
     */
    fun loadDetails() {
        detailsJob?.dispose()
        currentItem.value?.let {
            detailsJob = directoriesRepository.fetchDirectory(it.itemId)
                .subscribeOn(schedulersProvider.io())
                .observeOn(schedulersProvider.main())
                .subscribe(this::onTitleLoaded, this::onTitleError)
        }
    }

    /**
     * name receives the background image's local path; when the image or its path is absent, the
     * previous name stays.
     */
    private fun onTitleLoaded(directory: DbDirectoryWithAssets) {
        directory.backgroundImage?.localPath?.let {
            name.value = it
        }
    }

    private fun onTitleError(throwable: Throwable) {
        mutableErrors.value = Event((R.string.generic_error to throwable))
    }

    /**
     * Apart from the case in the comment below, autoplay is on only for a DirectoryItem with a
     * parent. For example, after opening item 7 with a true flag, reloading 7 gives false, while
     * loading its parent 3 follows whether 3 has a parent.
     */
    private fun onDirectoryLoaded(directory: ItineraryItem) {
        currentItem.value = directory
        // No autoplay when coming back to the item that was opened with an explicit start flag
        if (startFromBeginning == true && currentItemId != null && directory.itemId == currentItemId) {
            autoplayEnabled.value = false
        } else {
            autoplayEnabled.value = (directory as? DirectoryItem)?.hasParent() ?: false
        }
    }

    private fun onLoadError(throwable: Throwable) {
        mutableErrors.value = Event((R.string.generic_error to null))
    }

    /**
     * Gives an empty title while no item has loaded.
     */
    fun getTitle() = currentItem.value?.title ?: ""
    /**
     * Fetches the same directory record as loadDetails, but publishes its video path paired with
     * the autoplay argument to labelWithFlag.
     */
    fun loadMedia(autoplay: Boolean = false) {
        autoplayJob?.dispose()
        currentItem.value?.let {
            autoplayJob = directoriesRepository.fetchDirectory(it.itemId)
                .subscribeOn(schedulersProvider.io())
                .observeOn(schedulersProvider.main())
                .subscribe({ itemLabel ->
                    onItemLabelLoaded(autoplay, itemLabel)
                }, this::onRemoteError)
        }
    }

    /**
     * The parameter named sound carries the autoplay argument of loadMedia; the path is empty when
     * there is no video or no local path.
     */
    private fun onItemLabelLoaded(sound: Boolean, item: DbDirectoryWithAssets) {
        labelWithFlag.value = item.video?.localPath.orEmpty() to sound
    }

    private fun onRemoteError(throwable: Throwable) {
        mutableErrors.value = Event((R.string.generic_error to throwable))
    }

    /**
     * Each call posts a new Event, even when the flag has not changed.
     */
    fun postOrientation(isLandscape: Boolean) {
        orientationEvent.value = Event(isLandscape)
    }

    fun openItem(item: ItineraryItem) {
        loadDirectoryItem(item)
    }

    /**
     * The label lambda runs only when firebaseManager supplies a non-null itinerary; otherwise, as
     * with the default, the label is null.
     */
    fun logEvent(
        categoryResId: Int,
        actionResId: Int,
        label: (Itinerary) -> String? = { null }
    ) {
        firebaseManager.logEvent(categoryResId, actionResId) { itinerary -> itinerary?.let(label) }
    }

    fun postLandscape(isLandscape: Boolean) {
        landscapeModeEvent.value = Event(isLandscape)
    }

    /**
     * The flag is posted as given, despite its name.
     */
    fun postPortrait(isLandscape: Boolean) {
        portraitModeEvent.value = Event(isLandscape)
    }

    /**
     * Runs in viewModelScope, so clearing the ViewModel cancels it, and it acts only for a
     * DirectoryItem with a videoAssetId. If any download fails, awaitAll throws and
     * loadMedia(true) is not reached.
     */
    fun autoplayFirst() {
        viewModelScope.launch {
            (currentItem.value as? DirectoryItem)?.videoAssetId?.let {
                // Wait until the video asset is downloaded before starting playback
                assetsRepository.downloadAssets(listOf(it.toLong())).awaitAll()
                loadMedia(true)
            }
        }
    }
}
