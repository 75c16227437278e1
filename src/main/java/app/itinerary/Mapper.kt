/*
 * Converts database and map-data records into the models the itinerary screens use: map positions
 * become LatLng, authorised itineraries become list items, nested itinerary rows become route
 * details, and points of interest become Poi. Most fields are copied one to one. A null iconId
 * becomes -1, a missing label is built from the destination and holiday type, and stored dates are
 * reparsed and shown in a localised format.
 */
package app.itinerary

import app.db.DbAuthItineraryWithAsset
import app.db.Itinerary
import app.mapdata.MapPosition
import app.mapdata.PoiItinerary.PoiType
import app.mapdata.PointOfInterest
import app.routes.DbNestedItinerary
import document.Document
import logging.Logger
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import java.time.format.FormatStyle
import galsatia.pgs.com.galsatia.features.itineraries.ItineraryListItem

internal fun MapPosition.toLatLng() =
    LatLng(
        latitude = latitude,
        longitude = longitude)

/**
 * Stay itineraries show their booking start date and all other types show their plain date. A null
 * source date gives a null displayed date.
 */
internal fun DbAuthItineraryWithAsset.toItineraryItem(galsatiaLogger: Logger): ItineraryListItem.ItineraryItem =
    ItineraryListItem.ItineraryItem(
        id = dbAuthItinerary.itineraryId,
        refNumber = dbAuthItinerary.refNumber,
        date = (if (dbAuthItinerary.type == Itinerary.Type.STAY) dbAuthItinerary.bookingStartDate else dbAuthItinerary.date)?.let {
            try {
                // The stored string must match yyyy-MM-dd. It is reformatted in the default
                // locale's medium date style. Any parse failure is logged and gives a null date
                // instead of propagating.
                DateTimeFormatter.ofLocalizedDate(FormatStyle.MEDIUM)
                    .format(LocalDate.parse(it, DateFormats.dateFormatter()))
            } catch (e: Exception) {
                galsatiaLogger.logError(e)
                null
            }
        },
        label = dbAuthItinerary.label ?: (dbAuthItinerary.destination ?: "") + " " + (dbAuthItinerary.holidayType
            ?: ""),
        isStockItinerary = dbAuthItinerary.type == Itinerary.Type.INSPIRATION,
        imagePath = asset?.localPath
    )

/**
 * Returns null when no nested itinerary row is given. Images and features pass through unchanged
 * as render options and tracks.
 */
internal fun toRouteDetails(
    db: DbNestedItinerary?,
    images: List<app.map.RoutePointRenderOption>,
    features: List<app.map.Track>
) =
    db?.let {
        app.map.NestedItinerary(
            id = db.nestedItineraryId,
            shortDescription = db.shortDescription,
            longDescription = db.fullDescription,
            routePointRenderOptions = images,
            tracks = features)
    }

/**
 * Takes pointId as the id and the long description as the short info text. The caller chooses the
 * type.
 */
internal fun PointOfInterest.toPoi(document: Document?, iconPath: String, type: Poi.PoiType) =
    Poi(
        id = pointId,
        latitude = latitude,
        longitude = longitude,
        infoLabel = infoLabel,
        country = country,
        iconId = iconId ?: -1,
        iconLabel = iconLabel,
        infoShortDescription = longDescription,
        document = document,
        iconPath = iconPath,
        color = color,
        type = type
    )

/**
 * Builds a Poi with its nested points and waypoints attached. The when maps each PoiItinerary type
 * to the Poi type of the same name, and because it is an expression without an else, it must cover
 * every source type.
 */
internal fun DbPointOfInterestWithType.toPoiWithNested(
    document: Document?,
    iconPath: String,
    nestedPois: List<Poi>,
    waypoints: List<Poi>
) =
    Poi(
        id = id,
        latitude = latitude,
        longitude = longitude,
        infoLabel = infoLabel,
        country = country,
        iconId = iconId ?: -1,
        iconLabel = iconLabel,
        infoShortDescription = longDescription,
        document = document,
        iconPath = iconPath,
        color = color,
        type = when (type) {
            PoiType.POI -> Poi.PoiType.POI
            PoiType.NESTED_POI -> Poi.PoiType.NESTED_POI
            PoiType.TRACK -> Poi.PoiType.TRACK
            PoiType.ROUTE -> Poi.PoiType.ROUTE
        },
        nestedPois = nestedPois,
        waypoints = waypoints
    )
