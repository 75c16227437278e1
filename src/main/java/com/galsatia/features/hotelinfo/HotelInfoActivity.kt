/*
 * Shows the stay's hotel from a view model. Observers on its name, hotel and event LiveData are
 * set up first, then the title and hotel loads are started. Each hotel update fills or hides every
 * text field through show, and enables the map button only when the hotel has a location. A tap on
 * the map button goes to the view model, which answers with a Map event that opens the map screen
 * for that location.
 */
package com.galsatia.features.hotelinfo

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.viewModels
import androidx.core.view.isVisible
import app.base.BaseActivity
import app.menu.ButtonType
import events.EventObserver
import galsatia.pgs.com.galsatia.R
import galsatia.pgs.com.galsatia.components.webview.openUrl
import galsatia.pgs.com.galsatia.features.maps.view.MapActivity

/** The stay's hotel: the screen's title, the hotel's picture, name, introduction and contacts, and its place on the map. */
class HotelInfoActivity : BaseActivity() {

    private val viewModel: HotelInfoViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.hotel_info)
        val mapButton = findViewById<Button>(R.id.hotelInfoMap)
        mapButton.setOnClickListener { viewModel.openHotelMap() }
        viewModel.nameLiveData.observe(this) { title = it }
        viewModel.hotelLiveData.observe(this) { hotel ->
            mapButton.isEnabled = hotel?.locationId != null
            // Without an image path nothing is loaded, so a picture from an earlier update stays
            // in place.
            hotel?.imagePath?.let { glideLoader.load(it).into(findViewById<ImageView>(R.id.hotelInfoImage)) }
            show(R.id.hotelInfoTitle, hotel?.title)
            show(R.id.hotelInfoDescription, hotel?.description)
            show(R.id.hotelInfoAddress, hotel?.address)
            // ACTION_DIAL only opens the dialer with the number filled in; nothing is called until
            // the user confirms.
            show(R.id.hotelInfoPhone, hotel?.phone) { startActivity(Intent(Intent.ACTION_DIAL, Uri.parse("tel:$it"))) }
            show(R.id.hotelInfoEmail, hotel?.email) { startActivity(Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:$it"))) }
            show(R.id.hotelInfoWebsite, hotel?.website) { openUrl(this, it) }
            show(R.id.hotelInfoFacebook, hotel?.facebook, isLink = true) { openUrl(this, it) }
            show(R.id.hotelInfoTwitter, hotel?.twitter, isLink = true) { openUrl(this, it) }
            show(R.id.hotelInfoInstagram, hotel?.instagram, isLink = true) { openUrl(this, it) }
        }
        viewModel.eventsLiveData.observe(this, EventObserver { event ->
            if (event is HotelInfoViewModel.Event.Map) {
                MapActivity.start(this, event.locationId)
            }
        })
        viewModel.loadScreenTitle(ButtonType.HOTEL_INFO)
        viewModel.loadHotelInfo()
    }

    /** The view [id] shows only where the hotel has [value], which a tap gives to [open]; a link keeps its own label. */
    private fun show(id: Int, value: String?, isLink: Boolean = false, open: (String) -> Unit = {}) {
        findViewById<TextView>(id).apply {
            if (!isLink) text = value
            // Blank counts as missing: a value of "  " makes isNullOrBlank true and the view is
            // gone, while its click listener below is still set.
            isVisible = !value.isNullOrBlank()
            setOnClickListener { value?.let(open) }
        }
    }

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, HotelInfoActivity::class.java))
        }
    }
}
