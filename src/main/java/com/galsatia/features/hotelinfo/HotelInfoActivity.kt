package com.galsatia.features.hotelinfo

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.LinearLayout
import androidx.activity.viewModels
import app.base.BaseActivity
import events.EventObserver
import galsatia.pgs.com.galsatia.R
import galsatia.pgs.com.galsatia.features.maps.view.MapActivity

/** The stay's hotel: its name as the title, and its place on the map. */
class HotelInfoActivity : BaseActivity() {

    private val viewModel: HotelInfoViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val mapButton = Button(this).apply {
            setText(R.string.menu_open_map)
            isEnabled = false
            setOnClickListener { viewModel.openHotelMap() }
        }
        setContentView(LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            addView(mapButton)
        })
        viewModel.nameLiveData.observe(this) { title = it }
        viewModel.hotelLiveData.observe(this) { mapButton.isEnabled = it?.locationId != null }
        viewModel.eventsLiveData.observe(this, EventObserver { event ->
            if (event is HotelInfoViewModel.Event.Map) {
                MapActivity.start(this, event.locationId)
            }
        })
        viewModel.loadHotelInfo()
    }

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, HotelInfoActivity::class.java))
        }
    }
}
