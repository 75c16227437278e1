package galsatia.pgs.com.galsatia.components.network.model.nesting

import itinerary.NestedItinerary

/**
 * Maps to a NestedItinerary keyed by locationId; timeNotification is timeNeeded() and timeData()
 * joined by a hyphen.
 */
fun NestedItineraryResponse.toLocationItem(
    itineraryId: Long,
    locationId: Long
): NestedItinerary =
    NestedItinerary(
        id = locationId,
        originalId = itineraryId,
        type = type(),
        lat = lat(),
        lng = lng(),
        eta = eta(),
        timeNotification = "${timeNeeded()}-${timeData()}"
    )
