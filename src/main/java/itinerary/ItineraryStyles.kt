package itinerary

import app.itinerary5.ItineraryMenuHelper

/** Chooses between a screen's two menus by the style of its bar. */
object ItineraryStyles {
    /** A flat bar (no elevation) lies over the screen's image and takes the alternate menu. */
    fun isAlternate(barElevation: Int?): Boolean = !ItineraryMenuHelper.shouldShowMenu(barElevation)
}
