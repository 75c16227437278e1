/*
 * Merges an itinerary's location list and POI list into one list of latitude and longitude pairs,
 * locations first; for example, two locations and one POI give three pairs.
 */
package galsatia.pgs.com.galsatia.features.maps.service

import entities.ItineraryFlight
import entities.PoiItinerary
import io.reactivex.functions.BiFunction

internal class RegionPoiZipper : BiFunction<List<ItineraryFlight>, List<PoiItinerary>, List<Pair<Double, Double>>> {
    override fun apply(t1: List<ItineraryFlight>, t2: List<PoiItinerary>): List<Pair<Double, Double>> {
        val locationPoints = t1.map { Pair(it.latitude, it.longitude) }.toMutableList()
        return locationPoints.also { regions ->
            t2.forEach { regions.add(Pair(it.latitude, it.longitude)) }
        }
    }
}
