/*
 * Shows one photo, passed as a path string in the launching intent, and lets the user share it.
 * start() stores the path under PHOTO_URL. onCreate reads it back and hands it to Glide. The share
 * menu item reads the same extra again, turns it into a file Uri and passes it to
 * ShareIntentHelper, then logs a share event. The menu resource depends on the bar style.
 */
package galsatia.pgs.com.galsatia.features.journals.view.activity

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import binding.ImagePreviewBinding
import com.bumptech.glide.Glide
import app.db.Itinerary
import app.journal.injection.ImagePreviewBaseActivity
import itinerary.ItineraryStyles
import java.io.File
import app.resources.MenuIds
import app.resources.StyleIds
import app.resources.ViewIds
import app.share.ShareIntentHelper

/** Image preview with a share option. */
class ImagePreviewActivity : ImagePreviewBaseActivity() {

    private lateinit var binding: ImagePreviewBinding

    companion object {
        /**
         * Single extra key used by start(), onCreate and the share handler, so all three must
         * agree on it.
         */
        private const val PHOTO_URL = "PHOTO_URL"

        fun start(context: Context, path: String) {
            val intent = Intent(context, ImagePreviewActivity::class.java).apply {
                putExtra(PHOTO_URL, path)
            }
            context.startActivity(intent)
        }
    }

    /**
     * Passed as a function reference to logEvent when sharing; gives null when no itinerary is
     * supplied.
     */
    private fun extractTitle(itinerary: Itinerary?) = itinerary?.destination

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ImagePreviewBinding.inflate(layoutInflater)
        setContentView(binding.root)
        handleBars(true, true, true)
        loadPhoto(intent.getStringExtra(PHOTO_URL))
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        val menuId = if (ItineraryStyles.isAlternate(getBarElevation())) {
            MenuIds.imagePreviewAlternate
        } else {
            MenuIds.imagePreview
        }
        menuInflater.inflate(menuId, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == ViewIds.share) {
            val photoUrl = intent.getStringExtra(PHOTO_URL)
            if (photoUrl != null) {
                // Here the extra is read as a local file path, while loadPhoto hands the same
                // string to Glide as given.
                val photoUri = Uri.fromFile(File(photoUrl))!!
                ShareIntentHelper.shareImage(this, null, photoUri)
            }
            // Logged on every tap of share, including when no path extra exists and nothing was
            // shared.
            firebaseManager.logEvent(StyleIds.shareEventName, StyleIds.shareEventParam, this::extractTitle)
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onResume() {
        super.onResume()
        firebaseManager.trackScreen(StyleIds.journalScreenName, StyleIds.journalScreenClass, null)
    }

    private fun loadPhoto(photoUrl: String?) {
        // A null or empty path leaves the image view with the visibility the layout gives it; only
        // a non-empty path makes it visible.
        if (photoUrl != null && photoUrl.isNotEmpty()) {
            binding.photoView.also { imageView ->
                Glide.with(imageView).load(photoUrl).fitCenter().into(imageView)
                imageView.visibility = View.VISIBLE
            }
        }
    }
}
