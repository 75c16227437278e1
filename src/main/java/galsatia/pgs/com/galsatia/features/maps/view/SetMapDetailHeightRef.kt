/*
 * Wraps the activity's setMapDetailHeight as a one-argument map item function, and invoke
 * delegates to callSetMapDetailHeight.
 */
package galsatia.pgs.com.galsatia.features.maps.view

import app.map.MapItem as MapDetailItem

class SetMapDetailHeightRef(private val receiver: MapActivity) :
    Function1<MapDetailItem, Unit> {
    fun callSetMapDetailHeight(mapItem: MapDetailItem) {
        receiver.setMapDetailHeight(mapItem)
    }

    override fun invoke(mapItem: MapDetailItem) {
        callSetMapDetailHeight(mapItem)
    }
}
