package app.itinerary

import app.viewmodel.ShareLinkType

private class InspirationsLoader(
    private val repository: ItineraryRepository
) {

    /**
     * Delegates to the repository with the INSPIRATIONS link type.
     */
    suspend fun load() = repository.buildShareLink(ShareLinkType.INSPIRATIONS)
}
