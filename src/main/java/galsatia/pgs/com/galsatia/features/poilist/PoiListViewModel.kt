/*
 * Drives the point-of-interest list for one screen. loadState pulls a PoiState from the repository
 * and works out the selected place, the active category filters, the selected routes and the
 * distance unit. Later calls keep those fields in step with the repository. Every repository call
 * runs on the io scheduler, is observed on main, and keeps its own Disposable, so a repeat call
 * cancels only the request before it, and failures go to the error event. After each change,
 * updateMapState recomputes distances from the selected place, and publishPois filters the result
 * into poiItems.
 */
package galsatia.pgs.com.galsatia.features.poilist

import analytics.AnalyticsValue
import analytics.FirebaseManager
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.appex.galsatia.R
import com.mapbox.mapboxsdk.geometry.LatLng
import common.Resource
import data.Poi
import data.VamoosRepository
import kotlinx.coroutines.launch
import ld.Disposable
import map.MapStarter
import model.MapState
import model.Place
import model.PoiItem
import model.PoiState
import app.itinerary5.DistanceUnit
import poi.PoiIcons.PoiIcon
import poi.buildIcons
import poi.distanceItems
import poi.sortItems
import screen.Screen
import common.Event
import common.SchedulerProvider

internal class PoiListViewModel(
    private val schedulersProvider: SchedulerProvider,
    private val galsatiaRepository: VamoosRepository,
    private val mapActivityStarter: MapStarter,
    private val firebaseManager: FirebaseManager
) : ViewModel() {

    /**
     * One handle per kind of request. Each is disposed before it is replaced, and all of them are
     * disposed in onCleared.
     */
    private var searchDisposable: Disposable? = null
    private var loadDisposable: Disposable? = null
    private var updateDisposable: Disposable? = null
    private var fetchDisposable: Disposable? = null
    private var settingsDisposable: Disposable? = null
    private var toggleDisposable: Disposable? = null
    private var routeDisposable: Disposable? = null
    private var mapDisposable: Disposable? = null
    private var unitDisposable: Disposable? = null

    /**
     * The place distances are measured from. Id 0 means current-location mode, whose coordinates
     * stay null until setCurrentLocation supplies them.
     */
    var selectedLocation: Place? = null
        private set
    /**
     * Non-route categories that are switched on. When this is null or empty and no routes are
     * selected, no filtering happens.
     */
    var categoryIds: List<Int>? = null
        private set
    /**
     * Holds only TRACK and ROUTE POIs. Their categories decide which route items publishPois
     * keeps.
     */
    var selectedPois: List<Poi>? = null
        private set
    /**
     * Replaced as a whole by loadState. Other methods read its pois and places.
     */
    var state: PoiState = PoiState(emptyList(), emptyList(), null, null, null, null, DistanceUnit.KILOMETERS)
        private set
    var unit: DistanceUnit = DistanceUnit.KILOMETERS
        private set

    private val titleStore = MutableLiveData<String?>()
    private val poiItemsStore = MutableLiveData<List<PoiItem>>()
    private val poiIconsStore = MutableLiveData<List<PoiIcon>>()

    /**
     * Re-fires the no-location event, but only while current-location mode is selected.
     */
    fun emitNoLocation() {
        if (selectedLocation?.id == 0L) {
            noLocationEvent.value = Event(Unit)
        }
    }

    /**
     * A current-location place without coordinates cannot be measured from, so only the event
     * fires and the published items stay as they are. Otherwise items are ranked by distance from
     * the selected place, or published with no reference point when nothing is selected.
     */
    private fun updateMapState() {
        selectedLocation?.run {
            if (id == 0L && location == null) {
                noLocationEvent.value = Event(Unit)
                return
            }
        }

        selectedLocation?.let {
            publishPoisNear(it.location!!)
        } ?: publishAllPois()
    }

    fun publishPoisIfNoLocation() {
        if (selectedLocation?.id == 0L) {
            publishAllPois()
        }
    }

    fun showMap() {
        // Packs the places, the selected place's id (null when none) and the unit for the map
        // screen.
        navigationEvent.value = Event(MapState(state.places, selectedLocation?.id, unit))
    }

    fun onPoiClicked(poi: PoiItem) {
        firebaseManager.logEvent(FirebaseManager.Event.POI_LIST_ITEM_CLICK,
            FirebaseManager.Param.NAV_LABEL to poi.navLabel,
            FirebaseManager.Param.POI_ID to poi.id.toString())

        // Route and track items have their route loaded before the map opens. Other types open the
        // map straight away.
        when (poi.type) {
            Poi.Type.TRACK,
            Poi.Type.ROUTE -> {
                mapDisposable?.dispose()
                mapDisposable = galsatiaRepository.loadPoiRoute(poi.id)
                    .subscribeOn(schedulersProvider.io())
                    .observeOn(schedulersProvider.main())
                    .subscribe({
                        openMapWhenReady(poi.id)
                    }, {
                        errorEvent.value = Event(R.string.error_general_loading to it)
                    })
            }
            else -> openMapWhenReady(poi.id)
        }
    }

    /**
     * Suspends in viewModelScope until the map starter reports. Ready emits the place id, Failure
     * emits its message resource, and any other result emits nothing.
     */
    fun openMapWhenReady(placeId: Long) {
        viewModelScope.launch {
            val mapResult = mapActivityStarter.awaitResult()
            if (mapResult == MapStarter.Result.Ready) {
                selectedIdEvent.value = Event(placeId)
            } else if (mapResult is MapStarter.Result.Failure) {
                errorEvent.value = Event(mapResult.messageRes to Exception())
            }
        }
    }

    /**
     * Writes the selected place's coordinates, which may be null, as the screen's POI location in
     * the repository. Success needs no further handling.
     */
    private fun fetchPoiById(placeId: Long) {
        fetchDisposable?.dispose()
        fetchDisposable = galsatiaRepository.updatePoiLocation(placeId, Resource(selectedLocation?.location))
            .subscribeOn(schedulersProvider.io())
            .observeOn(schedulersProvider.main())
            .subscribe({
            }, {
                errorEvent.value = Event(R.string.error_general_loading to it)
            })
    }

    /**
     * Deselecting drops every selected route of the icon's category. Selecting adds all TRACK or
     * ROUTE POIs of that category from state. Example: selected route 5 plus icon 3 whose routes
     * are 8 and 9 gives ids [5, 8, 9].
     */
    private fun toggleRoutePoi(icon: PoiIcon) {
        val updatedPois = if (icon.selected) {
            selectedPois?.filter { it.categoryId != icon.id }
        } else {
            selectedPois?.let { pois ->
                val routes = state.pois.filter { (it.type == Poi.Type.TRACK || it.type == Poi.Type.ROUTE) && it.categoryId == icon.id }
                pois + routes
            }
        }

        routeDisposable?.dispose()
        // While selectedPois is null, an empty id list is sent.
        routeDisposable = galsatiaRepository.toggleRouteSelection(updatedPois?.map { it.id } ?: emptyList())
            .subscribeOn(schedulersProvider.io())
            .observeOn(schedulersProvider.main())
            .subscribe({
                // The local selection and the icon change only after the repository accepts the
                // new list, so a failure leaves both untouched.
                this.selectedPois = updatedPois?.filter { it.type == Poi.Type.TRACK || it.type == Poi.Type.ROUTE }
                toggleIconSelection(icon)
            }, {
                errorEvent.value = Event(R.string.error_general_loading to it)
            })
    }

    /**
     * Flips icon.id in a copy of categoryIds. For example, [1, 4] toggled with 4 becomes [1], and
     * toggled with 6 becomes [1, 4, 6]. The copy replaces categoryIds only after the repository
     * stores it.
     */
    private fun toggleNonRoutePoi(screen: Long, icon: PoiIcon) {
        val updatedCategories = categoryIds?.toMutableList() ?: ArrayList()
        if (updatedCategories.firstOrNull { it == icon.id } != null) {
            updatedCategories.remove(icon.id)
        } else {
            updatedCategories.add(icon.id)
        }
        toggleDisposable?.dispose()
        toggleDisposable = galsatiaRepository.updateCategoryFilter(screen, updatedCategories)
            .subscribeOn(schedulersProvider.io())
            .observeOn(schedulersProvider.main())
            .subscribe({
                this.categoryIds = updatedCategories
                toggleIconSelection(icon)
            }, {
                errorEvent.value = Event(R.string.error_general_loading to it)
            })
    }

    val title: LiveData<String?>
        get() = titleStore

    val error: LiveData<Event<Pair<Int, Throwable?>>>
        get() = errorEvent
    val noLocation: LiveData<Event<Unit>>
        get() = noLocationEvent
    val selectedId: LiveData<Event<Long?>>
        get() = selectedIdEvent
    val navigation: LiveData<Event<MapState?>>
        get() = navigationEvent
    val poiIcons: LiveData<List<PoiIcon>>
        get() = poiIconsStore
    val poiItems: LiveData<List<PoiItem>>
        get() = poiItemsStore

    /**
     * Other methods rely on the state, places and pois stored here.
     */
    fun loadState(screen: Long) {
        loadDisposable?.dispose()
        loadDisposable = galsatiaRepository.getPoiState(screen)
            .subscribeOn(schedulersProvider.io())
            .observeOn(schedulersProvider.main())
            .subscribe({
                state = it
                categoryIds = it.categoryIds
                // Only route-type POIs whose ids appear in poiIds count as selected.
                selectedPois = it.pois.filter { poi -> (poi.type == Poi.Type.TRACK || poi.type == Poi.Type.ROUTE) && it.poiIds?.contains(poi.id) == true }
                unit = it.unit
                // A null or non-zero selectedId picks the matching place. It falls back to
                // defaultId when selectedId is null, and to the first place when nothing matches,
                // so places must not be empty here. Id 0 selects current-location mode: items are
                // published unmeasured first, and updateMapState then raises the no-location
                // event.
                selectedLocation = if (it.selectedId == null || it.selectedId != 0L) {
                    state.places.firstOrNull { place -> place.id == (it.selectedId ?: state.defaultId) }
                        ?: state.places.first()
                } else {
                    publishAllPois()
                    defaultLocation
                }
                // Order matters here. fetchPoiById and updateMapState read the selectedLocation
                // just assigned, and the icons are built from the categoryIds and selectedPois set
                // above.
                fetchPoiById(screen)
                updateMapState()
                poiIconsStore.value = it.pois.buildIcons(categoryIds, selectedPois ?: emptyList())
            }, {
                errorEvent.value = Event(R.string.error_general_loading to it)
            })
    }

    fun searchPois(screen: Screen) {
        searchDisposable?.dispose()
        searchDisposable = galsatiaRepository.getScreenTitle(screen)
            .subscribeOn(schedulersProvider.io())
            .observeOn(schedulersProvider.main())
            .subscribe({
                // A null title leaves the previous one in place.
                it.value?.let { title -> titleStore.value = title }
            }, {
                errorEvent.value = Event(R.string.error_general_loading to it)
            })
    }

    fun changeUnit(screen: Long, unit: DistanceUnit) {
        unitDisposable?.dispose()
        unitDisposable = galsatiaRepository.updateUnit(screen, unit)
            .subscribeOn(schedulersProvider.io())
            .observeOn(schedulersProvider.main())
            .subscribe({
                // Distances are recomputed in the new unit only after the repository has stored
                // it.
                this.unit = unit
                updateMapState()
            }, {
                errorEvent.value = Event(R.string.error_general_loading to it)
            })
    }

    /**
     * Keeps the local filters in step with the repository's stored category ids (first) and
     * selected route ids (second).
     */
    fun loadSelectedIds() {
        settingsDisposable?.dispose()
        settingsDisposable = galsatiaRepository.selectedIds
            .subscribeOn(schedulersProvider.io())
            .observeOn(schedulersProvider.main())
            .subscribe({ res ->
                val categories = res.first
                val routes = res.second
                // Compared as sets, so order and duplicates don't count: [1, 2] matches [2, 1]. A
                // null local list differs from an empty stored one.
                val categoriesChanged = categoryIds?.toSet() != categories.value?.toSet()
                val poisChanged = selectedPois?.map { it.id }?.toSet() != routes.value?.toSet()

                if (categoriesChanged) {
                    categoryIds = categories.value
                }

                if (poisChanged) {
                    // Route ids are resolved against the loaded state, so ids missing from
                    // state.pois are dropped.
                    selectedPois = state.pois.filter {
                        (it.type == Poi.Type.TRACK || it.type == Poi.Type.ROUTE) && routes.value?.contains(it.id) == true
                    }
                }

                // Icons and items are rebuilt only when something differs.
                if (categoriesChanged || poisChanged) {
                    poiIconsStore.value = state.pois.buildIcons(categoryIds, selectedPois ?: emptyList())
                    updateMapState()
                }
            }, {
                errorEvent.value = Event(R.string.error_general_loading to it)
            })
    }

    private fun toggleIconSelection(icon: PoiIcon) {
        // Works on a shallow copy. The icon objects are shared and flipped in place, but posting a
        // new list instance gives observers a new value. The toggled icon must be in the list,
        // because first throws otherwise.
        poiIcons.value?.toList()?.let { icons ->
            val selectedIcon = icons.first { it.id == icon.id }
            selectedIcon.selected = !selectedIcon.selected
            firebaseManager.logEvent(FirebaseManager.Event.POI_LIST_BOTTOM_MENU_ITEM_CLICK,
                FirebaseManager.Param.NAV_LABEL to icon.label,
                FirebaseManager.Param.CATEGORY_ID to icon.id.toString(),
                FirebaseManager.Param.STATE to AnalyticsValue.of(selectedIcon.selected))
            poiIconsStore.value = icons
            // Re-filters the items using the filters committed just before this call.
            updateMapState()
        }
    }

    /**
     * Ignored unless current-location mode is selected. The coordinates then become a fresh id-0
     * place, are written to the repository, and rank the items by distance.
     */
    fun setCurrentLocation(screen: Long, currentLocation: LatLng) {
        if (selectedLocation?.id == 0L) {
            selectedLocation = Place(0, "", currentLocation, 0, 0)
            fetchPoiById(screen)
            publishPoisNear(currentLocation)
        }
    }

    fun onPoiIconToggled(screen: Long, poiIcon: PoiIcon) {
        // Route icons change the selected route list, and other icons change the category filter.
        // Both are persisted before the UI updates.
        if (poiIcon.type == Poi.Type.TRACK || poiIcon.type == Poi.Type.ROUTE) toggleRoutePoi(poiIcon)
        else {
            toggleNonRoutePoi(screen, poiIcon)
        }
    }

    /**
     * Writes the place's coordinates and then the route update, in sequence. An id missing from
     * places sends null coordinates. On success, id 0 returns to current-location mode, which
     * raises the no-location event, and an unknown id clears the selection, so items are published
     * unmeasured.
     */
    fun selectPoi(screen: Long, place: Long) {
        updateDisposable?.dispose()
        val updatedPlace = state.places.firstOrNull { it.id == place }
        updateDisposable = galsatiaRepository.updatePoiLocation(screen, Resource(updatedPlace?.location))
            .andThen(galsatiaRepository.sendRouteUpdate(screen, place))
            .subscribeOn(schedulersProvider.io())
            .observeOn(schedulersProvider.main())
            .subscribe({
                selectedLocation = if (place == 0L) defaultLocation else updatedPlace
                updateMapState()
            }, {
                errorEvent.value = Event(R.string.error_general_loading to it)
            })
    }

    // Place with id 0 stands for the user's current location
    private val defaultLocation: Place = Place(0, "", null, 0, 0)

    /**
     * Stops every pending repository subscription. The map coroutine ends together with
     * viewModelScope.
     */
    override fun onCleared() {
        super.onCleared()
        searchDisposable?.dispose()
        loadDisposable?.dispose()
        updateDisposable?.dispose()
        fetchDisposable?.dispose()
        settingsDisposable?.dispose()
        toggleDisposable?.dispose()
        routeDisposable?.dispose()
        mapDisposable?.dispose()
        unitDisposable?.dispose()
    }

    private fun publishPois(pois: List<PoiItem>) {
        // Categories of the selected routes. Route items are matched by category, so selecting one
        // route shows every route in its category.
        val selectedPoiIds: List<Int>? = selectedPois?.distinctBy { it.categoryId }?.map { it.categoryId }
        // Example: categoryIds [3] and one selected route of category 7 keeps non-route items of
        // category 3 and route items of category 7. With neither filter set, every item is shown.
        if (categoryIds?.isNotEmpty() == true || selectedPois?.isNotEmpty() == true) {
            poiItemsStore.value = pois.filter {
                when (it.type) {
                    Poi.Type.TRACK,
                    Poi.Type.ROUTE -> {
                        selectedPoiIds?.contains(it.categoryId) == true
                    }
                    else -> categoryIds?.contains(it.categoryId) == true
                }
            }
        } else {
            poiItemsStore.value = pois
        }
    }

    private fun publishAllPois() {
        // No reference point is given, so sortItems sets the order rather than distance.
        val pois = state.pois.distanceItems(null, unit).sortItems()
        publishPois(pois)
    }

    private fun publishPoisNear(location: LatLng) {
        // Nearest first. Items without a distance come ahead of all others.
        val poiItems = state.pois.distanceItems(location, unit).sortedWith(PoiComparator())
        publishPois(poiItems)
    }

    /**
     * These are declared last, but property initializers run during construction, so they exist
     * before any method can use them.
     */
    private val errorEvent = MutableLiveData<Event<Pair<Int, Throwable?>>>()
    private val noLocationEvent = MutableLiveData<Event<Unit>>()
    private val selectedIdEvent = MutableLiveData<Event<Long?>>()
    private val navigationEvent = MutableLiveData<Event<MapState?>>()
}
