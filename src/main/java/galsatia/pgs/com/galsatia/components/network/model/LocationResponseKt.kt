/*
 * Maps a decoded location to its database row under the given itinerary id. location and
 * nestedItinerary are not carried over, and an unset name or timezoneName throws here.
 */
@file:JvmName("LocationResponseKt")

package galsatia.pgs.com.galsatia.components.network.model

import app.db.DbLocation

fun LocationResponse.toLocationEntity(itineraryId: Long): DbLocation =
    DbLocation(
        id = id,
        name = name,
        latitude = latitude,
        longitude = longitude,
        itineraryId = itineraryId,
        position = position,
        showInMaps = showInMaps,
        showInWeather = showInWeather,
        timezoneName = timezoneName,
        documentId = documentId,
    )
