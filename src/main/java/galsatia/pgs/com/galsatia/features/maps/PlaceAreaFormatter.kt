/*
 * Builds "city in country in title" from the location and itinerary; a null itinerary or title
 * appears as the text null.
 */
package galsatia.pgs.com.galsatia.features.maps

import places.Location
import app.db.Itinerary

internal class PlaceAreaFormatter(
    private val location: Location
) : Function1<Itinerary?, String> {
    override fun invoke(itinerary: Itinerary?): String {
        return location.city + " in " + location.country +
                " in " + itinerary?.title
    }
}
