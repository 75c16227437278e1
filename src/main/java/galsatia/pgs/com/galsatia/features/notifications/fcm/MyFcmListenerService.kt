/*
 * Handles incoming push messages by reading the payload's "type" value and routing to one handler
 * each for flight alerts, chat messages, itinerary update and notify pushes, overlay updates,
 * notes refreshes and do-not-disturb changes. The itinerary lookup by galsatiaId runs first for
 * every payload. The branches that show something write an ItineraryRef and NotificationEntry
 * rows, record an analytics event through firebaseManager, and then pass an event to c_2.c().l or
 * raise a system notification. BaseApp.isInForeground, read at display time, decides between those
 * two. Payloads that match no branch are reported together with their data.
 */
package galsatia.pgs.com.galsatia.features.notifications.fcm

import android.content.IntentFilter
import android.os.Handler
import android.os.Looper
import android.widget.Toast
import com.appex.galsatia.R
import com.google.firebase.messaging.RemoteMessage
import hg.c_2
import java.sql.SQLException
import javax.inject.Inject
import kl.ItineraryRefFactory
import kl.UpdateCheckSettings
import mh.EntryType
import app.db.Itinerary
import mh.ItineraryRef
import mh.NotificationEntry
import mh.PushKind
import logging.Logger
import qk.SystemNotificationHelper
import rk.FlightUpdateEvent
import rk.FlightUpdateMessage
import rk.InspirationUpdateEvent
import rk.MessageEvent
import rk.NotifyEvent
import sk.FirebaseManager
import sk.PushService
import th.LastLoggedHolder
import uh.FeatureToggles
import galsatia.pgs.com.galsatia.components.base.app.BaseApp
import galsatia.app.com.galsatia.components.database.GalsatiaDatabase
import galsatia.pgs.com.galsatia.components.services.ServiceStarter
import galsatia.pgs.com.galsatia.utils.TimeMath.convertToMillis

class MyFcmListenerService : PushService() {

    /**
     * These lateinit fields must be injected before a message is handled; reading one earlier
     * throws UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var systemNotificationHelper: SystemNotificationHelper
    @Inject
    lateinit var galsatiaDatabase: GalsatiaDatabase
    @Inject
    lateinit var firebaseManager: FirebaseManager
    @Inject
    lateinit var serviceStarter: ServiceStarter
    @Inject
    lateinit var lastLoggedHolder: LastLoggedHolder

    /**
     * Branches are tried in order and only one runs; a type whose required value is missing falls
     * through to the final report instead of running partially.
     */
    override fun onMessageReceived(message: RemoteMessage) {
        Logger.log(MyFcmListenerService::class.java, "Received push notification.")

        val data = message.data
        val type = data["type"]

        // The lookup runs before the type is checked. A non-numeric galsatiaId or a failed query
        // returns from onMessageReceived, because let is inline, so even MESSAGING and OVERLAY
        // pushes are dropped. A missing or empty galsatiaId only yields a null itinerary.
        val itinerary = data["galsatiaId"]?.takeIf { it.isNotEmpty() }?.let { idString ->
            val itineraryId: Long
            try {
                itineraryId = idString.toLong()
            } catch (e: NumberFormatException) {
                Logger.report(Exception("Galsatia id was not a number"))
                return
            }

            // The query result becomes the value of the let, so an unknown id leaves itinerary
            // null rather than returning.
            try {
                galsatiaDatabase.itineraryDao().findById(itineraryId)
            } catch (e: SQLException) {
                Logger.report(e)
                return
            }
        }

        // The automatic refresh is tracked and started before the payload's text is examined, so a
        // flight alert with no notificationText still triggers the update.
        if ("FLIGHT-ALERTS" == type && itinerary != null) {
            Logger.log(MyFcmListenerService::class.java, "Received flights update request.")

            firebaseManager.trackEvent(R.string.ga_event_category_refresh,
                    R.string.ga_event_action_refresh_flights_automatic,
                    itinerary.title)
            serviceStarter.startFlightsUpdate(itinerary.id)

            handleFlightsUpdate(data, itinerary)
        } else if ("MESSAGING" == type && data["uuid"] != null) {
            Logger.log(MyFcmListenerService::class.java, "Received message.")

            // A missing notificationText is stored and shown as an empty string rather than
            // skipping the message.
            val text = data["notificationText"] ?: ""

            var vhubRefId: Long? = null
            var notificationEntryId: Long? = null

            try {
                // This lookup uses uuid, not galsatiaId. When no itinerary matches, nothing is
                // stored or shown and nothing is reported.
                galsatiaDatabase.itineraryDao().findByUuid(data["uuid"]!!)?.let { vhub ->
                    val vhubId = vhub.id

                    // insert returns the new entry's id, which later identifies the message in the
                    // in-app event.
                    notificationEntryId = galsatiaDatabase.notificationEntryDao().insert(
                            NotificationEntry(entryId = data["entryId"],
                                    vhubId = vhubId,
                                    entryType = EntryType.RECEIVED,
                                    text = text,
                                    sentAt = data.parseSentAt())
                    )
                    // Assigned only after the insert returns, so an insert that throws leaves
                    // vhubRefId null and the message is neither posted nor shown.
                    vhubRefId = vhubId
                }
            } catch (exception: SQLException) {
                Logger.report(exception)
            }

            // Both ids are non-null only when an itinerary matched the uuid and the entry was
            // written.
            if (vhubRefId != null && notificationEntryId != null) {
                if ((application as BaseApp).isInForeground) {
                    c_2.c().l(MessageEvent(notificationEntryId!!, vhubRefId!!, text))
                } else {
                    systemNotificationHelper.showMessage(vhubRefId!!, text)
                }
            }
        } else if (("UPDATE" == type || "NOTIFY" == type) && itinerary != null) {
            val itineraryId = itinerary.id
            Logger.log(MyFcmListenerService::class.java, "Received $type type push with id: $itineraryId.")

            if ("UPDATE" == type) {
                firebaseManager.trackEvent(R.string.ga_event_category_refresh,
                        R.string.ga_event_action_refresh_itinerary_automatic,
                        data["referenceNumber"])
            }

            val notificationText = data["notificationText"]

            if (notificationText != null && !notificationText.isEmpty()) {
                // Only NOTIFY maps to PushKind.NOTIFY; an UPDATE push is stored as FORCE_UPDATE.
                val pushKind = if ("NOTIFY" == type) PushKind.NOTIFY else PushKind.FORCE_UPDATE

                var vhubRefId: Long? = null

                try {
                    // vhubRefId is set as soon as the ref row exists, so display below depends on
                    // this insert and not on the entry insert that follows.
                    vhubRefId = insertPushRef(pushKind, notificationText, itinerary.id)
                    galsatiaDatabase.notificationEntryDao().insert(
                            NotificationEntry(entryId = null,
                                    vhubId = itinerary.id,
                                    refId = vhubRefId,
                                    entryType = EntryType.NOTIFICATION,
                                    text = notificationText,
                                    sentAt = data.parseSentAt())
                    )
                } catch (exception: SQLException) {
                    Logger.report(exception)
                }

                // The label joins title and quoted text: title Rome and text Gate changed give
                // Rome, "Gate changed".
                firebaseManager.trackEvent(R.string.ga_event_category_notifications,
                        if (pushKind === PushKind.NOTIFY)
                            R.string.ga_event_action_notifications_notify
                        else
                            R.string.ga_event_action_notifications_force_update,
                        itinerary.title + ", \"" + notificationText + '"'.toString())

                if (vhubRefId != null) {
                    if ((application as BaseApp).isInForeground) {
                        c_2.c().l(NotifyEvent(notificationText, vhubRefId, itinerary.id))
                    } else {
                        systemNotificationHelper.showNotification(itinerary.id, notificationText)
                    }
                }
            }

            // This runs even when notificationText is empty, so an UPDATE push without text still
            // refreshes the itinerary.
            if ("UPDATE" == type) {
                // Untracked itineraries go through the generic startService call keyed by
                // reference number; tracked ones use startItineraryUpdate.
                if (!itinerary.isTracked) {
                    serviceStarter.startService("ITINERARY_REF_NUMBER_KEY" to itinerary.referenceNumber)
                } else {
                    serviceStarter.startItineraryUpdate(itinerary.referenceNumber, true, true)
                }
            }
        } else if ("OVERLAY" == type) {
            val overlayString = data["overlayId"]
            // Unlike galsatiaId, a missing overlayId is reported and ends handling.
            if (overlayString == null || overlayString.isEmpty()) {
                Logger.report(Exception("No overlay id passed"))
                return
            }

            val overlayId: Long
            try {
                overlayId = overlayString.toLong()
            } catch (e: NumberFormatException) {
                Logger.report(Exception("Overlay id was not a number"))
                return
            }

            Logger.log(MyFcmListenerService::class.java, "Received inspiration update request with id: $overlayId.")

            // The toast is shown before the overlay lookup, so it appears even when no inspiration
            // matches overlayId.
            showUpdateCheckIfEnabled()

            // These database calls are not wrapped in a try, so an SQLException here leaves
            // onMessageReceived. An unknown overlayId ends handling silently after the toast.
            galsatiaDatabase.inspirationDao().findById(overlayId)?.let { inspiration ->
                val sentAt = data.parseSentAt()
                val text = data["notificationText"] ?: ""

                // One ref row is created per overlay push and shared by every NotificationEntry
                // saved below. Its timestamps come from sentAt.
                val newRefId = insertOverlayRef(inspiration.id, text, sentAt)

                val itineraries = galsatiaDatabase.itineraryDao().findByInspirationId(inspiration.id)

                // Entries are saved only for itineraries that are not INSPIRATION, while the loop
                // below starts a refresh for every linked itinerary. With three linked
                // itineraries, one of them INSPIRATION, two entries are written and three services
                // started.
                itineraries.filter { it.type != Itinerary.ActivityKind.INSPIRATION }.forEach {
                    saveNotificationEntry(it.id, newRefId, text, sentAt)
                }

                postInspirationEvent(inspiration.title, inspiration.id, newRefId, text)

                itineraries.forEach {
                    serviceStarter.startService("ITINERARY_REF_NUMBER_KEY" to it.referenceNumber)
                }

                firebaseManager.trackEvent(R.string.ga_event_category_refresh,
                        R.string.ga_event_action_refresh_inspiration_automatic,
                        inspiration.title)
            }
        } else {
            val referenceNumber = data["referenceNumber"]
            // NOTE needs referenceNumber but not an itinerary. When the notes feature is off, the
            // push is logged and otherwise ignored.
            if ("NOTE" == type && referenceNumber != null) {
                Logger.log(MyFcmListenerService::class.java, "Received notes update request.")
                if (FeatureToggles.isNotesEnabled()) {
                    serviceStarter.startNotesUpdate(null, referenceNumber)
                    firebaseManager.trackEvent(R.string.ga_event_category_refresh,
                            R.string.ga_event_action_refresh_journals_automatic,
                            referenceNumber)
                }
            } else if ("DO-NOT-DISTURB" == type) {
                // validUntil must parse as a Long greater than zero: "0", "-5" or "abc" make the
                // branch do nothing. Without a matched itinerary the update targets id -1.
                data["validUntil"]
                        ?.toLongOrNull()
                        ?.takeIf { it > 0L }
                        ?.let { validUntil ->
                            galsatiaDatabase.doNotDisturbDao()
                                    .updateValidUntil(itinerary?.id ?: -1L, validUntil)
                            firebaseManager.trackEvent(R.string.ga_event_category_refresh,
                                    R.string.ga_event_action_donotdisturb_update,
                                    referenceNumber)
                        }

            } else {
                // Also reached by FLIGHT-ALERTS, UPDATE or NOTIFY without a matched itinerary,
                // MESSAGING without uuid and NOTE without referenceNumber, as well as unknown
                // types.
                Logger.report(Exception("Push not handled - db itinerary ref:" +
                        "${itinerary?.referenceNumber}; id:${itinerary?.id}; push data: $data"))
            }
        }
    }

    override fun onNewToken(token: String) {
    }

    /**
     * Callers reach this only through showUpdateCheckIfEnabled, which posts it to the main looper.
     */
    private fun showUpdateToast() {
        Toast.makeText(this, getString(R.string.update_checking), Toast.LENGTH_SHORT).show()
    }

    /**
     * Does nothing without notificationText. A missing or non-numeric flightId is reported and
     * skips storage and display, though the caller has already started the flights update.
     */
    private fun handleFlightsUpdate(payloadMap: Map<String, String>, itinerary: Itinerary) {
        val notificationText = payloadMap["notificationText"]
        if (!notificationText.isNullOrEmpty()) {
            val flightIdValue = payloadMap["flightId"]
            if (flightIdValue.isNullOrEmpty()) {
                Logger.report(Exception("No flight id passed"))
                return
            }

            val flightId: Long
            try {
                flightId = flightIdValue.toLong()
            } catch (e: NumberFormatException) {
                Logger.report(Exception("Flight id was not a number"))
                return
            }

            var notificationTextRefId: Long? = null

            try {
                // The ref id is kept even if the entry insert below throws, so display depends
                // only on the ref insert.
                notificationTextRefId = insertItineraryRef(notificationText, itinerary.id, flightId)
                galsatiaDatabase.notificationEntryDao().insert(
                        NotificationEntry(entryId = null,
                                vhubId = itinerary.id,
                                refId = notificationTextRefId,
                                entryType = EntryType.NOTIFICATION,
                                text = notificationText,
                                sentAt = payloadMap.parseSentAt())
                )
            } catch (exception: SQLException) {
                Logger.report(exception)
            }

            firebaseManager.trackEvent(R.string.ga_event_category_notifications,
                    R.string.ga_event_action_notifications_flights,
                    itinerary.title + ", \"" + notificationText + '"'.toString())

            // FlightUpdateEvent is built once and used for both paths: wrapped in
            // FlightUpdateMessage when in the foreground, or passed directly to showFlightUpdate
            // otherwise.
            if (notificationTextRefId != null) {
                val flightUpdateEvent = FlightUpdateEvent(notificationText,
                        notificationTextRefId,
                        flightId,
                        itinerary.id)

                if ((application as BaseApp).isInForeground) {
                    c_2.c().l(FlightUpdateMessage(flightUpdateEvent))
                } else {
                    systemNotificationHelper.showFlightUpdate(flightUpdateEvent)
                }
            }
        }
    }

    /**
     * Each call records the inspiration analytics event exactly once, either here in the
     * foreground path or inside the three-argument overload.
     */
    private fun postInspirationEvent(title: String?, inspirationId: Long, refId: Long, text: String) {
        if ((application as BaseApp).isInForeground) {
            firebaseManager.trackEvent(R.string.ga_event_category_notifications,
                    R.string.ga_event_action_notifications_inspiration,
                    "$title, $text")
            c_2.c().l(InspirationUpdateEvent(title, inspirationId, refId, text))
        } else {
            postInspirationEvent(title, refId, text)
        }
    }

    /**
     * Finds the itinerary for the last logged reference, if there is one, so the system
     * notification can refer to it; with no reference it stays null.
     */
    private fun postInspirationEvent(title: String?, refId: Long, text: String) {
        firebaseManager.trackEvent(R.string.ga_event_category_notifications,
                R.string.ga_event_action_notifications_inspiration,
                "$title, $text")

        var itineraryForInspiration: Itinerary? = null

        lastLoggedHolder.lastLoggedReference()?.let {
            itineraryForInspiration = galsatiaDatabase.itineraryDao().findByReference(it)
        }

        // Foreground state is read again here. If the app became foreground since the caller
        // checked, an event is posted only when inspirationDao().findByUuid(title) finds a row.
        if ((application as BaseApp).isInForeground) {
            galsatiaDatabase.inspirationDao().findByUuid(title)?.let {
                c_2.c().l(InspirationUpdateEvent(title, it.id, refId, text))
            }
        } else {
            systemNotificationHelper.showInspirationUpdate(refId, text, title, itineraryForInspiration)
        }
    }

    /**
     * createdAt and lastAccessedAt share one clock reading, so a new ref starts out as never
     * accessed after creation. Returns the id the DAO insert yields, which callers store as refId.
     */
    fun insertPushRef(pushKind: PushKind, text: String, itineraryId: Long): Long {
        val now = System.currentTimeMillis()
        return galsatiaDatabase.tripRefDao().insert(
                ItineraryRef(pushKind = pushKind, text = text, itineraryId = itineraryId,
                        createdAt = now, lastAccessedAt = now)
        )
    }

    /**
     * Row construction is left to ItineraryRefFactory; only the insert and its returned id are
     * handled here.
     */
    fun insertItineraryRef(text: String, itineraryId: Long, flightId: Long): Long {
        return galsatiaDatabase.tripRefDao().insert(ItineraryRefFactory.create(text, itineraryId, flightId))
    }

    /**
     * Unlike insertPushRef, both timestamps use the push's sentAt rather than the current time,
     * and the ref points at the overlay instead of an itinerary.
     */
    fun insertOverlayRef(overlayId: Long, text: String, sentAt: Long): Long {
        return galsatiaDatabase.tripRefDao().insert(
                ItineraryRef(pushKind = PushKind.OVERLAY, text = text, overlayId = overlayId,
                        createdAt = sentAt, lastAccessedAt = sentAt)
        )
    }

    /**
     * entryId is not passed, so the entry uses the NotificationEntry default for it. EntryType is
     * always NOTIFICATION.
     */
    fun saveNotificationEntry(itineraryId: Long, refId: Long, text: String, sentAt: Long) {
        galsatiaDatabase.notificationEntryDao().insert(
                NotificationEntry(vhubId = itineraryId,
                        refId = refId,
                        entryType = EntryType.NOTIFICATION,
                        text = text,
                        sentAt = sentAt)
        )
    }

    /**
     * Handler posts to the main looper so the toast is created on the main thread whatever thread
     * calls this.
     */
    fun showUpdateCheckIfEnabled() {
        if (UpdateCheckSettings.getInstance().isEnabled) {
            Handler(Looper.getMainLooper()).post { this.showUpdateToast() }
        }
    }

    // Gateway send time if present and numeric, otherwise the current time
    private fun Map<String, String>.parseSentAt() = this["gwSentAt"]
            ?.let {
                it.toLongOrNull()
                        ?.convertToMillis()
                        ?: System.currentTimeMillis()
            } ?: System.currentTimeMillis()



    /**
     * Companion values exist once per class, so every user shares this single IntentFilter for
     * ACTION_ITINERARY_UPDATE.
     */
    companion object {
        val ITINERARY_UPDATE_FILTER = IntentFilter("ACTION_ITINERARY_UPDATE")
    }

}
