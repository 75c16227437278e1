/*
 * Lets the activity's onInfoButtonClick be passed as a one-argument marker function, and invoke
 * and callOnInfoButtonClick behave the same.
 */
package galsatia.pgs.com.galsatia.features.maps.view

import galsatia.pgs.com.galsatia.features.maps.model.Marker

class OnInfoButtonClickRef(private val receiver: MapActivity) :
    Function1<Marker, Unit> {
    fun callOnInfoButtonClick(marker: Marker) {
        receiver.onInfoButtonClick(marker)
    }

    override fun invoke(marker: Marker) {
        callOnInfoButtonClick(marker)
    }
}
