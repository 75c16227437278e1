/*
 * Activity that lets the user choose a duration on a 24-hour time picker, previews the resulting
 * end time and a countdown, and submits the period through StayViewModel. onCreate wires the
 * views, registers the LiveData observers and then starts the loads. Room data from the view model
 * flows into renderState, which is the only place that switches between the setup layout and the
 * active layout. When the countdown finishes, the timer callback clears the view model's room
 * state and renders the setup layout again. Both action buttons run their work only while
 * NetworkMonitor reports a connection.
 */
package galsatia.pgs.com.galsatia.features.dnd.view

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.TimePicker
import android.widget.Toast
import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.room.EmptyResultSetException
import app.auth.NetworkMonitor
import app.base.BaseActivity
import app.binding.DoNotDisturbBinding
import app.dnd.model.DoNotDisturbData
import events.EventObserver
import app.resources.ColorRes
import app.resources.MenuIds
import app.resources.R
import app.resources.StyleIds
import app.resources.ViewIds
import app.subscriptions.SubscriptionBag
import androidx.compose.runtime.snapshotFlow
import app.stay.StayViewModel
import app.menu.ButtonType
import app.widgets.hideSoftInput
import app.share.ShareIntentHelper
import app.ui.ToolbarStyler
import kotlinx.coroutines.launch
import logging.LoggerImpl
import galsatia.pgs.com.galsatia.components.widget.UniversalTimerView
import galsatia.pgs.com.galsatia.utils.TimeMath
import galsatia.pgs.com.galsatia.utils.TimeMath.addHours
import galsatia.pgs.com.galsatia.utils.TimeMath.addMinutes
import galsatia.pgs.com.galsatia.utils.TimeMath.addSeconds
import galsatia.pgs.com.galsatia.utils.TimeMath.localDateTime
import galsatia.pgs.com.galsatia.utils.TimeMath.printMediumDate
import java.time.ZonedDateTime

class DoNotDisturbActivity : BaseActivity() {
    private lateinit var binding: DoNotDisturbBinding
    private val viewModel: StayViewModel by viewModels()
    private val disposables = SubscriptionBag()

    /**
     * Kept in a field so renderState can detach and then reattach the same instance while it
     * resets the picker.
     */
    private val timeChangedListener = TimePicker.OnTimeChangedListener { view, hourOfDay, minute ->
        onTimeChanged(view, hourOfDay, minute)
    }

    /**
     * observeViewModel runs before loadData, so the observers are registered before the view
     * model's loads start.
     */
    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = DoNotDisturbBinding.inflate(layoutInflater)
        setContentView(binding.root)

        setupEdgeToEdge(true, true)
        setupViews()
        observeViewModel()
        loadData()
    }

    private fun setupViews() {
        setupToolbar()
        // Returning false leaves the default editor action handling in place after focus is
        // cleared.
        binding.dndMessageInput.setOnEditorActionListener { view, actionId, event ->
            binding.dndMessageInput.clearFocus()
            false
        }
        binding.dndTimer.setOnClickListener {  onTimerClick(it) }
        // On finish, the room state is cleared and renderState runs with no data, which forces the
        // setup layout.
        binding.dndTimer.setCallback(object : UniversalTimerView.Callback {
            override fun onFinished() {
                viewModel.clearRoomState()
                renderState()
            }
        })
        // The picker starts at 0:01, a one-minute duration, and its values are set before the
        // listener is attached, so this initial setup does not trigger onTimeChanged.
        binding.dndTimePicker.apply {
            setIs24HourView(true)
            hour = 0
            minute = 1
            setOnTimeChangedListener(timeChangedListener)
        }
        binding.dndStartButton.setOnClickListener { onNowClick(it) }
        binding.dndStopButton.setOnClickListener { onSaveClick(it) }
    }

    private fun onSaveClick(view: View) {
        requireConnection { activateNow(view) }
    }

    /**
     * The stop button stays disabled until renderState's active branch enables it again.
     */
    private fun activateNow(view: View) {
        view.isEnabled = false
        viewModel.refreshRoomState(TimeMath.convertFromMillis(System.currentTimeMillis()))
    }

    private fun onTimerClick(view: View) {
        hideSoftInput()
        binding.dndMessageInput.clearFocus()
        // The picker can be shown or hidden only while the view model reports no room; otherwise a
        // tap does nothing beyond dropping focus and the keyboard.
        if (!viewModel.hasRoom()) {
            binding.dndTimePicker.visibility =
                if (binding.dndTimePicker.visibility == HIDDEN_VISIBILITY) View.VISIBLE else HIDDEN_VISIBILITY
        }
    }

    private fun onNowClick(view: View) {
        requireConnection { saveDnd(view) }
    }

    private fun loadData() {
        observeTimer()
        viewModel.observeRoom()
        viewModel.loadSavedTime()
        viewModel.loadTitle(ButtonType.DO_NOT_DISTURB)
    }

    /**
     * The picker value is a duration, not a clock time: 1 h 30 min becomes 3600 + 1800 = 5400
     * seconds on the timer.
     */
    private fun onTimeChanged(timePicker: TimePicker?, hours: Int, minutes: Int) {
        binding.dndMessageInput.clearFocus()
        updateEndTime(hours.toLong(), minutes.toLong())
        val hoursInSec = hours * 3600L
        val minutesInSec = minutes * 60L
        binding.dndTimer.setTimer((hoursInSec + minutesInSec))
    }

    private fun setupToolbar() {
        val toolbar = binding.toolbarLayout.toolbar
        setSupportActionBar(toolbar)
        ToolbarStyler.setupBackButton(supportActionBar!!, toolbar)
    }

    private fun observeTimer() {
        lifecycleScope.launch {
            // snapshotFlow emits the current requestManager and emits again when the snapshot
            // state it reads changes; only non-null values reach dndBackground.
            snapshotFlow { viewModel.requestManager }
                .collect { view ->
                    if (view != null) {
                        view.into(binding.dndBackground)
                    }
                }
        }
    }

    private fun observeViewModel() {
        viewModel.getRoomLiveData().observe(this) { data -> applyDataAction(data) }
        viewModel.getTitleLiveData().observe(this) { title -> setTitleAction(title) }
        viewModel.errors.observe(this, EventObserver { error -> handleError(error) })
    }

    private fun applyDataAction(data: DoNotDisturbData?) {
        renderState(data)
    }

    private fun setTitleAction(title: String?) {
        setTitle(title)
    }

    /**
     * Errors are expected as a Pair of a message resource id and a throwable. An
     * EmptyResultSetException is dropped without a toast or a log entry. Otherwise a toast appears
     * when the first element is an Int, and the second element is logged when it is a Throwable.
     */
    private fun handleError(error: Any?) {
        if (error !is Pair<*, *>) return
        if (error.second is EmptyResultSetException) return
        val messageResId = error.first as? Int
        if (messageResId != null) {
            Toast.makeText(this, getString(messageResId), Toast.LENGTH_SHORT).show()
        }
        (error.second as? Throwable)?.let { LoggerImpl.logError(it) }
    }

    private fun saveDnd(view: View) {
        // Posting defers disabling the button until after the current click is handled.
        view.post { disableView(view) }
        // The picker value is converted to seconds, e.g. 2:15 gives 7200 + 900 = 8100 seconds from
        // the current start time.
        val offset: Long = binding.dndTimePicker.hour * 3600L + binding.dndTimePicker.minute * 60L
        val startLocalTime = TimeMath.convertFromMillis(System.currentTimeMillis())
        val message = binding.dndMessageInput.text.toString()
        viewModel.loadRoom(startLocalTime, offset, message)
    }

    private fun disableView(view: View) {
        view.isEnabled = false
    }

    private fun requireConnection(action: () -> Unit) {
        if (!NetworkMonitor.isConnected()) {
            // Without a connection, a toast is shown and the action is skipped.
            Toast.makeText(this, StyleIds.no_connection, Toast.LENGTH_SHORT).show()
            return
        }
        action()
    }

    /**
     * With no argument, data is null and the setup layout is shown. Data whose end time is not
     * after now is treated the same way. For example, a period requested 10 minutes ago with a
     * 5-minute duration and validUntil of -1 renders as setup.
     */
    private fun renderState(data: DoNotDisturbData? = null) {
        // Without an end time the period ends after its duration from the start
        if (data == null || !(if (data.validUntil == -1L) TimeMath.convertToMillis(data.requestedAt + data.time) else TimeMath.convertToMillis(data.validUntil)).localDateTime().isAfter(ZonedDateTime.now())) {
            binding.dndTimer.resetDisplay()
            binding.dndTimePicker.visibility = HIDDEN_VISIBILITY

            binding.dndSetupGroup.visibility = View.VISIBLE
            binding.dndActiveGroup.visibility = HIDDEN_VISIBILITY
            binding.dndSetupHint.visibility = View.VISIBLE
            binding.dndEndTimeGroup.visibility = View.INVISIBLE

            binding.dndMessageInput.setText(null)

            // The listener is detached while the picker is reset to 0:01, so the reset does not
            // call updateEndTime, which could re-enable the start button.
            binding.dndTimePicker.setOnTimeChangedListener(null)
            binding.dndTimePicker.hour = 0
            binding.dndTimePicker.minute = 1
            binding.dndTimePicker.setOnTimeChangedListener(timeChangedListener)

            binding.dndStartButton.visibility = View.VISIBLE
            // The start button stays disabled until the user changes the picker and updateEndTime
            // finds no clash with the restricted window.
            binding.dndStartButton.isEnabled = false
            binding.dndStopGroup.visibility = View.INVISIBLE
        } else {
            // The end time uses the same rule as the check above, so this branch always has an end
            // time after now.
            val endTime = (
                if (data.validUntil == -1L) {
                    TimeMath.convertToMillis(data.requestedAt + data.time)
                } else {
                    TimeMath.convertToMillis(data.validUntil)
                }
            ).localDateTime()

            binding.dndSetupGroup.visibility = HIDDEN_VISIBILITY
            binding.dndActiveGroup.visibility = View.VISIBLE
            binding.dndSetupHint.visibility = View.INVISIBLE

            binding.dndActiveMessage.text = data.roomNumber

            val userTime = TimeMath.currentDateTime()

            // A validUntil of -1 marks a period defined only by its duration; only an explicit
            // end enables the status button.
            if (data.validUntil == -1L) {
                binding.dndStatusButton.isEnabled = false
                binding.dndStatusButton.text = getString(StyleIds.dnd_status_timed)
            } else {
                binding.dndStatusButton.isEnabled = true
                binding.dndStatusButton.text = getString(StyleIds.dnd_status_scheduled)
            }

            // The labels below add secondsLeft to the current user time, so they show the end time
            // in the user's time.
            val secondsLeft = TimeMath.secondsBetween(userTime, endTime)

            binding.dndStartButton.visibility = View.INVISIBLE
            binding.dndStopGroup.visibility = View.VISIBLE
            binding.dndStopButton.isEnabled = true

            binding.dndTimePicker.visibility = HIDDEN_VISIBILITY
            binding.dndEndTimeGroup.visibility = View.VISIBLE
            binding.dndEndDate.text = userTime.addSeconds(secondsLeft).printMediumDate()
            // Formats the hour unpadded and the minute padded to two digits, e.g. 9:05 becomes "9
            // : 05".
            binding.dndEndTime.text = String.format("%d : %02d", userTime.addSeconds(secondsLeft).hour, userTime.addSeconds(secondsLeft).minute)
            binding.dndTimer.setTimer(secondsLeft)
            binding.dndTimer.startTimer()
        }
    }

    private fun updateEndTime(hours: Long, minutes: Long) {
        val userTime = TimeMath.currentDateTime()
        if (binding.dndEndTimeGroup.visibility != View.VISIBLE) {
            binding.dndEndTimeGroup.visibility = View.VISIBLE
        }
        // Times are compared in minutes of the day. Example: at 20:00 currentDtm is 1200; a 1 h 30
        // min choice gives newDtm 90.
        val currentDtm = (userTime.hour * 60L) + userTime.minute
        val newDtm = (hours * 60L) + minutes
        val lockStart = viewModel.totalMinutes
        val lockEnd = viewModel.totalMinutes + 24L * 60L

        // The chosen period runs into the restricted window
        if (currentDtm < lockStart && currentDtm + newDtm > lockStart || currentDtm >= lockStart && currentDtm + newDtm > lockEnd) {
            binding.dndRestrictionWarning.text = getString(StyleIds.dnd_restricted_warning, viewModel.restrictedFrom, viewModel.restrictedUntil)
            binding.dndRestrictionWarning.visibility = View.VISIBLE
            binding.dndEndTime.setTextColor(getColor(ColorRes.warning_text))
            binding.dndStartButton.isEnabled = false
        } else {
            // The default color comes from the theme's secondary text color, with -1 as the
            // fallback when the attribute is missing; the typed array is recycled right after the
            // read.
            val styledAttributes = theme.obtainStyledAttributes(R.style.TextAppearance_V3_Body2, intArrayOf(android.R.attr.textColorSecondary))
            val defaultColor = styledAttributes.getColor(0, -1)
            styledAttributes.recycle()
            binding.dndRestrictionWarning.visibility = View.INVISIBLE
            binding.dndEndTime.setTextColor(defaultColor)
            binding.dndStartButton.isEnabled = true
        }

        // The end time is now plus the chosen hours and minutes, which can roll over into the next
        // day; the date label shows that day.
        binding.dndEndTime.text = String.format("%d : %02d", userTime.addHours(hours).addMinutes(minutes).hour, userTime.addHours(hours).addMinutes(minutes).minute)
        binding.dndEndDate.text = userTime.addHours(hours).addMinutes(minutes).printMediumDate()
    }

    override fun onDestroy() {
        disposables.clear()
        // Resets the timer display before the activity is destroyed.
        binding.dndTimer.resetDisplay()
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()

        // A view event is tracked on every resume, not only on first creation.
        viewModel.trackEvent(StyleIds.analytics_view_category, StyleIds.analytics_view_action)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(MenuIds.menu_dnd, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            ViewIds.action_share -> {
                // The share action sends the share_link string resource as text and then records a
                // share event.
                val shareUrl = getString(StyleIds.share_link)
                ShareIntentHelper.shareText(this, shareUrl)
                viewModel.trackEvent(StyleIds.analytics_share_category, StyleIds.analytics_share_action)
                true
            }

            else -> super.onOptionsItemSelected(item)
        }
    }

    companion object {
        /**
         * GONE removes hidden views from layout; several groups use INVISIBLE instead, which keeps
         * their space.
         */
        private const val HIDDEN_VISIBILITY: Int = View.GONE

        /**
         * Starts this activity from any context without extras.
         */
        fun start(context: Context) {
            context.startActivity(Intent(context, DoNotDisturbActivity::class.java))
        }

        private val ACTIVITY_CLASS = DoNotDisturbActivity::class.java
    }
}
