/*
 * Combines stored locations and itinerary POIs into one list of (latitude, longitude) pairs, with
 * the locations first.
 */
package app.offline

import app.db.DbLocation
import app.itinerary.Poi
import io.reactivex.rxjava3.functions.BiFunction

class RegionPackZipper : BiFunction<List<DbLocation>, List<Poi>, List<Pair<Double, Double>>> {
    override fun apply(
        first: List<DbLocation>,
        second: List<Poi>
    ): List<Pair<Double, Double>> {
        // distinctBy keeps the first item for each id, so a POI wins over a map point with the
        // same id.
        val trip = (second + second.flatMap { it.mapPoints }).distinctBy { it.id }
            .map { it.latitude to it.longitude }


        return first.map { it.latitude to it.longitude } + trip
    }
}
