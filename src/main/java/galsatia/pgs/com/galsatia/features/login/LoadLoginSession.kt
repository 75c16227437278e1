/*
 * Refreshes an itinerary by its code and publishes the outcome as ItineraryResult.Found into a
 * caller-supplied state flow. If the itinerary is new on the device, it also starts a download and
 * shows a notification whose text depends on whether the itinerary has a title.
 */
package galsatia.pgs.com.galsatia.features.login

import app.db.Itinerary
import app.itinerary3.TopLevelItinerary
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.withContext
import app.resources.StyleIds
import app.stays.ItineraryResult

private suspend fun LoginViewModel.loadLoginSession(
        itineraryCode: String,
        autoLoginScreenData: MutableStateFlow<ItineraryResult?>
    ) {
        // The two Boolean flags are passed by position, so their meaning is defined inside
        // refreshItinerary.
        val topLevelItinerary = itineraryDownloader.refreshItinerary(itineraryCode, true, false)
        if (topLevelItinerary.isNewOnDevice) {
            downloadNewItinerary(topLevelItinerary.itineraryId)

            val nameToDisplay = if (topLevelItinerary.itinerary.hasTitle) StyleIds.notificationTextNamed else StyleIds.notificationTextUnnamed
            firebaseManager.showNotification(
                StyleIds.notificationTitle,
                nameToDisplay,
                { itinerary: Itinerary -> resolveName(topLevelItinerary, itinerary) }
            )

        }
        val iternitiarylogin = topLevelItinerary.itinerary.itinerary
        // Stay data is only loaded for stay itineraries
        val cachedStayData = if (iternitiarylogin.kind != Itinerary.ActivityKind.STAY) null else {

            // Only the cache load runs on dispatcher; the rest of the function stays in the
            // caller's context.
            withContext(dispatcher) {
                loadSessionCache(topLevelItinerary = topLevelItinerary)
            }

        }
        val autoOpen = syncManager.loadAutoOpeningData(iternitiarylogin)
        // The flow is written once, at the end, so observers see nothing until the refresh and any
        // cache load have finished.
        autoLoginScreenData.value = ItineraryResult.Found(
            iternitiarylogin,
            topLevelItinerary.isNewOnDevice,
            topLevelItinerary.timeRange,
            autoOpen?.inspirationRefCode,
            cachedStayData
        )

}

/**
 * The itinerary given to the notification callback is ignored, and the name always comes from the
 * refreshed title.
 */
private fun resolveName(
    topLevelItinerary: TopLevelItinerary,
    itinerary: Itinerary
) = topLevelItinerary.itinerary.title
