/*
 * Orders POI detail items by their distance from the user, smallest distance first, using
 * compareValues.
 */
package app.map.markers

import app.map.MapItem

class ByValueComparator : Comparator<MapItem.PoiDetailItem> {
    override fun compare(
        item1: MapItem.PoiDetailItem,
        item2: MapItem.PoiDetailItem
    ): Int {
        return compareValues(
            item1.distanceFromUser,
            item2.distanceFromUser
        )
    }
}
