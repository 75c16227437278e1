/*
 * Shows one itinerary's points of interest as a filtered list and keeps the user's choices in step
 * with the repository. loadItinerary fills itineraryState and the selections. Each later change
 * (stop, category, track or route icon, distance unit) is saved first and applied to local state
 * only if the save succeeds. Every change ends in refreshPoiList, which rebuilds the list through
 * updatePoiList, or emits navigationEvent when the zero-id stop has no coordinates. Category and
 * track toggles share categoryMutex, so each one reads the selection left by the one before it.
 */
package app.itinerary.detail

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import common.Event
import common.SchedulerProvider as SchedulersProvider

import app.itinerary.ItineraryRepository
import app.itinerary.Poi

import app.itinerary5.DistanceUnit
import app.itinerary5.ImageLoader
import app.itinerary5.LatLng
import app.itinerary5.groupAndSortPois
import app.itinerary5.mergeSelectedItems
import app.itinerary5.toDisplayItems
import app.itinerary5.SelectableItem

import app.map.markers.MapsLauncher

import autoopen.AutoOpenMode

import app.resources.StyleIds

import app.sync.ItinerarySyncManager

import app.viewmodel.MapViewModel
import app.menu.ButtonType

import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

import galsatia.pgs.com.galsatia.features.notifications.fcm.FirebaseManager
import galsatia.pgs.com.galsatia.features.notifications.fcm.FirebaseManager.Event as EventName
import galsatia.pgs.com.galsatia.features.notifications.fcm.FirebaseManager.Param as ParamName
import galsatia.pgs.com.galsatia.features.notifications.fcm.toStateString

import io.reactivex.rxjava3.disposables.Disposable

import java.util.Comparator

class ItineraryDetailViewModel(
    private val schedulersProvider: SchedulersProvider,
    private val galsatiaRepository: ItineraryRepository,
    private val mapActivityStarter: MapsLauncher,
    private val firebaseManager: FirebaseManager,
    glideLoader: ImageLoader,
    itineraryRepository: ItinerarySyncManager
) : MapViewModel(glideLoader, itineraryRepository) {
    /**
     * Title request from loadTitle; a new call cancels the one still running.
     */
    private var pendingJob: Job? = null
    /**
     * Held by both toggleCategory and toggleTrackRouteItems. Two fast taps therefore run one after
     * the other instead of both starting from the same old selection.
     */
    private val categoryMutex = Mutex()
    /**
     * Current itinerary load; replaced on each loadItinerary call and disposed in onCleared.
     */
    private var subscription: Disposable? = null
    /**
     * An id of 0 marks the "no stop" choice. Null means no stop could be found, and the list is
     * then shown without distances.
     */
    var selectedItem: LocationData? = null
        private set
    var selectedCategoryIds: List<Int>? = null
        private set
    var selectedTrackItems: List<Poi>? = null
        private set
    /**
     * Starts empty, with kilometres, until onItineraryLoaded replaces it; refreshes and toggles
     * read their POIs from here.
     */
    var itineraryState = PoiListData(
        locations = emptyList(),
        selectedLocationId = null,
        pois = emptyList(),
        selectedPoiIconIds = null,
        selectedPoiObjectIds = null,
        dailyLocationId = null,
        distanceUnit = DistanceUnit.KILOMETERS,
        poiIconsLastUpdate = 0L
    )
        private set

    private val _titleLiveData = MutableLiveData<String>()
    val titleLiveData: LiveData<String>
        get() = _titleLiveData
    private val _poiListLiveData = MutableLiveData<List<PoiListItem>>()
    val poiListLiveData: LiveData<List<PoiListItem>>
        get() = _poiListLiveData
    private val _listItemsLiveData = MutableLiveData<List<SelectableItem.PoiIconItem>>()
    val listItemsLiveData: LiveData<List<SelectableItem.PoiIconItem>>
        get() = _listItemsLiveData
    var distanceUnit: DistanceUnit = DistanceUnit.KILOMETERS
        private set
    private val _successLiveData = MutableLiveData<Event<Long>>()
    val successLiveData: LiveData<Event<Long>>
        get() = _successLiveData
    private val _openMapLiveData = MutableLiveData<Event<SettingsData>>()
    val openMapLiveData: LiveData<Event<SettingsData>>
        get() = _openMapLiveData
    private val _navigationEvent = MutableLiveData<Event<Unit>>()
    val navigationEvent: LiveData<Event<Unit>>
        get() = _navigationEvent

    /**
     * Zero-id selection with no coordinates, used whenever the stored or chosen location id is 0.
     */
    private val emptySelectedItem =
        LocationData(0L, "", null, 0L, 0L)

    /**
     * Disposing first means a slow earlier load can't overwrite the result of a newer one.
     */
    fun loadItinerary(itineraryId: Long) {
        subscription?.dispose()
        subscription = galsatiaRepository.fetchZippedDetails(itineraryId)
            .subscribeOn(schedulersProvider.io())
            .observeOn(schedulersProvider.main())
            .subscribe({ itinerary ->
                onItineraryLoaded(itineraryId, itinerary)
            }, {
                onItineraryError(it)
            })
    }

    private fun onItineraryLoaded(
        id: Long,
        itinerary: PoiListData
    ) {
        itineraryState = itinerary
        // Stored icon ids are converted with toInt. A null selection stays null, and updatePoiList
        // treats null and empty alike.
        selectedCategoryIds = itinerary.selectedPoiIconIds?.map { it.toInt() }
        // Only tracks and routes whose ids are in selectedPoiObjectIds are kept. If that set is
        // null, the comparison with true fails and the list is empty.
        selectedTrackItems = itinerary.pois.filter {
            (it.type == Poi.PoiType.TRACK || it.type == Poi.PoiType.ROUTE) &&
                itinerary.selectedPoiObjectIds?.contains(it.id) == true
        }

        this.distanceUnit = itinerary.distanceUnit
        // A stored id of 0 means "no stop". Here the list is first drawn without distances.
        // refreshPoiList below then meets the zero-id item with null coordinates and emits
        // navigationEvent.
        this.selectedItem = if (itinerary.selectedLocationId == 0L) {
            refreshWithoutLocation()
            emptySelectedItem
        } else {
            // Falls back from the stored id to dailyLocationId, then to the first location. For
            // example, with null and 7, stop 7 is used, or the first stop if 7 is missing.
            val selectedLocId = itinerary.selectedLocationId ?: itinerary.dailyLocationId
            itinerary.locations.find { it.id == selectedLocId } ?: itinerary.locations.firstOrNull()
        }

        // Runs after selectedItem is set, so the saved distance origin uses the newly chosen
        // stop's coordinates.
        updateBaseLocationById(id)
        refreshPoiList()

        // Initialize list items
        _listItemsLiveData.value = itinerary.pois.mergeSelectedItems(
            this.selectedCategoryIds,
            this.selectedTrackItems ?: emptyList()
        )
    }

    private fun onItineraryError(error: Throwable) {
        errors.value = Event(StyleIds.DEFAULT_ERROR_STRING_VALUE to error)
    }

    fun loadTitle(screen: ButtonType) {
        pendingJob?.cancel()
        pendingJob = launchSafely(StyleIds.DEFAULT_ERROR_STRING_VALUE) {
            // A null link leaves the previous title in place.
            galsatiaRepository.buildShareLink(screen)?.let {
                _titleLiveData.value = it
            }
        }
    }

    fun onResume() {
        // A zero-id selection without coordinates is re-listed without distances on every resume.
        if (selectedItem?.id == 0L && selectedItem?.latLng == null) refreshWithoutLocation()
    }

    /**
     * Re-reads the saved selections and redraws only when they differ from the local ones.
     */
    fun refreshSelectedItems() {
        viewModelScope.launch {
            val user = galsatiaRepository.fetchCountPair()
            if (user.isSuccess) {
                val (repoIcons, repoTracks) = user.getOrThrow()
                // Ids are compared as sets, so order and duplicates don't count: [3,1] equals
                // [1,3]. A null side equals only another null.
                val sameIcons = selectedCategoryIds?.toSet() == repoIcons.value?.toSet()
                val currentTrackIds = selectedTrackItems?.map { it.id }?.toSet()
                val sameTracks = currentTrackIds == repoTracks.value?.toSet()

                if (!sameIcons) selectedCategoryIds = repoIcons.value
                if (!sameTracks) {
                    // Repository track ids are turned back into Poi objects from the loaded
                    // itinerary. Ids with no TRACK or ROUTE entry there are dropped.
                    val allPois = itineraryState.pois
                    selectedTrackItems = allPois.filter {
                        (it.type == Poi.PoiType.TRACK || it.type == Poi.PoiType.ROUTE) &&
                            repoTracks.value?.contains(it.id) == true
                    }
                }

                if (!sameIcons || !sameTracks) {
                    _listItemsLiveData.value = itineraryState.pois.mergeSelectedItems(
                        selectedCategoryIds,
                        selectedTrackItems ?: emptyList()
                    )
                    refreshPoiList()
                }
            }
            user.exceptionOrNull()?.let {
                errors.value = Event(StyleIds.DEFAULT_ERROR_STRING_VALUE to it)
            }
        }
    }

    /**
     * Track and route icons change selectedTrackItems; every other icon changes the category ids.
     */
    fun onPoiIconClick(
        itineraryId: Long,
        poiIcon: SelectableItem.PoiIconItem
    ) {
        if (poiIcon.type == Poi.PoiType.TRACK || poiIcon.type == Poi.PoiType.ROUTE) {
            toggleTrackRouteItems(poiIcon)
        } else {
            toggleCategory(itineraryId, poiIcon)
        }
    }

    fun toggleCategory(
        itineraryId: Long,
        item: SelectableItem.PoiIconItem
    ) {

        viewModelScope.launch {
            categoryMutex.withLock {
                // Toggles membership. With [2,5], tapping 5 gives [2] and tapping 9 gives [2,5,9].
                // The copy is saved before selectedCategoryIds changes, so a failed save leaves
                // the selection as it was.
                val updatedList = selectedCategoryIds?.toMutableList() ?: mutableListOf()
                if (updatedList.contains(item.itemId)) updatedList.remove(item.itemId)
                else updatedList.add(item.itemId)

                val result = galsatiaRepository.saveSelectedCategoryIds(itineraryId, updatedList)
                if (result.isSuccess) {
                    selectedCategoryIds = updatedList
                    toggleBottomMenuItem(item)
                }
                result.exceptionOrNull()?.let { error ->
                    errors.value = Event(StyleIds.DEFAULT_ERROR_STRING_VALUE to error)
                }
            }
        }
    }

    fun toggleTrackRouteItems(item: SelectableItem.PoiIconItem) {
        viewModelScope.launch {
            categoryMutex.withLock {
                // The icon's isSelected flag decides the direction. Deselecting drops every
                // selected track with that icon. Selecting appends every track or route in the
                // itinerary carrying it.
                val updatedItems = if (item.isSelected) {
                    selectedTrackItems?.filterNot { it.iconId == item.itemId }
                } else {
                    selectedTrackItems?.plus(itineraryState.pois.filter {
                        (it.type == Poi.PoiType.TRACK || it.type == Poi.PoiType.ROUTE) && it.iconId == item.itemId
                    })
                }

                // If selectedTrackItems is null, updatedItems is null too and an empty id list is
                // saved.
                val poiIds = updatedItems?.map { it.id } ?: emptyList()
                val result = galsatiaRepository.saveSelectedPoiObjectIds(poiIds)
                if (result.isSuccess) {
                    selectedTrackItems =
                        updatedItems?.filter { it.type == Poi.PoiType.TRACK || it.type == Poi.PoiType.ROUTE }
                    toggleBottomMenuItem(item)
                }
                result.exceptionOrNull()?.let { error ->
                    errors.value = Event(StyleIds.DEFAULT_ERROR_STRING_VALUE to error)
                }
            }
        }
    }

    fun onCurrentLocation(
        itineraryId: Long,
        currentLocation: LatLng
    ) {
        // Location fixes only replace the zero-id "no stop" item; a real stop or a null selection
        // is kept.
        val item = selectedItem ?: return
        if (item.id == 0L) {
            // The zero-id item now carries the device position. updateBaseLocationById saves it as
            // the origin, and the list is sorted by distance from it.
            selectedItem = LocationData(0L, "", currentLocation, 0L, 0L)
            updateBaseLocationById(itineraryId)
            refreshWithLocation(currentLocation)
        }
    }

    override fun onCleared() {
        super.onCleared()
        subscription?.dispose()
    }

    fun updateUnit(itineraryId: Long, unit: DistanceUnit) {
        viewModelScope.launch {
            val result = galsatiaRepository.saveDistanceUnit(itineraryId, unit)
            if (result.isSuccess) {
                distanceUnit = unit
                refreshPoiList()
            }
            result.exceptionOrNull()?.let { error ->
                errors.value = Event(StyleIds.DEFAULT_ERROR_STRING_VALUE to error)
            }
        }
    }

    /**
     * The lookup happens before launching, so an unknown id gives a null location and a null
     * selection. refreshPoiList then lists without distances.
     */
    fun selectStop(
        itineraryId: Long,
        id: Long
    ) {
        val foundLocation = itineraryState.locations.find { it.id == id }

        viewModelScope.launch {
            // A failure of this save or of saveSelectedLocationId is reported and blocks the selection
            // change.
            val saveResult =
                galsatiaRepository.saveDistanceOrigin(itineraryId, AutoOpenMode(foundLocation?.latLng))
            saveResult.exceptionOrNull()?.let { error ->
                errors.value = Event(StyleIds.DEFAULT_ERROR_STRING_VALUE to error)
                return@launch
            }

            val result = galsatiaRepository.saveSelectedLocationId(itineraryId, id)
            if (result.isSuccess) {
                selectedItem = if (id == 0L) emptySelectedItem else foundLocation
                refreshPoiList()
            }
            result.exceptionOrNull()?.let { error ->
                errors.value = Event(StyleIds.DEFAULT_ERROR_STRING_VALUE to error)
            }
        }
    }

    fun openMap() {
        // Sends a snapshot of the locations, selected id and unit; later changes don't alter an
        // already sent event.
        _openMapLiveData.value =
            Event(SettingsData(itineraryState.locations, selectedItem?.id, distanceUnit))
    }

    fun onPoiItemClick(poi: PoiListItem) {
        firebaseManager.logEvent(
            EventName.POI_LIST_ITEM_CLICK,
            ParamName.NAV_LABEL to poi.title,
            ParamName.POI_ID to poi.id.toString(),
        )

        when (poi.type) {
            // Tracks and routes need addSelectedPoiObjectId to succeed before the map opens. If it fails,
            // only the error is shown.
            Poi.PoiType.TRACK, Poi.PoiType.ROUTE -> {
                viewModelScope.launch {
                    val result = galsatiaRepository.addSelectedPoiObjectId(poi.id)
                    // verifyItinerary receives the clicked POI's id, and successLiveData carries
                    // that id.
                    if (result.isSuccess) verifyItinerary(poi.id)
                    result.exceptionOrNull()?.let { error ->
                        errors.value = Event(StyleIds.DEFAULT_ERROR_STRING_VALUE to error)
                    }
                }
            }

            else -> {
                verifyItinerary(poi.id)
            }
        }
    }

    /**
     * Only the zero-id selection triggers navigation; any other or null selection does nothing.
     */
    fun notifyEmptySelection() {
        val current = selectedItem
        if (current?.id == 0L) {
            _navigationEvent.value = Event(Unit)
        }
    }

    private fun updateBaseLocationById(itineraryId: Long) {
        viewModelScope.launch {
            val result =
                galsatiaRepository.saveDistanceOrigin(itineraryId, AutoOpenMode(selectedItem?.latLng))
            result.exceptionOrNull()?.let { error ->
                errors.value = Event(StyleIds.DEFAULT_ERROR_STRING_VALUE to error)
            }
        }
    }

    private fun refreshPoiList() {
        val selected = selectedItem
        when {
            // The zero-id item without coordinates isn't listed at all; the screen is told to
            // navigate instead.
            selected?.id == 0L && selected?.latLng == null -> {
                _navigationEvent.value = Event(Unit)
            }

            // Any other selected item is listed by distance from its coordinates.
            selected != null -> refreshWithLocation(selected.latLng!!)
            else -> refreshWithoutLocation()
        }
    }

    private fun refreshWithoutLocation() {
        // Distances are computed with no base location; ordering is left to groupAndSortPois.
        val pois = itineraryState.pois.toDisplayItems(null, distanceUnit)
        updatePoiList(pois.groupAndSortPois())
    }

    private fun refreshWithLocation(baseLocation: LatLng) {
        // Ascending by distance with PoiItemComparator.
        updatePoiList(itineraryState.pois.toDisplayItems(baseLocation, distanceUnit).sortedWith(PoiItemComparator()))
    }

    private fun toggleBottomMenuItem(poiIcon: SelectableItem.PoiIconItem) {
        // Does nothing when no list items have been posted yet, including the refresh.
        _listItemsLiveData.value?.let { items ->
            val mutable = items.toMutableList()
            // Throws if the icon is missing from the current list, so callers must pass an item
            // from listItemsLiveData.
            val itemToUpdate = mutable.find { it.itemId == poiIcon.itemId }
                ?: throw NoSuchElementException("Collection contains no element matching the predicate.")

            // The list is copied, but the item object is flipped in place, so the old list sees
            // the change too. The logged state is the value after the flip.
            itemToUpdate.isSelected = !itemToUpdate.isSelected
            firebaseManager.logEvent(
                EventName.POI_LIST_BOTTOM_MENU_ITEM_CLICK,
                ParamName.NAV_LABEL to poiIcon.label,
                ParamName.CATEGORY_ID to poiIcon.itemId.toString(),
                ParamName.STATE to toStateString(itemToUpdate.isSelected)
            )
            // A new list instance is posted so observers receive the change.
            _listItemsLiveData.value = mutable
            refreshPoiList()
        }
    }

    private fun verifyItinerary(itineraryId: Long) {
        viewModelScope.launch {
            when (val result = mapActivityStarter.openMaps()) {
                MapsLauncher.Outcome.OpenMaps -> {
                    _successLiveData.value = Event(itineraryId)
                }

                is MapsLauncher.Outcome.Error -> {
                    // The launcher gives only a message, so a new Exception is paired with it to
                    // fit the errors event.
                    errors.value = Event(result.message to Exception())
                }
            }
        }
    }

    private fun updatePoiList(poiListItems: List<PoiListItem>) {
        // Nothing selected in either group shows every POI unfiltered.
        if (selectedCategoryIds.isNullOrEmpty() && selectedTrackItems.isNullOrEmpty()) {
            _poiListLiveData.value = poiListItems
            return
        }

        // Tracks are matched by icon, not by id. Selecting one track with icon 9 shows every
        // listed track or route with icon 9.
        val activeTrackIconIds =
            selectedTrackItems?.distinctBy { it.iconId }?.map { it.iconId }

        // With categories [4] and track icon 9, a POI with icon 4 stays, a track with icon 9
        // stays, and a track with icon 8 is dropped. With only tracks selected, all other POIs are
        // hidden.
        _poiListLiveData.value = poiListItems.filter { poiItem ->
            when (poiItem.type) {
                Poi.PoiType.TRACK, Poi.PoiType.ROUTE -> {
                    activeTrackIconIds?.contains(poiItem.iconId) ?: false
                }

                else -> {
                    selectedCategoryIds?.contains(poiItem.iconId) ?: false
                }
            }
        }
    }

    private class PoiItemComparator : Comparator<PoiListItem> {
        override fun compare(
            o1: PoiListItem,
            o2: PoiListItem
        ): Int {
            // compareValues orders null distances before any number.
            return compareValues(o1.distance, o2.distance)
        }
    }
}
