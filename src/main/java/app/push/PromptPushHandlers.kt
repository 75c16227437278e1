package app.push

import java.sql.SQLException

import app.db.DbMessage
import app.db.Itinerary
import app.db.MessageType
import app.db.NotificationType
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import logging.LoggerImpl
import pushevents.ItineraryPushEvent
import app.resources.StyleIds
import sq.c_2

import galsatia.com.galsatia.features.home.view.MainActivity
import galsatia.pgs.com.galsatia.features.notifications.fcm.MyFcmListenerService
import galsatia.pgs.com.galsatia.features.notifications.fcm.handlers.FCMHandler

/**
 * Saves a FORCE_UPDATE notification and its message row. Returns the notification id, or null if
 * either write throws SQLException.
 */
fun handleForceUpdate(handler: FCMHandler, prompt: String, itinerary: Itinerary, data: Map<String, String>): Long? {
    return try {
        val notificationId = handler.saveNotification(NotificationType.FORCE_UPDATE, prompt, itinerary.id)
        handler.galsatiaDb.messageDao().insert(
            DbMessage(
                userId = itinerary.id,
                notificationId = notificationId,
                messageText = prompt,
                type = MessageType.NOTIFICATION,
                sentAt = handler.getSentAtMillis(data)
            )
        )
        notificationId
    } catch (ex: SQLException) {
        LoggerImpl.logError(ex)
        null
    }
}

fun FCMHandler.handlePromptPush(type: String, itinerary: Itinerary, data: Map<String, String>) {
    LoggerImpl.d(javaClass, "Received $type type push with id: ${itinerary.id}.")

    // Logged for every prompt push, even when the text is empty.
    firebaseManager.logEvent(
        StyleIds.analytics_category_update,
        StyleIds.analytics_action_force_update,
        data["referenceNumber"]
    )

    val promptType = MyFcmListenerService.PromptType.fromValue(data["prompt"])

    val prompt = data["notificationText"]
    if (!prompt.isNullOrEmpty()) {
        val notificationId = handleForceUpdate(this, prompt, itinerary, data)

        val valueParam = "\"$prompt\""
        firebaseManager.logEvent(
            StyleIds.analytics_category_notification,
            StyleIds.analytics_action_force_update_notification,
            "${itinerary.displayName}, $valueParam"
        )

        // Nothing further happens when storing failed, though the analytics events above were
        // still logged.
        if (notificationId == null) {
            return
        }

        if (app.isInForeground()) {
            CoroutineScope(ioDispatcher).launch {
                // Without a current itinerary, no event is posted.
                val currentItinerary = itineraryRepository.getCurrentItinerary() ?: return@launch
                // The pushed itinerary is the parent of the current one
                val isParentOfCurrent = currentItinerary.endDate?.let { endDate ->
                    nestingUtils.getParentItinerary(endDate)?.id == itinerary.id
                } ?: false
                // Live means the pushed itinerary is the current one, or the parent found from the
                // current one's end date.
                val isLive = currentItinerary.id == itinerary.id || isParentOfCurrent

                if (promptType != MyFcmListenerService.PromptType.Refresh) {
                    c_2.c().l(
                        ItineraryPushEvent.Prompt(
                            prompt,
                            notificationId,
                            itinerary.id,
                            isLive,
                            itinerary.summary,
                            itinerary.details
                        )
                    )
                } else {
                    // For a Refresh prompt, loadItinerary is called only when the pushed itinerary
                    // is not live, before the Refresh event is posted.
                    if (!isLive) {
                        itineraryRepository.loadItinerary(itinerary.id)
                    }
                    c_2.c().l(ItineraryPushEvent.Refresh(prompt, notificationId, itinerary.id, isLive))
                }
            }
        } else {
            // The refresh is launched and not awaited, so MainActivity starts and the notification
            // shows without waiting for it.
            CoroutineScope(ioDispatcher).launch { itineraryRepository.refreshItinerary(itinerary.id) }
            MainActivity.start(app, false, true)
            systemNotificationHelper.showItineraryNotification(itinerary.id, prompt)
        }
    }
}
