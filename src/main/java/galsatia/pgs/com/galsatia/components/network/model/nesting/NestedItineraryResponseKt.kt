package galsatia.pgs.com.galsatia.components.network.model.nesting

import nesting.DbNestedItinerary

/**
 * The row of the itinerary nested at the location [locationId] of the itinerary [itineraryId],
 * keyed by that location; the nested itinerary is later downloaded by its reference (operator code, dash, reference number).
 */
fun NestedItineraryResponse.toLocationItem(
    itineraryId: Long,
    locationId: Long
): DbNestedItinerary =
    DbNestedItinerary(
        locationId = locationId,
        itineraryId = itineraryId,
        nestedItineraryId = id,
        shortDescription = shortDescription,
        longDescription = longDescription,
        displayBookNow = displayBookNow,
        referenceNumber = refNumber?.let { "$operatorCode-$it" }
    )
