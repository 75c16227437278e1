/*
 * Orders entries by their daily's position, ascending; equal positions compare as equal.
 */
package app.itinerary

import app.db.DbDailyWithAsset

private class RouteOrderComparator : Comparator<DbDailyWithAsset> {
    override fun compare(a: DbDailyWithAsset, b: DbDailyWithAsset): Int {
        return compareValues(a.daily.position, b.daily.position)
    }
}
