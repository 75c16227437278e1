/*
 * Function object that calls hideMapDetail on the given activity.
 */
package galsatia.pgs.com.galsatia.features.maps.view

class HideMapDetailRef(private val receiver: MapActivity) : Function0<Unit> {
    public override fun invoke() {
        receiver.hideMapDetail()
    }
}
