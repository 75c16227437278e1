package app.itinerary

import app.menu.ButtonType

private class InspirationsLoader(
    private val repository: ItineraryRepository
) {

    /**
     * Delegates to the repository with the INSPIRATION link type.
     */
    suspend fun load() = repository.buildShareLink(ButtonType.INSPIRATION)
}
