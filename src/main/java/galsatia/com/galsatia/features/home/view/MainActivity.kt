/*
 * The home screen of an itinerary: it shows the background, logo, timer, footer, bottom menu and
 * carousel, plus a left navigation drawer and an optional right drawer. onCreate loads
 * HomeViewModel from the saved state or the intent, registers two back callbacks, inflates the
 * layout in prepareActivity, and only then wires observers in setupObservers. From there, LiveData
 * and flows from HomeViewModel and ItinerariesViewModel drive all view updates. Navigation events
 * become start calls on other activities. Panel-state changes from the swipe controller drive the
 * panel animations and the swipe-up back callback.
 */
package galsatia.com.galsatia.features.home.view

import android.animation.ObjectAnimator
import android.app.ActivityOptions
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.TextWatcher
import android.view.GestureDetector
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.view.Window
import android.view.animation.Animation
import android.view.animation.Transformation
import android.widget.AdapterView
import android.widget.FrameLayout
import android.widget.Toast
import java.util.TreeMap
import androidx.activity.OnBackPressedCallback
import androidx.activity.viewModels
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.PopupMenu
import androidx.compose.runtime.snapshotFlow
import androidx.core.app.TaskStackBuilder
import androidx.core.content.ContextCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import android.view.animation.TranslateAnimation as SlideAnimation
import app.base.BaseActivity
import coil3.load
import coil3.request.allowHardware
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import databinding.ActivityMainBinding
import databinding.DialogInputBinding
import dialogs.createLoadingDialog
import drawer.DrawerAdapter
import app.db.Itinerary
import app.trip.StayData
import events.DownloadErrorEvent
import ui.swipe.FlingListener as FlingGestureListener
import ui.swipe.DrawerSwipeListener as RightDrawerListener
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.launch
import logging.Logger as AppLogger
import app.itinerary6.CurrentItineraryData
import app.auth.NetworkMonitor
import events.EventObserver
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import app.permissions.PermissionManager
import app.dialog.RefreshDialogController
import app.share.ShareIntentHelper
import app.ui.ToolbarStyler
import app.widgets.bindSubmitButton
import app.widgets.hideSoftInput
import utils.overlayColorOf
import galsatia.pgs.com.galsatia.R
import galsatia.pgs.com.galsatia.components.webview.openUrl
import galsatia.com.galsatia.features.daily.view.DailyActivity
import galsatia.pgs.com.galsatia.features.directories.dailyactivities.view.DailyActivitiesListActivity
import galsatia.pgs.com.galsatia.features.directories.directory.view.DirectoryListActivity
import galsatia.pgs.com.galsatia.features.directories.vouchers.view.VouchersListActivity
import galsatia.pgs.com.galsatia.features.dnd.view.DoNotDisturbActivity
import galsatia.pgs.com.galsatia.features.faq.FaqTermsAboutActivity
import galsatia.pgs.com.galsatia.features.flights.view.list.FlightsActivity
import galsatia.pgs.com.galsatia.features.gallery.view.GalleryActivity
import galsatia.pgs.com.galsatia.features.home.share_itinerary.ShareItineraryActivity
import com.galsatia.features.hotelinfo.HotelInfoActivity
import galsatia.pgs.com.galsatia.features.documents.activity.DocumentsActivity
import galsatia.pgs.com.galsatia.features.inspirations.view.InspirationsActivity
import galsatia.pgs.com.galsatia.features.itineraries.ItinerariesActivity
import galsatia.pgs.com.galsatia.features.itineraries.ItinerariesViewModel
import androidx.lifecycle.asLiveData
import galsatia.pgs.com.galsatia.features.journals.view.activity.JournalActivity
import galsatia.pgs.com.galsatia.features.login.LoginActivity
import galsatia.pgs.com.galsatia.features.maps.view.MapActivity
import galsatia.pgs.com.galsatia.features.messages.MessagesActivity
import galsatia.pgs.com.galsatia.features.notifications.fcm.FirebaseManager
import galsatia.pgs.com.galsatia.features.notifications.fcm.segueForMenuItem
import galsatia.features.poilist.PoiListActivity
import galsatia.pgs.com.galsatia.features.settings.view.SettingsActivity
import galsatia.presentation.com.galsatia.features.summary.SummaryActivity
import widget.LoadingDialog

class MainActivity : BaseActivity(), AdapterView.OnItemClickListener {

    /**
     * Holds the screen state. Every observer and collector in setupObservers reads from it, and
     * every click handler sends to it.
     */
    private val homeViewModel: HomeViewModel by viewModels()
    private val itinerariesViewModel: ItinerariesViewModel by viewModels()

    private lateinit var binding: ActivityMainBinding

    /**
     * Being lateinit, it must be assigned before onGpsState or the notification request in
     * onCreate run. Otherwise Kotlin throws UninitializedPropertyAccessException.
     */
    lateinit var permissions: PermissionManager
    /**
     * Assigned in onCreate before setupObservers. Both the downloadStatus collector and
     * dismissDialogs call it, so neither may run earlier.
     */
    lateinit var refreshDialogUtils: RefreshDialogController

    /**
     * Set to true at the end of animateIntro, saved in onSaveInstanceState and restored in
     * onCreate. This lets the intro animation play only once, even across activity recreation.
     */
    private var animationFinished = false
    /**
     * Makes the bottom-menu swipe event get logged at most once per activity instance. It is not
     * saved, so a recreated activity logs it again.
     */
    private var swipeTracked = false
    /**
     * Reported to BaseActivity through isBackEnabled. Nothing in this class reassigns it.
     */
    private var backEnabled = true
    /**
     * Created at most once in updateDrawerData and removed from the drawer layout in onDestroy.
     * The null check there keeps a second listener from being added.
     */
    private var rightDrawerListener: RightDrawerListener? = null
    private var alertDialog: AlertDialog? = null
    private var progressDialog: LoadingDialog? = null
    private var drawerAdapter: DrawerAdapter? = null
    /**
     * Replaced each time the lifecycle re-enters STARTED. The child back callback cancels it to
     * stop updates from the current itinerary before the reference itinerary loads.
     */
    private lateinit var currentItineraryJob: Job
    /**
     * Runs observeUnreadCount. It is cancelled before each relaunch and when an itinerary is
     * picked from the drawer.
     */
    private var menuItemJob: Job? = null
    /**
     * Ten slots are allocated, but startIntroAnimation fills only indices 0 to 5. animateIntro
     * uses at most six views, so every index it reads has an animation.
     */
    private var slideAnimations: Array<SlideAnimation?>? = null
    private lateinit var gestureListener: FlingGestureListener
    /**
     * Stays null until main data asks for a gesture listener. dispatchTouchEvent skips gesture
     * detection while it is null.
     */
    private var gestureDetector: GestureDetector? = null

    /**
     * Maps each one-shot navigation event to the screen it names. EventObserver delivers each
     * event once.
     */
    private val navigationObserver = EventObserver<HomeNavigation.Destination> { destination ->
        if (homeViewModel.openedFromMap) {
            // When this screen was opened from the map, a new home screen is started with NEW_TASK
            // and CLEAR_TASK first. The destination then opens on top of a fresh task, not over
            // the map.
            start(this, false, true)
        }
        when (destination) {
            is HomeNavigation.Destination.Summary -> SummaryActivity.start(this)
            is HomeNavigation.Destination.Gallery -> GalleryActivity.start(this)
            is HomeNavigation.Destination.Daily ->
                DailyActivity.start(this, destination.position, destination.dayId, false, false)
            is HomeNavigation.Destination.ExternalLink -> destination.openExternalLink(this)
            is HomeNavigation.Destination.Journal -> JournalActivity.start(this, destination.dayIndex + 1)
            is HomeNavigation.Destination.PoiList -> PoiListActivity.start(this)
            is HomeNavigation.Destination.Map -> MapActivity.start(this, fromHome = true)
            is HomeNavigation.Destination.Flights -> FlightsActivity.start(this)
            is HomeNavigation.Destination.Directory -> DirectoryListActivity.start(this)
            is HomeNavigation.Destination.Vouchers -> VouchersListActivity.start(this)
            is HomeNavigation.Destination.DailyActivities -> DailyActivitiesListActivity.start(this)
            is HomeNavigation.Destination.Weather -> destination.openWeather(this)
            is HomeNavigation.Destination.Inspiration -> {
                // A linked inspiration is opened as a full itinerary by its ref number. An
                // unlinked one only opens a preview.
                if (destination.isLinked) {
                    openItinerary(destination.inspiration.refNumber)
                } else {
                    InspirationsActivity.openPreview(this, destination.inspiration.refNumber)
                }
            }
            is HomeNavigation.Destination.Document -> DocumentsActivity.start(this, destination.document)
            is HomeNavigation.Destination.HotelInfo -> HotelInfoActivity.start(this)
            is HomeNavigation.Destination.Messages -> MessagesActivity.launch(this)
            is HomeNavigation.Destination.DoNotDisturb -> DoNotDisturbActivity.start(this)
            // Goes through the dispatcher, so the enabled swipe-up and child callbacks handle back
            // before the default behaviour.
            HomeNavigation.Destination.Back -> onBackPressedDispatcher.onBackPressed()
            HomeNavigation.Destination.Login -> LoginActivity.startLogin(this)
        }
    }

    /**
     * Only Pair payloads are handled: a string resource id or null first, a Throwable or null
     * second. Any other payload is ignored.
     */
    private val errorObserver = EventObserver<Any?> { error ->
        val pair = error as? Pair<*, *>
        if (pair != null) {
            val messageRes = pair.first as Int?
            if (messageRes != null) {
                Toast.makeText(this, getString(messageRes), Toast.LENGTH_SHORT).show()
            }
            // The error is logged even when the pair holds no Throwable; a new Exception is logged
            // in that case.
            AppLogger.logError(pair.second as Throwable? ?: Exception())
        }
    }

    companion object {
        /**
         * Passed as the requester tag to the location and notification permission requests.
         */
        private val TAG = MainActivity::class.java.simpleName

        /**
         * With clearTask, the new home screen replaces the whole task. With options, the intent
         * starts with the options bundle, for example a transition from the itineraries switch.
         * Otherwise it starts plainly.
         */
        fun start(
            context: Context,
            newlyLogged: Boolean,
            clearTask: Boolean = false,
            options: ActivityOptions? = null,
        ) {
            val intent = Intent(context, MainActivity::class.java)
            intent.putExtra("EXTRA_NEWLY_LOGGED", newlyLogged)
            if (clearTask) {
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            }
            if (options != null) {
                context.startActivity(intent, options.toBundle())
                return
            }
            context.startActivity(intent)
        }

        /**
         * Builds the intent but does not start it; the caller decides how to launch it.
         */
        fun getMapIntent(context: Context): Intent {
            val intent = Intent(context, MainActivity::class.java)
            // These extras are read in onCreate into BundleData on a fresh launch.
            intent.putExtra("DO_REFRESH", false)
            intent.putExtra("OPENED_FROM_MAP", true)
            return intent
        }

        /**
         * addNextIntentWithParentStack puts the manifest-declared parents of MainActivity beneath
         * it before starting. A non-null refNumber is read back in onCreate and passed to
         * updateRefCode.
         */
        fun startWithBackStack(context: Context, newlyLogged: Boolean, dbUpgrade: Boolean, refNumber: String?) {
            val stackBuilder = TaskStackBuilder.create(context)
            val intent = Intent(context, MainActivity::class.java)
            intent.putExtra("EXTRA_NEWLY_LOGGED", newlyLogged)
            intent.putExtra("DB_UPGRADE", dbUpgrade)
            if (refNumber != null) {
                intent.putExtra("ref_number", refNumber)
            }
            stackBuilder.addNextIntentWithParentStack(intent).startActivities()
        }
    }

    /**
     * Grows the panel's top margin from 0 to top_panel_height over 300 ms after the delay, while
     * the menu container fades to transparent over 150 ms. For a 200 px height at f1 = 0.5, the
     * margin is 100 px. The margin is written into the layout params, so it stays after the
     * animation.
     */
    private fun slideInPanel(delay: Long = 1000L) {
        val lp = binding.topPanel.layoutParams as FrameLayout.LayoutParams
        // A non-zero margin means the panel has already moved down, so repeated calls from
        // onMainDataChanged do nothing. slideOutPanel ends at margin 0, which re-enables this
        // method.
        if (lp.topMargin != 0) {
            return
        }
        val animation = object : Animation() {
            override fun applyTransformation(f1: Float, transformation: Transformation?) {
                val params = binding.topPanel.layoutParams as FrameLayout.LayoutParams
                params.topMargin = (resources.getDimensionPixelSize(R.dimen.top_panel_height) * f1).toInt()
                binding.topPanel.layoutParams = params
            }
        }.apply {
            duration = 300L
            startOffset = delay
        }
        binding.topPanel.startAnimation(animation)
        val containerAnimation = object : Animation() {
            override fun applyTransformation(f1: Float, transformation: Transformation?) {
                transformation?.alpha = 1f - f1
            }
        }.apply {
            duration = 150L
            startOffset = delay
        }
        binding.menuContainer.startAnimation(containerAnimation)
    }

    /**
     * The reverse of slideInPanel, with no delay: the margin goes from the full height back to 0
     * in 150 ms while the menu container fades in. For a 200 px height at f1 = 0.25, the margin is
     * 200 − 50 = 150 px.
     */
    private fun slideOutPanel() {
        val animation = object : Animation() {
            override fun applyTransformation(f1: Float, transformation: Transformation?) {
                val params = binding.topPanel.layoutParams as FrameLayout.LayoutParams
                params.topMargin = resources.getDimensionPixelSize(R.dimen.top_panel_height) -
                    (resources.getDimensionPixelSize(R.dimen.top_panel_height) * f1).toInt()
                binding.topPanel.layoutParams = params
            }
        }.apply {
            duration = 150L
        }
        binding.topPanel.startAnimation(animation)
        val containerAnimation = object : Animation() {
            override fun applyTransformation(f1: Float, transformation: Transformation?) {
                transformation?.alpha = f1
            }
        }.apply {
            duration = 150L
        }
        binding.menuContainer.startAnimation(containerAnimation)
    }

    private suspend fun onGpsState(gpsData: HomeViewModel.GpsData) {
        // With GPS disabled nothing happens; without an answer yet, the location permission is
        // asked for, and the answer is recorded in the view model's GPS state.
        if (gpsData.hasAnyGpsNotifications) {
            // This collector runs on every new gpsData snapshot, so this flag is the only thing
            // that stops a repeat permission request.
            if (!gpsData.askedForBackgroundLocationPermission) {
                permissions.requestLocationPermissions(
                    true,
                    TAG,
                    { onRefreshError() },
                    { onRefreshSuccessful() },
                )
            }
        }
    }

    /** Success and error take the same path: the view model is told a result arrived. */
    private fun onRefreshSuccessful() {
        homeViewModel.onLocationPermissionResult()
    }

    private fun onRefreshError() {
        homeViewModel.onLocationPermissionResult()
    }

    /**
     * The fling direction from the gesture listener reaches the swipe controller only while the
     * drawer is closed. A fling over an open drawer leaves the panel alone.
     */
    private fun onOnboardingSwipeDown(position: Int) {
        if (!binding.drawerLayout.isOpen) {
            homeViewModel.swipeController.onFling(position)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // A window feature must be requested before any content is added, so this call comes
        // before super.onCreate and setContentView.
        window.requestFeature(Window.FEATURE_CONTENT_TRANSITIONS)
        super.onCreate(savedInstanceState)
        // After recreation, only the map flag and the animation flag come back, from the saved
        // bundle. Intent extras are read only on a first launch.
        if (savedInstanceState != null) {
            animationFinished = savedInstanceState.getBoolean("INSTANCE_ANIMATION_FINISHED")
            homeViewModel.setSavedStateData(HomeViewModel.SavedStateData(savedInstanceState.getBoolean("OPENED_FROM_MAP")))
        } else {
            homeViewModel.setBundleData(
                HomeViewModel.BundleData(
                    intent.getBooleanExtra("EXTRA_NEWLY_LOGGED", false),
                    intent.getBooleanExtra("DB_UPGRADE", false),
                    intent.getBooleanExtra("OPENED_FROM_MAP", false),
                ),
            )
        }
        // Starts enabled when the panel is already expanded. The panelState observer later enables
        // it only while the panel is DOWN, so back swipes the panel up.
        val swipeUpOnBackCallback = object : OnBackPressedCallback(homeViewModel.swipeController.isExpanded()) {
            override fun handleOnBackPressed() {
                homeViewModel.swipeController.swipe(SwipeController.Direction.UP)
            }
        }
        // Reads the current state once. If data is not loaded yet, isChild is false and the
        // callback stays off until collectCurrentItinerary sets it.
        val itineraryState = homeViewModel.itineraryStateFlow.value as? HomeViewModel.ItineraryState.DataLoaded
        val isChild = itineraryState?.data?.itinerary?.isChild == true && !homeViewModel.openedFromMap
        val childBackCallback = object : OnBackPressedCallback(isChild) {
            override fun handleOnBackPressed() {
                // Stops the current itinerary collector before the reference itinerary loads. A
                // new collector starts only when the lifecycle next reaches STARTED.
                currentItineraryJob.cancel()
                homeViewModel.loadItineraryReference()
            }
        }
        // Present when the screen was started through startWithBackStack with a ref number.
        intent.getStringExtra("ref_number")?.let { ref ->
            homeViewModel.updateRefCode(ref)
        }
        // Must run before setupObservers, because observers and collectors use binding. The
        // dispatcher calls the most recently added enabled callback first, so the child callback
        // wins when both are enabled.
        prepareActivity(listOf(swipeUpOnBackCallback, childBackCallback))
        refreshDialogUtils = RefreshDialogController(homeViewModel, this)
        setupObservers(swipeUpOnBackCallback, childBackCallback)
        // isGooglePlayAvailable may show an error dialog or finish the activity before the view
        // model starts.
        homeViewModel.onStart(isGooglePlayAvailable())
        // Notification permission is requested at runtime only from API 33. Posting to the main
        // looper delays the request until after onCreate returns.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            Handler(Looper.getMainLooper()).post {
                lifecycleScope.launch {
                    permissions.requestNotificationPermission(TAG)
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        val listener = rightDrawerListener
        // Removes the listener added in updateDrawerData. Clearing the field keeps the null check
        // there consistent.
        listener?.let { binding.drawerLayout.removeDrawerListener(it) }
        rightDrawerListener = null
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDownloadError(errorEvent: DownloadErrorEvent) {
        throw NullPointerException()
    }

    override fun onResume() {
        super.onResume()
        // Asks for fresh background and logo on every resume; collectItineraryAssets applies them.
        homeViewModel.refreshAssets()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Uses the same keys that onCreate reads back from savedInstanceState.
        outState.putBoolean("OPENED_FROM_MAP", homeViewModel.openedFromMap)
        outState.putBoolean("INSTANCE_ANIMATION_FINISHED", animationFinished)
        super.onSaveInstanceState(outState)
    }

    override fun onStart() {
        super.onStart()
        // Pairs with onStop: onStop sets the scroll to 0, and this call passes the container width
        // to restoreScroll.
        binding.bottomMenu.restoreScroll(binding.menuContainer.width, true)
    }

    override fun onStop() {
        super.onStop()
        binding.bottomMenu.setScrollPosition(0)
    }

    override fun isBackEnabled(): Boolean = backEnabled

    override fun onRefreshRequest() {
        super.onRefreshRequest()
        homeViewModel.refresh(playServicesAvailable = isGooglePlayAvailable())
    }

    /**
     * A null event is consumed without being passed on. While the panel is not expanded, the
     * gesture detector sees each touch first, and a touch it consumes never reaches the views.
     * When the panel is expanded, touches go straight to the views.
     */
    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        if (ev == null) {
            return true
        }
        if (!homeViewModel.swipeController.isExpanded()) {
            val detector = gestureDetector
            if (detector != null && detector.onTouchEvent(ev)) {
                return true
            }
        }
        return super.dispatchTouchEvent(ev)
    }

    /**
     * The row id is a string resource id. The same int gives the analytics label, the segue lookup
     * and the branch below; for example, R.string.menu_settings opens SettingsActivity. The click
     * is logged only when segueForMenuItem returns a segue.
     */
    override fun onItemClick(adapterView: AdapterView<*>, view: View, i2: Int, id: Long) {
        val itemId = id.toInt()
        val segue = segueForMenuItem(itemId)
        if (segue != null) {
            firebaseManager.logEvent(
                FirebaseManager.Event.HAMBURGER_MENU_ITEM_CLICK,
                FirebaseManager.Param.NAV_LABEL to getString(itemId),
                FirebaseManager.Param.SEGUE to segue,
            )
        }
        // The drawer closes before any navigation, including when the refresh branch only shows a
        // toast.
        binding.drawerLayout.closeDrawers()
        when (itemId) {
            R.string.menu_settings -> SettingsActivity.start(this)
            R.string.menu_itineraries -> ItinerariesActivity.start(this)
            R.string.menu_refresh -> {
                // When online, it refreshes and returns before the toast. When offline, only the
                // no-internet toast is shown.
                if (NetworkMonitor.isConnected()) {
                    AppLogger.logDebugData(MainActivity::class.java, "refreshing after click from drawer")
                    homeViewModel.refreshItineraries(false)
                    refreshDialogUtils.showDialog(true, R.string.refresh_message, true)
                    return
                }
                Toast.makeText(this, getString(R.string.no_internet_connection), Toast.LENGTH_SHORT).show()
            }
            R.string.menu_faq -> FaqTermsAboutActivity.startFaq(this)
            R.string.menu_about -> FaqTermsAboutActivity.startAbout(this)
            R.string.menu_terms -> FaqTermsAboutActivity.startTerms(this)
            R.string.menu_privacy -> FaqTermsAboutActivity.startPrivacyPolicy(this)
            R.string.menu_login -> LoginActivity.startLoginToNextItinerary(this)
            R.string.menu_itinerary -> {
                // All itinerary rows share the menu_itinerary id, so the adapter item at the
                // clicked position tells which itinerary was picked.
                val entry = adapterView.adapter.getItem(i2) as? DrawerAdapter.Entry.ItineraryEntry
                if (entry != null) {
                    // Stops the unread-count collection before switching to another itinerary.
                    menuItemJob?.cancel()
                    itinerariesViewModel.openItinerary(entry.itinerary)
                }
            }
        }
    }

    private fun prepareActivity(onBackCallbacks: List<OnBackPressedCallback>) {
        binding = ActivityMainBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setupSystemBars(true, true)
        // The compose layer hosts the home overlay and the client picker, both talking to the same
        // view model.
        binding.composeView.setContent {
            val viewModel = homeViewModel
            HomeOverlay(onEvent = viewModel::onOverlayEvent)
            ClientsDialog(homeViewModel, onConfirmClick = homeViewModel::selectClient)
        }
        onBackCallbacks.forEach { onBackPressedDispatcher.addCallback(it) }
        setSupportActionBar(binding.toolbarLayout.toolbar)
        // setSupportActionBar has just been called with a toolbar, so the action bar is present
        // here.
        val actionBar = supportActionBar!!
        // Styles the toolbar by the map flag at first. collectCurrentItinerary restyles it by
        // isChild once data loads.
        ToolbarStyler.resetToolbar(actionBar, binding.toolbarLayout.toolbar, homeViewModel.openedFromMap)
        setTransparentScrim()
        val passcodeLayout = binding.passcodeLayout
        passcodeLayout.mainPasscodeEditText.bindSubmitButton(passcodeLayout.mainPasscodeSubmitButton)
        binding.actionLayout.actionButton.setOnClickListener { homeViewModel.swipeController.swipe(SwipeController.Direction.DOWN) }
        binding.passcodeLayout.mainPasscodeSubmitButton.setOnClickListener { onSubmitClick() }
        binding.bottomMenu.setupAdapter(homeViewModel.buttonListAdapter)
        binding.bottomMenu.setScrollListener {
            if (!swipeTracked) {
                homeViewModel.logEvent(FirebaseManager.Event.HOME_BOTTOM_MENU_SWIPE)
                swipeTracked = true
            }
        }
        setupDrawer()
    }

    private fun setupDrawer() {
        AppLogger.logDebugData(MainActivity::class.java, "Init drawer")
        // Slides of any drawer except the right drawer are forwarded to the swipe controller.
        binding.drawerLayout.addDrawerListener(object : DrawerLayout.SimpleDrawerListener() {
            override fun onDrawerSlide(drawerView: View, slideOffset: Float) {
                val id = drawerView.id
                if (id != binding.rightDrawer.id) {
                    homeViewModel.swipeController.onDrawerSlide(slideOffset)
                }
                super.onDrawerSlide(drawerView, slideOffset)
            }
        })
        binding.toolbarLayout.menuButton.setOnClickListener { onDrawerOpen() }
        drawerAdapter = DrawerAdapter(this, false)
        binding.navigationDrawer.drawerList.adapter = drawerAdapter
        // Row clicks come back to onItemClick in this activity.
        binding.navigationDrawer.drawerList.onItemClickListener = this
        binding.drawerLayout.closeDrawers()
    }

    private fun setupObservers(
        swipeUpOnBackCallback: OnBackPressedCallback,
        childBackCallback: OnBackPressedCallback,
    ) {
        homeViewModel.navigationEvents.observe(this, navigationObserver)
        // The child launches live until the activity is destroyed. repeatOnLifecycle suspends this
        // coroutine until then, so it must stay the last statement; any code after it would not
        // run while the activity is alive.
        lifecycleScope.launch {
            launch { collectItineraryAssets() }
            launch { collectChildInspirations() }
            launch { snapshotFlow { homeViewModel.gpsData }.collect { onGpsState(it) } }
            // The drawer's Refresh shows its progress until the itinerary is no longer being refreshed.
            launch { homeViewModel.downloadStatus.filter { it == Itinerary.ActivityType.NONE }.collect { refreshDialogUtils.dismissDialog() } }
            // Cancels a previous unread-count job before starting a new one, so only one collector
            // runs.
            menuItemJob?.cancel()
            menuItemJob = launch { homeViewModel.observeUnreadCount() }
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                // Starts on each STARTED and is cancelled on each STOPPED. The field always holds
                // the newest job for the child back callback.
                currentItineraryJob = launch { collectCurrentItinerary(childBackCallback) }
            }
        }
        homeViewModel.inputDialogEvents.observe(this, EventObserver<Unit> { showInputDialog() })
        homeViewModel.mainItineraryData.observe(this, ::onMainDataChanged)
        homeViewModel.errors.observe(this, errorObserver)
        homeViewModel.loading.observe(this, ::onLoading)
        // The reference found by the view model is opened through the itineraries view model. The
        // result arrives in switchItineraryEvents.
        homeViewModel.itineraryReference.observe(this) {
            itinerariesViewModel.openItineraryByRefCode(it!!, null)
        }
        // Each change carries the previous and new panel state. The swipe-up back callback is
        // enabled only when the new state is DOWN.
        homeViewModel.swipeController.panelState.observe(this) { (from, to) ->
            animateDrawerTransition(from, to)
            swipeUpOnBackCallback.isEnabled = to == SwipeController.PanelState.DOWN
        }
        homeViewModel.poweredByUrl.observe(this, EventObserver<String> { openUrl(this, it) })
        // Stores the chosen timer display. onTimerClick reads it back from preferences.
        homeViewModel.timerDisplay.observe(this) { appPreferences().displaySettings = it }
        homeViewModel.menuEvents.observe(this) { state ->
            when (state) {
                is HomeViewModel.MenuEvent.Setup -> showOnboarding(state.menuItemsCount, state.isAllowed)
                HomeViewModel.MenuEvent.MenuEventNone -> binding.onboarding.onboardingContainer.visibility = View.GONE
            }
        }
        itinerariesViewModel.itinerariesState.asLiveData().observe(this) {
            drawerAdapter?.setData(it.itineraries)
        }
        itinerariesViewModel.openItineraryEvents.observe(this, EventObserver<String> { Toast.makeText(this, it, Toast.LENGTH_SHORT).show() })
        // Inspirations open in their own screen, and other itineraries start a new home screen
        // with the given activity options. In both cases this instance finishes.
        itinerariesViewModel.switchItineraryEvents.observe(this, EventObserver { openItinerary ->
            if (openItinerary.itinerary.type == Itinerary.ActivityKind.INSPIRATION) {
                InspirationsActivity.start(this, openItinerary.itinerary.refNumber)
            } else {
                start(this, false, options = openItinerary.activityOptions)
            }
            finish()
        })
        itinerariesViewModel.errorEvents.observe(this, EventObserver<Pair<Int, Throwable>> {
            Toast.makeText(this, getString(it.first), Toast.LENGTH_SHORT).show()
            AppLogger.logError(it.second)
        })
    }

    /**
     * The return type is Nothing because collecting the state flow never completes; only
     * cancellation ends it. Each DataLoaded emission restyles the toolbar and updates the timer,
     * description, footer, child back callback and share button, then calls refresh.
     */
    private suspend fun collectCurrentItinerary(childBackCallback: OnBackPressedCallback): Nothing {
        homeViewModel.itineraryStateFlow.collect { state ->
            when (state) {
                is HomeViewModel.ItineraryState.DataLoaded -> {
                    val itinerary = state.data.itinerary
                    ToolbarStyler.resetToolbar(supportActionBar!!, binding.toolbarLayout.toolbar, itinerary.isChild)
                    updateTimerView(state.data)
                    binding.submitView.text = state.description
                    updateFooterVisibility(itinerary, state.data.stayData)
                    childBackCallback.isEnabled = itinerary.isChild && !homeViewModel.openedFromMap
                    updateShareButton(itinerary.canShareItinerary == true, itinerary.type)
                    homeViewModel.refresh(playServicesAvailable = isGooglePlayAvailable())
                }
                HomeViewModel.ItineraryState.InProgress -> {}
            }
        }
    }

    private suspend fun collectItineraryAssets(): Nothing {
        homeViewModel.itineraryAssets.collect { assets ->
            if (!isFinishing) {
                binding.itineraryBackgroundImage.load(assets.background) {
                    allowHardware(false)
                }
                // The background gets a colour filter derived from the itinerary's darken value,
                // on top of the loaded image.
                binding.itineraryBackgroundImage.setColorFilter(overlayColorOf(assets.darkenValue))
                binding.logoLayout.logoImageView.load(assets.logo) {
                    allowHardware(false)
                }
            }
        }
    }

    /**
     * Empty ref codes are ignored, and distinctUntilChanged opens each code once. Setting the same
     * code again does nothing, while a different code opens another child inspiration.
     */
    private suspend fun collectChildInspirations() {
        snapshotFlow { homeViewModel.refCode }
            .filter { it.isNotEmpty() }
            .distinctUntilChanged()
            .collect { refNumber ->
                val intent = Intent(this, InspirationsActivity::class.java)
                intent.putExtra("ref_number", refNumber)
                intent.putExtra("IS_CHILD", true)
                startActivity(intent)
            }
    }

    private fun setTransparentScrim() {
        binding.drawerLayout.setScrimColor(Color.TRANSPARENT)
    }

    private fun onDrawerOpen() {
        // The bars are updated for the navigation view before the drawer toggles; a click on an
        // open drawer closes it.
        updateBarsOnView(binding.navigationDrawer.navigationView)
        val drawer = binding.drawerLayout
        if (!drawer.isOpen) {
            drawer.open()
            return
        }
        drawer.close()
    }

    private fun onSubmitClick() {
        hideSoftInput()
        // The passcode text goes to the view model exactly as typed, without trimming.
        homeViewModel.downloadItinerary(binding.passcodeLayout.mainPasscodeEditText.text.toString())
    }

    /**
     * A non-cancelable dialog whose confirm button stays disabled while the field is empty. Cancel
     * only closes the dialog.
     */
    private fun showInputDialog() {
        val view = DialogInputBinding.inflate(layoutInflater)
        val builder = AlertDialog.Builder(this)
        builder.setCancelable(false)
        builder.setView(view.root)
        builder.setTitle(getString(R.string.input_dialog_title))
        builder.setMessage(getString(R.string.input_dialog_message))
        builder.setNegativeButton(getString(R.string.dialog_cancel), null)
        builder.setPositiveButton(getString(R.string.dialog_confirm)) { _, _ ->
            val s = view.inputEditText.text.toString()
            if (s.isNotEmpty()) {
                homeViewModel.updateUserName(s)
            }
        }
        val dialog = builder.create()
        // getButton returns the buttons only once the dialog is shown, so the initial disabled
        // state is set in the show listener.
        dialog.setOnShowListener {
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).isEnabled = false
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(Color.GRAY)
        }
        view.inputEditText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            // Re-enables confirm in the accent colour when the text is non-empty, and greys it out
            // again when cleared.
            override fun afterTextChanged(s: Editable?) {
                val enabled = !s.isNullOrEmpty()
                dialog.getButton(DialogInterface.BUTTON_POSITIVE).isEnabled = enabled
                dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(
                    if (enabled) {
                        ContextCompat.getColor(this@MainActivity, R.color.accent)
                    } else {
                        Color.GRAY
                    },
                )
            }
        })
        dialog.show()
    }

    private fun onLoading(visible: Boolean) {
        if (visible) {
            showRefreshDialog(getString(R.string.loading))
            return
        }
        dismissDialogs()
    }

    /**
     * Dismisses every dialog first, so at most one loading dialog is showing.
     */
    private fun showRefreshDialog(messageText: String) {
        dismissDialogs()
        progressDialog = createLoadingDialog(this, messageText)
        progressDialog!!.show()
    }

    private fun dismissDialogs() {
        if (alertDialog?.isShowing == true) {
            alertDialog?.dismiss()
        }
        if (progressDialog?.isShowing == true) {
            progressDialog?.dismiss()
        }
        // Also closes the refresh progress started from the drawer.
        refreshDialogUtils.dismissDialog()
    }

    /**
     * The drawer is updated first. The intro plays only if requested and not already played. The
     * gesture detector is rebuilt each time it is requested. The panel slides in and the carousel
     * is prepared only when carousel data is present.
     */
    private fun onMainDataChanged(mainData: HomeViewModel.MainItineraryData) {
        updateDrawerData(mainData)
        if (mainData.shouldAnimate && !animationFinished) {
            startIntroAnimation()
        }
        if (mainData.shouldSetGestureListener) {
            gestureListener = FlingGestureListener { direction -> onOnboardingSwipeDown(direction) }
            gestureDetector = GestureDetector(applicationContext, gestureListener)
        }
        binding.bottomMenu.updateWidth(binding.menuContainer.width)
        if (mainData.carouselItineraries != null) {
            slideInPanel()
            initCarousel()
        }
    }

    /**
     * Onboarding shows only when the menu items cannot fit the screen width. With 180 px items on
     * a 1080 px screen, 7 items (1260 px) start onboarding, while 5 items (900 px) complete it at
     * once. A zero width also completes it.
     */
    private fun showOnboarding(menuItemsCount: Int, isAllowed: Boolean) {
        val widthPixels = resources.displayMetrics.widthPixels
        if (widthPixels != 0 && menuItemsCount * resources.getDimension(R.dimen.bottom_menu_item_width) > widthPixels) {
            setupOnboardingScrollListener()
            showOnboardingContainer(isAllowed)
            return
        }
        homeViewModel.completeOnboarding()
    }

    private fun setupOnboardingScrollListener() {
        // Set only once. onCarouselDone clears it after the first scroll completes onboarding.
        if (binding.bottomMenu.onboardingScrollListener == null) {
            binding.bottomMenu.onboardingScrollListener = { onCarouselDone() }
        }
    }

    private fun showOnboardingContainer(isAllowed: Boolean) {
        // When onboarding is not allowed, the container is hidden, but the scroll listener set
        // just before can still complete onboarding.
        binding.onboarding.onboardingContainer.visibility = if (isAllowed) View.VISIBLE else View.GONE
        if (isAllowed) {
            binding.onboarding.onboardingButton.setOnClickListener { homeViewModel.completeOnboarding() }
        }
    }

    /**
     * Called from onCreate, onRefreshRequest and every loaded itinerary, so its side effects can
     * repeat. A resolvable error shows Google's error dialog, and an unresolvable one logs and
     * finishes the activity. Both cases return false.
     */
    private fun isGooglePlayAvailable(): Boolean {
        val googleApiAvailability = GoogleApiAvailability.getInstance()
        val code = googleApiAvailability.isGooglePlayServicesAvailable(this)
        if (code != ConnectionResult.SUCCESS) {
            if (googleApiAvailability.isUserResolvableError(code)) {
                googleApiAvailability.showErrorDialogFragment(this, code, 9000)
            } else {
                AppLogger.logError(Exception("this device do not support Play Services"))
                finish()
            }
            return false
        }
        return true
    }

    private fun updateTimerView(currentItineraryData: CurrentItineraryData) {
        val itinerary = currentItineraryData.itinerary
        // Child itineraries never show the timer.
        if (itinerary.isChild) {
            binding.timerView.visibility = View.GONE
            return
        }
        val stay = currentItineraryData.stayData
        // A stay with stay data shows a running timer. Missing timestamps become 0 and a missing
        // time zone becomes an empty string. Other itineraries get a click handler and the
        // itinerary, with visibility left as it was.
        if (itinerary.type == Itinerary.ActivityKind.STAY && stay != null) {
            binding.timerView.visibility = View.VISIBLE
            binding.timerView.startTimer(
                stay.startTimestamp ?: 0L, stay.endTimestamp ?: 0L,
                currentItineraryData.itinerary.timeZone ?: "",
            )
            return
        }
        binding.timerView.setOnClickListener { onTimerClick() }
        binding.timerView.setItinerary(currentItineraryData.itinerary)
    }

    private fun onTimerClick() {
        homeViewModel.onTimerClick(appPreferences().displaySettings)
    }

    private fun updateShareButton(canShareItinerary: Boolean, type: Itinerary.ActivityKind) {
        val image = binding.toolbarLayout.shareButton
        // The share button becomes visible as soon as any itinerary loads, whatever its share
        // settings.
        image.visibility = View.VISIBLE
        image.setOnClickListener { view ->
            showShareMenu(canShareItinerary, type, view)
        }
    }

    /**
     * Without share permission on the itinerary or in the view model, the plain app-share text is
     * sent directly. Otherwise a menu shows the trip item for trips, the stay item for stays, and
     * neither for inspirations.
     */
    private fun showShareMenu(canShareItinerary: Boolean, type: Itinerary.ActivityKind, view: View) {
        if (canShareItinerary && homeViewModel.isShareEnabled()) {
            val popupMenu = PopupMenu(view.context, view)
            popupMenu.menuInflater.inflate(R.menu.menu_share, popupMenu.menu)
            when (type) {
                Itinerary.ActivityKind.TRIP -> {
                    popupMenu.menu.findItem(R.id.menu_share_trip).isVisible = true
                    popupMenu.menu.findItem(R.id.menu_share_stay).isVisible = false
                }
                Itinerary.ActivityKind.STAY -> {
                    popupMenu.menu.findItem(R.id.menu_share_trip).isVisible = false
                    popupMenu.menu.findItem(R.id.menu_share_stay).isVisible = true
                }
                Itinerary.ActivityKind.INSPIRATION -> {
                    popupMenu.menu.findItem(R.id.menu_share_trip).isVisible = false
                    popupMenu.menu.findItem(R.id.menu_share_stay).isVisible = false
                }
            }
            popupMenu.setOnMenuItemClickListener { item ->
                onShareMenuItem(item)
            }
            popupMenu.show()
            return
        }
        shareItinerary()
    }

    /**
     * The app-share item sends the share text; any other item opens ShareItineraryActivity.
     */
    private fun onShareMenuItem(item: MenuItem): Boolean {
        if (item.itemId == R.id.menu_share_app) {
            return shareItinerary()
        }
        ShareItineraryActivity.start(this)
        return true
    }

    private fun shareItinerary(): Boolean {
        val message = getString(R.string.share_app_message)
        ShareIntentHelper.shareText(this, message)
        homeViewModel.logEvent(FirebaseManager.Event.HOME_SHARE)
        return true
    }

    private fun updateFooterVisibility(itinerary: Itinerary, stayData: StayData?) {
        // A non-child stay with stay data makes the description INVISIBLE, so it keeps its space.
        // The passcode entry shows only when allowPasscodeEntry is true; null counts as false. All
        // other cases hide the passcode and show the description.
        if (itinerary.type == Itinerary.ActivityKind.STAY && stayData != null && !itinerary.isChild) {
            binding.submitView.visibility = View.INVISIBLE
            binding.passcodeLayout.viewContainer.visibility = if (itinerary.allowPasscodeEntry == true) View.VISIBLE else View.GONE
            return
        }
        binding.passcodeLayout.viewContainer.visibility = View.GONE
        binding.submitView.visibility = View.VISIBLE
    }

    private fun updateDrawerData(data: HomeViewModel.MainItineraryData) {
        // Hiding the right drawer does not remove its listener. The listener's lambda keeps the
        // data passed to the call that created it.
        if (data.itineraryData.itinerary?.isRightDrawerEnabled == true) {
            binding.rightDrawer.visibility = View.VISIBLE
            if (rightDrawerListener == null) {
                val listener = RightDrawerListener(binding.rightDrawer) {
                    onRightDrawerOpen(data)
                }
                binding.drawerLayout.addDrawerListener(listener)
                rightDrawerListener = listener
            }
        } else {
            binding.rightDrawer.visibility = View.GONE
        }
        // The logout entry is shown with its handler only for authenticated users.
        if (data.isAuthenticated) {
            binding.navigationDrawer.logout.visibility = View.VISIBLE
            binding.navigationDrawer.logout.setOnClickListener { onLogoutClick() }
            return
        }
        binding.navigationDrawer.logout.visibility = View.GONE
    }

    private fun onLogoutClick() {
        homeViewModel.logout()
    }

    private fun onRightDrawerOpen(data: HomeViewModel.MainItineraryData) {
        // Stays open the gallery. Other types open the daily view and log the right-drawer swipe.
        if (data.itineraryData.itinerary?.type == Itinerary.ActivityKind.STAY) {
            GalleryActivity.start(this)
        } else {
            homeViewModel.openDaily()
            homeViewModel.logEvent(FirebaseManager.Event.HOME_RIGHT_DRAWER_SWIPE)
        }
    }

    private fun initCarousel() {
        // If the carousel fragment is absent, nothing is prepared and no swipe-down listener is
        // set.
        val fragment = supportFragmentManager.findFragmentById(R.id.carousel_fragment) as CarouselFragment?
        if (fragment != null) {
            fragment.prepare()
            fragment.setOnSwipeDownListener {
                homeViewModel.swipeController.swipe(SwipeController.Direction.DOWN)
            }
        }
    }

    private fun onCarouselDone() {
        binding.bottomMenu.onboardingScrollListener = null
        homeViewModel.completeOnboarding()
    }

    /**
     * Starts views one and a half screen widths to the left; on a 1080 px screen that is −1620 px.
     * Six 500 ms slides move them by +1620 px, starting at 2000, 2500 and so on up to 4500 ms.
     */
    private fun startIntroAnimation() {
        val startPosition = resources.displayMetrics.widthPixels * -1.5f
        slideAnimations = arrayOfNulls(10)
        var offset = 2000
        for (i in 0 until 6) {
            slideAnimations!![i] = SlideAnimation(0f, -startPosition, 0f, 0f)
            slideAnimations!![i]!!.duration = 500L
            slideAnimations!![i]!!.startOffset = offset.toLong()
            offset += 500
        }
        animateIntro(startPosition)
    }

    /**
     * Keys are added as 0, 1, 2 and so on, in insertion order, and each key picks the slide with
     * that start offset. Without timer and passcode, the logo is 0, the description 1, the bottom
     * menu 2 and the action button 3.
     */
    private fun animateIntro(startPosition: Float) {
        // Keys are the order in which the views slide in.
        val views = TreeMap<Int, View>()
        views[views.size] = binding.logoLayout.logoImageView
        views[views.size] = binding.submitView
        if (binding.timerView.isIntroShown()) {
            views[views.size] = binding.timerView
        }
        if (binding.passcodeLayout.viewContainer.visibility == View.VISIBLE) {
            views[views.size] = binding.passcodeLayout.viewContainer
        }
        views[views.size] = binding.bottomMenu
        views[views.size] = binding.actionLayout.actionButton
        for ((index, view) in views) {
            view.translationX = startPosition
            slideAnimations!![index]?.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationStart(animation: Animation) {}
                override fun onAnimationEnd(animation: Animation) {
                    // The slide adds to translationX, so the view ends visually at 0. Setting
                    // translationX to 0 keeps it there once the animation is removed.
                    view.translationX = 0f
                }
                override fun onAnimationRepeat(animation: Animation) {}
            })
            view.startAnimation(slideAnimations!![index])
        }
        // Marked as finished as soon as the slides are scheduled, not when they end.
        animationFinished = true
    }

    /**
     * Leaving UP slides the panel in at once. Leaving DOWN moves the details view and collapses
     * the carousel. Going from MIDDLE to UP slides the panel out, and from MIDDLE to DOWN expands
     * the carousel below the top inset. MIDDLE to MIDDLE does nothing.
     */
    private fun animateDrawerTransition(from: SwipeController.PanelState, to: SwipeController.PanelState) {
        val fragment = supportFragmentManager.findFragmentById(R.id.carousel_fragment) as CarouselFragment?
        when (from) {
            SwipeController.PanelState.UP -> slideInPanel(0L)
            SwipeController.PanelState.DOWN -> {
                animateDetailsView(true)
                fragment?.onPanelCollapsed()
            }
            SwipeController.PanelState.MIDDLE -> when (to) {
                SwipeController.PanelState.UP -> slideOutPanel()
                SwipeController.PanelState.DOWN -> {
                    animateDetailsView(false)
                    fragment?.setTopOffset(topInset())
                    fragment?.onPanelExpanded()
                }
                else -> {}
            }
        }
    }

    /**
     * Animates the panel's Y between its own top and bottom over 300 ms. With top 0 and bottom
     * 400, false moves it from 0 to 400 and true moves it from 400 to 0.
     */
    private fun animateDetailsView(upOrDown: Boolean): ObjectAnimator {
        val top = if (!upOrDown) binding.topPanel.top else binding.topPanel.bottom
        val bottom = if (!upOrDown) binding.topPanel.bottom else binding.topPanel.top
        return ObjectAnimator.ofFloat(binding.topPanel, View.Y, top.toFloat(), bottom.toFloat()).also {
            it.duration = 300L
            it.start()
        }
    }
}

/** A child itinerary is one stored at a location of its parent, not logged in on its own (null or false). */
private val Itinerary.isChild: Boolean
    get() = currentNestingConfiguration != null && loggedSeparately != true

/** The right drawer opens the gallery of a stay or the next screen of a trip; inspirations have none. */
private val Itinerary.isRightDrawerEnabled: Boolean
    get() = type != Itinerary.ActivityKind.INSPIRATION
