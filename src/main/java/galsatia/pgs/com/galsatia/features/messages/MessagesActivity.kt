/*
 * Shows an itinerary's conversation as a list that opens at its newest message, with a text field
 * and send button beneath it that are built in code. The view model's live data set the title and
 * the items. They also control whether the input row shows and whether sending is enabled, and
 * they empty the field after a send. Typing goes to updateSearchState and sending to search.
 * onResume refreshes the view model, and onPause calls clearItineraries.
 */
package galsatia.pgs.com.galsatia.features.messages

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import androidx.activity.viewModels
import androidx.core.app.TaskStackBuilder
import androidx.core.widget.doAfterTextChanged
import androidx.recyclerview.widget.LinearLayoutManager
import app.base.BaseActivity
import app.binding.ListLayoutBinding
import app.itinerary2.MainViewModel
import app.itinerary2.MessagingAdapter
import app.itinerary2.MessagingItem
import app.itinerary2.VisibilityState
import app.resources.R
import galsatia.com.galsatia.features.home.view.MainActivity

/**
 * The conversation of the current itinerary, grouped by day, with a field to write and send a
 * message.
 */
class MessagesActivity : BaseActivity() {

    companion object {
        private const val EXTRA_ITINERARY_ID = "EXTRA_ITINERARY_ID"

        /** Opens the messages; [itineraryId] is the itinerary the conversation belongs to. */
        fun launch(context: Context, itineraryId: Long? = null) {
            // With a null itineraryId no extra is added, so onCreate falls back to the current
            // itinerary.
            context.startActivity(Intent(context, MessagesActivity::class.java).apply {
                itineraryId?.let { putExtra(EXTRA_ITINERARY_ID, it) }
            })
        }

        /** Opens the messages with the main screen below them, so Back lands there. */
        fun launchMain(context: Context) {
            // The intents start as one stack in the order added, MainActivity first.
            TaskStackBuilder.create(context)
                .addNextIntent(Intent(context, MainActivity::class.java))
                .addNextIntent(Intent(context, MessagesActivity::class.java))
                .startActivities()
        }
    }

    private val viewModel: MainViewModel by viewModels()
    private val adapter = MessagingAdapter()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = ListLayoutBinding.inflate(layoutInflater)
        val input = EditText(this).apply { setHint(R.string.messages_hint) }
        val send = Button(this).apply { setText(R.string.messages_send) }
        val inputRow = LinearLayout(this).apply {
            // A width of zero with weight 1 gives the field all the width the button leaves.
            addView(input, LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f))
            addView(send)
        }
        setContentView(LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            // A height of zero with weight 1 makes the list fill all the space above the input
            // row.
            addView(binding.root, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f))
            addView(inputRow)
        })
        setupToolbar(true, true, true)

        // stackFromEnd lays the list out from the bottom, so a short conversation sits against the
        // input row.
        binding.recyclerView.layoutManager = LinearLayoutManager(this).apply { stackFromEnd = true }
        binding.recyclerView.adapter = adapter

        // Without the extra, the repository's current itinerary id is used.
        val itineraryId = intent.getLongExtra(EXTRA_ITINERARY_ID, itineraryRepository.currentItineraryId)
        viewModel.titleLiveData.observe(this) { title = it }
        viewModel.itineraryDataLiveData.observe(this) { (items, _) ->
            // A set id turns on the links from flight messages to their flight.
            adapter.submitMessages(items.filterIsInstance<MessagingItem>(), itineraryId)
            // Each update jumps the list to its last item, the newest message.
            binding.recyclerView.scrollToPosition(adapter.itemCount - 1)
        }
        viewModel.stateLiveData.observe(this) { state ->
            inputRow.visibility = if (state == VisibilityState.Gone) View.GONE else View.VISIBLE
            // Every state except Gone keeps the row visible, but send is enabled only in the
            // Enabled state.
            send.isEnabled = state == VisibilityState.Enabled
        }
        // A sent message empties the field.
        viewModel.nameLiveData.observe(this) { if (it.isEmpty()) input.text.clear() }
        // Each edit is reported, which lets the view model update the state observed above.
        input.doAfterTextChanged { viewModel.updateSearchState(it) }
        send.setOnClickListener { viewModel.search(input.text.toString()) }
    }

    override fun onResume() {
        super.onResume()
        viewModel.refresh()
    }

    override fun onPause() {
        super.onPause()
        // The conversation the traveller saw is read once they leave it.
        viewModel.clearItineraries()
    }
}
