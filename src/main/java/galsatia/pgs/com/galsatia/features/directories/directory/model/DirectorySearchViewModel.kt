package galsatia.pgs.com.galsatia.features.directories.directory.model

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.w_2
import com.appex.galsatia.R
import ld.b_2
import common.Event
import common.SchedulerProvider
import items.DirectoryItem
import xh.DirectoriesRepository
import xh.GalsatiaRepository

/**
 * Conducts a directory search and publishes results.
 */
class DirectorySearchViewModel(
    private val schedulersProvider: SchedulerProvider,
    private val directoriesRepository: DirectoriesRepository,
    private val galsatiaRepository: GalsatiaRepository
) : ViewModel() {

    private val resultsData = w_2<List<DirectoryItem>>()
    private val errorData = w_2<Event<Pair<Int, Throwable>>>()
    private val selectedData = w_2<Event<DirectoryItem>>()

    /**
     * Every request except searches is added here and all are disposed together in onCleared.
     */
    private var disposables = b_2()

    /**
     * Holds only the latest search; replaced on each search and disposed in onCleared.
     */
    private var searchDisposables = b_2()

    /**
     * -1 until loadDefaultDirectory succeeds and again after clearSelection; search passes it on
     * unchanged.
     */
    private var selectedId: Long = -1
    var lastCriteria = ""
        private set
    var criteriaText: String? = null

    val results: LiveData<List<DirectoryItem>>
        get() = resultsData
    val errors: LiveData<Event<Pair<Int, Throwable>>>
        get() = errorData
    val selectedItem: LiveData<Event<DirectoryItem>>
        get() = selectedData

    override fun onCleared() {
        disposables.d()
        searchDisposables.d()
        super.onCleared()
    }

    /**
     * Loads the current itinerary and remembers its id for later searches.
     */
    fun loadDefaultDirectory() {
        // A search started before this completes still uses the previous selectedId.
        disposables.b(
            galsatiaRepository.getItinerary()
                .subscribeOn(schedulersProvider.io())
                .observeOn(schedulersProvider.ui())
                .subscribe({ selectedId = it.id }, { t ->
                    errorData.p(Event(R.string.error_general_loading to t))
                })
        )
    }

    /**
     * Publishes the selected item.
     */
    fun selectItem(item: DirectoryItem) {
        selectedData.p(Event(item))
    }

    /**
     * Reset the current search choices.
     */
    fun clearSelection() {
        // Published results and criteriaText are left as they are.
        lastCriteria = ""
        selectedId = -1
    }

    /**
     * Runs a directory search in the background.
     *
     * @param criteria context for matching results.
     */
    fun search(criteria: String) {
        // Stored before the request, so it holds these criteria even if the search fails.
        lastCriteria = criteria
        searchDisposables.d()
        searchDisposables = b_2()
        searchDisposables.b(
            directoriesRepository.search(selectedId, criteria)
                .subscribeOn(schedulersProvider.io())
                .observeOn(schedulersProvider.ui())
                .subscribe(
                    { resultsData.p(it) },
                    { t -> errorData.p(Event(R.string.error_general_loading to t)) }
                )
        )
    }
}
