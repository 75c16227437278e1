/*
 * Builds the capitalized name, the area and the itinerary title, joined by " in "; a null
 * itinerary gives the text null.
 */
package galsatia.pgs.com.galsatia.features.maps

import strings.capitalize
import app.db.Itinerary

internal class LocationNameFormatter(
    private val name: String,
    private val area: String
) : Function1<Itinerary?, String> {
    override fun invoke(itinerary: Itinerary?): String {
        return capitalize(name) + " in " + area + " in " + itinerary?.title
    }
}
