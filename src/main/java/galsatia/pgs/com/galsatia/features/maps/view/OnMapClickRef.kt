/*
 * Function object whose invocation calls the activity's onMapClick with no arguments.
 */
package galsatia.pgs.com.galsatia.features.maps.view

class OnMapClickRef(private val receiver: MapActivity) : Function0<Unit> {
    public override fun invoke() {
        receiver.onMapClick()
    }
}
