package galsatia.pgs.com.galsatia.components.network.model

/** Why an itinerary is downloaded, sent as its phase query parameter. */
enum class GetItineraryPhase(val value: String) {
    Initial("initial"),
    Refresh("refresh")
}
