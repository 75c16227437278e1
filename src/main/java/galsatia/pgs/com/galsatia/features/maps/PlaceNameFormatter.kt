/*
 * Builds the capitalized category, the country and the itinerary title, joined by " in "; a null
 * itinerary shows as the text null.
 */
package galsatia.pgs.com.galsatia.features.maps

import places.Location
import strings.capitalize
import app.db.Itinerary

internal class PlaceNameFormatter(
    private val location: Location
) : Function1<Itinerary?, String> {
    override fun invoke(itinerary: Itinerary?) =
        capitalize(location.category) +
                " in " + location.country + " in " + itinerary?.title
}
