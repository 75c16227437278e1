/*
 * Converts booking form data into a cached database row, with dates stored as epoch milliseconds,
 * and into a network request, with dates formatted and the operator code added. Null dates stay
 * null in both.
 */
package app.itinerary3

import app.booking.FormData
import app.db.CachedForm
import app.itinerary5.formatDateTime
import galsatia.pgs.com.galsatia.components.network.model.FormRequest

fun FormData.toCacheEntity(itineraryId: Long): CachedForm = CachedForm(
    id = itineraryId,
    name = name,
    email = email,
    startDate = startDate?.toInstant()?.toEpochMilli(),
    endDate = endDate?.toInstant()?.toEpochMilli()
)

fun FormData.toFormRequest(): FormRequest = FormRequest(
    name = name,
    email = email,
    startDate = startDate?.let { formatDateTime(it) },
    endDate = endDate?.let { formatDateTime(it) },
    operatorCode = operatorCode
)
