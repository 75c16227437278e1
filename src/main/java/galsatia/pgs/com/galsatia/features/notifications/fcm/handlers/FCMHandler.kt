/*
 * Routes one incoming push payload, a map of strings, to the work its "type" entry names.
 * handlePush first resolves the itinerary from the "galsatiaId" entry through getItineraryById. It
 * then tries the type checks in a fixed order: each matching branch runs its handler and returns.
 * Types needing an itinerary are only handled when one was found. The handler also holds the
 * notification and message DAOs and can store notifications in the database.
 */
package galsatia.pgs.com.galsatia.features.notifications.fcm.handlers

import app.itinerary6.MessageRepository
import app.itinerary6.NotificationDao
import app.db.DbNotification
import app.db.Itinerary
import app.db.NotificationType
import kotlinx.coroutines.CoroutineDispatcher
import logging.LoggerImpl
import app.auth.NetworkMonitor
import notifications.SystemNotificationHelper
import app.push.handleChatMessage
import app.push.handleFlightsUpdate
import app.push.handleInspirationUpdate
import app.push.handleItineraryNotification
import app.push.handlePromptPush
import app.sync.FlightsRepository
import app.sync.ItinerarySyncManager
import app.resources.StyleIds
import app.itinerary5.ItineraryLoader
import android.database.SQLException
import galsatia.pgs.com.galsatia.components.base.app.BaseApp
import galsatia.app.com.galsatia.components.database.GalsatiaDatabase
import galsatia.pgs.com.galsatia.components.services.WorkScheduler
import galsatia.pgs.com.galsatia.features.notifications.fcm.FirebaseManager
import galsatia.pgs.com.galsatia.utils.TimeMath

class FCMHandler(
    val systemNotificationHelper: SystemNotificationHelper,
    val firebaseManager: FirebaseManager,
    private val serviceStarter: WorkScheduler,
    val itineraryRepository: ItinerarySyncManager,
    val nestingUtils: ItineraryLoader,
    val ioDispatcher: CoroutineDispatcher,
    val flightsRepository: FlightsRepository,
    val galsatiaDb: GalsatiaDatabase,
) {

    /**
     * notifiedAt and createdAt get the same instant, and the row starts unread; the returned value
     * is whatever id insertAndGetId gives back.
     */
    fun saveNotification(type: NotificationType, message: String, itineraryId: Long): Long {
        val now = System.currentTimeMillis()
        return galsatiaDb.notificationDao().insertAndGetId(
            DbNotification(
                content = message,
                type = type,
                notifiedAt = now,
                isRead = false,
                itineraryId = itineraryId,
                createdAt = now,
            )
        )
    }

    /**
     * Both DAOs are read from galsatiaDb once, when the handler is built.
     */
    val notificationDao: NotificationDao = galsatiaDb.notificationDao()

    val auxiliaryDao: MessageRepository = galsatiaDb.messageDao()

    @Throws(ExtractItineraryException::class)
    fun getItineraryById(itineraryId: String?): Itinerary? {
        // Null or "" means the push names no itinerary, which is not an error. Non-numeric text
        // such as "abc" or a database SQLException is logged and rethrown as
        // ExtractItineraryException; "42" looks up id 42L.
        if (itineraryId.isNullOrEmpty()) {
            return null
        }
        val galsatiaId: Long = try {
            itineraryId.toLong()
        } catch (e: NumberFormatException) {
            LoggerImpl.logError(Exception("Galsatia id was not a number"))
            throw ExtractItineraryException()
        }
        return try {
            // An id with no stored row gives null rather than an exception.
            galsatiaDb.itineraryDao().findByIds(listOf(galsatiaId)).firstOrNull()
        } catch (e: SQLException) {
            LoggerImpl.logError(e)
            throw ExtractItineraryException()
        }
    }

    val app: BaseApp
        get() = BaseApp.getInstance()

    fun getSentAtMillis(data: Map<String, String>): Long {
        // A missing or non-numeric "gwSentAt" falls back to the current time; otherwise the number
        // is passed through TimeMath.convertToMillis.
        val sentAtString = data["gwSentAt"]
        return sentAtString?.toLongOrNull()?.let {
            TimeMath.convertToMillis(it)
        } ?: System.currentTimeMillis()
    }

    fun handlePush(data: Map<String, String>) {
        LoggerImpl.logClassMessage(FCMHandler::class.java, "Received push notification.")

        val type = data["type"]
        val galsatiaId = data["galsatiaId"]

        // A malformed id drops the whole push, already logged above; a missing or unknown id
        // carries on with a null itinerary.
        val itinerary: Itinerary? = try {
            getItineraryById(galsatiaId)
        } catch (e: ExtractItineraryException) {
            return
        }

        // If "FLIGHT-ALERTS", "UPDATE" or "NOTIFY" arrive without a found itinerary, none of these
        // branches match and the push ends in the error log at the bottom.
        if (type == "FLIGHT-ALERTS" && itinerary != null) {
            handleFlightsUpdate(itinerary, data)
            return
        }
        // Chat messages are keyed by "uuid" and need no itinerary.
        if (type == "MESSAGING" && data["uuid"] != null) {
            handleChatMessage(data)
            return
        }
        if (type == "UPDATE" && itinerary != null) {
            handlePromptPush(type, itinerary, data)
            return
        }
        if (type == "NOTIFY" && itinerary != null) {
            handleItineraryNotification(type, itinerary, data)
            return
        }
        if (type == "OVERLAY") {
            handleInspirationUpdate(data)
            return
        }

        val itineraryRef = data["referenceNumber"]
        val isNoteRequest = type == "NOTE" && itineraryRef != null
        if (isNoteRequest) {
            LoggerImpl.logClassMessage(FCMHandler::class.java, "Received notes update request.")
            // Without a validated network a NOTE request returns having done nothing, and it is
            // not logged as unhandled.
            if (NetworkMonitor.isNetworkValidated()) {
                serviceStarter.enqueueSyncJournal(null, itineraryRef)
                // No notification id is passed, so the notice id comes from itineraryRef's hash
                // and a later notes notice for the same reference replaces it.
                firebaseManager.showNotification(
                    StyleIds.notificationTitle,
                    StyleIds.notesUpdatedMessage, itineraryRef)
                return
            }
        } else if (type == "DO-NOT-DISTURB") {
            val validUntilString = data["validUntil"]
            if (validUntilString != null) {
                val validUntil = validUntilString.toLongOrNull()
                // Only a parseable, positive "validUntil" is stored; "0", "-5" or "x" leave the
                // push with no effect.
                if (validUntil != null && validUntil > 0L) {
                    // With no itinerary the do-not-disturb value is stored under id -1.
                    val itineraryIdentifier = itinerary?.id ?: -1L
                    galsatiaDb.doNotDisturbDao().updateValidUntil(itineraryIdentifier, validUntil)
                    firebaseManager.showNotification(
                        StyleIds.notificationTitle,
                        StyleIds.doNotDisturbMessage,
                        itineraryRef
                    )
                    return
                }
            }
        } else if (type == "ACCOUNT-DETAILS-CHANGED") {
            serviceStarter.enqueueRefreshUserLogins()
            return
        } else {
            // Reached for unknown types and for the itinerary-bound types above whose itinerary
            // was not found.
            val error = Exception("Push not handled - db itinerary ref:${itinerary?.refNumber}; " +
                    "id:${itinerary?.id}; push data: $data")
            LoggerImpl.logError(error)
        }
    }

    /**
     * Signals that "galsatiaId" could not be turned into a lookup, so handlePush drops the push.
     */
    class ExtractItineraryException : Exception()

    companion object


}
