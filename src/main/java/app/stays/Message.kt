/*
 * Holds one message with a timestamp and optional text, type, URL and flight id.
 */
package app.stays

import app.db.MessageType

data class Message(
    val text: String?,
    val type: MessageType?,
    val timestamp: Long,
    val url: String?,
    val flightId: Long?
)
