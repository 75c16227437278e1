/*
 * Handles prompt (force update) pushes. A FORCE_UPDATE notification and a linked message are
 * saved, and analytics is logged. In the foreground, a coroutine then checks whether the pushed
 * itinerary is live, meaning it is the current itinerary or that itinerary's nesting parent, and
 * posts a view or refresh event. In the background, it refreshes the itinerary, starts
 * MainActivity and shows a system notification.
 */
package app.push

import android.database.SQLException

import app.db.DbMessage
import app.db.Itinerary
import app.db.MessageType
import app.db.NotificationType
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import logging.LoggerImpl
import app.notifications.ForceUpdateEvent
import app.resources.StyleIds
import org.greenrobot.eventbus.EventBus

import galsatia.com.galsatia.features.home.view.MainActivity
import galsatia.pgs.com.galsatia.features.notifications.fcm.handlers.FCMHandler

/**
 * It returns the saved notification id, or null on a SQLException. If the notification saves as id
 * 7 but the message insert then throws, the result is null, so the caller shows nothing.
 */
fun handleForceUpdate(handler: FCMHandler, prompt: String, itinerary: Itinerary, data: Map<String, String>): Long? {
    return try {
        val notificationId = handler.saveNotification(NotificationType.FORCE_UPDATE, prompt, itinerary.id)
        handler.galsatiaDb.messageDao().addMessageId(
            DbMessage(
                itineraryId = itinerary.id,
                notificationId = notificationId,
                text = prompt,
                type = MessageType.NOTIFICATION,
                timestamp = handler.getSentAtMillis(data)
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

    // This event is logged for every prompt push, even one with no text. Its value is null when
    // "referenceNumber" is absent.
    firebaseManager.logEvent(
        StyleIds.analytics_category_update,
        StyleIds.analytics_action_force_update,
        data["referenceNumber"]
    )

    val promptType = PromptType.fromValue(data["prompt"])

    val prompt = data["notificationText"]
    if (!prompt.isNullOrEmpty()) {
        val notificationId = handleForceUpdate(this, prompt, itinerary, data)

        val valueParam = "\"$prompt\""
        firebaseManager.logEvent(
            StyleIds.analytics_category_notification,
            StyleIds.analytics_action_force_update_notification,
            "${itinerary.destination}, $valueParam"
        )

        // A null id means storage failed, so there is no event, no refresh and no notification.
        if (notificationId == null) {
            return
        }

        if (app.isInForeground) {
            CoroutineScope(ioDispatcher).launch {
                // Without a current itinerary the coroutine ends with nothing posted.
                val currentItinerary = itineraryRepository.getItineraryOrNull()?.dbItinerary ?: return@launch
                // The pushed itinerary is the parent of the current one
                val isParentOfCurrent = currentItinerary.currentNestingConfiguration?.let { nestingId ->
                    nestingUtils.getParentItinerary(nestingId)?.id == itinerary.id
                } ?: false
                // Live means the pushed itinerary is the current one, or the parent found from the
                // current one's nesting.
                val isLive = currentItinerary.id == itinerary.id || isParentOfCurrent

                // Every prompt type other than Refresh posts a ViewEvent.
                if (promptType != PromptType.Refresh) {
                    EventBus.getDefault().post(
                        ForceUpdateEvent.ViewEvent(
                            prompt,
                            itinerary.id,
                            notificationId,
                            isLive
                        )
                    )
                } else {
                    // A non-live itinerary is loaded first, within the same coroutine, before the
                    // refresh event is posted.
                    if (!isLive) {
                        itineraryRepository.loadItinerary(itinerary.id)
                    }
                    EventBus.getDefault().post(ForceUpdateEvent.RefreshEvent(prompt, itinerary.id, notificationId, isLive))
                }
            }
        } else {
            // The refresh is launched and not awaited, so the activity start and the notification
            // proceed immediately.
            CoroutineScope(ioDispatcher).launch { itineraryRepository.refreshItinerary(itinerary.id) }
            MainActivity.start(app, false, true)
            systemNotificationHelper.showItineraryNotification(itinerary.id, prompt)
        }
    }
}
