package galsatia.pgs.com.galsatia.features.maps.view

import android.app.Dialog
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Bundle
import android.widget.Button
import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import androidx.activity.viewModels
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.toBitmap
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import app.base.BaseActivity
import app.dialogs.DialogUtils
import app.itinerary.MapOverlay
import app.itinerary.Poi
import app.map.MapItem
import app.map.camera.setCamera
import app.map.markers.MapViewModel
import app.map.markers.MarkerManager
import com.mapbox.geojson.Point
import com.mapbox.maps.MapView
import com.mapbox.maps.Style
import direction.ArrowDirection
import document.Document
import galsatia.pgs.com.galsatia.R
import galsatia.pgs.com.galsatia.components.webview.WebViewActivity
import galsatia.pgs.com.galsatia.features.maps.model.Marker
import galsatia.pgs.com.galsatia.features.maps.view.mapdetail.MapDetailView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The trip's map: its stops and points of interest as markers (tracks and routes with their
 * lines, through MarkerManager), a marker's detail sheet with
 * previous/next, the road or satellite style with the trip's image overlays for it, and navigation
 * to a place in an outside maps app.
 * A stop or point asked for in the intent opens with its detail.
 */
class MapActivity : BaseActivity() {

    private val viewModel: MapViewModel by viewModels()
    private lateinit var mapView: MapView
    private lateinit var mapDetail: MapDetailView
    private lateinit var styleButton: Button
    private lateinit var markerManager: MarkerManager
    /** Shows while the overlays' images load onto a style. */
    private var routeCache: Dialog? = null

    /** Closes the detail sheet on back; enabled while it shows on a map opened from home. */
    private val hideDetailOnBack = object : OnBackPressedCallback(false) {
        override fun handleOnBackPressed() = hideMapDetail()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_map)
        setTitle(R.string.menu_open_map)
        mapView = findViewById(R.id.mapView)
        mapDetail = findViewById(R.id.mapDetail)
        styleButton = findViewById(R.id.mapStyleButton)
        val locationIcon = ContextCompat.getDrawable(this, R.drawable.ic_marker_tracker)!!.toBitmap()
        markerManager = MarkerManager(mapView, locationIcon, OnMapClickRef(this), OnMarkerClickRef(this),
            OnInfoButtonClickRef(this), OnNavigationButtonClickRef(this))

        mapDetail.setSheetCallback(HideMapDetailRef(this), OnOffsetReachedRef(this))
        mapDetail.setClickListeners(OnDetailArrowClickRef(this), OnMapDetailButtonClickRef(this))
        mapDetail.setSheetVisible(false)
        onBackPressedDispatcher.addCallback(this, hideDetailOnBack)
        lifecycleScope.launch { collectStartedFromHome(mapDetail, hideDetailOnBack, this@MapActivity) }
        val mapClick = OnMapClickRef(this)
        mapView.setOnClickListener { mapClick() }
        styleButton.setOnClickListener { viewModel.toggleStyle() }

        viewModel.isSatellite.observe(this) { satellite ->
            styleButton.setText(if (satellite) R.string.mapStyleRoad else R.string.mapStyleSatellite)
            mapView.mapboxMap.loadStyle(if (satellite) Style.SATELLITE_STREETS else Style.OUTDOORS, ::showOverlays)
        }
        viewModel.overlays.observe(this) { mapView.mapboxMap.style?.let(::showOverlays) }
        viewModel.mapItems.observe(this, ::showItems)
        val setDetailHeight = SetMapDetailHeightRef(this)
        viewModel.selectedItem.observe(this) { item ->
            if (item == null) mapDetail.setSheetVisible(false) else setDetailHeight(item)
        }
        viewModel.loadMap(
            intent.getLongExtra(EXTRA_LOCATION_ID, -1L).takeIf { it != -1L },
            intent.getLongExtra(EXTRA_POI_ID, -1L).takeIf { it != -1L },
        )
    }

    /** Lays the trip's overlays for the style's kind (road or satellite) on [style]. */
    private fun showOverlays(style: Style) {
        val overlays = viewModel.overlays.value ?: return
        val satellite = viewModel.isSatellite.value == true
        routeCache = routeCache ?: DialogUtils.createProgressDialog(getString(R.string.general_loadingData), this)
        routeCache?.show()
        lifecycleScope.launch(Dispatchers.IO) { addVisibleMapItems(overlays, satellite, this@MapActivity, style) }
    }

    /** Reads [overlay]'s image from its file and lays it on [style], on the main thread as the map wants. */
    suspend fun loadOverlayIcons(style: Style, overlay: MapOverlay) {
        val bitmap = BitmapFactory.decodeFile(overlay.localPath) ?: return
        withContext(Dispatchers.Main) { addImageOverlay(overlay, style, bitmap) }
    }

    fun getRouteCache(): Dialog? = routeCache

    override fun onDestroy() {
        markerManager.destroy()
        super.onDestroy()
    }

    /** Each item is a marker with its view; points get their icons, and tracks and routes their lines. */
    private fun showItems(items: List<MapItem>) {
        mapDetail.setPoiItems(this, items.filterIsInstance<MapItem.LocationItem>().toMutableList<MapItem>())
        mapDetail.setItems(this, items.filterIsInstance<MapItem.PoiDetailItem>().toMutableList<MapItem>())
        items.forEach { item ->
            val point = item.latLng?.toMGPoint() ?: return@forEach
            val poi = (item as? MapItem.PoiDetailItem)?.let { viewModel.pois[it.id] }
            markerManager.addMarker(point, item.name, markerType(item), id = item.id, iconPath = poi?.iconPath.orEmpty(),
                description = poi?.infoShortDescription.orEmpty(), pois = poi?.waypoints)
        }
        markerManager.updatePoiViews(true)
        markerManager.updateNonPoiViews(true)
        markerManager.selectPois(attachImage = true, attachViews = false)
        markerManager.updateSelectedMarkers(attachImage = true, attachLine = false)
        if (viewModel.selectedItem.value == null) {
            items.firstNotNullOfOrNull { it.latLng }?.let { mapView.mapboxMap.setCamera(it.toMGPoint(), zoom = 10.0) }
        }
    }

    private fun markerType(item: MapItem) = when (item) {
        is MapItem.LocationItem -> if (item.nestedItinerary != null) Marker.Type.NestedItinerary else Marker.Type.Location
        is MapItem.PoiDetailItem -> when (item.type) {
            Poi.PoiType.TRACK -> Marker.Type.Track
            Poi.PoiType.ROUTE -> Marker.Type.Route
            else -> Marker.Type.Poi
        }
    }

    private fun itemOf(marker: Marker): MapItem? =
        viewModel.mapItems.value?.firstOrNull { it.id == marker.id && (it is MapItem.LocationItem) == marker.isLocation }

    fun onMarkerClick(marker: Marker) {
        itemOf(marker)?.let { viewModel.selectItem(it) }
    }

    /** The marker's label and info button open its detail sheet. */
    fun onInfoButtonClick(marker: Marker) = onMarkerClick(marker)

    fun onNavigationButtonClick(marker: Marker) {
        RunNavigationRef(this)(marker.label to marker.point)
    }

    fun onMapClick() = hideMapDetail()

    fun hideMapDetail() = viewModel.hideDetail()

    /** [previousId] is the id of the item the sheet showed before the arrow was tapped. */
    fun onDetailArrowClick(mapItem: MapItem, direction: ArrowDirection, previousId: Long?) {
        viewModel.selectItem(mapItem)
    }

    /** The sheet's action: a web document opens in the web view, anything else is navigated to. */
    fun onMapDetailButtonClick(mapItem: MapItem) {
        val document = (mapItem as? MapItem.PoiDetailItem)?.document
        if (document is Document.RemoteDocument) {
            WebViewActivity.startActivity(this, document.remoteUrl, document.headers, mapItem.name)
        } else {
            mapItem.latLng?.let { RunNavigationRef(this)(mapItem.name to it.toMGPoint()) }
        }
    }

    /** Opens the item's sheet at its peek height and moves the item above it. */
    fun setMapDetailHeight(mapItem: MapItem) {
        val peekHeight = mapDetail.selectItem(mapItem) ?: return
        mapItem.latLng?.let { mapView.mapboxMap.setCamera(it.toMGPoint(), padding = peekHeight) }
    }

    /** The style button stays out of the way of an expanded sheet. */
    fun onOffsetReached(isUp: Boolean) {
        styleButton.isVisible = !isUp
    }

    /** Opens the place (a label and its point) in an outside maps app. */
    fun runNavigation(groupKey: Pair<*, *>) {
        val label = groupKey.first as String
        val point = groupKey.second as Point
        val uri = Uri.parse("geo:${point.latitude()},${point.longitude()}?q=${point.latitude()},${point.longitude()}(${Uri.encode(label)})")
        try {
            startActivity(Intent(Intent.ACTION_VIEW, uri))
        } catch (e: ActivityNotFoundException) {
            Toast.makeText(this, label, Toast.LENGTH_SHORT).show()
        }
    }

    companion object {
        private const val EXTRA_LOCATION_ID = "LOCATION_ID"
        private const val EXTRA_POI_ID = "POI_ID_KEY"

        fun start(context: Context, locationId: Long? = null, fromHome: Boolean = false) {
            val intent = Intent(context, MapActivity::class.java)
            locationId?.let { intent.putExtra(EXTRA_LOCATION_ID, it) }
            intent.putExtra("STARTED_FROM_HOME", fromHome)
            context.startActivity(intent)
        }
    }
}
