/*
 * Shows the list of messaging threads from MainViewModel and turns the view model's outputs into
 * screen actions. onCreate wires the title and thread list observers, plus three event observers
 * that open a confirmation dialog, jump to the current thread, or open one thread's messages, then
 * starts loading itineraries. The REBUILD_STACK_ON_SWITCH_TO_CURRENT extra set by launch is read
 * later, when the current-day event arrives, to choose between opening messages and going back.
 * The header is refreshed on every resume.
 */
package galsatia.pgs.com.galsatia.features.messages.threads

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import androidx.activity.viewModels
import androidx.appcompat.app.AlertDialog
import app.binding.ListLayoutBinding
import app.notifications.FlightReminderEvent
import app.notifications.FlightUpdateEvent
import app.notifications.ForceUpdateEvent
import app.notifications.MessagingEvent
import app.notifications.OverlayEvent
import app.notifications.SingleNotificationEvent
import events.EventObserver
import app.resources.StyleIds
import app.base.BaseActivity
import app.stays.MessagingThread
import messaging.ui.MessageThreadAdapter
import galsatia.pgs.com.galsatia.features.messages.MessagesActivity
import app.itinerary2.MainViewModel

class MessagingThreadsActivity : BaseActivity() {

    companion object {

        /**
         * rebuildStack defaults to false. The extra key must match the one read in
         * navigateToCurrentThread, otherwise that check always sees false.
         */
        fun launch(context: Context, rebuildStack: Boolean = false) {
            val intent = Intent(context, MessagingThreadsActivity::class.java)

            intent.putExtra("REBUILD_STACK_ON_SWITCH_TO_CURRENT", rebuildStack)

            context.startActivity(intent)
        }
    }

    private lateinit var binding: ListLayoutBinding

    private val viewModel: MainViewModel by viewModels()

    private lateinit var adapter: MessageThreadAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ListLayoutBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setupToolbar(true, true, true)

        viewModel.titleLiveData.observe(this) { title ->
            setScreenTitle(title)
        }

        viewModel.itineraryListLiveData.observe(this) { threads ->
            showThreads(threads)
        }

        // The Pair carries the itinerary id first and its display name second, as unpacked in
        // showItineraryDialog.
        viewModel.otherDayLiveData.observe(this, EventObserver { itinerary: Pair<Long, String> ->
            showItineraryDialog(itinerary)
        })

        viewModel.currentDayLiveData.observe(this, EventObserver { itineraryId: Long ->
            navigateToCurrentThread(itineraryId)
        })

        viewModel.tickLiveData.observe(this, EventObserver { itineraryId: Long ->
            openMessages(itineraryId)
        })

        // The adapter is assigned after the observers are registered. This works because LiveData
        // only delivers values once the activity is at least STARTED, which is after onCreate
        // returns and so after this line has run.
        adapter = MessageThreadAdapter(viewModel)
        initRecyclerView()

        // The request is made only after the observers and adapter exist, so the first results
        // have somewhere to go.
        viewModel.loadItineraries()
    }

    override fun onResume() {
        super.onResume()

        // This runs on each resume, not just on creation, so the header is set again when the user
        // returns from another screen.
        viewModel.updateHeader(StyleIds.threadsHeader, StyleIds.threadsSubheader)
    }

    private fun initRecyclerView() {
        binding.recyclerView.adapter = adapter
    }

    private fun openMessages(itineraryId: Long) {
        MessagesActivity.launch(this, itineraryId)
    }

    private fun setScreenTitle(title: String) {
        setTitle(title)
    }

    private fun showThreads(threads: List<MessagingThread>) {
        adapter.submitThreads(threads)
    }

    private fun showItineraryDialog(itinerary: Pair<Long, String>) {
        buildItineraryDialog(itinerary.first, itinerary.second)
    }

    private fun navigateToCurrentThread(currentItineraryId: Long) {
        // The caller asked for a rebuilt stack, so the messages screen is opened directly
        if (intent.getBooleanExtra("REBUILD_STACK_ON_SWITCH_TO_CURRENT", false)) {
            MessagesActivity.launch(this, currentItineraryId)
        } else {
            // Without the flag, the activity falls back to normal back handling and leaves this
            // list rather than starting a new screen.
            onBackPressedDispatcher.onBackPressed()
        }
    }

    // Builds the dialog for the given itinerary and shows it right away
    fun buildItineraryDialog(itineraryId: Long, itineraryName: String): AlertDialog.Builder {
        // The dialog is already shown inside apply, so calling show() on the returned builder
        // would open a second dialog.
        return AlertDialog.Builder(this).apply {
            // The itinerary name is substituted into the resource's format string.
            setMessage(String.format(getString(StyleIds.itineraryDialogMessage), itineraryName))
            setPositiveButton(getString(StyleIds.itineraryDialogConfirm)) { dialog, which ->
                confirmItineraryRemoval(itineraryId, dialog, which)
            }

            setNegativeButton(getString(StyleIds.cancel)) { dialog, which ->
                dismissDialog(dialog, which)
            }
            create().show()
        }
    }

    private fun confirmItineraryRemoval(itineraryId: Long, dialog: DialogInterface, which: Int) {
        // Only the id is used; the dialog and button arguments are ignored.
        viewModel.loadItinerary(itineraryId)
    }

    private fun dismissDialog(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
    }

    /**
     * Every notification callback from BaseActivity is overridden with an empty body, so none of
     * those events affect this screen.
     */
    override fun onSingleNotificationReceived(
        event: SingleNotificationEvent
    ) {
    }

    override fun onFlightReminderReceived(event: FlightReminderEvent) {
    }

    override fun onOverlayNotificationReceived(
        event: OverlayEvent
    ) {
    }

    override fun onFlightUpdateNotificationReceived(
        event: FlightUpdateEvent
    ) {
    }

    override fun onForceUpdateViewNotificationReceived(
        event: ForceUpdateEvent.ViewEvent
    ) {
    }

    override fun onForceUpdateNotifyNotificationReceived(
        event: ForceUpdateEvent.NotifyEvent
    ) {
    }

    override fun onMessagingNotificationReceived(
        event: MessagingEvent
    ) {
    }
}
