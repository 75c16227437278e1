/*
 * Finds the ActivityKind with matching value, falling back to TRIP.
 */
package app.db

import app.db.Itinerary.ActivityKind

fun parseTripType(stringValue: String) = ActivityKind.entries
    .find { it.value == stringValue } ?: ActivityKind.TRIP
