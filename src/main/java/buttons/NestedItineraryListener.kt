package buttons

/** Opens an itinerary nested in the one on screen. */
interface NestedItineraryListener {
    fun showNestedItinerary(nestedItineraryId: Long)
}
