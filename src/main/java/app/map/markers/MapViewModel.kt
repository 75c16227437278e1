package app.map.markers

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.itinerary.ItineraryRepository
import app.itinerary.MapOverlay
import app.itinerary.Poi
import app.itinerary5.ImageLoader
import app.map.MapItem
import app.map.Feature
import app.map.NestedItinerary
import app.map.toDetailItem
import app.sync.ItinerarySyncManager
import common.Event
import kotlinx.coroutines.rx3.await
import model.Image2
import nesting.DbNestedItinerary
import app.viewmodel.MapViewModel as BaseMapViewModel

/**
 * The trip's map: its stops and points of interest (of the categories chosen) as map items, the
 * one whose detail sheet is open, the map's style (road or satellite) and the trip's image overlays.
 */
class MapViewModel(
    val galsatiaRepository: ItineraryRepository,
    glideLoader: ImageLoader,
    itineraryRepository: ItinerarySyncManager
) : BaseMapViewModel(glideLoader, itineraryRepository) {

    private val _mapItems = MutableLiveData<List<MapItem>>()
    val mapItems: LiveData<List<MapItem>>
        get() = _mapItems

    private val _selectedItem = MutableLiveData<MapItem?>()
    val selectedItem: LiveData<MapItem?>
        get() = _selectedItem

    private val _isSatellite = MutableLiveData(false)
    val isSatellite: LiveData<Boolean>
        get() = _isSatellite

    private val _overlays = MutableLiveData<List<MapOverlay>>()
    val overlays: LiveData<List<MapOverlay>>
        get() = _overlays

    /** The trip's points of interest, tracks and routes (with their icons and waypoints), by id. */
    var pois: Map<Long, Poi> = emptyMap()
        private set

    private val _nestedItineraryEvents = MutableLiveData<Event<Long>>()
    val nestedItineraryEvents: LiveData<Event<Long>>
        get() = _nestedItineraryEvents

    /** Loads the current trip's map items; the stop [locationId] or the point [poiId] is opened once loaded. */
    fun loadMap(locationId: Long?, poiId: Long?) = launchSafely {
        val details = galsatiaRepository.fetchZippedDetails(itineraryRepository.currentItineraryId).await()
        val nestings = itineraryRepository.getItinerary(itineraryRepository.currentItineraryId).nestedItineraries
        val locations = details.locations.map { location ->
            MapItem.LocationItem(location, nestings.firstOrNull { it.locationId == location.id }?.let { nestedItinerary(it) })
        }
        // The categories and tracks chosen on the POI list, kept as the list keeps them: with none
        // chosen every point shows; a track or route shows when a chosen track shares its icon.
        val categories = details.selectedPoiIconIds?.map { it.toInt() }
        val trackIcons = details.pois.filter { details.selectedPoiObjectIds?.contains(it.id) == true }.map { it.iconId }
        val pois = details.pois.filter {
            categories.isNullOrEmpty() && trackIcons.isEmpty() || when (it.type) {
                Poi.PoiType.TRACK, Poi.PoiType.ROUTE -> it.iconId in trackIcons
                else -> categories?.contains(it.iconId) == true
            }
        }.map { it.toDetailItem(null) }
        val items = locations + pois
        this@MapViewModel.pois = details.pois.associateBy { it.id }
        _mapItems.value = items
        items.firstOrNull { (it is MapItem.PoiDetailItem && it.id == poiId) || (it is MapItem.LocationItem && it.id == locationId) }
            ?.let { selectItem(it) }
        _overlays.value = galsatiaRepository.loadMapOverlays(itineraryRepository.currentItineraryId)
    }

    /** The trip nested at a stop: its descriptions, and its photo and features once it is downloaded. */
    private suspend fun nestedItinerary(nesting: DbNestedItinerary): NestedItinerary {
        val nested = itineraryRepository.getItineraryOrNull(nesting.nestedItineraryId)
        return NestedItinerary(
            nesting.nestedItineraryId, nesting.shortDescription, nesting.longDescription,
            listOfNotNull(nested?.primaryDocumentName?.let { Image2(null, it) }),
            nested?.features.orEmpty().map { Feature(it.name, galsatiaRepository.translateLabel(it.iconId.toInt()), it.isFeatured) }
        )
    }

    fun selectItem(item: MapItem) {
        _selectedItem.value = item
    }

    fun hideDetail() {
        _selectedItem.value = null
    }

    fun toggleStyle() {
        _isSatellite.value = _isSatellite.value != true
    }

    fun openNestedItinerary(nestedItineraryId: Long) {
        _nestedItineraryEvents.value = Event(nestedItineraryId)
    }
}
