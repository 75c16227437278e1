/*
 * Shows an itinerary's gallery pictures in a grid, lets the user share the screen, and opens one
 * picture in `GalleryActivity`. `onCreate` builds the view binding and edge-to-edge window, sets
 * up the toolbar and `RecyclerView`, registers the view model observers, and only then asks the
 * view model to load the title and pictures. A coroutine watches the view model's `requestManager`
 * and loads each non-null request into the header image. Errors and picture selections arrive
 * through `EventObserver`.
 */
package galsatia.pgs.com.galsatia.features.gallery.view

import adapter.GalleryItemAdapter
import adapter.GalleryItemDecoration
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.widget.Toast
import androidx.activity.viewModels
import androidx.compose.runtime.snapshotFlow
import androidx.core.view.WindowCompat
import androidx.lifecycle.lifecycleScope
import app.R
import app.base.BaseActivity
import databinding.ActivityGalleryGridBinding
import events.EventObserver
import app.itinerary.ui.ItineraryViewModel
import kotlinx.coroutines.launch
import logging.LoggerImpl
import model.Image2
import app.menu.ButtonType
import io.reactivex.disposables.CompositeDisposable
import app.ui.ShareHelper
import app.ui.ToolbarStyler

class GalleryGridActivity() : BaseActivity() {
    private val viewModel: ItineraryViewModel by viewModels()
    private lateinit var galleryItemAdapter: GalleryItemAdapter
    private lateinit var binding: ActivityGalleryGridBinding
    /**
     * Created in `onCreate` and disposed in `onDestroy`, so `onDestroy` depends on `onCreate`
     * having assigned it.
     */
    private lateinit var compositeDisposable: CompositeDisposable

    companion object {
        fun start(context: Context) {
            val intent = Intent(context, GalleryGridActivity::class.java)
            context.startActivity(intent)
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Passing false lets the content draw behind the system bars instead of being inset by the
        // window.
        WindowCompat.setDecorFitsSystemWindows(window, false)
        binding = ActivityGalleryGridBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setupEdgeToEdge(true, true)

        compositeDisposable = CompositeDisposable()

        setupRecyclerView()
        observeViewModel()
        initViewModelState()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.gallery_grid, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onDestroy() {
        compositeDisposable.dispose()
        super.onDestroy()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            // The share item is consumed here by returning true; every other id, including toolbar
            // navigation, goes to the base class.
            R.id.action_share -> {
                sharePicture()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun onResume() {
        super.onResume()
        // This runs on every resume, so coming back from another screen records the view again.
        viewModel.trackEvent(R.string.tracking_gallery_view_category, R.string.tracking_gallery_view_action)
    }

    fun setupRecyclerView() {
        setupToolbar()
        galleryItemAdapter = GalleryItemAdapter(viewModel)

        binding.recyclerView.apply {
            adapter = galleryItemAdapter
        }
        binding.recyclerView.addItemDecoration(GalleryItemDecoration(this, R.dimen.gallery_item_spacing))
    }

    private fun setupToolbar() {
        setSupportActionBar(binding.includeBar.toolbar)
        // The `!!` holds because `setSupportActionBar` has just installed this toolbar as the
        // action bar.
        ToolbarStyler.updateBackVisibility(supportActionBar!!, binding.includeBar.toolbar, false)
    }

    private fun observeViewModel() {
        viewModel.getScreenTitle().observe(this) { setActivityTitle(it) }
        viewModel.errors.observe(this, EventObserver(::showErrorToast))
        // The `!!` throws if the view model ever emits a null picture list.
        viewModel.getGalleryPictures().observe(this) { submitGalleryItems(it!!) }
        viewModel.getPictureSelection().observe(this, EventObserver(::openGalleryItem))
    }

    private fun collectImageRequests() {
        lifecycleScope.launch {
            // Loads every new image request from the view model into the header image
            snapshotFlow { viewModel.requestManager }
                .collect { requestBuilder -> requestBuilder?.into(binding.image) }
        }
    }

    private fun setActivityTitle(title: String) {
        setTitle(title)
    }

    private fun showErrorToast(error: Any?) {
        // Only a `Pair` is handled, and its first value must be an `Int` string resource and its
        // second a `Throwable`, or the casts throw. For example, `Pair(R.string.x, IOException())`
        // shows a toast and logs the exception.
        if (error is Pair<*, *>) {
            Toast.makeText(this, getString(error.first as Int), Toast.LENGTH_SHORT).show()
            LoggerImpl.logError(error.second as Throwable)
        }
    }


    private fun submitGalleryItems(galleryImageList: List<Image2>) {
        galleryItemAdapter.submitList(galleryImageList)
    }

    private fun openGalleryItem(picture: Image2) {
        GalleryActivity.startWithPicture(this, picture)
        // Finishing removes the grid from the back stack, so pressing back from the detail screen
        // does not return here.
        finish()
    }

    private fun sharePicture() {
        val subject = getString(R.string.gallery_share_subject)
        ShareHelper.shareActivityView(this, subject)
        // The lambda picks the itinerary's destination, which is null when the itinerary is null.
        viewModel.trackEvent(R.string.tracking_gallery_share_category, R.string.tracking_gallery_share_action) { itinerary ->
            itinerary?.destination
        }
    }

    private fun initViewModelState() {
        // The collector and observers are running before the loads are triggered.
        collectImageRequests()
        viewModel.loadScreenTitle(ButtonType.GALLERY)
        viewModel.loadGalleryPictures()
    }
}
