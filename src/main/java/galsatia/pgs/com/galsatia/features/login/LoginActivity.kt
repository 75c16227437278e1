/*
 * Runs the login flow and the personal-details form flow in one screen, built on a navigation host
 * whose start destination is chosen at startup. onCreate reads the launch extras and then sets up
 * the view model: restoreFormMode for the form, restoreState for login. Only after that does it
 * inflate the layout and subscribe to the view model, so the binding exists before any observer
 * touches it. From then on the view model drives the screen: navigation values become graph moves
 * or activity launches, progress and error streams become dialogs, and location or login-choice
 * requests become permission prompts and pickers. onSaveInstanceState writes the keys that
 * restoreState and restoreFormMode read back.
 */
package galsatia.pgs.com.galsatia.features.login

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.widget.Toast

import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.core.view.GravityCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.core.view.isVisible
import androidx.drawerlayout.widget.DrawerLayout
import androidx.lifecycle.asLiveData
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import androidx.navigation.NavController
import androidx.navigation.NavGraph
import androidx.navigation.findNavController
import androidx.navigation.fragment.NavHostFragment

import com.bumptech.glide.Glide
import com.google.android.gms.location.LocationServices
import com.google.android.material.dialog.MaterialAlertDialogBuilder

import app.base.BaseActivity
import app.booking.CustomTabsConnection
import app.booking.FormMode
import app.booking.OperatorData
import app.booking.SkipMode

import dagger.hilt.android.lifecycle.withCreationCallback

import app.binding.ActivityLoginBinding

import dialogs.createLoadingDialog

import drawer.DrawerAdapter

import events.EventObserver

import app.itinerary5.LatLng

import java.net.HttpURLConnection
import java.net.SocketTimeoutException

import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.launch

import logging.LoggerImpl as ErrorLogger

import model.LoginChoice

import network.SocketHelper


import app.ui.ToolbarStyler

import galsatia.pgs.com.galsatia.R
import galsatia.pgs.com.galsatia.components.network.retrofit.GalsatiaApiException
import galsatia.pgs.com.galsatia.components.repository.login.auth.CannotRemoveUserException
import galsatia.pgs.com.galsatia.features.addemail.AddEmailEvent
import galsatia.pgs.com.galsatia.features.addemail.AddEmailViewModel
import galsatia.pgs.com.galsatia.features.faq.FaqTermsAboutActivity
import galsatia.com.galsatia.features.home.view.MainActivity
import galsatia.pgs.com.galsatia.features.inspirations.view.InspirationsActivity
import galsatia.pgs.com.galsatia.features.notifications.fcm.FirebaseManager
import galsatia.pgs.com.galsatia.features.notifications.fcm.segueName

import widget.LoadingDialog

class LoginActivity : BaseActivity() {

    companion object {

        /**
         * Starts the login activity as the root of a new task.
         *
         * @param activity Activity from which the login screen is open.
         */
        fun startLogin(activity: Activity) {
            val intent = Intent(activity, LoginActivity::class.java)
            // FLAG_ACTIVITY_NEW_TASK with FLAG_ACTIVITY_CLEAR_TASK removes every activity already
            // in the task, so login becomes the only screen and back from it leaves the app; the
            // Restart navigation relies on this.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            activity.startActivity(intent)
        }

        /**
         * Starts the login activity to login to next itinerary.
         *
         * @param activity Activity from which the login screen is open.
         */
        fun startLoginToNextItinerary(activity: Activity) {
            val intent = Intent(activity, LoginActivity::class.java)
            // onCreate copies this into loginToNextItinerary. It decides whether load-next
            // toolbars show a back or a menu button, and it is passed to the load-next
            // destination.
            intent.putExtra("EXTRA_LOGIN_TO_NEXT_ITINERARY", true)
            activity.startActivity(intent)
        }

        /**
         * Starts the login activity in the given [FormMode].
         *
         * @param activity Activity from which the login screen is open.
         */
        fun startLoginWithFormMode(
            activity: Activity,
            formMode: FormMode,
            timeZoneId: String?
        ) {
            val intent = Intent(activity, LoginActivity::class.java)
            // Stored as the FormMode short code. onCreate maps it back, and any code other than
            // DATES or REQUIRED_PERSONAL_DETAILS becomes DETAILS.
            intent.putExtra("FORM_MODE", formMode.code)
            // May be null; it is passed unchanged to viewModel.initializeForm.
            intent.putExtra("TIMEZONE_ID", timeZoneId)
            activity.startActivity(intent)
        }

        /**
         * Starts the login activity for a result, through [launcher]; [loginToNextItinerary] is
         * read in onCreate as for [startLoginToNextItinerary].
         */
        fun launchForResult(
            activity: Activity,
            loginToNextItinerary: Boolean,
            launcher: ActivityResultLauncher<Intent>
        ) {
            val intent = Intent(activity, LoginActivity::class.java)
            intent.putExtra("EXTRA_LOGIN_TO_NEXT_ITINERARY", loginToNextItinerary)
            // The false case is written explicitly here, but onCreate's getBooleanExtra default is
            // also false, so an absent extra and false read the same.
            launcher.launch(intent)
        }

        /** A result naming the itinerary to open; -1 names none. */
        fun createResultIntent(itineraryId: Long, animated: Boolean, autoOpeningRefCode: String?): Intent =
            Intent()
                .putExtra("RESULT_ITINERARY_ID", itineraryId)
                .putExtra("RESULT_ANIMATED", animated)
                .putExtra("AUTOOPENING_REF_CODE", autoOpeningRefCode)

        /** A result naming the inspiration to open. */
        fun createInspirationIntent(inspirationRef: String?): Intent =
            Intent().putExtra("RESULT_INSPIRATION_REF", inspirationRef)

        /** The itinerary a result names, or -1 when it names none. */
        fun getItineraryId(result: Intent): Long = result.getLongExtra("RESULT_ITINERARY_ID", -1L)

        /**
         * An absent extra reads as false, so a result not built by createResultIntent counts as
         * not animated.
         */
        fun isAnimated(result: Intent): Boolean = result.getBooleanExtra("RESULT_ANIMATED", false)
    }

    /**
     * Assigned in inflateLayout. Observers and destination listeners registered later read it, so
     * nothing may touch it before onCreate reaches inflateLayout.
     */
    private lateinit var binding: ActivityLoginBinding

    /**
     * Lazy. The first access, in restoreState or restoreFormMode, creates or reattaches the
     * activity-scoped instance, which outlives configuration changes.
     */
    val viewModel: LoginViewModel by viewModels()

    /**
     * Created through an assisted factory passed in the creation extras, with true as its
     * argument. Its email events are collected in restoreState.
     */
    val addEmailViewModel: AddEmailViewModel by viewModels(
        extrasProducer = {
            defaultViewModelCreationExtras.withCreationCallback<AddEmailViewModel.Factory> { factory ->
                factory.create(true)
            }
        }
    )

    private var alertDialog: AlertDialog? = null

    /** The error or delete-account dialog shown last; a progress change leaves it, onDestroy dismisses it. */
    private var shownDialog: AlertDialog? = null

    /**
     * The loading dialog. showMessage replaces it, and any progress state other than ShowProgress
     * dismisses it.
     */
    private var messageDialog: LoadingDialog? = null

    /**
     * Copied from the launch intent in onCreate; false when the extra is absent.
     */
    private var loginToNextItinerary = false

    /**
     * Bound by the LoggedOut observer only when some login option is SignInOption.Other, and
     * unbound in onDestroy. ExternalAuth navigation opens URLs through it.
     */
    private val authHelper: CustomTabsConnection = CustomTabsConnection()

    /**
     * Registered as a property initializer, during construction, because the Activity Result API
     * needs registration before the activity starts. Fine location is checked first, but either
     * grant leads to the same fetchLastLocation, so an approximate-only grant still runs the hotel
     * search.
     */
    val permissionLauncher = registerForActivityResult(
        ActivityResultContracts.RequestMultiplePermissions()
    ) { permissions ->
        if (permissions.getOrDefault("android.permission.ACCESS_FINE_LOCATION", false)) {
            fetchLastLocation()
        } else if (permissions.getOrDefault("android.permission.ACCESS_COARSE_LOCATION", false)) {
            fetchLastLocation()
        } else {
            // A permission missing from the result map counts as denied through getOrDefault, so a
            // dismissed prompt also ends here.
            Toast.makeText(this, getString(R.string.locationPermissionDenied), Toast.LENGTH_SHORT).show()
        }
    }

    private fun dismissDialogs() {
        // Only dialogs still showing are dismissed. shownDialog, which holds errors and the delete
        // confirmation, is left alone, so a progress change does not hide a message the user has
        // not read.
        alertDialog?.let {
            if (it.isShowing) {
                it.dismiss()
            }
        }
        messageDialog?.let {
            if (it.isShowing) {
                it.dismiss()
            }
        }
    }

    /**
     * Opens [MainActivity] and finishes this activity.
     *
     * @param newlyLogged True if user was not logged before. False if it was already logged.
     * @param autoOpeningRefCode Operator refCode that should be automatically opened.
     */
    fun openMainActivity(newlyLogged: Boolean, autoOpeningRefCode: String?) {
        // finish() right after the start, so back from the main screen does not return to login.
        MainActivity.startWithBackStack(this, newlyLogged, false, autoOpeningRefCode)
        finish()
    }

    @SuppressLint("MissingPermission") // Permission check is done before fetching location
    fun fetchLastLocation() {
        val fusedLocationClient = LocationServices.getFusedLocationProviderClient(this)
        // Get last known location
        fusedLocationClient.lastLocation.addOnSuccessListener { location ->
            if (location != null) {
                // The view model runs the nearby-hotel search from these coordinates.
                viewModel.searchNearbyHotels(LatLng(location.latitude, location.longitude))
            } else {
                Toast.makeText(this, getString(R.string.locationUnavailable), Toast.LENGTH_SHORT).show()
            }
        }
    }

    private fun observeViewModel() {
        // Maps each LoginContract.Navigation to a move in the navHostFragment graph, an activity
        // launch, or finish. Every graph move looks up the controller by the view id
        // R.id.navHostFragment.
        viewModel.navigation.observe(this, EventObserver { navigation: LoginContract.Navigation ->
            when (navigation) {
                LoginContract.Navigation.NavigateToLoadNext ->
                    findNavController(R.id.navHostFragment).navigate(R.id.actionToLoadNext, buildLoadNextBundle())
                LoginContract.Navigation.NavigateToPasscode ->
                    findNavController(R.id.navHostFragment).navigate(R.id.actionToPasscode)
                LoginContract.Navigation.NavigateToEmail ->
                    findNavController(R.id.navHostFragment).navigate(R.id.actionToEmail)
                is LoginContract.Navigation.NavigateToPassword ->
                    findNavController(R.id.navHostFragment).navigate(R.id.actionToPassword)
                LoginContract.Navigation.NavigateToAccountDetails ->
                    findNavController(R.id.navHostFragment).navigate(R.id.actionToAccountDetails)
                // Goes to the destination id directly rather than through an action.
                LoginContract.Navigation.NavigateToDates ->
                    findNavController(R.id.navHostFragment).navigate(R.id.datesFragment)
                is LoginContract.Navigation.OpenInspirations ->
                    InspirationsActivity.start(this, navigation.operatorCode, "${navigation.passcode}")
                is LoginContract.Navigation.OpenMain ->
                    openMainActivity(navigation.newlyLogged, navigation.autoOpeningRefCode)
                is LoginContract.Navigation.OpenMainAfterFirstLogin ->
                    MainActivity.start(this, false, true)
                LoginContract.Navigation.Back -> {
                    // Only the REQUIRED_PERSONAL_DETAILS form takes this branch. With no session
                    // and a non-blank toolbar logo URL (the first-login test used elsewhere), back
                    // closes the screen; otherwise it moves on to load-next. The -1 default never
                    // decides, because hasExtra was checked first.
                    if (intent.hasExtra("FORM_MODE") &&
                        intent.getShortExtra("FORM_MODE", (-1).toShort()) == FormMode.REQUIRED_PERSONAL_DETAILS.code
                    ) {
                        if (!userSession.hasActiveSession && !getString(R.string.toolbar_logo_url).isBlank()) {
                            finish()
                        } else {
                            findNavController(R.id.navHostFragment)
                                .navigate(R.id.actionToLoadNext, buildLoadNextBundle())
                        }
                    } else if (!findNavController(R.id.navHostFragment).popBackStack()) {
                        // In every other case back pops the graph; popBackStack returns false when
                        // nothing is left to pop, and the activity then finishes.
                        finish()
                    }
                }
                LoginContract.Navigation.Close -> {
                    // With a hotel group config the chooser is the start destination, so close
                    // returns within the graph instead of leaving the screen.
                    if (hasHotelGroupConfig()) {
                        findNavController(R.id.navHostFragment).popBackStack()
                    } else {
                        finish()
                    }
                }
                LoginContract.Navigation.Restart -> {
                    // The new instance starts in a cleared task with no saved state, so its
                    // onCreate takes the fresh-start path.
                    startLogin(this)
                    finish()
                }
                LoginContract.Navigation.Finish -> finish()
                is LoginContract.Navigation.ExternalAuth ->
                    authHelper.launchUrl(this, Uri.parse(navigation.url)) { exception: Exception ->
                        firebaseManager.logEvent(
                            FirebaseManager.Event.AUTH_FAILED,
                            FirebaseManager.Param.AUTH_PROVIDER to navigation.provider
                        )
                        // authHelper reports the failure through this lambda. It is logged as
                        // AUTH_FAILED with the provider, then shown as a Cancelled sign-in error.
                        showError(LoginContract.SignInError.Cancelled(exception))
                    }
            }
        })
        // ShowProgress with a null text resource gives a loading dialog with no message. Any other
        // state dismisses the loading dialog and alertDialog, but not shownDialog.
        viewModel.progressState.observe(this) { state ->
            if (state is LoginUiEvent.ShowProgress) {
                showMessage(state.text?.let { getString(it) })
            } else {
                dismissDialogs()
            }
        }
        // A failure that is no SignInError (from the base's coroutine scope) is shown as a failed login.
        viewModel.errors.observe(this, EventObserver { (_, error): Pair<Int?, Throwable?> ->
            showError(error as? LoginContract.SignInError ?: LoginContract.SignInError.LoginFailed(error!!, null))
        })
        // Glide takes a URL string, a drawable resource id, or a ready Drawable as its model and
        // loads it into the background view. A null background clears any earlier request, so
        // nothing loaded stays on screen.
        viewModel.loginBackground.observe(this) { loginBackground ->
            val background = binding.background
            val requestManager = Glide.with(this)
            if (loginBackground != null) {
                // Typed Any? because the three cases yield different model types: String, resource
                // Int, or Drawable.
                val model: Any? = when (loginBackground) {
                    is LoginBackground.Remote -> loginBackground.url
                    is LoginBackground.Local -> loginBackground.drawableRes
                    LoginBackground.Default ->
                        ContextCompat.getDrawable(background.context, R.drawable.loginBackgroundDefault)
                }
                requestManager.load(model).into(background) ?: requestManager.clear(background)
            } else {
                requestManager.clear(background)
            }
        }
        viewModel.locationRequests.observe(this) {
            // Checks the current grants first, so the system prompt appears only when neither
            // location permission is held. Requesting both lets the user choose approximate
            // location.
            if (ContextCompat.checkSelfPermission(this, "android.permission.ACCESS_FINE_LOCATION") == PackageManager.PERMISSION_GRANTED ||
                ContextCompat.checkSelfPermission(this, "android.permission.ACCESS_COARSE_LOCATION") == PackageManager.PERMISSION_GRANTED
            ) {
                fetchLastLocation()
            } else {
                permissionLauncher.launch(
                    arrayOf(
                        "android.permission.ACCESS_FINE_LOCATION",
                        "android.permission.ACCESS_COARSE_LOCATION"
                    )
                )
            }
        }
        // Titles keep the order of choices, so the tapped index which names the same entry.
        // getOrNull ignores an index out of range, and the dialog then stays open.
        viewModel.loginChoices.observe(this) { choices: List<LoginChoice> ->
            val titles = choices.map { it.title }.toTypedArray()
            MaterialAlertDialogBuilder(this)
                .setTitle(R.string.chooseItinerary)
                .setItems(titles) { dialog, which ->
                    choices.getOrNull(which)?.let { choice ->
                        viewModel.selectLoginChoice(choice.operatorCode, choice.passcode, SkipMode.STAY)
                        dialog.dismiss()
                    }
                }
                .show()
        }
        // The uiState flow is turned into LiveData so it follows the same lifecycle as the other
        // observers. States other than LoggedIn and LoggedOut leave the drawer buttons as they
        // were.
        viewModel.uiState.asLiveData().observe(this) { state ->
            if (state is LoginViewModel.UiState.Loaded.LoggedIn) {
                binding.navigationDrawer.logout.isVisible = true
                // Each LoggedIn emission sets the listeners again, replacing the earlier ones.
                binding.navigationDrawer.logout.setOnClickListener { viewModel.logout() }
                binding.navigationDrawer.deleteAccount.isVisible = true
                binding.navigationDrawer.deleteAccount.setOnClickListener { showDeleteAccountDialog() }
            } else if (state is LoginViewModel.UiState.Loaded.LoggedOut) {
                binding.navigationDrawer.logout.isVisible = false
                binding.navigationDrawer.deleteAccount.isVisible = false
                if (state.loginOptions.any { it is SignInOption.Other }) {
                    // Runs on each LoggedOut emission that contains an Other option.
                    authHelper.bindService(this)
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Dismissed here so no dialog outlives the activity window.
        dismissDialogs()
        shownDialog?.dismiss()

        // Unbound whether or not a LoggedOut state ever bound it.
        authHelper.unbindService(this)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Only the data URI is used. Because setIntent is not called, getIntent still returns the
        // launching intent, so extras such as FORM_MODE keep their first values.
        val uri = intent.data
        if (uri != null) {
            viewModel.onDeepLink(uri.toString())
        }
    }

    override fun onResume() {
        super.onResume()
        // Tracked on each resume, so returning from another activity records the screen again.
        firebaseManager.trackScreen(R.string.screenLogin, R.string.screenLoginClass, null)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // restoreState reads back the operator data, passcode, flag and background;
        // restoreFormMode reads back the name and email.
        outState.putParcelable("OPERATOR_DATA_KEY", viewModel.operatorData)
        outState.putString("PASSCODE_USED_KEY", viewModel.passcode)
        // A null loginProcessStarted is saved as false.
        outState.putBoolean("LOGIN_PROCESS_STARTED_KEY", viewModel.loginProcessStarted == true)
        // Name and email are saved separately; restoreFormMode rebuilds the prefill only when both
        // come back non-null.
        outState.putString("FORM_NAME_KEY", viewModel.formPrefill?.first)
        outState.putString("FORM_EMAIL_KEY", viewModel.formPrefill?.second)
        outState.putParcelable("LOGIN_BACKGROUND_KEY", viewModel.loginBackground.value)
    }

    fun setStatusBarAppearance(isLight: Boolean) {
        // A bool resource gates this, so builds with it false keep the system appearance. isLight
        // true gives dark status-bar icons for light backgrounds.
        if (resources.getBoolean(R.bool.includeStatusBarAppearance)) {
            WindowInsetsControllerCompat(window, window.decorView).isAppearanceLightStatusBars = isLight
        }
    }

    fun setupViews() {
        // The toolbar menu button toggles the start-side drawer.
        binding.toolbarLayout.menuButton.setOnClickListener {
            if (!binding.drawerLayout.isDrawerOpen(GravityCompat.START)) {
                binding.drawerLayout.openDrawer(GravityCompat.START)
            } else {
                binding.drawerLayout.closeDrawer(GravityCompat.START)
            }
        }
        // The adapter's item ids are string resource ids. The same id gives the analytics label
        // through getString(itemId) and selects the action in the when below.
        val drawerAdapter = DrawerAdapter(this, true)
        with(binding.navigationDrawer) {
            menuList.adapter = drawerAdapter
            menuList.setOnItemClickListener { _, _, _, id ->
                binding.drawerLayout.closeDrawers()
                val itemId = id.toInt()
                val segue = segueName(itemId)
                // Only items that segueName maps to a segue are logged.
                if (segue != null) {
                    firebaseManager.logEvent(
                        FirebaseManager.Event.HAMBURGER_MENU_ITEM_CLICK,
                        FirebaseManager.Param.NAV_LABEL to getString(itemId),
                        FirebaseManager.Param.SEGUE to segue
                    )
                }
                // Ids not listed here only close the drawer.
                when (itemId) {
                    R.string.menuLogin -> viewModel.onDrawerLoginSelected()
                    R.string.menuFaq -> FaqTermsAboutActivity.startFaq(this@LoginActivity)
                    R.string.menuTerms -> FaqTermsAboutActivity.startTerms(this@LoginActivity)
                    R.string.menuAbout -> FaqTermsAboutActivity.startAbout(this@LoginActivity)
                    R.string.menuPrivacyPolicy -> FaqTermsAboutActivity.startPrivacyPolicy(this@LoginActivity)
                }
            }
        }
    }

    fun setNavigationListener(navController: NavController, fistLoginOfSingleProperty: Boolean) {
        // Runs on every destination change and sets the status-bar icon shade and the toolbar mode
        // for that destination. Destinations not listed keep what the previous one set.
        navController.addOnDestinationChangedListener { _, destination, _ ->
            val destinationId = destination.id
            if (destinationId == R.id.chooseGroupFragment) {
                updateToolbarNavigation()
            } else if (destinationId == R.id.loadNextFragment) {
                setStatusBarAppearance(true)
                supportActionBar?.let { actionBar ->
                    if (!loginToNextItinerary && !hasHotelGroupConfig()) {
                        ToolbarStyler.setupMenuButton(actionBar, binding.toolbarLayout.toolbar)
                    } else {
                        ToolbarStyler.setupBackButton(actionBar, binding.toolbarLayout.toolbar)
                    }
                }
            } else if (destinationId == R.id.operatorLoginFragment) {
                setStatusBarAppearance(true)
                supportActionBar?.let { actionBar ->
                    if (fistLoginOfSingleProperty) {
                        ToolbarStyler.setupMenuButton(actionBar, binding.toolbarLayout.toolbar)
                    } else {
                        ToolbarStyler.setupBackButton(actionBar, binding.toolbarLayout.toolbar)
                    }
                }
            } else if (destinationId == R.id.detailsFragment) {
                setStatusBarAppearance(false)
                supportActionBar?.let { actionBar ->
                    if (fistLoginOfSingleProperty && viewModel.operatorData?.autoLogin == true) {
                        ToolbarStyler.setupMenuButton(actionBar, binding.toolbarLayout.toolbar)
                    } else {
                        ToolbarStyler.setupTitle(actionBar, binding.toolbarLayout.toolbar, null, true)
                    }
                }
            } else if (destinationId == R.id.datesFragment) {
                setStatusBarAppearance(false)
                val actionBar = supportActionBar
                // Only the first-login case sets a title here; otherwise the toolbar stays as the
                // previous destination left it.
                if (actionBar != null && fistLoginOfSingleProperty) {
                    ToolbarStyler.setupTitle(actionBar, binding.toolbarLayout.toolbar, null, true)
                }
            }
        }
    }

    fun restoreState(savedInstanceState: Bundle?, useHardcodedUserIdOnly: Boolean) {
        // On a fresh start the background is the local drawable only when hasOtherSignInOption is
        // set, and null otherwise.
        if (savedInstanceState == null) {
            val loginBackground =
                if (resources.getBoolean(R.bool.hasOtherSignInOption)) {
                    LoginBackground.Local(R.drawable.loginBackground)
                } else null
            viewModel.initialize(useHardcodedUserIdOnly = useHardcodedUserIdOnly, loginBackground = loginBackground)
        } else {
            // After recreation the saved operator data, passcode, flag and background are handed
            // back; a missing key gives null or false. API 33 and above use the typed
            // getParcelable, older versions the deprecated untyped one, hence the suppression.
            @Suppress("DEPRECATION")
            viewModel.initialize(
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    savedInstanceState.getParcelable("OPERATOR_DATA_KEY", OperatorData::class.java)
                } else {
                    savedInstanceState.getParcelable("OPERATOR_DATA_KEY")
                },
                savedInstanceState.getString("PASSCODE_USED_KEY"),
                savedInstanceState.getBoolean("LOGIN_PROCESS_STARTED_KEY"),
                useHardcodedUserIdOnly,
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    savedInstanceState.getParcelable("LOGIN_BACKGROUND_KEY", LoginBackground::class.java)
                } else {
                    savedInstanceState.getParcelable("LOGIN_BACKGROUND_KEY")
                }
            )
        }

        // Tied to lifecycleScope, so it ends on destroy. flowWithLifecycle's default state is
        // STARTED, so events are handled only while the screen is visible. Only AddEmailEvent.Code
        // values pass the filter.
        lifecycleScope.launch {
            addEmailViewModel.emailEventFlow
                .flowWithLifecycle(lifecycle)
                .filterIsInstance<AddEmailEvent.Code>()
                .collect { result ->
                    when (result) {
                        // Without an itinerary to log in, back to the previous destination. A
                        // found itinerary is passed to the login view model.
                        AddEmailEvent.Code.OpenItinerary -> {
                            findNavController(R.id.navHostFragment).popBackStack()
                        }
                        is AddEmailEvent.Code.ItineraryFound -> {
                            viewModel.setLoginResult(result.result)
                        }
                    }
                }
        }
    }

    fun restoreFormMode(
        savedInstanceState: Bundle?,
        formMode: FormMode,
        timeZoneId: String?
    ) {
        // Both values are null on a fresh start, so there is no prefill.
        val formName = savedInstanceState?.getString("FORM_NAME_KEY")
        val formEmail = savedInstanceState?.getString("FORM_EMAIL_KEY")

        // The prefill pair is passed only when both name and email were saved, never half of it.
        viewModel.initializeForm(
            formMode,
            if (formName != null && formEmail != null) {
                formName to formEmail
            } else null,
            timeZoneId
        )
    }

    /**
     * @param formMode If not null, the form flow is shown instead of the login flow.
     */
    fun inflateLayout(formMode: FormMode?) {
        // The nav host fragment comes from this layout, so it is looked up only after
        // setContentView.
        binding = ActivityLoginBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setupEdgeToEdge(true, true)

        // Set before navigation setup so supportActionBar is non-null inside the destination
        // listeners.
        setSupportActionBar(binding.toolbarLayout.toolbar)
        // Setup navigation of app
        val navHostFragment = supportFragmentManager.findFragmentById(R.id.navHostFragment) as NavHostFragment
        val navController = navHostFragment.navController
        val navInflater = navController.navInflater
        // Inflated but not yet attached. The setup methods choose the start destination first,
        // then set the graph.
        val navGraph = navInflater.inflate(R.navigation.login_navigation)
        if (formMode != null) {
            setupFormNavigation(formMode, navGraph, navController)
            // In form mode the drawer is locked closed and setupViews is not called, so the menu
            // button gets no listener.
            binding.drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)
        } else {
            setStatusBarAppearance(true)
            setupNavigation(navGraph, navController)
        }
    }

    fun hasHotelGroupConfig(): Boolean {
        // A missing hotelgroup folder gives null or an empty list, and either reads as false. The
        // assets are listed again on every call.
        return resources.assets.list("hotelgroup")?.asList()?.contains("hotel_group_config.json") ?: false
    }

    fun buildLoadNextBundle(): Bundle {
        // The loadNextItinerary key carries the flag to load-next, both as start arguments and on
        // NavigateToLoadNext.
        return bundleOf("loadNextItinerary" to loginToNextItinerary)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Read first, because toolbar setup and buildLoadNextBundle both depend on it.
        loginToNextItinerary = intent.getBooleanExtra("EXTRA_LOGIN_TO_NEXT_ITINERARY", false)

        val formMode = if (intent.hasExtra("FORM_MODE")) {
            // The DETAILS default never applies, because hasExtra was checked. For example, the
            // DATES code maps to DATES, which starts at datesFragment.
            when (intent.getShortExtra("FORM_MODE", FormMode.DETAILS.code)) {
                FormMode.DATES.code -> FormMode.DATES
                FormMode.REQUIRED_PERSONAL_DETAILS.code -> FormMode.REQUIRED_PERSONAL_DETAILS
                else -> FormMode.DETAILS
            }.also {
                // The form path does not call restoreState, so viewModel.initialize and the
                // add-email collection do not run in form mode.
                restoreFormMode(savedInstanceState, it, intent.getStringExtra("TIMEZONE_ID"))
            }
        } else {
            // Don't need to restore form mode if that's not present in the intent.
            restoreState(savedInstanceState, resources.getBoolean(R.bool.isMultiProperty))
            null
        }

        // The layout is inflated after the view model is initialized. Observers come last, so
        // their callbacks can use the binding.
        inflateLayout(formMode)
        observeViewModel()
    }

    /**
     * Returns null when there is no action bar. Otherwise it shows back toward the next itinerary
     * and the menu button in every other case.
     */
    fun updateToolbarNavigation(): Unit? = supportActionBar?.let { actionBar ->
        val toolbar = binding.toolbarLayout.toolbar
        if (loginToNextItinerary) {
            ToolbarStyler.setupBackButton(actionBar, toolbar)
        } else {
            ToolbarStyler.setupMenuButton(actionBar, toolbar)
        }
    }

    fun setupNavigation(navGraph: NavGraph, navController: NavController) {
        setupViews()

        // True when there is no active session and the toolbar logo URL is not blank.
        val fistLoginOfSingleProperty =
            !userSession.hasActiveSession
                    && !getString(R.string.toolbar_logo_url).isBlank()

        val isMultiProperty = resources.getBoolean(R.bool.isMultiProperty)

        val hasHotelGroupConfig = hasHotelGroupConfig()

        val startDestination: Int
        val args: Bundle?

        when {
            // Precedence, first match wins. A hotel group config starts at the chooser; without
            // one, a first login or a multi-property build starts at login; for example, with a
            // session in a single-property build, load-next starts with the flag bundle.
            hasHotelGroupConfig -> {
                startDestination = R.id.chooseGroupFragment
                args = null
            }
            fistLoginOfSingleProperty || isMultiProperty -> {
                startDestination = R.id.loginFragment
                args = null
            }
            else -> {
                startDestination = R.id.loadNextFragment
                args = buildLoadNextBundle()
            }
        }

        // The start destination must be set on the graph before setGraph reads it.
        navGraph.setStartDestination(startDestination)

        // Added before setGraph so the start destination also reaches the listener.
        setNavigationListener(navController, fistLoginOfSingleProperty)

        // args is non-null only for load-next.
        navController.setGraph(navGraph, args)
    }

    fun setupFormNavigation(formMode: FormMode, navGraph: NavGraph, navController: NavController) {
        // The title is set at once, and the listener sets it again on each change.
        supportActionBar?.let { ToolbarStyler.setupTitle(it, binding.toolbarLayout.toolbar, null, true) }

        // An exhaustive when over FormMode. Both details modes start at detailsFragment, and
        // initializeForm has already told the view model which mode it is.
        val startDestinationId = when (formMode) {
            FormMode.DETAILS -> R.id.detailsFragment
            FormMode.REQUIRED_PERSONAL_DETAILS -> R.id.detailsFragment
            FormMode.DATES -> R.id.datesFragment
        }

        navGraph.setStartDestination(startDestinationId)

        // Load-next gets the back or menu button by loginToNextItinerary; every other destination
        // gets the title toolbar.
        navController.addOnDestinationChangedListener { _, destination, _ ->
            if (destination.id == R.id.loadNextFragment) {
                updateToolbarNavigation()
            } else {
                supportActionBar?.let { ToolbarStyler.setupTitle(it, binding.toolbarLayout.toolbar, null, true) }
            }
        }

        // Set without start arguments, unlike setupNavigation.
        navController.graph = navGraph
    }

    fun showDeleteAccountDialog() {
        // run returns what show() returns, the dialog now on screen, which onDestroy later
        // dismisses.
        shownDialog = AlertDialog.Builder(this).run {
            setTitle(R.string.deleteAccountTitle)
            // Cancel has no listener, so it only closes the dialog.
            setPositiveButton(R.string.ok) { _, _ -> viewModel.deleteAccount() }
            setNegativeButton(R.string.cancel, null)
            show()
        }
    }

    /**
     * Branch order matters: the SignInError subtypes are matched before the cause type, so a
     * Network error whose cause is a GalsatiaApiException gets the network message. The title is
     * always null.
     */
    fun showError(error: LoginContract.SignInError) {
        // Reported before mapping, so every error shown is also logged.
        ErrorLogger.report(error.cause)
        val (errorTitle, errorMessage) = when {
            error is LoginContract.SignInError.NonAuth -> null to resources.getString(R.string.internalError)
            error is LoginContract.SignInError.Network -> {
                // The cause picks the message: a connection error gets the network page message,
                // anything else the general connection error.
                if (SocketHelper.isConnectionError(error.cause)) null to resources.getString(R.string.page_error_network_message)
                else null to resources.getString(R.string.connectionError)
            }
            error is LoginContract.SignInError.Welcome -> null to resources.getString(R.string.errorWelcome)
            error is LoginContract.SignInError.Cancelled -> null to resources.getString(R.string.loginAuthCancel)
            error.cause is GalsatiaApiException -> {
                when ((error.cause as GalsatiaApiException).status) {
                    // For example, status 410 gives no permission, 406 gives expired, 503 falls in
                    // the 300 to 599 range and gives the server message, and 200 gives the generic
                    // error.
                    HttpURLConnection.HTTP_NOT_FOUND, HttpURLConnection.HTTP_GONE ->
                        null to resources.getString(R.string.loginGenericNoPermission)
                    HttpURLConnection.HTTP_NOT_ACCEPTABLE ->
                        null to resources.getString(R.string.loginGenericExpired)
                    in HttpURLConnection.HTTP_MULT_CHOICE until 600 ->
                        null to resources.getString(R.string.connectionErrorServer)
                    else -> null to resources.getString(R.string.genericError)
                }
            }
            // Reached only by errors that matched no subtype above and whose cause is not an API
            // exception; a timeout or connection error here gets the server message.
            error.cause is SocketTimeoutException || SocketHelper.isConnectionError(
                error.cause
            ) -> null to resources.getString(R.string.connectionErrorServer)
            error.cause is CannotRemoveUserException ->
                null to resources.getString(R.string.loginManageOtherUserError)
            else -> {
                val message = resources.getString(R.string.loginAuthError)
                null to message
            }
        }

        // Recomputed each time a dialog is shown, so a session that has started since setup
        // changes the button.
        val fistLoginOfSingleProperty = !userSession.hasActiveSession
                && !getString(R.string.toolbar_logo_url).isBlank()

        shownDialog = AlertDialog.Builder(this)
            .setTitle(errorTitle)
            .setMessage(errorMessage)
            .setPositiveButton(
                if (fistLoginOfSingleProperty) R.string.retry
                else R.string.ok
            ) { _, _ ->
                if (fistLoginOfSingleProperty && error is LoginContract.SignInError.LoginFailed) {
                    error.retryData?.let { viewModel.loginWithReference(it) }
                }
            }
            .show()
    }

    private fun showMessage(messageText: String?) {
        // Dismisses the previous loading dialog first, so at most one shows at a time.
        dismissDialogs()
        // A null text gives a loading dialog with no message.
        messageDialog = createLoadingDialog(this, messageText)
        messageDialog!!.show()
    }

}
