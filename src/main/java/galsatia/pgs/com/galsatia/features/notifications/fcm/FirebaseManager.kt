package galsatia.pgs.com.galsatia.features.notifications.fcm

import androidx.datastore.preferences.core.stringPreferencesKey
import app.auth.DeviceRegistrar
import app.db.Itinerary
import app.itinerary5.currentUtcOffset
import galsatia.pgs.com.galsatia.components.network.model.gcm.DeviceData
import io.reactivex.rxjava3.core.Single
import kotlinx.coroutines.runBlocking
import logging.LoggerImpl
import notifications.SystemNotificationHelper
import galsatia.pgs.com.galsatia.R

class FirebaseManager(private val deviceRegistrar: DeviceRegistrar, private val notifications: SystemNotificationHelper) {

    /** Reads the traveller's current itinerary, which the events' labels are made from. */
    private var currentItinerary: suspend () -> Itinerary? = { null }

    fun setOnLogin(reader: suspend () -> Itinerary?) {
        currentItinerary = reader
    }

    /** Registers the device's push token with the backend for one login of the trip [referenceCode]. */
    fun registerLogin(referenceCode: String, pushToken: String, loginId: String, notificationsEnabled: Boolean): Single<Unit> =
        deviceRegistrar.registerDeviceAsync(
            DeviceData(loginId, referenceCode, pushToken, currentUtcOffset(), null, null, "com.example.travel"),
            notificationsEnabled
        ).map { check(it.isSuccessful) { "Device registration refused: ${it.code()}" } }

    /**
     * Shows a notification to the user with the given [title] and [body].
     *
     * @param title Notification's title.
     * @param body Notification's body.
     * @param itineraryRef Reference id of an itinerary.
     * */
    fun showNotification(title: Int, body: Int, itineraryRef: String?, notificationId: Int? = null) {
        // Without an id, one notice per itinerary: a newer one replaces it.
        notifications.showNotice(notificationId ?: itineraryRef.hashCode(), title, body)
    }

    /** Records an analytics [event] with its parameters; without an analytics backend it is logged. */
    fun logEvent(event: Event, vararg params: Pair<Param, Any?>) {
        LoggerImpl.logInfo("FirebaseManager", "Event: $event " + params.joinToString { "${it.first}=${it.second}" })
    }

    /** Records that the screen named by the string resources was shown. */
    fun trackScreen(screenName: Int, screenClass: Int, extra: String?) {
        LoggerImpl.logInfo("FirebaseManager", "Screen: $screenName $screenClass ${extra ?: ""}")
    }

    /** The analytics events the screens record. */
    enum class Event {
        AUTH_START, AUTH_FAILED, PASSCODE_LOGIN, HAMBURGER_MENU_ITEM_CLICK, AUTH_LOGOUT, AUTH_LOGOUT_AUTOMATIC,
        HOME_SHARE, HOME_RIGHT_DRAWER_SWIPE, HOME_BOTTOM_MENU_SWIPE, HOME_BOTTOM_MENU_ITEM_CLICK,
        FLIGHTS_ITEM_CLICK, JOURNAL_SWIPE, SUMMARY_ITEM_CLICK, DAILY_SWIPE,
        DAILY_BOTTOM_MENU_ITEM_CLICK, DAILY_SCROLL,
        POI_LIST_ITEM_CLICK, POI_LIST_BOTTOM_MENU_ITEM_CLICK,
        JOURNAL_SAVE_NEW, JOURNAL_REMOVE, JOURNAL_SHARE, JOURNAL_EDIT, JOURNAL_MOVE, JOURNAL_ADD_PHOTO, JOURNAL_SCROLL,
        WEATHER_ITEM_CLICK,
    }

    enum class Param {
        AUTH_PROVIDER, NAV_LABEL, SEGUE, FLIGHT_NUMBER, FLIGHT_DATE, DAY_NUMBER, FRAME_LABEL, CURRENT_FRAME_LABEL, DIRECTION,
        DESTINATION_FRAME_LABEL,
        POI_ID, CATEGORY_ID, STATE,
        LOCATION_ID, LOCATION_LABEL,
    }

    /** Records the reference code a trip was opened with; without an analytics backend it is logged. */
    fun trackReference(reference: String) {
        LoggerImpl.logInfo("FirebaseManager", "Reference: $reference")
    }

    /**
     * Records an analytics event; without an analytics backend it is logged. [label] gets the
     * current itinerary, or none before one is set.
     */
    fun logEvent(category: Int, action: Int, label: (Itinerary?) -> Any? = NullItineraryCallback) {
        LoggerImpl.logInfo("FirebaseManager", "Event: $category $action ${label(runBlocking { currentItinerary() })}")
    }

    /** Records an analytics event with a fixed [label]. */
    fun logEvent(category: Int, action: Int, label: String?) = logEvent(category, action) { label }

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
        /** The device's push token in the preferences store. */
        val pushTokenKey = stringPreferencesKey("push_token")

        /** The key the device's registrations are removed with (E10's device token): the push token's entry. */
        val apiKeyKey = pushTokenKey
    }
}

/** The analytics name of the screen a side-menu row opens, or null for a row that opens none. */
fun segueName(itemId: Int): String? = when (itemId) {
    R.string.menuFaq -> "faq"
    R.string.menuTerms -> "terms"
    R.string.menuAbout -> "about"
    R.string.menuPrivacyPolicy -> "privacy_policy"
    else -> null
}

/** The analytics value of a switch's new state. */
fun toStateString(selected: Boolean): String = if (selected) "on" else "off"
