/*
 * Two push handlers store incoming text as message rows and then surface it, either as an in-app
 * EventBus event when the app is in the foreground or as a system notification otherwise. Chat
 * pushes find their itinerary through the "uuid" reference number, while itinerary pushes receive
 * the itinerary already resolved and also save a notification row that the message points to. A
 * SQLException is logged and never rethrown. A push is shown only when the ids it needs were
 * obtained.
 */
package app.push

import android.database.SQLException

import app.db.DbMessage
import app.db.Itinerary
import app.db.MessageType
import app.db.NotificationType
import logging.LoggerImpl
import app.notifications.MessagingEvent
import app.notifications.ForceUpdateEvent
import app.resources.StyleIds
import org.greenrobot.eventbus.EventBus

import galsatia.pgs.com.galsatia.features.notifications.fcm.handlers.FCMHandler

/**
 * A missing "notificationText" becomes an empty message rather than skipping the push.
 */
fun FCMHandler.handleChatMessage(data: Map<String, String>) {
    LoggerImpl.d(javaClass, "Received message.")
    val notificationText = data["notificationText"] ?: ""

    val (messageId, itineraryId) = try {
        // The payload must carry "uuid", because the !! throws when it is absent. When no
        // itinerary has that reference number, let skips the insert and both ids end up null.
        val foundItineraryId = galsatiaDb.itineraryDao().getByReferenceNumber(data["uuid"]!!)?.id
        val insertedMessageId = foundItineraryId?.let {
            galsatiaDb.messageDao().addMessageId(
                DbMessage(
                    backendId = data["entryId"],
                    itineraryId = it,
                    text = notificationText,
                    type = MessageType.RECEIVED,
                    timestamp = getSentAtMillis(data)
                )
            )
        }
        // The message id comes first and the itinerary id second, matching the destructuring
        // above.
        insertedMessageId to foundItineraryId
    } catch (ex: SQLException) {
        LoggerImpl.logError(ex)
        // After a database error both ids are null, so the check below shows nothing.
        null to null
    }

    // Both ids must exist, so an unmatched reference number or a failed insert produces neither an
    // event nor a notification.
    if (itineraryId != null && messageId != null) {
        if (app.isInForeground) {
            EventBus.getDefault().post(MessagingEvent(notificationText, itineraryId, messageId))
        } else {
            systemNotificationHelper.showChatMessage(itineraryId, notificationText)
        }
    }
}

/**
 * A missing or empty "notificationText" makes this do nothing at all, including the analytics
 * call.
 */
fun FCMHandler.handleItineraryNotification(type: String, itinerary: Itinerary, data: Map<String, String>) {
    LoggerImpl.d(javaClass, "Received $type type push with id: ${itinerary.id}.")

    val notificationText = data["notificationText"]
    if (!notificationText.isNullOrEmpty()) {
        // This stays null only when saveNotification throws. If the later message insert fails,
        // the id is already set and the push is still shown.
        var notificationId: Long? = null
        try {
            notificationId = saveNotification(NotificationType.NOTIFY, notificationText, itinerary.id)
            galsatiaDb.messageDao().addMessageId(
                DbMessage(
                    text = notificationText,
                    type = MessageType.NOTIFICATION,
                    itineraryId = itinerary.id,
                    notificationId = notificationId,
                    timestamp = getSentAtMillis(data)
                )
            )
        } catch (ex: SQLException) {
            LoggerImpl.logError(ex)
        }

        // The analytics label is the destination followed by the quoted text, so destination Rome
        // with text Gate changed gives "Rome, "Gate changed"". It is logged even if saving failed.
        val valueParam = "\"$notificationText\""
        firebaseManager.logEvent(
            StyleIds.analytics_category_notification,
            StyleIds.analytics_action_itinerary_notification,
            "${itinerary.destination}, $valueParam"
        )

        if (notificationId != null) {
            if (app.isInForeground) {
                EventBus.getDefault().post(
                    ForceUpdateEvent.NotifyEvent(
                        notificationText,
                        itinerary.id,
                        notificationId,
                        itinerary.id == itineraryRepository.storedItineraryId()
                    )
                )
            } else {
                systemNotificationHelper.showItineraryNotification(itinerary.id, notificationText)
            }
        }
    }
}
