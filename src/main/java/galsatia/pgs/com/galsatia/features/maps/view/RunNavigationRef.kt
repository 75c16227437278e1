/*
 * Passes a pair of any element types unchanged to the activity's runNavigation whenever it is
 * invoked.
 */
package galsatia.pgs.com.galsatia.features.maps.view

class RunNavigationRef(private val receiver: MapActivity) :
    Function1<Pair<*, *>, Unit> {
    fun callRunNavigation(groupKey: Pair<*, *>) {
        receiver.runNavigation(groupKey)
    }

    override fun invoke(groupKey: Pair<*, *>) {
        callRunNavigation(groupKey)
    }
}
