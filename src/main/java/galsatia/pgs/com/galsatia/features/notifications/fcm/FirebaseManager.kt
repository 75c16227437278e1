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

    /**
     * Records an analytics event; without an analytics backend it is logged. This manager holds no
     * itinerary, so [label] gets none.
     */
    fun logEvent(category: Int, action: Int, label: (Itinerary?) -> Any? = NullItineraryCallback) {
        LoggerImpl.logInfo("FirebaseManager", "Event: $category $action ${label(null)}")
    }

    /** Records a screen view; without an analytics backend it is logged. */
    fun logScreen(category: Int, screen: Int, label: String?) {
        LoggerImpl.logInfo("FirebaseManager", "Screen: $category $screen ${label.orEmpty()}")
    }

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
