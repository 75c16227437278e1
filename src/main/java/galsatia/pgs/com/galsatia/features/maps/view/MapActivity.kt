package galsatia.pgs.com.galsatia.features.maps.view

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.widget.ArrayAdapter
import android.widget.ListView
import android.widget.Toast
import androidx.lifecycle.lifecycleScope
import app.base.BaseActivity
import galsatia.pgs.com.galsatia.R
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The itinerary's places to show on a map. No map library is on the build, so the places are a
 * list: a tap opens the place in the device's maps app. A place or point asked for comes first.
 */
class MapActivity : BaseActivity() {

    private class Place(val id: Long, val name: String, val latitude: Double, val longitude: Double)

    private lateinit var listView: ListView
    private var places: List<Place> = emptyList()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        listView = ListView(this)
        setContentView(listView)
        setTitle(R.string.menu_open_map)
        listView.setOnItemClickListener { _, _, position, _ -> openInMaps(places[position]) }
        val locationId = intent.getLongExtra(EXTRA_LOCATION_ID, -1L)
        val poiId = intent.getLongExtra("POI_ID_KEY", -1L)
        lifecycleScope.launch {
            places = withContext(ioDispatcher) {
                val poi = galsatiaDatabase.pointOfInterestDao().findPoint(poiId)
                    ?.let { Place(it.id, it.infoLabel.orEmpty(), it.latitude, it.longitude) }
                val locations = galsatiaDatabase.locationDao()
                    .getDaysOfItinerary(itineraryRepository.currentItineraryId)
                    .filter { it.showInMaps }
                    .map { Place(it.id, it.name, it.latitude, it.longitude) }
                    .sortedByDescending { it.id == locationId }
                listOfNotNull(poi) + locations
            }
            listView.adapter = ArrayAdapter(this@MapActivity, android.R.layout.simple_list_item_1, places.map { it.name })
        }
    }

    private fun openInMaps(place: Place) {
        val uri = Uri.parse("geo:${place.latitude},${place.longitude}?q=${place.latitude},${place.longitude}(${Uri.encode(place.name)})")
        try {
            startActivity(Intent(Intent.ACTION_VIEW, uri))
        } catch (e: ActivityNotFoundException) {
            Toast.makeText(this, place.name, Toast.LENGTH_SHORT).show()
        }
    }

    companion object {
        private const val EXTRA_LOCATION_ID = "LOCATION_ID"

        fun start(context: Context, locationId: Long? = null, fromHome: Boolean = false) {
            val intent = Intent(context, MapActivity::class.java)
            locationId?.let { intent.putExtra(EXTRA_LOCATION_ID, it) }
            intent.putExtra("STARTED_FROM_HOME", fromHome)
            context.startActivity(intent)
        }
    }
}
