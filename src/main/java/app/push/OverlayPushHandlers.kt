/*
 * Handles an inspiration update push. It reads the overlay id, loads the inspiration, and creates
 * a single OVERLAY notification row. Every linked itinerary that is not itself an inspiration gets
 * a message pointing at that row. After that it either posts an overlay event or shows a system
 * notification, refreshes every linked itinerary on the IO dispatcher, and logs analytics. The
 * helpers are top-level functions that take the handler explicitly, and a debug-only toast is
 * posted to the main thread.
 */
package app.push

import android.os.Handler
import android.os.Looper
import android.widget.Toast

import app.db.DbMessage
import app.db.DbNotification
import app.db.Itinerary
import app.db.MessageType
import app.db.NotificationType
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import logging.LoggerImpl
import app.notifications.OverlayEvent
import app.resources.StyleIds
import settings.DebugSettings
import org.greenrobot.eventbus.EventBus

import galsatia.pgs.com.galsatia.features.notifications.fcm.handlers.FCMHandler

/**
 * The userId argument is written as the message's itineraryId, and notificationId links the
 * message to the overlay row.
 */
fun saveNotificationEntry(handler: FCMHandler, userId: Long, notificationId: Long, messageText: String, sentAt: Long) {
    handler.galsatiaDb.messageDao().addMessageId(
        DbMessage(
            itineraryId = userId,
            notificationId = notificationId,
            text = messageText,
            type = MessageType.NOTIFICATION,
            timestamp = sentAt
        )
    )
}

/**
 * The notificationIdUser argument is stored as inspirationId, and both timestamps are set to the
 * send time. The function returns the generated row id from insertAndGetId.
 */
fun createOverlayEntry(handler: FCMHandler, notificationIdUser: Long, overlayText: String, sentAt: Long): Long {
    return handler.galsatiaDb.notificationDao().insertAndGetId(
        DbNotification(
            type = NotificationType.OVERLAY,
            content = overlayText,
            inspirationId = notificationIdUser,
            createdAt = sentAt,
            notifiedAt = sentAt
        )
    )
}

/**
 * A null or empty value and a non-number such as "12a" both log an error and throw
 * OverlayIdException. "42" returns 42, and toLong also accepts a signed value such as "-5".
 */
fun parseOverlayId(rawValue: String?): Long {
    if (rawValue.isNullOrEmpty()) {
        LoggerImpl.logError(Exception("No overlay id passed"))
        throw OverlayIdException()
    }
    return try {
        rawValue.toLong()
    } catch (ex: NumberFormatException) {
        LoggerImpl.logError(Exception("Overlay id was not a number"))
        throw OverlayIdException()
    }
}

fun FCMHandler.handleInspirationUpdate(data: Map<String, String>) {
    val overlayId = try {
        parseOverlayId(data["overlayId"])
    } catch (ex: OverlayIdException) {
        // An invalid id ends the handler quietly, because parseOverlayId has already logged the
        // cause.
        return
    }

    LoggerImpl.d(javaClass, "Received inspiration update request with id: $overlayId.")
    // The toast runs before the inspiration lookup, so debug users see it even when no inspiration
    // matches.
    showToastOnMainThread(this)

    // An unknown inspiration stops the handler here, and nothing is stored.
    val inspiration = galsatiaDb.inspirationDao().findById(overlayId) ?: return
    val sentAt = getSentAtMillis(data)

    val notificationText = data["notificationText"] ?: ""

    // One overlay entry, referenced by the message of every affected itinerary
    val overlayEntryId = createOverlayEntry(this, inspiration.id, notificationText, sentAt)

    val itineraries = galsatiaDb.itineraryDao().getItineraryItems(inspiration.id)

    itineraries
        .filter { it.type != Itinerary.ActivityKind.INSPIRATION }
        .forEach { saveNotificationEntry(this, it.id, overlayEntryId, notificationText, sentAt) }

    dispatchOverlayUpdate(this, inspiration.referenceCode, overlayEntryId, notificationText)

    // Each refresh runs in its own new scope and is not awaited, so the analytics call below can
    // log before any refresh finishes.
    itineraries.forEach { itinerary ->
        CoroutineScope(ioDispatcher).launch {
            itineraryRepository.refreshItinerary(itinerary.id)
        }
    }

    firebaseManager.logEvent(
        StyleIds.analytics_category_update,
        StyleIds.analytics_action_inspiration_update,
        inspiration.referenceCode
    )
}

/**
 * Analytics is logged at once on the calling thread. The foreground check happens later, when the
 * IO coroutine runs.
 */
private fun dispatchOverlayUpdate(handler: FCMHandler, reference: String, overlayEntryId: Long, notificationText: String) {
    handler.firebaseManager.logEvent(
        StyleIds.analytics_category_notification,
        StyleIds.analytics_action_inspiration_notification,
        "$reference, $notificationText"
    )

    CoroutineScope(handler.ioDispatcher).launch {
        if (handler.app.isInForeground) {
            // The inspiration is looked up again by reference code. If no row matches, no event is
            // posted.
            handler.galsatiaDb.inspirationDao().findByReferenceCode(reference)?.let {
                EventBus.getDefault().post(OverlayEvent(notificationText, overlayEntryId, it.id, reference))
            }
        } else {
            val itineraryDao = handler.galsatiaDb.itineraryDao()
            // A one-element id list is queried, so currentItinerary is null when the stored id has
            // no row, and it is passed on as is.
            val currentItinerary = itineraryDao.findByIds(listOf(handler.itineraryRepository.storedItineraryId())).firstOrNull()
            handler.systemNotificationHelper.showInspirationNotification(
                overlayEntryId,
                notificationText,
                reference,
                currentItinerary
            )
        }
    }
}

private fun showToastOnMainThread(handler: FCMHandler) {
    if (DebugSettings.getInstance().isDebugEnabled()) {
        // Posting to the main looper lets the toast be built on a thread that has a looper, which
        // Toast requires.
        Handler(Looper.getMainLooper()).post { showToast(handler) }
    }
}

private fun showToast(handler: FCMHandler) {
    Toast.makeText(handler.app, handler.app.getString(StyleIds.new_inspiration_notification), Toast.LENGTH_SHORT).show()
}
