/*
 * Builds "title, name in country"; with a null itinerary or title, the string starts with the text
 * null.
 */
package galsatia.pgs.com.galsatia.features.maps

import places.Location
import app.db.Itinerary

internal class PlaceLabelFormatter(
    private val location: Location
) : Function1<Itinerary?, String> {
    override fun invoke(itinerary: Itinerary?): String {
        return itinerary?.title + ", " + location.name +
                " in " + location.country
    }
}
