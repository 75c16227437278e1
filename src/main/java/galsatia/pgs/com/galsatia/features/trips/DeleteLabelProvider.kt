/*
 * Supplies a delete tracking label that ignores the itinerary and returns the trip's reference.
 */
package galsatia.pgs.com.galsatia.features.trips

import app.db.Itinerary
import zk.TripModel

class DeleteLabelProvider(private val trip: TripModel) : Function1<Itinerary, String> {
  override fun invoke(itinerary: Itinerary) = trip.reference()
}
