/*
 * Wraps the activity's onMarkerClick as a marker function, with invoke delegating to
 * callOnMarkerClick.
 */
package galsatia.pgs.com.galsatia.features.maps.view

import galsatia.pgs.com.galsatia.features.maps.model.Marker

class OnMarkerClickRef(private val receiver: MapActivity) :
    Function1<Marker, Unit> {
    fun callOnMarkerClick(marker: Marker) {
        receiver.onMarkerClick(marker)
    }

    override fun invoke(marker: Marker) {
        callOnMarkerClick(marker)
    }
}
