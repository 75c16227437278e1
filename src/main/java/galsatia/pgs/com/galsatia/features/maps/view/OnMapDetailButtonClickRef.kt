/*
 * Wraps the activity's onMapDetailButtonClick as a one-argument function of a map item, and invoke
 * goes through callOnMapDetailButtonClick.
 */
package galsatia.pgs.com.galsatia.features.maps.view

import app.map.MapItem as MapDetailItem

class OnMapDetailButtonClickRef(private val receiver: MapActivity) :
    Function1<MapDetailItem, Unit> {
    fun callOnMapDetailButtonClick(mapItem: MapDetailItem) {
        receiver.onMapDetailButtonClick(mapItem)
    }

    override fun invoke(mapItem: MapDetailItem) {
        callOnMapDetailButtonClick(mapItem)
    }
}
