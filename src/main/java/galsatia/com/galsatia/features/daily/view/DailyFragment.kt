/*
 * Shows one itinerary day: a header with the day title, date, short info text and header image,
 * and a bottom sheet holding a horizontal menu of buttons. newInstance packs a DailyViewModel and
 * two hide flags into the arguments Bundle. onCreateView reads them back, and onViewCreated wires
 * touch handling and calls populateDailyJob, which fills the views and builds the menu. Each menu
 * click first logs an analytics event through onItemClicked, then runs a handler chosen by the
 * button's segue, which opens maps, flights, documents, posts or weather through the hosting
 * DailyActivity. The lateinit fields must be set before onViewCreated runs, or reading them
 * throws.
 */
package galsatia.com.galsatia.features.daily.view

import app.ui.menu.ButtonListAdapter
import android.content.Context
import android.content.res.Resources
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.lifecycle.lifecycleScope
import app.R
import base.BaseFragment
import app.binding.HeaderEntry
import com.google.android.material.bottomsheet.BottomSheetBehavior
import dailies.DailyViewModel
import app.db.Itinerary
import app.db.DbMenuButton
import dialogs.Dialogs
import document.Document
import events.DownloadErrorEvent
import app.files.StorageManager
import app.flight.FlightEntity
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import logging.Logger
import app.map.markers.MapsLauncher
import app.menu.BottomMenuItem
import app.menu.ButtonData
import app.menu.ButtonState
import app.menu.ButtonType
import app.menu.Repositories
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import app.ui.AppPreferences
import observers.SimpleSingleObserver
import app.itinerary5.DocumentType
import app.itinerary5.ImageLoader
import app.itinerary5.getLocalizedString
import app.itinerary5.openDocument as openFile
import app.widgets.setHtmlText
import galsatia.pgs.com.galsatia.components.webview.openUrl
import galsatia.pgs.com.galsatia.features.documents.activity.DocumentsActivity
import galsatia.pgs.com.galsatia.components.bottommenu.BottomMenu
import galsatia.pgs.com.galsatia.features.flights.view.details.FlightDetailsActivity
import galsatia.pgs.com.galsatia.features.flights.view.list.FlightsActivity
import galsatia.pgs.com.galsatia.features.maps.view.MapActivity
import galsatia.pgs.com.galsatia.features.notifications.fcm.FirebaseManager
import galsatia.pgs.com.galsatia.features.weather.view.activity.WeatherItemActivity
import galsatia.pgs.com.galsatia.utils.TimeMath

internal class DailyFragment : BaseFragment() {

    /**
     * Non-null only between onCreateView and onDestroyView. Outside that window requireBinding
     * throws.
     */
    private var binding: HeaderEntry? = null

    /**
     * Null when the arguments lack it or hold another type. populateDailyJob then logs an error
     * and fills nothing.
     */
    private var dailyViewModel: DailyViewModel? = null
    /**
     * When set, it hides the date like hideDate does, and it also switches the title from the
     * numbered form to the plain title.
     */
    private var hideDays: Boolean = false
    private var hideDate: Boolean = false

    /**
     * Holds the Rx subscriptions made in loadFlights. Clearing them in onDestroy disposes pending
     * queries, so their callbacks cannot reach a destroyed fragment.
     */
    private val disposables = CompositeDisposable()

    private var trip: Itinerary? = null

    lateinit var internalFileUtils: StorageManager

    lateinit var preferences: AppPreferences

    lateinit var mapActivityStarter: MapsLauncher

    /**
     * buildBottomMenu refills this list in place rather than replacing it, so the instance handed
     * to the adapter stays the one that gets updated.
     */
    private val bottomMenuItems = mutableListOf<BottomMenuItem>()
    private val bottomMenuAdapter = ButtonListAdapter(bottomMenuItems)

    lateinit var glideLoader: ImageLoader

    /**
     * Set once the first expand is logged, so DAILY_SCROLL fires at most once per fragment
     * instance.
     */
    private var scrollTracked: Boolean = false

    /**
     * Parent job of the five menu loaders. Cancelling it cancels all five, which buildBottomMenu
     * and onDestroy both rely on.
     */
    private var loadJob: Job? = null

    lateinit var bottomAdapterConfig: Repositories

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registration spans the whole fragment life, pairing with the unregister in onDestroy,
        // not just the view's life.
        EventBus.getDefault().register(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        binding = HeaderEntry.inflate(layoutInflater, container, false)
        // The typed getSerializable overload exists only from API 33. Older versions use the
        // untyped call with a safe cast, which yields null when the type doesn't match.
        dailyViewModel =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                arguments?.getSerializable(ARG_DAILY, DailyViewModel::class.java)
            } else {
                @Suppress("DEPRECATION")
                arguments?.getSerializable(ARG_DAILY) as? DailyViewModel
            }
        // Absent keys read as false, so a fragment built without these flags shows both the day
        // number and the date.
        arguments?.run {
            hideDays = getBoolean(ARG_HIDE_DAYS)
            hideDate = getBoolean(ARG_HIDE_DATE)
        }
        return requireBinding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onDestroy() {
        super.onDestroy()
        disposables.clear()
        EventBus.getDefault().unregister(this)
        loadJob?.cancel()
    }

    override fun onPause() {
        // Stops any fling and collapses the sheet while paused, so the fragment comes back
        // collapsed. The collapse also fires STATE_COLLAPSED, which scrolls the content back to
        // the top.
        requireBinding.bottomMenu.stopScroll()
        BottomSheetBehavior.from(requireBinding.bottomSheet).state = BottomSheetBehavior.STATE_COLLAPSED
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        // On return the menu starts at its first item and is re-measured against the full display
        // width in pixels, not the width of the view.
        requireBinding.bottomMenu.scrollToPosition(0)
        requireBinding.bottomMenu.updateWidth(Resources.getSystem().displayMetrics.widthPixels)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireBinding.bottomMenu.setupAdapter(bottomMenuAdapter)

        // The item and menu touch listeners both stop the parent from intercepting the gesture, so
        // horizontal drags scroll the menu instead of the surrounding container. Returning false
        // lets normal touch handling continue.
        requireBinding.bottomMenu.setOnItemTouchListener(object : BottomMenu.OnItemTouchListener {
            override fun onItemTouch(): Boolean {
                requireBinding.bottomMenu.parent.requestDisallowInterceptTouchEvent(true)
                return false
            }
        })

        requireBinding.bottomMenu.setOnTouchListener(object : BottomMenu.OnMenuTouchListener {
            override fun onTouch(): Boolean {
                requireBinding.bottomMenu.parent.requestDisallowInterceptTouchEvent(true)
                return false
            }
        })

        // The same rule applies to touches on the sheet itself, so the parent doesn't take the
        // sheet's drags.
        requireBinding.bottomSheet.setOnTouchListener { touchedView, _ ->
            touchedView.parent.requestDisallowInterceptTouchEvent(true)
            false
        }
        BottomSheetBehavior.from(requireBinding.bottomSheet).addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onSlide(bottomSheet: View, slideOffset: Float) {
            }

            override fun onStateChanged(bottomSheet: View, newState: Int) {
                when (newState) {
                    // Collapsing resets the inner scroll so the next expand starts at the top. If
                    // the callback arrives after onDestroyView has cleared the binding, it logs
                    // instead of crashing.
                    BottomSheetBehavior.STATE_COLLAPSED -> binding?.scrollView?.scrollTo(0, 0) ?: Logger.logError(NullPointerException(this@DailyFragment.javaClass.name + " binding is null"))
                    BottomSheetBehavior.STATE_EXPANDED -> logScrollAnalytics()
                }
            }
        })

        // Runs after the listeners are attached, so the menu built here already has its touch
        // handling in place.
        populateDailyJob()
    }

    /**
     * Fills the header from dailyViewModel, loads the header image (from the day itself or from
     * the itinerary's updates), then builds the bottom menu.
     */
    private fun populateDailyJob() {
        val state = dailyViewModel
        if (state == null) {
            Logger.logError(Exception("wtf, no daily"))
            return
        }

        // Example: with hideDayNumber false, hideDays false and hideDate true, only the date hides
        // and the title stays numbered. If either of the first two is true, the date hides and the
        // title is the plain title. INVISIBLE keeps the date's layout space.
        val shouldHideDate = state.hideDayNumber || hideDays
        if (shouldHideDate || hideDate) {
            requireBinding.dateText.visibility = View.INVISIBLE
        } else {
            requireBinding.dateText.text = state.date
            requireBinding.dateText.visibility = View.VISIBLE
        }

        if (shouldHideDate) {
            requireBinding.dayTitleText.text = state.title
        } else {
            // The day number is formatted with the itinerary's locale rather than the device's. "
            // - title" is appended only when a title exists, so day 3 titled Rome gives the
            // day_number text followed by " - Rome".
            requireBinding.dayTitleText.text =
                requireContext().getLocalizedString(
                    state.locale,
                    R.string.day_number,
                    state.day
                ) + (if (state.title.isNullOrEmpty()) "" else " - ${state.title}")
        }
        // Both branches end in two line breaks, so an empty short info still takes up two blank
        // lines of height.
        if (state.shortInfo.isNullOrEmpty()) {
            requireBinding.shortInfoText.text = "\n\n"
        } else {
            requireBinding.shortInfoText.setHtmlText(state.shortInfo + "<br /><br />")
        }

        // Without an image of its own, the day shows the itinerary's image
        val headerImageUrl = state.headerImage?.url
        if (headerImageUrl != null) {
            glideLoader.load(headerImageUrl).into(requireBinding.headerImageView)
        } else {
            // Casting throws if the host activity isn't a DailyActivity. Every handler below that
            // casts with as has the same requirement.
            val activity = requireActivity() as DailyActivity
            // Collects for as long as the view's lifecycleScope lives, reloading on each itinerary
            // change. A null imageUrl leaves the current image in place.
            viewLifecycleOwner.lifecycleScope.launch {
                activity.itineraryRepository.observeItineraryChanges().collect { header ->
                    header.background?.let {
                        glideLoader.load(it, false).into(requireBinding.headerImageView)
                    }
                }
            }
        }

        // The value was checked non-null above and nothing in between reassigns it.
        buildBottomMenu(dailyViewModel!!)
    }

    /**
     * openMaps suspends until it decides, so the call runs in the fragment's lifecycleScope and is
     * cancelled if the fragment is destroyed first. On success, MapActivity opens focused on the
     * day's location id, which may be null. On error, the outcome's message resource is shown as a
     * toast.
     */
    private fun openMapIfAvailable(dailyVM: DailyViewModel) {
        lifecycleScope.launch {
            when (val result = mapActivityStarter.openMaps()) {
                MapsLauncher.Outcome.OpenMaps ->
                    MapActivity.start(requireActivity(), dailyVM.location?.id)

                is MapsLauncher.Outcome.Error ->
                    Toast.makeText(requireActivity(), getString(result.message), Toast.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * Loads the trip's flights for this day on the io scheduler and handles the result on the main
     * thread. Exactly one flight on a phone opens its details directly. Zero flights, several
     * flights, or any tablet opens the flight list for the day.
     */
    private fun loadFlights(dailyVM: DailyViewModel) {
        fun openFlightList(dailyVM: DailyViewModel) {
            FlightsActivity.start(requireContext(), dailyVM.day, dailyViewModel?.headerImage?.url)
        }

        (requireActivity() as DailyActivity).galsatiaDatabase.flightDao()
            .forecastSingle(dailyVM.tripId, dailyVM.day)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : SimpleSingleObserver<List<FlightEntity>>() {
                override fun onSuccess(dbFlights: List<FlightEntity>) {
                    if (dbFlights.size == 1 && !resources.getBoolean(R.bool.is_tablet)) {
                        FlightDetailsActivity.launchWithFlight(requireContext(), dbFlights.first(), dailyViewModel?.headerImage?.url)
                    } else {
                        openFlightList(dailyVM)
                    }
                }

                override fun onSubscribe(d: Disposable) {
                    // The subscription is tracked so onDestroy can dispose it before the query
                    // returns.
                    disposables.add(d)
                }
            })
    }

    /**
     * Chooses a viewer by document kind. File documents go by MIME type: PDF opens through
     * openFile, image, video and HTML open in DocumentsActivity, and other types open nothing. A
     * missing file or a blank remote URL shows the error toast instead. The analytics event is
     * logged after every branch, including failures.
     */
    private fun openDocument(dailyVM: DailyViewModel, document: Document, analyticsActionRes: Int) {
        val activity = requireActivity() as DailyActivity

        fun openRemote(document: Document.RemoteDocument) {
            if (document.remoteUrl.isBlank()) {
                showErrorToast(activity)
            } else {
                openUrl(activity, document.remoteUrl, document.headers, document.name)
            }
        }

        when (document) {
            is Document.FileDocument -> {
                val file = document.file
                if (file != null) {
                    when (DocumentType.fromMimeType(file.mimeType)) {
                        DocumentType.PDF -> openFile(requireActivity(), file, document.name, document.id)
                        DocumentType.IMAGE,
                        DocumentType.VIDEO,
                        DocumentType.HTML -> DocumentsActivity.start(activity, document)

                        else -> {}
                    }
                } else {
                    showErrorToast(activity)
                }
            }
            is Document.RemoteDocument -> openRemote(document)
            is Document.FolderDocument,
            is Document.BundleDocument -> DocumentsActivity.start(activity, document)
        }

        // The title is passed as a lambda, so buildTitle runs only when the firebase manager asks
        // for it.
        activity.firebaseManager.logEvent(R.string.analytics_daily, analyticsActionRes, { buildTitle(dailyVM, trip) })
    }

    private fun openAccommodationDocument(dailyVM: DailyViewModel, document: Document) {
        val activity = requireActivity() as DailyActivity
        openDocument(dailyVM, document, R.string.analytics_open_accommodation)
    }

    /**
     * Example: destination Lisbon and day 2 give "Lisbon, Day 2".
     */
    private fun buildTitle(dailyVM: DailyViewModel, itinerary: Itinerary?) =
        "${itinerary?.destination}, Day ${dailyVM.day}"

    private fun showErrorToast(context: Context) {
        Toast.makeText(
            context,
            getString(R.string.error_opening_document),
            Toast.LENGTH_SHORT
        ).show()
    }

//region Bottom Menu

    private fun buildBottomMenu(dailyVM: DailyViewModel) {
        // Items are rebuilt from the day's menuButtons on each call. Any previous load is
        // cancelled before five loaders start as concurrent children of one job, each updating the
        // shared adapter.
        bottomMenuItems.clear()
        bottomMenuItems.addAll(
            dailyVM.menuButtons.map { createMenuItem(it, dailyVM) }
        )
        loadJob?.cancel()
        loadJob = lifecycleScope.launch {
            launch { bottomAdapterConfig.loadPosts(bottomMenuAdapter) }
            launch { bottomAdapterConfig.loadOtherCategory(bottomMenuAdapter) }
            launch { bottomAdapterConfig.loadPostsOf(bottomMenuAdapter) }
            launch { bottomAdapterConfig.loadMapItems(bottomMenuAdapter) }
            launch { bottomAdapterConfig.loadWeather(bottomMenuAdapter) }
        }
    }

    /**
     * The when picks a ButtonData by segue, and the destructuring takes its type, state, icon id
     * and click action in component order. POSTS, MAP and WEATHER rely on ButtonData's defaults
     * for state and icon id. The click is wrapped in onItemClicked so analytics is logged before
     * the action runs.
     */
    private fun createMenuItem(v: DbMenuButton, dailyVM: DailyViewModel): BottomMenuItem {
        val (
            itemType: ButtonType,
            iconState: ButtonState,
            iconId: Long?,
            clickAction,
        ) = when {
            // Buttons are matched on segue against ButtonType keys. Any unmatched segue becomes
            // OTHER, which opens the document whose id equals segueId.
            v.segue == ButtonType.ACCOMMODATION.key -> ButtonData(ButtonType.ACCOMMODATION, ButtonState.Enabled) { onAccommodationClick(dailyVM) }
            v.segue == ButtonType.FLIGHTS.key -> ButtonData(ButtonType.FLIGHTS, ButtonState.Enabled) { onFlightsClick(dailyVM) }
            v.segue == ButtonType.DAILY_DOCUMENTS.key ->
                ButtonData(ButtonType.DAILY_DOCUMENTS, ButtonState.Enabled, v.segueId) { onDocumentsClick(v, dailyVM) }
            v.segue == ButtonType.POSTS.key -> ButtonData(ButtonType.POSTS) { onPostsClick(dailyVM) }
            v.segue == ButtonType.MAP.key -> ButtonData(ButtonType.MAP) { onMapClick(dailyVM) }
            v.segue == ButtonType.WEATHER.key -> ButtonData(ButtonType.WEATHER) { onWeatherClick(dailyVM) }
            else -> ButtonData(ButtonType.OTHER, ButtonState.Enabled, v.segueId) { onOtherClick(v, dailyVM) }
        }

        return BottomMenuItem.BottomMenuButton(
            itemType,
            iconId,
            v.label,
            internalFileUtils.getPoiIconPath("${v.iconId}"),
            iconState
        ) { onItemClicked(v, dailyVM, clickAction) }
    }

    /**
     * A map location takes priority: openMapIfAvailable returns Unit, which is non-null, so the
     * elvis branch runs only when mapLocation is null. Otherwise, it opens the document whose id
     * matches the location's documentId. No match, or no location, does nothing.
     */
    private fun onAccommodationClick(dailyVM: DailyViewModel) {
        dailyVM.mapLocation?.let {
            openMapIfAvailable(dailyVM)
        } ?: dailyVM
            .location
            ?.documentId
            ?.toLong()
            ?.let { f ->
                dailyVM
                    .documents
                    .firstOrNull { it.id == f }
                    ?.also { openAccommodationDocument(dailyVM, it) }
            }
    }

    private fun onFlightsClick(dailyVM: DailyViewModel) {
        loadFlights(dailyVM)
    }

    private fun onDocumentsClick(v: DbMenuButton, dailyVM: DailyViewModel) {
        // A button without segueId does nothing when clicked.
        v.segueId?.let { openDocumentFromList(dailyVM, it.toLong()) }
    }

    private fun onPostsClick(dailyVM: DailyViewModel) {
        (requireActivity() as DailyActivity).openPosts(dailyVM.day)
    }

    private fun onMapClick(dailyVM: DailyViewModel) {
        openMapIfAvailable(dailyVM)
    }

    private fun onWeatherClick(dailyVM: DailyViewModel) {
        // checkExpiry suspends while reading the itinerary repository, so it needs a coroutine.
        lifecycleScope.launch {
            checkExpiry(dailyVM)
        }
    }

    private fun onOtherClick(v: DbMenuButton, dailyVM: DailyViewModel) {
        v.segueId?.let { openDocumentFromList(dailyVM, it.toLong()) }
    }

    /**
     * Logs the button's label and segue with the day title, then runs the handler. If the host
     * isn't a DailyActivity, logging is skipped but the handler still runs.
     */
    private fun onItemClicked(v: DbMenuButton, dailyVM: DailyViewModel, callback: () -> Unit) {
        (requireActivity() as? DailyActivity)?.firebaseManager?.logEvent(
            FirebaseManager.Event.DAILY_BOTTOM_MENU_ITEM_CLICK,
            FirebaseManager.Param.NAV_LABEL to v.label,
            FirebaseManager.Param.SEGUE to v.segue,
            FirebaseManager.Param.CURRENT_FRAME_LABEL to "${dailyVM.title}"
        )
        callback.invoke()
    }

    // Weather data older than five days is not shown
    private suspend fun checkExpiry(dailyVM: DailyViewModel) {
        val activity = requireActivity() as DailyActivity
        val itinerary = activity.itineraryRepository.getItineraryOrNull()?.dbItinerary
        // Five days. A null itinerary counts as not expired, so weather still opens.
        val expired = itinerary != null &&
            itinerary.weatherUpdateDate + 5 * TimeMath.MILLIS_PER_DAY <= System.currentTimeMillis()
        if (expired) {
            Dialogs.showMessage(
                getString(R.string.weather_outdated_title),
                getString(R.string.weather_outdated_message),
                getString(R.string.ok),
                null,
                activity
            )
        } else {
            openWeather(dailyVM)
        }
    }

    /**
     * Does nothing when the day has no weather. The day's header image is passed as the weather
     * screen's background only when its URL is non-empty.
     */
    private fun openWeather(dailyVM: DailyViewModel) {
        val activity = requireActivity() as DailyActivity
        if (dailyVM.weather != null) {
            if (!dailyVM.headerImage?.url.isNullOrEmpty()) {
                WeatherItemActivity.startWithBackground(activity, dailyVM.location!!.id, dailyVM.location!!.name, dailyVM.headerImage!!.url)
            } else {
                WeatherItemActivity.start(activity, dailyVM.location!!.id, dailyVM.location!!.name)
            }
        }
    }

    /**
     * Opens the first of the day's documents whose id equals segueId. If none matches, nothing
     * opens and nothing is logged.
     */
    private fun openDocumentFromList(dailyVM: DailyViewModel, segueId: Long) {
        dailyVM
            .documents
            .firstOrNull { segueId == it.id }
            ?.also { openDocument(dailyVM, it, R.string.analytics_open_document) }
    }

    private fun logScrollAnalytics() {
        // takeUnless gives null once the scroll is tracked or when the host isn't a DailyActivity,
        // and either case returns early. The flag is set only after a successful log.
        val isFirstScroll = (activity as? DailyActivity)
            ?.takeUnless { scrollTracked } ?: return

        isFirstScroll.firebaseManager.logEvent(
            FirebaseManager.Event.DAILY_SCROLL,
            FirebaseManager.Param.CURRENT_FRAME_LABEL to "${dailyViewModel?.title}"
        )
        scrollTracked = true
    }

//endregion

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDownloadError(errorEvent: DownloadErrorEvent) {
        throw NullPointerException()
    }

    /**
     * Throws NullPointerException when used outside the onCreateView to onDestroyView window.
     */
    private val requireBinding: HeaderEntry
        get() = binding!!

    companion object {

        private const val ARG_DAILY = "ARG_DAILY"
        private const val ARG_HIDE_DAYS = "ARG_HIDE_DAYS"
        private const val ARG_HIDE_DATE = "ARG_HIDE_DATE"

        @JvmStatic
        fun newInstance(dailyViewModel: DailyViewModel, hideDays: Boolean, hideDate: Boolean): DailyFragment {
            return DailyFragment().apply {
                arguments = Bundle().apply {
                    putSerializable(ARG_DAILY, dailyViewModel)
                    putBoolean(ARG_HIDE_DAYS, hideDays)
                    putBoolean(ARG_HIDE_DATE, hideDate)
                }
            }
        }
    }
}
