package galsatia.pgs.com.galsatia.features.notifications.fcm

import galsatia.pgs.com.galsatia.R

/**
 * The analytics segue of a drawer menu item, found by the string resource of its label; null for
 * an item that opens no screen.
 */
fun segueForMenuItem(labelRes: Int): String? = when (labelRes) {
    R.string.menu_settings -> "settings"
    R.string.menu_itineraries -> "itineraries"
    R.string.menu_faq -> "faq"
    R.string.menu_about -> "about"
    R.string.menu_terms -> "terms"
    R.string.menu_privacy -> "privacy"
    R.string.menu_login -> "login"
    R.string.menu_itinerary -> "itinerary"
    else -> null
}
