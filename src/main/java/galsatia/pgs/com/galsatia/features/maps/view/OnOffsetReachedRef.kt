/*
 * Forwards a nullable flag to the activity's onOffsetReached, which takes a non-null value.
 */
package galsatia.pgs.com.galsatia.features.maps.view

class OnOffsetReachedRef(private val receiver: MapActivity) :
    Function1<Boolean?, Unit> {
    fun callOnOffsetReached(isUp: Boolean?) {
        // A null argument throws NullPointerException before the activity is called.
        receiver.onOffsetReached(isUp!!)
    }

    override fun invoke(p1: Boolean?) {
        callOnOffsetReached(p1)
    }
}
