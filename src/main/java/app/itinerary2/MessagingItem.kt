/*
 * Models the messaging list's rows: a message with optional content and links, or a date
 * separator.
 */
package app.itinerary2

import app.db.MessageType

sealed class MessagingItem {
    data class MessageItem(val text: String?,
                           val type: MessageType?,
                           val dateISO: String,
                           val url: String?,
                           val flightId: Long?) : MessagingItem()
    data class Separator(val dateISO: String) : MessagingItem()
}
