/*
 * Summarises a thread for an itinerary id with its unread count; only title is reassignable.
 */
package app.stays

import app.db.MessageType

data class MessagingThread(
    var title: String,
    val text: String?,
    val itineraryId: Long,
    val type: MessageType?,
    val unreadCount: Int
)
