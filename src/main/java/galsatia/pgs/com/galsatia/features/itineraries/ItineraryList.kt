package galsatia.pgs.com.galsatia.features.itineraries

/** The rows of a list of itineraries. */
sealed class ItineraryList {

    /**
     * One itinerary: its id and reference, its date as shown (null when it has none), its title,
     * whether it is an inspiration, whether the device is online, the selected id and the trip id.
     */
    data class ItineraryItem(
        val id: Long,
        val refNumber: String,
        val date: String?,
        val title: String,
        val isInspiration: Boolean,
        val isConnected: Boolean,
        val selectedId: Long?,
        val tripId: String?,
    ) : ItineraryList()
}
