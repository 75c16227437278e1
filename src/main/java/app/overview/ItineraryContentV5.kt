package app.overview

import app.itinerary6.CurrentItineraryData

/**
 * The stay's own page: the operator's introduction and contacts, its picture, the place it stands
 * (localityId) and the itineraries it holds.
 */
data class ItineraryContentV5(
    val id: Long,
    val imagePath: String?,
    val localityId: Long?,
    val description: String?,
    val address: String?,
    val phone: String?,
    val email: String?,
    val website: String?,
    val facebook: String?,
    val twitter: String?,
    val instagram: String?,
    val itinerary: List<CurrentItineraryData>,
    val title: String?
)
