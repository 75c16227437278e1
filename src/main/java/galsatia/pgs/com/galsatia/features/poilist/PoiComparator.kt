/*
 * Orders POI items by distance, ascending, using compareValues, so a null item or a null distance
 * sorts before any known distance.
 */
package galsatia.pgs.com.galsatia.features.poilist

import model.PoiItem

internal class PoiComparator : Comparator<PoiItem?> {
    override fun compare(o1: PoiItem?, o2: PoiItem?): Int {
        val distanceO1 = o1?.distance
        val distanceO2 = o2?.distance
        return compareValues(distanceO1, distanceO2)
    }
}
