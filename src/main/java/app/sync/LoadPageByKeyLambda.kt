/*
 * Asks the events listener to load the page for the given itinerary's timezone.
 */
package app.sync

import itinerary.state.ItineraryV5

internal val loadPageByKey: suspend ItinerarySyncManager.(ItineraryV5) -> Unit = { itinerary ->
    eventsListener.loadPage(itinerary.getTimezone())
}
