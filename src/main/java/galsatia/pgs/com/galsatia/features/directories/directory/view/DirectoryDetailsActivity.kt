package galsatia.pgs.com.galsatia.features.directories.directory.view

import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.os.Parcelable
import android.view.MenuItem
import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.viewModels
import androidx.core.content.IntentCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import app.binding.PagerScreenBinding2
import app.directories.injection.DirectoryDetailsActivityBase
import app.directory.ui.DirectoryPagerAdapter
import app.ui.itinerary2.DirectoryViewModel
import events.EventObserver
import galsatia.pgs.com.galsatia.R
import items.DirectoryItem
import items.ItineraryItem
import logging.LoggerImpl

/**
 * Shows a directory, voucher or daily-activity entry in a pager whose pages (text, folder or video,
 * chosen by DirectoryPagerAdapter) share this screen's DirectoryViewModel. The pager holds the path
 * from the first item shown to the current one: opening a child adds a page, going back to the
 * parent drops the last one.
 */
class DirectoryDetailsActivity : DirectoryDetailsActivityBase() {

    companion object {
        private const val EXTRA_ITEM = "extra_directory_item"
        private const val EXTRA_START_FLAG = "extra_directory_start_flag"

        /**
         * [refreshDetails] marks an item opened directly (e.g. from search): it turns autoplay
         * off. With [callback] the screen is started through that launcher, so its caller gets the
         * result.
         */
        fun start(
            context: Context,
            item: ItineraryItem,
            refreshDetails: Boolean? = null,
            callback: ActivityResultLauncher<Intent>? = null
        ) {
            val intent = Intent(context, DirectoryDetailsActivity::class.java)
                .putExtra(EXTRA_ITEM, item as Parcelable)
            refreshDetails?.let { intent.putExtra(EXTRA_START_FLAG, it) }
            callback?.launch(intent) ?: context.startActivity(intent)
        }
    }

    private lateinit var binding: PagerScreenBinding2
    private lateinit var pagerAdapter: DirectoryPagerAdapter

    private val viewModel by viewModels<DirectoryViewModel>()

    private val path = mutableListOf<ItineraryItem>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = PagerScreenBinding2.inflate(layoutInflater)
        setContentView(binding.root)
        setSupportActionBar(binding.include.toolbar)
        setupToolbar(true, true, false)

        pagerAdapter = DirectoryPagerAdapter(this)
        binding.viewPager.adapter = pagerAdapter
        // The page changes only when the shown item changes, never by a swipe.
        binding.viewPager.isUserInputEnabled = false

        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                // Back climbs to the parent folder first, and leaves the screen from the top item.
                val item = viewModel.getCurrentItem().value
                if (item is DirectoryItem && item.hasParent()) viewModel.loadParentDirectory() else finish()
            }
        })

        observeViewModel()

        // After a re-creation the shared view model still holds the item.
        if (viewModel.getCurrentItem().value == null) {
            val item = IntentCompat.getParcelableExtra(intent, EXTRA_ITEM, Parcelable::class.java) as? ItineraryItem
            val startFlag = if (intent.hasExtra(EXTRA_START_FLAG)) intent.getBooleanExtra(EXTRA_START_FLAG, false) else null
            viewModel.loadDirectoryItem(item, startFlag)
        }
    }

    private fun observeViewModel() {
        viewModel.getCurrentItem().observe(this) { item ->
            title = item.title
            showInPath(item)
            // The fragments' share and search entries depend on the item.
            invalidateOptionsMenu()
        }
        viewModel.getMissingItemEvent().observe(this, EventObserver {
            Toast.makeText(this, R.string.generic_error, Toast.LENGTH_SHORT).show()
            finish()
        })
        viewModel.errors.observe(this, EventObserver { (messageId, throwable) ->
            messageId?.let { Toast.makeText(this, it, Toast.LENGTH_SHORT).show() }
            throwable?.let { LoggerImpl.logError(it) }
        })
        // The video's full-screen button asks for landscape while in portrait, and back.
        viewModel.getPortraitModeEvent().observe(this, EventObserver { isPortrait ->
            requestedOrientation = if (isPortrait) ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
            else ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT
        })
        // In landscape the video fills the screen: the bars are hidden.
        viewModel.getLandscapeModeEvent().observe(this, EventObserver { isLandscape ->
            val controller = WindowCompat.getInsetsController(window, window.decorView)
            if (isLandscape) {
                supportActionBar?.hide()
                controller.hide(WindowInsetsCompat.Type.systemBars())
            } else {
                supportActionBar?.show()
                controller.show(WindowInsetsCompat.Type.systemBars())
            }
        })
    }

    /** An item already on the path (its parent, or itself reloaded) cuts the path after it; any other is added. */
    private fun showInPath(item: ItineraryItem) {
        val index = path.indexOfFirst { it.itemId == item.itemId && it::class == item::class }
        if (index >= 0) {
            path.subList(index, path.size).clear()
        }
        path.add(item)
        pagerAdapter.setItems(path)
        binding.viewPager.setCurrentItem(path.lastIndex, false)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            onBackPressedDispatcher.onBackPressed()
            return true
        }
        return super.onOptionsItemSelected(item)
    }
}
