package app.itinerary5

/** Chooses between the itineraries screen's two menus. */
object ItineraryMenuHelper {
    /**
     * A bar with an elevation stands on its own background and takes the plain menu; a flat bar
     * lies over the screen's image and takes the "water" menu.
     */
    fun shouldShowMenu(barElevation: Int?): Boolean = barElevation != null && barElevation > 0
}
