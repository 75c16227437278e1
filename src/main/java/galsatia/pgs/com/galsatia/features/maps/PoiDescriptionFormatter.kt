/*
 * Builds "title, poi name in poi country"; a null itinerary or title is written as the text null.
 */
package galsatia.pgs.com.galsatia.features.maps

import points.Poi
import app.db.Itinerary

internal class PoiDescriptionFormatter(
    private val poi: Poi
) : Function1<Itinerary?, String> {
    override fun invoke(itinerary: Itinerary?): String {
        return itinerary?.title + ", " + poi.name +
                " in " + poi.country
    }
}
