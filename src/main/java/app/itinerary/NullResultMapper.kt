/*
 * Maps any Itinerary to null, ignoring the input.
 */
package app.itinerary

import app.db.Itinerary

private object NullResultMapper : Function1<Itinerary, Nothing?> {
    override fun invoke(p1: Itinerary): Nothing? { return null }
}
