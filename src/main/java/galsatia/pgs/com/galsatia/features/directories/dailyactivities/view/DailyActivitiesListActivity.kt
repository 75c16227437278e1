/*
 * Shows a paged list of items for the ACTIVITIES screen. onCreate builds the view-pager layout and
 * toolbar, subscribes to ItineraryViewModel, attaches an ItemsPagerAdapter and then asks the view
 * model to load. The results come back through the observers, which fill the pager, set the title,
 * show errors, open targets and step between pages. A coroutine loads the view model's icon
 * request into the header icon, and onDestroy releases the disposable container.
 */
package galsatia.pgs.com.galsatia.features.directories.dailyactivities.view

import app.ui.itinerary.ItemsPagerAdapter
import analytics.AnalyticsName
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.Toast
import androidx.activity.viewModels
import androidx.compose.runtime.snapshotFlow
import androidx.lifecycle.lifecycleScope
import app.binding.ViewPagerBinding
import app.base.BaseActivity
import app.menu.ButtonType
import items.OpenTarget
import items.navigate
import itinerary.ItineraryViewModel
import kotlinx.coroutines.launch
import logging.LoggerImpl
import events.EventObserver
import app.ui.ToolbarStyler
import io.reactivex.disposables.CompositeDisposable
import titles.updateTitle

class DailyActivitiesListActivity : BaseActivity() {

    private lateinit var binding: ViewPagerBinding
    private val itineraryViewModel: ItineraryViewModel by viewModels()
    private lateinit var compositeDisposable: CompositeDisposable
    private lateinit var fragmentAdapter: ItemsPagerAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ViewPagerBinding.inflate(layoutInflater)
        setContentView(binding.root)

        configureWindow()
        setupToolbar()

        compositeDisposable = CompositeDisposable()

        // fragmentAdapter is lateinit and is only assigned a few lines later. LiveData delivers
        // values only once the activity is at least STARTED, so the map observer cannot run before
        // setupFragmentAdapter.
        observeViewModel()

        lifecycleScope.launch {
            updateTitle(this@DailyActivitiesListActivity, itineraryRepository, galsatiaDatabase.screenLabelDao(), ButtonType.ACTIVITIES)
        }
        setupFragmentAdapter()
        loadScreenData()
        observeGlideRequests()
    }

    override fun onDestroy() {
        // Disposed before super.onDestroy so that no subscription in the container outlives the
        // activity.
        compositeDisposable.dispose()
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so returning to this screen logs the screen view again.
        itineraryViewModel.trackScreen(AnalyticsName.DIRECTORIES, AnalyticsName.DAILY_ACTIVITIES)
    }

    private fun configureWindow() {
        setupEdgeToEdge(true, true)
    }

    private fun setupToolbar() {
        setSupportActionBar(binding.toolbar.toolbar)
        ToolbarStyler.setHomeAsUp(supportActionBar!!)
    }

    private fun observeViewModel() {
        itineraryViewModel.mapLiveData.observe(this) { map ->
            fragmentAdapter.setItems(map!!)
        }

        itineraryViewModel.textLiveData.observe(this) { screenTitle ->
            setTitle(screenTitle)
        }

        // Only Pair values are handled: the first element is a string resource id that is shown as
        // a short toast, and the second is logged. Any other value is ignored.
        itineraryViewModel.errors.observe(this, EventObserver { messageError: Any? ->
            (messageError as? Pair<Int, Throwable>)
                ?.let { (message, exception) ->
                    Toast.makeText(this, getString(message), Toast.LENGTH_SHORT).show()
                    LoggerImpl.logError(exception)
                }
        })

        itineraryViewModel.resultLiveData.observe(this, EventObserver { resultIntent: OpenTarget ->
            resultIntent.navigate(this)
        })

        itineraryViewModel.eventLiveData.observe(this, EventObserver { eventCode: Int ->
            navigatePage(eventCode)
        })
    }

    private fun setupFragmentAdapter() {
        fragmentAdapter = ItemsPagerAdapter(this)
        binding.pager.adapter = fragmentAdapter
    }

    private fun loadScreenData() {
        val viewModel = itineraryViewModel
        viewModel.loadData()
        viewModel.loadScreen(ButtonType.ACTIVITIES)
    }

    private fun observeGlideRequests() {
        lifecycleScope.launch {
            // snapshotFlow emits the current requestManager, then emits again whenever Compose
            // snapshot state read in the block changes. A null value loads nothing.
            snapshotFlow { itineraryViewModel.requestManager }
                .collect { requestManager ->
                    requestManager?.into(binding.iconView)
                }
        }
    }

    companion object {

        // 1 moves to the previous page, 2 to the next one
        private fun DailyActivitiesListActivity.navigatePage(
            eventCode: Int) = binding.pager
            .apply {
                // Example: on page 0, code 1 does nothing; on page 2, code 2 animates to page 3.
                // Codes other than 1 and 2 are ignored.
                when (eventCode) {
                    1 ->
                        if (currentItem > 0) setCurrentItem(currentItem - 1, true)

                    2 ->
                        if (currentItem < fragmentAdapter.itemCount)
                            setCurrentItem(currentItem + 1, true)

                    else -> Unit
                }
            }

        /**
         * Launches this screen with a plain intent that carries no extras.
         */
        fun start(context: Context) {
            context.startActivity(Intent(context, DailyActivitiesListActivity::class.java))
        }
    }
}
