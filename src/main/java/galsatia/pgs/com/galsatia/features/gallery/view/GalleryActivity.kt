/*
 * Shows the gallery pictures from ItineraryViewModel in a swipeable pager, with a share action and
 * a button that switches to the grid screen. onCreate builds the views, sets up the toolbar and
 * the page-change subscription, and reads an optional starting picture from the intent on first
 * creation only. When the picture list arrives, the adapter receives it and the pager jumps to the
 * selected picture. The current picture is saved to and restored from the instance state under the
 * same key as the intent extra, and the page subscription is disposed in onDestroy.
 */
package galsatia.pgs.com.galsatia.features.gallery.view

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.widget.Toast

import androidx.activity.viewModels

import app.base.BaseActivity
import app.itinerary.ui.ItineraryViewModel

import app.binding.GalleryBinding

import io.reactivex.disposables.Disposable

import logging.LoggerImpl

import model.Image2

import events.EventObserver

import pager.GalleryPagerAdapter

import app.resources.MenuIds
import app.resources.StyleIds
import app.resources.ViewIds

import app.menu.ButtonType

import app.ui.ShareHelper
import app.ui.ToolbarStyler

import galsatia.pgs.com.galsatia.components.GalleryView

class GalleryActivity : BaseActivity() {

    /**
     * The view model from viewModels survives configuration changes, so the selected picture kept
     * in it outlasts activity recreation.
     */
    val viewModel: ItineraryViewModel by viewModels { defaultViewModelProviderFactory }

    private val adapter = GalleryPagerAdapter(true)
    private lateinit var binding: GalleryBinding
    /**
     * Holds the page-change subscription made in setupPager until onDestroy disposes it.
     */
    private var disposable: Disposable? = null

    companion object {
        /**
         * Used both as the intent extra key and as the saved-state key, so both paths read with
         * the same name.
         */
        private const val EXTRA_PICTURE = "extra_picture"

        fun start(context: Context) {
            context.startActivity(Intent(context, GalleryActivity::class.java))
        }

        /**
         * onCreate reads the picture back with getParcelableExtra.
         */
        fun startWithPicture(context: Context, picture: Image2) {
            val intent = Intent(context, GalleryActivity::class.java)
            intent.putExtra(EXTRA_PICTURE, picture)
            context.startActivity(intent)
        }
    }

    private fun observeViewModel() {
        viewModel.getScreenTitle().observe(this) { title ->
            setTitle(title)
        }

        // Errors arrive as a pair of a string resource and the cause
        viewModel.errors.observe(this, EventObserver { result ->
            val error = result as? Pair<*, *> ?: return@EventObserver
            // The first element is taken as a string resource id for the toast text, and the
            // second is logged as the cause.
            Toast.makeText(this@GalleryActivity, getString((error.first as Number).toInt()), Toast.LENGTH_SHORT).show()
            LoggerImpl.logError(error.second as Throwable)
        })

        viewModel.getGalleryPictures().observe(this) { pictures ->
            adapter.setPictures(pictures)

            val sourceId = viewModel.getSelectedPicture()
            if (sourceId != null) {
                // If the selected picture is not in the list, indexOf returns -1 and that value is
                // passed on unchanged.
                val index = pictures.indexOf(sourceId)
                binding.galleryView.setCurrentItem(index)
            }
        }
    }

    private fun setupToolbar() {
        setSupportActionBar(binding.toolbarLayout.toolbar)
        // The !! throws if no action bar is present, which setSupportActionBar on the line above
        // provides.
        ToolbarStyler.setHomeAsUp(supportActionBar!!)
    }

    fun setupPager() {
        setupToolbar()

        // Every page change, including a user swipe, clears the view model's selected picture.
        disposable = binding.galleryView.getOnPageChangedPublisher()
            .subscribe { _: GalleryView.PageChange ->
                viewModel.clearSelectedPicture()
            }
        // The grid button can be absent from the layout, and then no listener is set; finish
        // removes this screen so the grid replaces it.
        binding.gridButton?.setOnClickListener { _ ->
            GalleryGridActivity.start(this)
            finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = GalleryBinding.inflate(layoutInflater)
        setContentView(binding.root)

        setupSystemBars(true, true)
        setupPager()

        // On recreation the intent is skipped, and the view model and onRestoreInstanceState
        // supply the selection instead.
        if (savedInstanceState == null) {
            val pictureSourceId = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                intent.getParcelableExtra(
                    EXTRA_PICTURE,
                    Image2::class.java
                )
            } else {
                @Suppress("DEPRECATION")
                intent.getParcelableExtra<Image2>(
                    EXTRA_PICTURE
                )
            }

            if (pictureSourceId != null) {
                viewModel.setSelectedPicture(pictureSourceId)
            }
        }

        observeViewModel()

        viewModel.loadScreenTitle(ButtonType.GALLERY)
        viewModel.loadGalleryPictures()

        // The adapter is attached only after the observers are registered.
        binding.galleryView.setAdapter(adapter)
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)

        val sourceId = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            savedInstanceState.getParcelable(
                EXTRA_PICTURE,
                Image2::class.java
            )
        } else {
            @Suppress("DEPRECATION")
            savedInstanceState.getParcelable<Image2>(
                EXTRA_PICTURE
            )
        }

        // This runs after onCreate, and with nothing saved sourceId is null, so the retained
        // selection is kept.
        if (sourceId != null) {
            viewModel.setSelectedPicture(sourceId)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Saves only when currentItem is a valid index; for example, with 3 pictures and
        // currentItem 3 nothing is written.
        if (adapter.pictureCount() > 0 &&
            adapter.pictureCount() > binding.galleryView.currentItem) {
            val sourceId = adapter.getPicture(binding.galleryView.currentItem)
            outState.putParcelable(EXTRA_PICTURE, sourceId)
        }

        super.onSaveInstanceState(outState)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(MenuIds.gallery, menu)
        // The inflated menu is shown as long as the base class returns true.
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            ViewIds.share -> {
                sharePicture()
                true
            }
            else -> {
                super.onOptionsItemSelected(item)
            }
        }
    }

    fun sharePicture() {
        val chooserTitle = getString(StyleIds.shareTitle)
        ShareHelper.shareActivityView(this, chooserTitle)

        // The lambda maps its nullable argument to its destination, and yields null when the
        // argument is null.
        viewModel.trackEvent(StyleIds.shareCategory, StyleIds.shareAction) {
            it?.destination
        }
    }

    override fun onResume() {
        super.onResume()

        // Runs on every resume, so returning from the share chooser records another view event.
        viewModel.trackEvent(StyleIds.viewCategory, StyleIds.viewAction)
    }

    override fun onDestroy() {
        // Disposing here stops page-change callbacks from reaching the view model after the
        // activity is destroyed.
        disposable?.dispose()

        super.onDestroy()
    }
}
