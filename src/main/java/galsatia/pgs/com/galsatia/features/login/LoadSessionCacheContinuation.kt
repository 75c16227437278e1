package galsatia.pgs.com.galsatia.features.login

import app.itinerary3.TopLevelItinerary
import app.trip.StayData
import trip.fromDbStayData

/**
 * The itinerary's duration value serves as the itinerary id for both the fetch and the fallback
 * entry.
 */
suspend fun LoginViewModel.loadSessionCache(topLevelItinerary: TopLevelItinerary):StayData
    {
        val stayData = itinerarySyncManager.fetchItineraryDetails(topLevelItinerary.itineraryId)
        // The email always comes from the first cached itinerary and replaces any fetched one. It
        // is null without a cache.
        val cachedItinerary = itinerarySyncManager.firstCachedItinerary
        val email = cachedItinerary?.email
        val dformatted = fromDbStayData(stayData)
        // Falls back to a bare entry carrying only the id and the cached email
        return dformatted?.copy(email = email) ?: StayData(
            itineraryId = topLevelItinerary.itineraryId,
            email = email
        )


    }
