/*
 * Base screen that connects every subclass to a shared view model, an event bus and a system-bar
 * handler. In onCreate it lays the content out edge to edge, observes view model streams that send
 * the user to the login, main, inspiration or itinerary screens, and registers a push token.
 * onResume registers on the bus and loads trip summaries, and onPause unregisters, so bus events
 * reach a screen only while it is in the foreground. Each notification handler builds a
 * non-cancelable dialog through showNotificationDialog. That dialog's buttons call helpers that
 * delete the notification through the view model and often open another screen.
 */
package app.base

import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.Toast
import androidx.activity.enableEdgeToEdge
import androidx.activity.viewModels
import androidx.appcompat.app.AlertDialog
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updatePadding
import app.db.Itinerary
import app.dialogs.DialogUtils
import app.itinerary3.ItineraryDownloader
import app.events.ClearAppDataEvent
import app.events.DeleteCurrentItineraryEvent
import app.itinerary5.ImageLoader
import events.EventObserver
import app.notifications.FlightReminderEvent
import app.notifications.FlightUpdateEvent
import app.notifications.ForceUpdateEvent
import app.notifications.ItinerariesToDownloadEvent
import app.notifications.MessagingEvent
import app.notifications.OverlayEvent
import app.notifications.SingleNotificationEvent
import app.progress.ProgressDialog
import app.reminders.ReminderScheduler
import app.resources.R
import app.stays.ItineraryResult
import app.subscriptions.SubscriptionBag
import app.sync.AssetRepository
import app.sync.DocumentStore
import app.sync.ItinerarySyncManager
import app.ui.ScreenContext
import app.widgets.LayoutDimens
import androidx.core.view.WindowCompat as WindowHelper
import itinerary.state.InspirationEvent
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import logging.LoggerImpl
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import systembars.BarHandler
import galsatia.pgs.com.galsatia.components.base.app.BaseApp
import galsatia.app.com.galsatia.components.database.GalsatiaDatabase
import galsatia.pgs.com.galsatia.components.webview.openUrl
import galsatia.pgs.com.galsatia.features.flights.view.details.FlightDetailsActivity
import galsatia.com.galsatia.features.home.view.MainActivity
import galsatia.pgs.com.galsatia.features.inspirations.view.InspirationsActivity
import galsatia.pgs.com.galsatia.features.itineraries.ItinerariesActivity
import galsatia.pgs.com.galsatia.features.login.LoginActivity
import galsatia.pgs.com.galsatia.features.messages.MessagesActivity
import galsatia.pgs.com.galsatia.features.messages.threads.MessagingThreadsActivity
import galsatia.pgs.com.galsatia.features.notifications.fcm.FirebaseManager

abstract class BaseActivity : ScreenContext() {
    /**
     * Backs the default isKeepAlive and starts false, so the downloader does not refresh unless a
     * subclass changes it.
     */
    private var shouldPoll = false

    /**
     * Scoped to this activity instance, so each screen gets its own view model and observers.
     */
    private val viewModel: TripViewModel by viewModels()
    /**
     * Holds the notification dialog that is currently showing. showNotificationDialog replaces it,
     * and onDestroy dismisses it.
     */
    private var currentDialog: AlertDialog? = null
    /**
     * Created lazily the first time the pending stream emits, then reused for every later show or
     * hide.
     */
    private var progressDialog: ProgressDialog? = null
    private val subscriptions = SubscriptionBag()

    /**
     * Assigned from the application in onCreate and told about pause and resume so it can track
     * the foreground screen.
     */
    lateinit var baseApp: BaseApp
    @Inject
    lateinit var itineraryRepository: ItinerarySyncManager
    @Inject
    lateinit var bookingRepository: AssetRepository
    @Inject
    lateinit var dataSource: DocumentStore
    @Inject
    lateinit var ioDispatcher: CoroutineDispatcher
    @Inject
    lateinit var galsatiaDatabase: GalsatiaDatabase
    @Inject
    lateinit var firebaseManager: FirebaseManager
    @Inject
    lateinit var downloadManager: ItineraryDownloader
    @Inject
    lateinit var glideLoader: ImageLoader
    @Inject
    lateinit var barHandlerCompat: BarHandler

    /**
     * Mirrors every title into the bar handler as well, turning a null title into an empty string.
     */
    override fun setTitle(title: CharSequence?) {
        super.setTitle(title)
        barHandlerCompat.setTitle(title ?: "")
    }

    /**
     * Resolves the resource and goes through the CharSequence overload so the bar handler also
     * receives the text.
     */
    override fun setTitle(titleId: Int) {
        setTitle(resources.getText(titleId))
    }

    /**
     * Called once from onCreate. Most streams go through EventObserver, but pending is observed
     * directly so each Boolean shows or hides the progress dialog.
     */
    private fun observeViewModel() {
        viewModel.tripLiveData.observe(this, EventObserver { data -> onLoginState(data) })
        viewModel.refCodeLiveData.observe(this, EventObserver { onInvitationTokenError() })
        viewModel.pendingLiveData.observe(this) { setProgressVisible(it) }
        // Only Int payloads are treated as string resources and toasted; any other payload is
        // dropped.
        viewModel.toastLiveData.observe(this, EventObserver { id ->
            if (id is Int) Toast.makeText(this@BaseActivity, id, Toast.LENGTH_SHORT).show()
        })
        // Delete results reuse the itineraries-to-download dialog, so they show the same download
        // or view-all choice.
        viewModel.deleteLiveData.observe(this, EventObserver { onItinerariesToDownloadNotificationReceived(it) })
        viewModel.downloadLiveData.observe(this, EventObserver { openItinerary(it) })
        viewModel.syncLiveData.observe(this, EventObserver { onSyncResult() })
    }

    /**
     * Maps the trip state to navigation. Nothing and BackgroundEntryRemoved leave the screen as it
     * is. LastEntryRemoved and Error go to login and close this screen. A previous inspiration
     * opens that inspiration, and openInspiration finishes this screen. A previous itinerary
     * restarts the main screen and finishes.
     */
    private fun onLoginState(data: InspirationEvent) {
        when (data) {
            InspirationEvent.Nothing,
            InspirationEvent.BackgroundEntryRemoved,
                -> Unit
            InspirationEvent.LastEntryRemoved -> {
                LoginActivity.startLogin(this)
                finish()
            }
            is InspirationEvent.PreviousEntryIsInspiration -> openInspiration(data.refCode)
            is InspirationEvent.PreviousEntryIsItinerary -> {
                MainActivity.start(this@BaseActivity, false, true)
                finish()
            }
            InspirationEvent.Error -> {
                LoginActivity.startLogin(this)
                finish()
            }
        }
    }

    private fun onInvitationTokenError() {
        LoginActivity.startLogin(this)
        finish()
    }

    private fun onSyncResult() {
        MainActivity.start(this@BaseActivity, false, true)
    }

    /**
     * Elvis assignment keeps one dialog for the life of the activity, built with the loading text
     * on first use.
     */
    private fun setProgressVisible(visible: Boolean) {
        progressDialog = progressDialog ?: DialogUtils.createProgressDialog(getString(R.string.general_loadingData), this)
        progressDialog?.let { dialog -> with(DialogUtils) { dialog.setProgressVisible(visible) } }
    }

    /**
     * An INSPIRATION itinerary opens by its reference number in the inspirations screen, and every
     * other type opens the main screen. Both paths finish this screen.
     */
    protected fun openItinerary(found: ItineraryResult.Found) {
        when (found.itinerary.type) {
            Itinerary.ActivityKind.INSPIRATION -> openInspiration(found.itinerary.refNumber)
            else -> openMainScreen()
        }
    }

    protected fun openMainScreen() {
        MainActivity.start(this@BaseActivity, false, false, null)
        finish()
    }

    /**
     * Passes the notification id to deleteItineraryAndSync. clearNotification calls
     * deleteItinerary instead, and only markMessageRead uses that one.
     */
    protected fun deleteNotification(id: Long) {
        viewModel.deleteItineraryAndSync(id)
    }

    private fun openFlightDetails(event: FlightReminderEvent) {
        deleteNotification(event.notification.id)
        FlightDetailsActivity.launch(this, event.notification.flightId)
    }

    /**
     * Runs the subclass hook before the deletion, so a screen can react to a dismissed reminder
     * first.
     */
    private fun refreshFlightReminder(event: FlightReminderEvent) {
        onAfterNotification()
        deleteNotification(event.notification.id)
    }

    private fun openFlightUpdateDetails(event: FlightUpdateEvent) {
        deleteNotification(event.notification.id)
        FlightDetailsActivity.launch(this, event.notification.flightId)
    }

    private fun markFlightUpdateSeen(event: FlightUpdateEvent) {
        deleteNotification(event.notification.id)
    }

    /**
     * One thread opens the messages screen directly; otherwise the thread list opens with true.
     */
    private fun openMessagingFromNotification(event: ForceUpdateEvent.NotifyEvent) {
        if (event.hasSingleThread) MessagesActivity.launch(this) else MessagingThreadsActivity.launch(this, true)
    }

    private fun acknowledgeForceUpdate(event: ForceUpdateEvent.NotifyEvent) {
        deleteNotification(event.notificationId)
    }

    /**
     * Negative path of the refresh dialog: refreshes with the single-argument call, then deletes
     * the notification.
     */
    private fun performForceUpdateRefresh(event: ForceUpdateEvent.RefreshEvent) {
        viewModel.refreshItinerary(event.itineraryId)
        deleteNotification(event.notificationId)
    }

    /**
     * Deletes first, then refreshes only when required, passing true as the second argument
     * everywhere except the main screen. Example: on the main screen with stored id 5 and an event
     * for 7 that requires refresh, it calls refreshItinerary(7, false) and then presses back.
     */
    private fun applyForceUpdateRefresh(event: ForceUpdateEvent.RefreshEvent, isMainActivity: Boolean, needsRedirect: Boolean) {
        deleteNotification(event.notificationId)
        if (event.isRefreshRequired) viewModel.refreshItinerary(event.itineraryId, !isMainActivity)
        if (needsRedirect) onBackPressedDispatcher.onBackPressed()
    }

    /**
     * The refresh runs in a new scope on the IO dispatcher that is not tied to this activity, and
     * the messages screen opens without waiting for it.
     */
    private fun handleForceUpdateView(event: ForceUpdateEvent.ViewEvent) {
        CoroutineScope(ioDispatcher).launch {
            itineraryRepository.refreshItinerary(event.itineraryId)
        }
        if (event.hasSingleThread) MessagesActivity.launchMain(this) else MessagingThreadsActivity.launch(this, true)
    }

    private fun handleForceUpdateDismiss(event: ForceUpdateEvent.ViewEvent) {
        viewModel.refreshItinerary(event.itineraryId)
        deleteNotification(event.notificationId)
    }

    /**
     * Exactly one itinerary is downloaded by its reference number. Zero or several open the
     * itineraries list, so an empty list also lands there.
     */
    private fun openItinerariesToDownload(event: ItinerariesToDownloadEvent) {
        if (event.itineraries.size == 1) {
            event.itineraries.firstOrNull()?.let { openItineraryByReference(it.refNumber) }
        } else {
            ItinerariesActivity.start(this)
        }
    }

    /**
     * Opens the messages screen only when the event belongs to the stored itinerary, and the
     * thread list otherwise.
     */
    private fun openMessagingForRecipient(event: MessagingEvent) {
        if (itineraryRepository.storedItineraryId() == event.itineraryId) {
            MessagesActivity.launch(this)
        } else {
            MessagingThreadsActivity.launch(this, true)
        }
    }

    private fun markMessageRead(event: MessagingEvent) {
        clearNotification(event.notificationId)
    }

    private fun markOverlayShown(event: OverlayEvent) {
        deleteNotification(event.notificationId)
    }

    /**
     * Used as the dialog's configure block. If this inspirations screen already shows the event's
     * inspiration, it deletes the notification and adds no View button, leaving only the negative
     * button. Otherwise View deletes the notification and opens the inspiration as a child screen.
     */
    private fun showOverlayNotification(event: OverlayEvent, builder: AlertDialog.Builder) {
        if (this is InspirationsActivity) {
            val inspiration = currentInspiration
            if (inspiration?.id == event.inspirationId) {
                deleteNotification(event.notificationId)
                return
            }
        }
        builder.setPositiveButton(getString(R.string.general_view)) { dialog, id ->
            LoggerImpl.logClassMessage(builder.javaClass, "Overlay view clicked")
            deleteNotification(event.notificationId)
            InspirationsActivity.openAsChild(this@BaseActivity, event.refCode)
        }
    }

    /**
     * With a URL, the notification is deleted and the URL opened. Without one, it opens messages
     * or the thread list, chosen by comparing the stored itinerary id, and the notification is not
     * deleted here.
     */
    private fun handleSingleNotification(event: SingleNotificationEvent) {
        if (event.notification.url != null) {
            deleteNotification(event.notification.id)
            openUrl(this@BaseActivity, event.notification.url.toString())
        } else {
            if (itineraryRepository.storedItineraryId() == event.itineraryId) {
                MessagesActivity.launch(this@BaseActivity)
            } else {
                MessagingThreadsActivity.launch(this@BaseActivity, true)
            }
        }
    }

    private fun markSingleNotificationShown(event: SingleNotificationEvent) {
        deleteNotification(event.notification.id)
    }

    /**
     * Hook that subclasses override; the flight reminder's negative button calls it before
     * deleting the notification.
     */
    protected open fun onAfterNotification() {}

    /**
     * A button is added only when its text id is non-null, and the negative one also dismisses
     * explicitly. configure runs after both buttons, so it can add or replace a positive button.
     * setCancelable(false) means only the buttons close the dialog.
     */
    private fun showNotificationDialog(message: String, titleId: Int = R.string.events_notification,
                                       positiveTextId: Int?, positiveAction: (() -> Unit)?,
                                       negativeTextId: Int? = R.string.general_cancel,
                                       negativeAction: (() -> Unit)?, configure: (AlertDialog.Builder.() -> Unit)? = null) {
        val builder = AlertDialog.Builder(this).apply {
            setTitle(getString(titleId))
            setMessage(message)
            positiveTextId?.let { setPositiveButton(it) { _, _ -> positiveAction?.invoke() } }
            negativeTextId?.let {
                setNegativeButton(it) { dialog, _ ->
                    negativeAction?.invoke()
                    dialog.dismiss()
                }
            }
            configure?.invoke(this)
            setCancelable(false)
        }
        // Dismisses any earlier dialog before showing the new one, so at most one notification
        // dialog is tracked and visible.
        currentDialog?.dismiss()
        currentDialog = null
        currentDialog = builder.show()
    }

    protected fun openItineraryByReference(referenceNumber: String) {
        viewModel.downloadByReferenceNumber(referenceNumber)
    }

    protected fun openInspiration(inspirationRefCode: String) {
        InspirationsActivity.openAsMain(this@BaseActivity, inspirationRefCode)
        finish()
    }

    /**
     * Sets the badge count, then reapplies the bars as a root, non-modal screen.
     */
    private fun updateBarsWithCount(count: Int?) {
        barHandlerCompat.setCount(count)
        handleBars(true, false)
    }

    protected fun getBarIconResId(): Int? = barHandlerCompat.getIconResId()

    protected fun getBarHeight(): Int = barHandlerCompat.getHeight()

    protected fun getBarElevation(): Int? = barHandlerCompat.getElevation()

    /**
     * Note the argument order: the bar handler takes the delay flag second and isModal third.
     */
    protected fun handleBars(isRootScreen: Boolean, isModal: Boolean, delayed: Boolean = false) {
        barHandlerCompat.applyBars(isRootScreen, delayed, isModal)
    }

    /**
     * Reapplies the bars as a non-root, non-modal screen with no delay.
     */
    fun resetBars() {
        handleBars(false, false)
    }

    /**
     * Read in onResume to decide whether the downloader keeps refreshing while this screen is in
     * front.
     */
    protected open fun isKeepAlive(): Boolean = shouldPoll

    private fun clearNotification(id: Long) {
        viewModel.deleteItinerary(id)
    }

    fun updateBarsOnView(view: View) {
        barHandlerCompat.updateView(view)
    }

    /**
     * The main thread mode lets the sign-out start from the UI thread whatever thread posted the
     * event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onClearAppDataEvent(event: ClearAppDataEvent) {
        viewModel.signOut()
    }

    /**
     * Edge-to-edge mode is set before the insets listener is attached. baseApp is assigned before
     * any lifecycle callback uses it, and the observers are attached before the token registration
     * that may emit.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        LoggerImpl.logClassIgnored(javaClass, "onCreate")
        WindowHelper.setDecorFitsSystemWindows(window, false)
        enableEdgeToEdge()
        // Drawn edge to edge, the content lies under the window's action bar: it starts below the
        // bar (the top of its insets) and hands its children the insets less that.
        if (supportActionBar != null) ViewCompat.setOnApplyWindowInsetsListener(findViewById(android.R.id.content)) { view, insets ->
            val top = insets.getInsets(WindowInsetsCompat.Type.systemBars()).top
            view.updatePadding(top = top)
            insets.inset(0, top, 0, 0)
        }
        baseApp = application as BaseApp
        observeViewModel()
        viewModel.registerFirebaseToken()
        LayoutDimens.observeRootLayout(findViewById<View>(android.R.id.content))
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDeleteCurrentItineraryEvent(event: DeleteCurrentItineraryEvent) {
        viewModel.loadItineraryByRefCode(event.refCode)
    }

    /**
     * Dismisses the notification dialog before the activity is destroyed, and clears subscriptions
     * after super returns.
     */
    override fun onDestroy() {
        currentDialog?.dismiss()
        super.onDestroy()
        subscriptions.clear()
    }

    /**
     * Positive opens flight details, and negative runs the reminder refresh. Both paths delete the
     * notification.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    open fun onFlightReminderReceived(event: FlightReminderEvent) {
        showNotificationDialog(event.notification.message, positiveTextId = R.string.general_view,
            positiveAction = { openFlightDetails(event) },
            negativeAction = { refreshFlightReminder(event) })
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    open fun onFlightUpdateNotificationReceived(event: FlightUpdateEvent) {
        showNotificationDialog(event.notification.message, positiveTextId = R.string.general_view,
            positiveAction = { openFlightUpdateDetails(event) },
            negativeAction = { markFlightUpdateSeen(event) })
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    open fun onForceUpdateNotifyNotificationReceived(event: ForceUpdateEvent.NotifyEvent) {
        showNotificationDialog(event.message, positiveTextId = R.string.mail_new_message,
            positiveAction = { openMessagingFromNotification(event) },
            negativeAction = { acknowledgeForceUpdate(event) })
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    open fun onForceUpdateRefreshNotificationReceived(event: ForceUpdateEvent.RefreshEvent) {
        val isMainActivity = this is MainActivity
        // The main screen showing another itinerary goes back after the refresh
        val needsRedirect = isMainActivity && event.isRefreshRequired && itineraryRepository.storedItineraryId() != event.itineraryId
        // The negative button exists only off the main screen when a refresh is required. For
        // example, on the main screen negativeTextId is null and the dialog offers only the
        // positive button. The positive label is Refresh or Refresh view depending on
        // isRefreshRequired.
        showNotificationDialog(event.message,
            positiveTextId = if (event.isRefreshRequired) R.string.general_refresh else R.string.general_refreshView,
            positiveAction = { applyForceUpdateRefresh(event, isMainActivity, needsRedirect) },
            negativeTextId = if (!isMainActivity && event.isRefreshRequired) R.string.general_dontRefresh else null,
            negativeAction = { performForceUpdateRefresh(event) })
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    open fun onForceUpdateViewNotificationReceived(event: ForceUpdateEvent.ViewEvent) {
        // Both buttons are set explicitly. The negative one refreshes the itinerary and deletes
        // the notification, rather than only cancelling.
        showNotificationDialog(event.message, positiveTextId = R.string.mail_new_message,
            positiveAction = { handleForceUpdateView(event) },
            negativeTextId = R.string.general_cancel,
            negativeAction = { handleForceUpdateDismiss(event) })
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onItinerariesToDownloadNotificationReceived(event: ItinerariesToDownloadEvent) {
        // One itinerary gives a Download button. Several on the itineraries screen give no
        // positive button, since that list is already showing. Several anywhere else give View
        // all. The negative action is empty, so Cancel only dismisses.
        val positiveTextId = when {
            event.itineraries.size == 1 -> R.string.general_download
            this is ItinerariesActivity -> null
            else -> R.string.general_viewAll
        }
        showNotificationDialog(event.message, positiveTextId = positiveTextId,
            positiveAction = { openItinerariesToDownload(event) },
            negativeAction = {})
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    open fun onMessagingNotificationReceived(event: MessagingEvent) {
        // Positive routes by itinerary id, and negative clears the notification through
        // clearNotification.
        showNotificationDialog(event.message, positiveTextId = R.string.mail_new_message,
            positiveAction = { openMessagingForRecipient(event) },
            negativeAction = { markMessageRead(event) })
    }

    /**
     * The toolbar home button behaves like the system back action.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                onBackPressedDispatcher.onBackPressed()
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    open fun onOverlayNotificationReceived(event: OverlayEvent) {
        // Uses the overlay header and no default positive button; showOverlayNotification decides
        // whether to add a View button.
        showNotificationDialog(event.message, titleId = R.string.notifications_overlay_header,
            positiveTextId = null, positiveAction = null,
            negativeAction = { markOverlayShown(event) },
            configure = { showOverlayNotification(event, this) })
    }

    /**
     * Stops downloader refreshing and unregisters from the bus, so events posted while paused are
     * not delivered to this screen.
     */
    override fun onPause() {
        super.onPause()
        baseApp.onActivityPaused()
        downloadManager.setRefreshing(false)
        EventBus.getDefault().unregister(this)
    }

    /**
     * Refresh follows isKeepAlive, and the reminder scheduler is rescheduled on every resume.
     */
    override fun onResume() {
        super.onResume()
        baseApp.onActivityResumed()
        downloadManager.setRefreshing(isKeepAlive())

        ReminderScheduler.from(this).run {
            schedule(99600)
        }

        // Guarded because EventBus throws when an already registered subscriber registers again.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this)
        viewModel.loadTripSummaries()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    open fun onSingleNotificationReceived(event: SingleNotificationEvent) {
        val title = event.notification.message
        // A notification with a URL gets a View button, and one without gets the new-message
        // label.
        val positiveTextId = if (event.notification.url != null) R.string.general_view else R.string.mail_new_message
        showNotificationDialog(title, positiveTextId = positiveTextId,
            positiveAction = { handleSingleNotification(event) },
            negativeAction = { markSingleNotificationShown(event) })
    }
}
