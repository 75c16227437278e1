/*
 * Shows the points of interest of the current itinerary as a list, with a scrollable icon menu
 * below it, and takes all of its data from ItineraryDetailViewModel. onCreate builds the views,
 * registers the LiveData observers, creates both adapters and asks the view model to load the
 * itinerary and the title. From then on the observers push lists into the adapters and turn
 * one-shot events into actions. A refresh event runs the location path (permission check, then
 * fused location, then back to the view model). A settings event opens a dialog that is reused on
 * later events. A success event starts MapActivity, and its result triggers a reload of the
 * selected items.
 */
package galsatia.features.poilist

import android.content.Context
import android.content.Intent
import android.location.Location
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.widget.Toast
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.appcompat.app.AlertDialog
import androidx.compose.runtime.snapshotFlow
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.DividerItemDecoration
import com.google.android.gms.location.LocationServices
import app.binding.BottomMenuScreenBinding
import app.binding.RecyclerListBinding
import app.itinerary5.LatLng
import app.itinerary5.DistanceUnit
import app.base.BaseActivity
import app.itinerary.detail.ItineraryDetailViewModel
import app.itinerary.detail.LocationData
import app.itinerary.detail.PoiListItem
import app.itinerary5.SelectableItem.PoiIconItem
import app.itinerary.detail.PoiIconAdapter
import app.itinerary.detail.PoiListAdapter
import galsatia.features.poilist.PoiListAdapter as SettingsAdapter
import app.itinerary.detail.SettingsData
import io.reactivex.disposables.CompositeDisposable
import kotlinx.coroutines.launch
import events.EventObserver
import logging.LoggerImpl
import permissions.LocationPermissionChecker
import resources.DrawableIds
import app.resources.MenuIds
import app.resources.StyleIds
import app.resources.ViewIds
import app.ui.ToolbarStyler
import galsatia.pgs.com.galsatia.features.maps.view.MapActivity
import app.menu.ButtonType

class PoiListActivity : BaseActivity() {

    /**
     * viewModels() creates the view model lazily on first access and keeps it across configuration
     * changes, so both adapters and the dialog listener share one instance.
     */
    private val viewModel: ItineraryDetailViewModel by viewModels()
    private lateinit var binding: BottomMenuScreenBinding

    /**
     * Created in onCreate and disposed in onDestroy; because it is lateinit, reading it before
     * onCreate throws.
     */
    private lateinit var compositeDisposable: CompositeDisposable
    private lateinit var poiListAdapter: PoiListAdapter
    private lateinit var bottomMenuAdapter: PoiIconAdapter

    /**
     * Null until the first settings event; showSettingsDialog builds it once and afterwards only
     * shows it again.
     */
    private var settingsDialog: AlertDialog? = null
    private lateinit var settingsAdapter: SettingsAdapter

    /**
     * Both launchers are registered in property initializers because registerForActivityResult
     * must be called before the activity reaches STARTED.
     */
    private val mapLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult(),
        ::onMapResult
    )

    private val permissionLauncher = registerForActivityResult(
        ActivityResultContracts.RequestMultiplePermissions(),
        ::onPermissionResult
    )

    companion object {
        // Starts the screen with no extras; the itinerary shown comes from
        // itineraryRepository.currentItineraryId, not from the intent.
        fun start(
            context: Context
        ) {
            val intent = Intent(
                context,
                PoiListActivity::class.java
            )
            context.startActivity(intent)
        }
    }

    override fun onCreate(
        savedInstanceState: Bundle?
    ) {
        super.onCreate(savedInstanceState)
        // binding must be set before setupToolbar and the recycler setup below, which all read
        // from it.
        binding = BottomMenuScreenBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setupEdgeToEdge(true, true)
        setupToolbar()
        compositeDisposable = CompositeDisposable()
        // Observers are registered before poiListAdapter and bottomMenuAdapter are assigned. This
        // works because LiveData only delivers values once the activity is at least STARTED, and
        // by then onCreate has assigned both adapters.
        observeViewModel()
        poiListAdapter = PoiListAdapter(
            viewModel,
            viewModel.itineraryState.poiIconsLastUpdate
        )

        binding.recyclerView.apply {
            val divider = DividerItemDecoration(
                context,
                1
            )
            val drawable = ContextCompat.getDrawable(
                context,
                DrawableIds.listDivider
            )
            // If the divider drawable cannot be found, the decoration keeps its default drawable.
            drawable?.let(divider::setDrawable)
            addItemDecoration(divider)
            adapter = poiListAdapter
        }

        // Gets the same poiIconsLastUpdate value as the list adapter, so both adapters start from
        // one shared state.
        bottomMenuAdapter = PoiIconAdapter(
            viewModel,
            itineraryRepository.currentItineraryId,
            viewModel.itineraryState.poiIconsLastUpdate
        )
        binding.bottomMenu.setupAdapter(bottomMenuAdapter)
        loadInitialData()
        observeImages()
    }

    override fun onCreateOptionsMenu(
        menu: Menu
    ): Boolean {
        menuInflater.inflate(
            MenuIds.poiListMenu,
            menu
        )
        return super.onCreateOptionsMenu(menu)
    }

    override fun onDestroy() {
        super.onDestroy()
        compositeDisposable.dispose()
    }

    override fun onOptionsItemSelected(
        item: MenuItem
    ): Boolean {
        // Selecting the map item only notifies the view model and consumes the click; no activity
        // is started here.
        if (item.itemId == ViewIds.openMapItem) {
            viewModel.openMap()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onResume() {
        super.onResume()
        firebaseManager.logScreen(
            StyleIds.poiListScreenName,
            StyleIds.poiListScreenClass,
            null
        )
    }

    override fun onStart() {
        super.onStart()
        // Runs on every start, including the return from MapActivity, and passes the list's
        // current width.
        binding.bottomMenu.restoreScroll(
            binding.recyclerView.width,
            true
        )
    }

    private fun setupToolbar() {
        setSupportActionBar(binding.toolbar.toolbar)
        ToolbarStyler.setHomeAsUp(
            supportActionBar!!
        )
    }

    private fun observeViewModel() {
        viewModel.titleLiveData.observe(
            this,
            ::setScreenTitle
        )
        viewModel.poiListLiveData.observe(
            this,
            ::updatePoiList
        )
        viewModel.listItemsLiveData.observe(
            this,
            ::updateBottomMenu
        )
        // The payload of the refresh event is ignored; any such event leads to a location request.
        viewModel.navigationEvent.observe(
            this,
            EventObserver { onRefresh() }
        )
        // Despite its name, this stream carries SettingsData and opens the settings dialog, while
        // successLiveData carries the id that opens the map.
        viewModel.openMapLiveData.observe(
            this,
            EventObserver(::handleSettings)
        )
        viewModel.successLiveData.observe(
            this,
            EventObserver(::openMap)
        )
        viewModel.errors.observe(
            this,
            EventObserver(::showError)
        )
    }

    private fun loadInitialData() {
        viewModel.loadItinerary(
            itineraryRepository.currentItineraryId
        )
        observeImages()
        viewModel.loadTitle(ButtonType.POI_LIST)
    }

    private fun observeImages() {
        lifecycleScope.launch {
            // snapshotFlow emits the current value of requestManager, then a new value whenever
            // Compose snapshot state read inside the block changes. The coroutine is cancelled
            // with lifecycleScope when the activity is destroyed.
            snapshotFlow { viewModel.requestManager }
                .collect {
                    // A null request manager is skipped, so the icon keeps its previous image.
                    it?.into(binding.fabIcon)
                }
        }
    }

    @Suppress("UNCHECKED_CAST")
    private fun showError(
        error: Any?
    ) {
        // Errors arrive as a pair of message resource and cause
        val pair = error as? Pair<Int, Throwable>
        // The as? cast checks only for Pair, not its element types. Any other error value is
        // dropped with no toast and no log.
        if (pair != null) {
            Toast.makeText(
                this,
                getString(pair.first),
                Toast.LENGTH_SHORT
            ).show()
            LoggerImpl.logError(pair.second)
        }
    }

    private fun setScreenTitle(
        title: String?
    ) {
        setTitle(title)
    }

    private fun updatePoiList(
        pois: List<PoiListItem>
    ) {
        poiListAdapter.setPois(pois)
    }

    private fun updateBottomMenu(
        items: List<PoiIconItem>
    ) {
        bottomMenuAdapter.setPoiIcons(items)
        // The width is recalculated after each icon list update so that the menu follows the
        // list's current width.
        binding.bottomMenu.updateWidth(
            binding.recyclerView.width
        )
    }

    private fun onRefresh() {
        requestCurrentLocation()
    }

    private fun handleSettings(
        settingsData: SettingsData
    ) {
        showSettingsDialog(settingsData)
    }

    private fun openMap(
        selectedId: Long
    ) {
        val intent = Intent(
            this,
            MapActivity::class.java
        )
        // MapActivity receives the selected id under this key. Launching through mapLauncher makes
        // onMapResult run when MapActivity returns, whatever the result code.
        intent.putExtra("POI_ID_KEY", selectedId)
        mapLauncher.launch(intent)
    }

    private fun requestCurrentLocation() {
        val context = this
        // With permission granted, this asks the fused provider for a single current fix. Without
        // it, both fine and coarse location are requested, and the outcome goes to
        // onPermissionResult instead of fetching a location.
        if (LocationPermissionChecker.hasLocationPermission(context)) {
            val fusedClient = LocationServices.getFusedLocationProviderClient(context)
            fusedClient.getCurrentLocation(
                // Balanced power accuracy
                102,
                null
            )
                .addOnSuccessListener(::onLocationResult)
        } else {
            permissionLauncher.launch(
                arrayOf(
                    "android.permission.ACCESS_FINE_LOCATION",
                    "android.permission.ACCESS_COARSE_LOCATION"
                )
            )
        }
    }

    private fun onLocationResult(
        location: Location?
    ) {
        // getCurrentLocation can succeed with a null location, for example when device location is
        // off; that case is reported as disabled.
        if (location != null) {
            viewModel.onCurrentLocation(
                itineraryRepository.currentItineraryId,
                LatLng(
                    location.latitude,
                    location.longitude
                )
            )
        } else {
            onLocationDisabled()
        }
    }

    private fun onLocationDisabled() {
        Toast.makeText(
            this,
            "Location disabled",
            Toast.LENGTH_SHORT
        )
            .show()
        // onResume is called on the view model after the toast, in place of onCurrentLocation.
        viewModel.onResume()
    }

    private fun onPermissionResult(
        result: Map<String, Boolean>
    ) {
        val fineLocGranted = result.getOrDefault(
            "android.permission.ACCESS_FINE_LOCATION",
            false
        )
        val coarseLocGranted = result.getOrDefault(
            "android.permission.ACCESS_COARSE_LOCATION",
            false
        )
        // Either permission is enough. For example, fine=false and coarse=true still reaches
        // notifyEmptySelection; only when both are false is the denial toast shown and the method
        // returns. A grant does not fetch a location here.
        if (!fineLocGranted) {
            if (!coarseLocGranted) {
                Toast.makeText(
                    this,
                    getString(StyleIds.locationPermissionDenied),
                    Toast.LENGTH_SHORT
                ).show()
                return
            }
        }
        viewModel.notifyEmptySelection()
    }

    private fun onMapResult(
        result: ActivityResult
    ) {
        // The result code and data are ignored; the selected items are refreshed after every
        // return from the map.
        viewModel.refreshSelectedItems()
    }

    private fun showSettingsDialog(
        settingsData: SettingsData
    ) {
        // A default entry with id 0 is placed before the received locations
        val allLocations = mutableListOf(
            LocationData(
                0L,
                getString(StyleIds.defaultLocationName),
                null,
                0L,
                0L
            )
        )
            .apply {
                addAll(settingsData.locations)
            }
        // first throws NoSuchElementException unless selectedLocationId is 0 or the id of one of
        // the received locations, so the view model must send one of those ids.
        val selectedId = allLocations.first { it.id == settingsData.selectedLocationId }.id
        // The dialog and adapter are built only on the first call. Later calls skip this block and
        // only push new data into the existing adapter.
        if (settingsDialog == null) {
            val dialogBinding = RecyclerListBinding.inflate(layoutInflater)
            settingsAdapter = SettingsAdapter(
                object : SettingsAdapter.OnSettingsItemClickListener {

                    override fun onLocationSelected(
                        id: Long
                    ) {
                        viewModel.selectStop(
                            itineraryRepository.currentItineraryId,
                            id
                        )
                        // Picking a location closes the dialog, while picking a distance unit
                        // leaves it open.
                        settingsDialog?.dismiss()
                    }

                    override fun onDistanceUnitSelected(
                        distanceUnit: DistanceUnit
                    ) {
                        viewModel.updateUnit(
                            itineraryRepository.currentItineraryId,
                            distanceUnit
                        )
                    }
                }
            )
            dialogBinding.recyclerView.adapter = settingsAdapter
            settingsDialog = AlertDialog.Builder(this)
                .setView(dialogBinding.root)
                .create()
        }
        // Rebuilt with the default entry first, so the adapter sees the default location at index
        // 0 and the view model's locations after it.
        val data = SettingsData(
            locations = allLocations,
            selectedLocationId = selectedId,
            selectedDistanceUnit = settingsData.selectedDistanceUnit
        )
        settingsAdapter.setSettingsData(data)
        settingsDialog?.show()
    }
}
