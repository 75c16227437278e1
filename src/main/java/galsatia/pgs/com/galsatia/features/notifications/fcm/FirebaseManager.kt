package galsatia.pgs.com.galsatia.features.notifications.fcm

import androidx.datastore.preferences.core.stringPreferencesKey
import app.db.Itinerary
import logging.LoggerImpl

class FirebaseManager {

    /**
     * Shows a notification to the user with the given [title] and [body].
     *
     * @param title Notification's title.
     * @param body Notification's body.
     * @param itineraryRef Reference id of an itinerary.
     * */
    fun showNotification(title: Int, body: Int, itineraryRef: String?, notificationId: Int? = null) {
    }

    /** Records the reference code a trip was opened with; without an analytics backend it is logged. */
    fun trackReference(reference: String) {
        LoggerImpl.logInfo("FirebaseManager", "Reference: $reference")
    }

    /** Records an analytics event with its parameters; without an analytics backend it is logged. */
    fun logEvent(event: Event, vararg params: Pair<Param, Any?>) {
        LoggerImpl.logInfo("FirebaseManager", event.name.lowercase() + params.joinToString("") { ", ${it.first.name.lowercase()}=${it.second}" })
    }

    /** The analytics events the screens record. */
    enum class Event {
        HOME_SHARE, HOME_RIGHT_DRAWER_SWIPE, HOME_BOTTOM_MENU_SWIPE, HOME_BOTTOM_MENU_ITEM_CLICK,
        HAMBURGER_MENU_ITEM_CLICK,
    }

    /** The parameters an analytics event carries. */
    enum class Param { NAV_LABEL, SEGUE }

    /**
     * A function that always returns null for the given itinerary.
     * */
    object NullItineraryCallback : (Itinerary?) -> Nothing? {
        /**
         * Ignores the itinerary it is given and always returns null, the only value its Nothing?
         * return type allows.
         */
        override fun invoke(q: Itinerary?): Nothing? {
            return null
        }

    }

    companion object {
        /** The API key's entry in the preferences store. */
        val apiKeyKey = stringPreferencesKey("api_key")
    }
}
