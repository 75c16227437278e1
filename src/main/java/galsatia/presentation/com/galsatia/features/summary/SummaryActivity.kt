/*
 * Runs the trip summary screen: it inflates a layout with toolbar, list and image, hands the view
 * model to a days adapter, starts loading, then mirrors the view model's state onto the views.
 * Four child coroutines in the lifecycle scope collect the trip state, the summary state, one-off
 * events and an image request. Loaded days refill the adapter, a loaded summary sets the title,
 * and errors are only logged. A day event logs an analytics event and opens the daily screen, and
 * the share menu item shares the screen and logs that too.
 */
package galsatia.presentation.com.galsatia.features.summary

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import androidx.activity.viewModels
import androidx.compose.runtime.snapshotFlow
import androidx.lifecycle.lifecycleScope
import app.binding.BaseLayoutScreenBinding
import kotlinx.coroutines.launch
import logging.LoggerImpl
import app.resources.MenuIds
import app.resources.StyleIds
import app.resources.ViewIds
import app.base.BaseActivity
import app.summary.DaysAdapter
import app.ui.ShareHelper
import app.ui.ToolbarStyler
import galsatia.com.galsatia.features.daily.view.DailyActivity
import galsatia.pgs.com.galsatia.features.notifications.fcm.FirebaseManager

class SummaryActivity : BaseActivity() {
    private val viewModel: SummaryViewModel by viewModels()
    private lateinit var binding: BaseLayoutScreenBinding

    private lateinit var daysAdapter: DaysAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = BaseLayoutScreenBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setupToolbar()
        setupEdgeToEdge(isLight = true, handleBottom = true)
        // The adapter must exist before observeFlows runs, because the Loaded branch calls
        // updateDays on this lateinit field.
        daysAdapter = DaysAdapter(viewModel)
        binding.recyclerView.adapter = daysAdapter

        // Loading starts before collection begins, but snapshotFlow emits the current value on
        // collect, so an early result still reaches the views.
        viewModel.loadAll()
        observeFlows()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(MenuIds.summary, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Share is consumed here by returning true; every other item falls through to the base
        // handling.
        if (item.itemId == ViewIds.share) {
            shareSummary()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so returning from the daily screen logs another view event.
        viewModel.logEvent(StyleIds.summaryViewEvent, StyleIds.summaryViewLabel)
    }

    private fun setupToolbar() {
        setSupportActionBar(binding.toolbar.toolbar)
        // The non-null assertion relies on setSupportActionBar having just installed the toolbar.
        ToolbarStyler.setupBackButton(supportActionBar!!, binding.toolbar.toolbar)
    }

    private fun shareSummary() {
        ShareHelper.shareActivityView(this, getString(StyleIds.summaryShareTitle))
        viewModel.logEvent(StyleIds.summaryShareEvent, StyleIds.summaryShareLabel) { it?.destination }
    }

    private fun openDay(event: SummaryEvent.ShowDayDetails) {
        firebaseManager.logEvent(
            FirebaseManager.Event.SUMMARY_ITEM_CLICK,
            FirebaseManager.Param.FRAME_LABEL to event.day.label.toString()
        )
        // Forwards the day id and both hide flags unchanged from the event, with null as the
        // second argument.
        DailyActivity.start(this, null, event.day.id, event.isHideDays, event.isHideDate)
    }

    private fun observeFlows() {
        lifecycleScope.launch {
            // Each collector needs its own child coroutine because collect suspends until the
            // scope is cancelled, so a later collector would never start.
            launch {
                // snapshotFlow reruns this read when the observed state changes and emits only
                // values that differ from the last one.
                snapshotFlow { viewModel.tripState }.collect { state ->
                    when (state) {
                        is TripState.Loaded -> daysAdapter.updateDays(state.days)
                        is TripState.Error -> LoggerImpl.logMessage(state.message)
                    }
                }
            }

            launch {
                snapshotFlow { viewModel.summaryState }.collect { state ->
                    when (state) {
                        is SummaryState.Loaded -> title = state.title
                        // While idle, the current title stays unchanged.
                        SummaryState.Idle -> {}
                        is SummaryState.Error -> LoggerImpl.logMessage(state.message)
                    }
                }
            }

            // One-off events are received from a channel
            launch {
                viewModel.events.collect { event ->
                    when (event) {
                        is SummaryEvent.ShowDayDetails -> openDay(event)
                    }
                }
            }

            launch {
                // A null request leaves the image view untouched; a non-null one is loaded into
                // it.
                snapshotFlow { viewModel.requestManager }.collect { request ->
                    request?.into(binding.imageView)
                }
            }
        }
    }

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, SummaryActivity::class.java))
        }
    }
}
