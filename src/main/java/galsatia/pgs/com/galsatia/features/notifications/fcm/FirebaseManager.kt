package galsatia.pgs.com.galsatia.features.notifications.fcm

import app.db.Itinerary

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

}
