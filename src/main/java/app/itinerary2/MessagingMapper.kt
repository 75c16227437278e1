/*
 * Turns a stored message into a message row, converting its timestamp into an ISO date string.
 */
package app.itinerary2

import app.stays.Message2
import galsatia.pgs.com.galsatia.utils.TimeMath

internal fun Message2.toMessagingItem() = MessagingItem.MessageItem(
    text = text,
    type = type,
    dateISO = TimeMath.timestampToISOString(timestamp),
    flightId = flightId,
    url = url
)
