package app.stays

import app.db.MessageType

/**
 * A message as the conversation shows it, with the url and flight of the notification it came from.
 */
data class Message2(
    val text: String?,
    val type: MessageType?,
    val timestamp: Long,
    val url: String?,
    val flightId: Long?
)
