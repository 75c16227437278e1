/*
 * Adapts the activity's onDetailArrowClick to a three-argument function, and invoke passes its
 * arguments through callOnDetailArrowClick.
 */
package galsatia.pgs.com.galsatia.features.maps.view

import app.map.MapItem as MapDetailItem
import direction.ArrowDirection as Direction

class OnDetailArrowClickRef(private val receiver: MapActivity) :
    Function3<MapDetailItem, Direction, Long?, Unit> {
    fun callOnDetailArrowClick(mapItem: MapDetailItem, direction: Direction, day: Long?) {
        receiver.onDetailArrowClick(mapItem, direction, day)
    }

    /**
     * The day may be null and is forwarded unchanged along with the item and direction.
     */
    override fun invoke(p1: MapDetailItem, p2: Direction, p3: Long?) {
        callOnDetailArrowClick(p1, p2, p3)
    }
}
