/*
 * Shows the current itinerary's directory entries in a recycler list, backed by
 * ItineraryDetailViewModel. onCreate lays out the screen edge to edge, sets up the toolbar and
 * registers the LiveData observers, then attaches the adapter. Only after that does it ask the
 * view model to load data and start collecting the icon request. Results fill the adapter, and
 * shareLink sets the title. Navigation targets launch through resultLauncher, and error events
 * show a toast and are logged.
 */
package galsatia.pgs.com.galsatia.features.directories.directory.view

import app.directory.ui.DirectoryListAdapter
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.compose.runtime.snapshotFlow
import androidx.core.view.WindowCompat
import androidx.lifecycle.lifecycleScope
import app.binding.RecyclerScreenBinding
import app.directories.injection.DirectoryListActivityBase
import items.navigate
import kotlinx.coroutines.launch
import events.EventObserver
import logging.LoggerImpl
import app.menu.ButtonType
import app.resources.MenuIds
import app.resources.StyleIds
import app.resources.ViewIds
import app.ui.ToolbarStyler
import app.ui.itinerary2.ItineraryDetailViewModel

class DirectoryListActivity : DirectoryListActivityBase() {

    lateinit var binding: RecyclerScreenBinding
    private lateinit var direcoryItemAdapter: DirectoryListAdapter

    private val viewModel: ItineraryDetailViewModel by viewModels()

    /**
     * Registered as a property initializer so the launcher exists before the activity reaches
     * STARTED, which registerForActivityResult requires.
     */
    private val resultLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        // Result code 415 closes this screen as well
        if (it.resultCode == 415) {
            finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        WindowCompat.setDecorFitsSystemWindows(window, false)

        binding = RecyclerScreenBinding.inflate(layoutInflater)
        setContentView(binding.root)

        setupEdgeToEdge(true, true)

        setupToolbar()

        // Observers are registered before the adapter is assigned; LiveData delivers values only
        // once the activity is started, so the adapter is set by then.
        observeViewModel()

        direcoryItemAdapter = DirectoryListAdapter(viewModel).also {
            binding.recyclerView.adapter = it
        }

        initViewModelState()
        collectDirectories()
    }

    private fun setupToolbar() {
        setSupportActionBar(binding.includedBar.toolbar)
        // The `!!` cannot fail here, because setSupportActionBar on the previous line has just
        // installed an action bar.
        ToolbarStyler.setHomeAsUp(supportActionBar!!)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(MenuIds.directoryList, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            ViewIds.actionSearch -> {
                DirectorySearchActivity.launch(this)
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    private fun initViewModelState() {
        // itineraryRepository is inherited from DirectoryListActivityBase, and the list is loaded
        // for whichever itinerary it currently holds.
        viewModel.loadItinerary(itineraryRepository.currentItineraryId)
        viewModel.loadScreen(ButtonType.DIRECTORY)
    }

    override fun onResume() {
        super.onResume()
        // Sent on every resume, so returning from a launched screen records the event again.
        viewModel.sendAnalyticsEvent(StyleIds.directoriesScreen, StyleIds.directoriesOpened)
    }

    private fun collectDirectories() {
        lifecycleScope.launch {
            // snapshotFlow re-runs the block and emits when snapshot state read inside it changes;
            // null values are skipped by the safe call.
            snapshotFlow { viewModel.requestManager }
                .collect {
                    // Icon request manager
                    it?.into(binding.icon)
                }
        }
    }

    private fun observeViewModel() {
        viewModel.results.observe(this) { items -> direcoryItemAdapter.setDirectories(items) }
        viewModel.shareLink.observe(this) { title -> this.title = title }
        viewModel.directoryTarget.observe(this, EventObserver { target -> target.navigate(this, resultLauncher) })
        viewModel.errors.observe(this, EventObserver { event ->
            when (event) {
                is Pair<*, *> -> {
                    Toast.makeText(
                        this,
                        getString((event.first as Number).toInt()),
                        Toast.LENGTH_SHORT
                    ).show()
                    LoggerImpl.logError(event.second as Throwable)
                }
            }
        })
    }

    companion object {
        fun start(context: Context) {
            Intent(context, DirectoryListActivity::class.java).also { context.startActivity(it) }
        }
    }
}
