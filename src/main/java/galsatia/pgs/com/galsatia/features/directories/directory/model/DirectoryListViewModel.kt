/*
 * Loads a screen title, a category's directory list and a directory's buttons, each on the io
 * scheduler with results handled on the ui scheduler, and exposes them through read-only LiveData
 * getters. Each load has its own Disposable slot, and each call disposes the previous subscription
 * of that same load before starting a new one. Different loads never cancel each other. Every
 * failure from any load goes to one shared errors stream, paired with the generic loading-error
 * string resource. openDirectoryLabel only forwards to the repository, and onCleared disposes all
 * three slots.
 */
package galsatia.pgs.com.galsatia.features.directories.directory.model

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.w_2
import com.appex.galsatia.R
import ld.Disposable
import common.Event
import common.SchedulerProvider
import app.db.Itinerary
import ni.Screen
import oi.DirectoryDetails
import items.DirectoryItem
import oi.toDirectoryDetails
import xh.DirectoriesRepository
import xh.ItemType
import xh.GalsatiaRepository

/**
 * Loads directory and directory list data.
 */
class DirectoryListViewModel(
    private val schedulersProvider: SchedulerProvider,
    private val galsatiaRepository: GalsatiaRepository,
    private val directoriesRepository: DirectoriesRepository
) : ViewModel() {

    private val directoriesData = w_2<List<DirectoryItem>>()
    /**
     * All three loads report here, so only the Throwable tells an observer which load failed.
     */
    private val errorData = w_2<Event<Pair<Int, Throwable>>>()
    private val titleData = w_2<String>()
    private val openDirectoryData = w_2<Event<DirectoryDetails>>()

    private var screenDisposable: Disposable? = null
    private var listDisposable: Disposable? = null
    private var directoryDisposable: Disposable? = null

    val directories: LiveData<List<DirectoryItem>>
        get() = directoriesData
    val errors: LiveData<Event<Pair<Int, Throwable>>>
        get() = errorData
    val title: LiveData<String>
        get() = titleData
    val openDirectory: LiveData<Event<DirectoryDetails>>
        get() = openDirectoryData

    /**
     * Loads the title for the given screen.
     */
    fun loadScreen(screen: Screen) {
        screenDisposable?.dispose()
        // Only a non-null title value is published, so a null value leaves the previous title in
        // place.
        screenDisposable = galsatiaRepository.getScreenTitle(screen)
            .subscribeOn(schedulersProvider.io())
            .observeOn(schedulersProvider.ui())
            .subscribe(
                { ti -> ti.value?.let { titleData.p(it) } },
                { t -> errorData.p(Event(R.string.error_general_loading to t)) }
            )
    }

    /**
     * Loads the buttons of a directory item and publishes them together with the item.
     */
    fun selectDirectory(directoryItem: DirectoryItem) {
        directoryDisposable?.dispose()
        // The item's id and parentId select buttons of TYPE_DIRECTORY. The map then pairs the item
        // with those buttons so the details are built from both.
        directoryDisposable = directoriesRepository.getButtons(
            directoryItem.id,
            ItemType.TYPE_DIRECTORY,
            directoryItem.parentId
        ).map { directoryItem to it }
            .subscribeOn(schedulersProvider.io())
            .observeOn(schedulersProvider.ui())
            .subscribe(
                { openDirectoryData.p(Event(toDirectoryDetails(it))) },
                { t -> errorData.p(Event(R.string.error_general_loading to t)) }
            )
    }

    /**
     * Nothing is subscribed or disposed here. By default, label returns null for any Itinerary and
     * customLabelId is null.
     */
    fun openDirectoryLabel(
        screenBoundsId: Int,
        versionId: Int,
        label: (Itinerary) -> String? = { null },
        customLabelId: Long? = null
    ) {
        directoriesRepository.openDirectoryLabel(
            screenBoundsId,
            versionId,
            label,
            customLabelId
        )
    }

    /**
     * Loads the directories for the given id.
     */
    fun loadDirectories(categoryId: Long) {
        listDisposable?.dispose()
        // If loadDirectories(5) is followed by loadDirectories(7), the first subscription is
        // disposed, so only category 7's list is published.
        listDisposable = directoriesRepository.getDirectories(categoryId)
            .subscribeOn(schedulersProvider.io())
            .observeOn(schedulersProvider.ui())
            .subscribe(
                { directoriesData.p(it) },
                { t -> errorData.p(Event(R.string.error_general_loading to t)) }
            )
    }

    /**
     * The ?. calls skip any load that was never started.
     */
    override fun onCleared() {
        screenDisposable?.dispose()
        listDisposable?.dispose()
        directoryDisposable?.dispose()
        super.onCleared()
    }
}
