/*
 * Loads one detail item, which may be a directory, a voucher or a daily activity, together with
 * the current itinerary, and publishes the results through LiveData. selectItem stores the chosen
 * item and loadItem fetches it on the IO scheduler, delivering results on the UI scheduler. The
 * background image, video and attachment loads key off the selected or loaded item. Each kind of
 * load keeps its own Disposable, cancels it before starting again, and onCleared disposes all of
 * them. Errors reach observers as one-shot Event values that carry a string resource id.
 */
package galsatia.pgs.com.galsatia.features.directories.directory.model

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import attachments.Attachment
import com.appex.galsatia.R
import common.Event
import common.SchedulerProvider
import details.DetailItem
import details.Directory
import details.Voucher
import directories.DirectoriesRepository
import directories.ItemType
import downloads.DownloadTaskManager
import io.reactivex.rxkotlin.Singles
import app.db.Itinerary
import java.util.NoSuchElementException
import lists.DirectoryListItem
import lists.FirebaseManager
import lists.ListItemType
import galsatia.pgs.com.galsatia.components.holders.ItineraryHolder
import galsatia.pgs.com.galsatia.components.services.ServiceStarter
import io.reactivex.disposables.Disposable

internal class DirectoryDetailsViewModel(private val schedulersProvider: SchedulerProvider,
                                         private val directoriesRepository: DirectoriesRepository,
                                         private val itineraryHolder: ItineraryHolder,
                                         private val serviceStarter: ServiceStarter,
                                         private val localBroadcastManager: LocalBroadcastManager) : ViewModel() {

    private val itemData = MutableLiveData<DetailItem>()

    val itemLiveData: LiveData<DetailItem>
        get() = itemData

    private val backgroundImage = MutableLiveData<String>()

    private val videoData = MutableLiveData<Pair<String, Boolean>>()

    /**
     * The first value is the string resource to show. loadItem and loadDirectory pass a null
     * Throwable, while the media and attachment loads pass the actual error.
     */
    private val errorMessage = MutableLiveData<Event<Pair<Int, Throwable?>>>()

    private val loading = MutableLiveData<Event<Boolean>>()

    val errorLiveData: LiveData<Event<Pair<Int, Throwable?>>>
        get() = errorMessage

    val loadingLiveData: LiveData<Event<Boolean>>
        get() = loading

    val backgroundImageLiveData: LiveData<String>
        get() = backgroundImage

    /**
     * The getter reads successEvent only when it is accessed, so declaring successEvent further
     * down causes no null during construction; progressLiveData works the same way.
     */
    val successLiveData: LiveData<Event<Boolean>>
        get() = successEvent

    val progressLiveData: LiveData<Event<Boolean>>
        get() = progressEvent

    private val successEvent = MutableLiveData<Event<Boolean>>()

    private val progressEvent = MutableLiveData<Event<Boolean>>()

    private val attachments = MutableLiveData<List<DirectoryListItem>>()

    private val attachmentClick = MutableLiveData<Event<Attachment>>()

    private val itemClick = MutableLiveData<Event<DetailItem?>>()



    val attachmentsLiveData: LiveData<List<DirectoryListItem>>
        get() = attachments

    val itemClickLiveData: LiveData<Event<DetailItem?>>
        get() = itemClick

    val attachmentClickLiveData: LiveData<Event<Attachment>>
        get() = attachmentClick

    val videoLiveData: LiveData<Pair<String, Boolean>>
        get() = videoData

    /**
     * Set only by a successful loadItem or loadDirectory; until then startService does nothing.
     */
    var itineraryId: Long? = null
    var currentItem: DetailItem? = null
    var isSelected = false


    private var itemDisposable: Disposable? = null

    private var detailDisposable: Disposable? = null

    private var backgroundDisposable: Disposable? = null

    private var videoDisposable: Disposable? = null

    /**
     * Taken from the selected item rather than the loaded one, and -1 when nothing is selected;
     * the media loads query the repository with this value.
     */
    val itemId: Long
        get() = currentItem?.id() ?: -1L

    /**
     * Anything that is not a Directory or a Voucher maps to a daily activity, and so does a null
     * current item.
     */
    fun getItemType() : ItemType {
        return when (currentItem) {
            is Directory -> ItemType.TYPE_DIRECTORY
            is Voucher -> ItemType.TYPE_VOUCHER
            else -> ItemType.TYPE_DAILY_ACTIVITY
        }
    }

    /**
     * Reads the loaded item, so it stays -1 or holds the previous id until a load publishes, even
     * after selectItem has changed itemId.
     */
    val currentItemId: Long
            get() = itemData.value?.id() ?: -1L

    val title: String
            get() = itemData.value?.name() ?: ""

    fun selectItem(item: DetailItem) {
        currentItem = item
        loadItem()
    }

    fun startService() {
        itineraryId?.let {
            serviceStarter.ShowCalendarNotification(it, itemId)
        }
    }

    override fun onCleared() {
        // The null-checked call skips subscriptions that were never started.
        itemDisposable.let { it?.dispose() }
        detailDisposable.let { it?.dispose() }
        backgroundDisposable.let { it?.dispose() }
        videoDisposable.let { it?.dispose() }
        super.onCleared()
    }

    private fun loadItem() {
        val item = currentItem ?: return
        // Cancelling the previous request keeps a slower earlier response from overwriting the
        // newly selected item.
        itemDisposable?.dispose()
        // The directory lookup is already a Maybe, and the other two Singles are converted to
        // match. If the directory lookup completes empty, no callback below runs and nothing is
        // published; otherwise flatMap pairs the itinerary (first) with the entity (second).
        val itemSingle = when (item) {
            is Directory -> directoriesRepository.directory(itemId)
            is Voucher -> directoriesRepository.voucher(itemId).toMaybe()
            else -> directoriesRepository.dailyActivity(itemId).toMaybe()
        }.flatMap { entity -> itineraryHolder.itinerary().toMaybe().map { it to entity } }
        itemDisposable = itemSingle
                .subscribeOn(schedulersProvider.io())
                .observeOn(schedulersProvider.ui())
                .subscribe({
                    itineraryId = it.first.id()
                    itemData.value = it.second
                }, { throwable ->
                    // The requested item was not found: hand it back as a click event
                    if (throwable is NoSuchElementException) {
                        itemClick.value = Event(currentItem)
                    } else {
                        errorMessage.value = Event(R.string.error_general_loading to null)
                    }
                })
    }

    fun loadBackgroundImage() {
        backgroundDisposable?.dispose()
        backgroundDisposable = directoriesRepository.media(itemId, "BACKGROUND_IMAGE")
                .subscribeOn(schedulersProvider.io())
                .observeOn(schedulersProvider.ui())
                .subscribe({
                    backgroundImage.value = it.url()
                }, {
                    errorMessage.value = Event(R.string.error_general_loading to it)
                })
    }

    /**
     * Returns null unless the loaded item reports a video, even when a background image has
     * already loaded.
     */
    val currentBackgroundImage: String?
        get() = if (itemHasVideo()) backgroundImageLiveData.value else null

    fun itemHasVideo(): Boolean = itemData.value?.hasVideo() ?: false

    /**
     * Returns true while no item has been loaded yet.
     */
    fun isItemEmpty(): Boolean = itemData.value?.isEmpty() ?: true

    /**
     * Succeeds only when the loaded item is an available Directory; then it becomes the current
     * item and its contents are loaded. An unavailable directory, any other item type, or no
     * loaded item returns false.
     */
    fun tryOpenDirectory(): Boolean =
            (itemData.value as? Directory)?.run {
                if (isAvailable()) {
                    currentItem = this
                    loadDirectory()
                    true
                } else {
                    false
                }
            } ?: false

    /**
     * Both the itinerary and the directory item must succeed, or zip fails and a general loading
     * error is posted. The result replaces currentItem, so itemId and getItemType now describe the
     * new item. This shares itemDisposable with loadItem, so each load cancels the other.
     */
    private fun loadDirectory() {
        val directoryId = (currentItem as? Directory)?.directoryId() ?: return
        itemDisposable?.dispose()
        itemDisposable = Singles.zip(itineraryHolder.itinerary(),
                directoriesRepository.directoryItem(directoryId))
                .subscribeOn(schedulersProvider.io())
                .observeOn(schedulersProvider.ui())
                .subscribe({
                    itineraryId = it.first.id()
                    currentItem = it.second
                    itemData.value = it.second
                }, {
                    errorMessage.value = Event(R.string.error_general_loading to null)
                })
    }

    /**
     * Uses the loaded item's id, type and section; it returns without doing anything until
     * loadItem or loadDirectory has published an item.
     */
    fun loadAttachments() {
        val currentItem = itemData.value ?: return

        detailDisposable?.dispose()

        val loadAttachmentsSingle = directoriesRepository
                .attachments(currentItem.id(), getItemType(), currentItem.sectionId()).map { it ->
                    it.map {
                        // Each repository attachment becomes a list row with the default image,
                        // and tapping a row posts a one-shot attachment click event.
                        DirectoryListItem.Attachment(ListItemType.DIRECTORY_ATTACHMENT, it.title(), it.description(), FirebaseManager.Images.DEFAULT) { attachmentClick.value = Event(it) }
                    }
                }.subscribeOn(schedulersProvider.io()).observeOn(schedulersProvider.ui())
                .subscribe({ attachments.value = it }, {
                    errorMessage.value = Event(R.string.error_general_loading to it)

                })
        detailDisposable = loadAttachmentsSingle
    }

    /**
     * The URL is paired with playImmediately so that the observer can choose between starting
     * playback and only preparing it.
     */
    fun loadVideo(playImmediately: Boolean = false) {
        videoDisposable?.dispose()
        videoDisposable = directoriesRepository
                .media(itemId, "VIDEO")
                .subscribeOn(schedulersProvider.io())
                .observeOn(schedulersProvider.ui())
                .subscribe({
                    videoData.value = it.url() to playImmediately
                }, {
                    errorMessage.value = Event(R.string.error_general_loading to it)
                })
    }

    /**
     * Lets outside callers push state through this ViewModel; wrapping the value in Event makes
     * each one a one-shot event for observers.
     */
    internal fun postSuccess(value: Boolean) {
        successEvent.value = Event(value)
    }

    internal fun postProgress(value: Boolean) {
        progressEvent.value = Event(value)
    }

    internal fun postLoading(value: Boolean) {
        loading.value = Event(value)
    }

    /**
     * Every registration needs a matching unregisterProgressReceiver with the same receiver
     * instance, or LocalBroadcastManager keeps delivering to it.
     */
    fun registerProgressReceiver(progressChangeReceiver: DownloadTaskManager.ProgressChangeReceiver) {
        localBroadcastManager.registerReceiver(progressChangeReceiver, DownloadTaskManager.Filter.create())
    }

    fun unregisterProgressReceiver(progressChangeReceiver: DownloadTaskManager.ProgressChangeReceiver) {
        localBroadcastManager.unregisterReceiver(progressChangeReceiver)
    }

    /**
     * Passed straight to the repository; by default getLabel yields null for every itinerary and
     * sectionId is null.
     */
    fun updateLabel(dayIndex: Int, itemIndex: Int, getLabel: (Itinerary) -> String? = { null }, sectionId: Long? = null) {
        directoriesRepository.setLabel(dayIndex, itemIndex, getLabel, sectionId)
    }
}
