/*
 * Sorts Poi entries by their order field in ascending order, using compareValues.
 */
package galsatia.pgs.com.galsatia.features.maps

import points.Poi

internal class PoiSortComparator<T> :
    Comparator<Poi.Entry> {
    override fun compare(a: Poi.Entry, b: Poi.Entry) =
        compareValues(a.order, b.order)
}
