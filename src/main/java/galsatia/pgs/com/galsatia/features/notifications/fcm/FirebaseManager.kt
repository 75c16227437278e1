package galsatia.pgs.com.galsatia.features.notifications.fcm

import androidx.datastore.preferences.core.stringPreferencesKey
import app.auth.DeviceRegistrar
import app.db.Itinerary
import app.itinerary5.currentUtcOffset
import galsatia.pgs.com.galsatia.components.network.model.gcm.DeviceData
import io.reactivex.rxjava3.core.Single
import logging.LoggerImpl

class FirebaseManager(private val deviceRegistrar: DeviceRegistrar) {

    /** Registers the device's push token with the backend for one login of the trip [referenceCode]. */
    fun registerLogin(referenceCode: String, pushToken: String, loginId: String, notificationsEnabled: Boolean): Single<Unit> =
        deviceRegistrar.registerDeviceAsync(
            DeviceData(loginId, referenceCode, pushToken, currentUtcOffset(), null, null, "com.example.travel"),
            notificationsEnabled
        ).map { }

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

    /** The analytics events the app records. */
    enum class Event { AUTH_LOGOUT, AUTH_LOGOUT_AUTOMATIC }

    /** Records [event]; without an analytics backend it is logged. */
    fun logEvent(event: Event) {
        LoggerImpl.logInfo("FirebaseManager", "Event: ${event.name}")
    }

    companion object {
        /** The device's push token in the preferences store, sent with the logout request. */
        val tokenPreferenceKey = stringPreferencesKey("push_token")


        /** The API key's entry in the preferences store. */
        val apiKeyKey = stringPreferencesKey("api_key")

        /** The device's push token in the preferences store. */
        val pushTokenKey = stringPreferencesKey("push_token")
    }
}
