/*
 * Label mapper that returns null for every itinerary it is given.
 */
package galsatia.pgs.com.galsatia.features.trips

import app.db.Itinerary

object NullItineraryMapper : Function1<Itinerary, String?> {
  override fun invoke(itinerary: Itinerary) = null
}
