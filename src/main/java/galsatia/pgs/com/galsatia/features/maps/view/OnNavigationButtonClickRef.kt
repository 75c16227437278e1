/*
 * Wraps the activity's onNavigationButtonClick as a one-argument marker function, and invoke
 * delegates to callOnNavigationButtonClick.
 */
package galsatia.pgs.com.galsatia.features.maps.view

import galsatia.pgs.com.galsatia.features.maps.model.Marker

class OnNavigationButtonClickRef(private val receiver: MapActivity) :
    Function1<Marker, Unit> {
    fun callOnNavigationButtonClick(marker: Marker) {
        receiver.onNavigationButtonClick(marker)
    }

    override fun invoke(marker: Marker) {
        callOnNavigationButtonClick(marker)
    }
}
