/*
 * Turns Poi lists into the models the itinerary screens show: list rows with a formatted distance,
 * map detail items, and selectable category icons. Distances come from distanceMeters, which needs
 * the current position and otherwise yields null, and formatDistance renders those metres in the
 * chosen unit. The three groupAndSort functions share one ordering: items whose label occurs most
 * often come first, and ties are broken alphabetically.
 */
package app.itinerary5

import app.itinerary.Poi
import app.itinerary.Poi.PoiType
import app.itinerary.detail.PoiListItem
import app.itinerary5.SelectableItem.PoiIconItem
import app.map.MapItem.PoiDetailItem
import app.map.toDetailItem
import com.mapbox.geojson.Point
import geo.DistanceCalculator
import java.util.Locale

/**
 * Null when no current position is known; otherwise the distance in metres from that position to
 * this Poi's coordinates.
 */
fun Poi.distanceMeters(current: LatLng?): Double? =
    current?.let {
        DistanceCalculator.distance(
            it.toMGPoint(),
            Point.fromLngLat(longitude, latitude),
            "meters"
        )
    }

/**
 * Expects metres. A negative value, or NaN, which fails every comparison, gives an empty string.
 * The default locale sets the decimal separator.
 */
fun formatDistance(currentDistance: Double, distanceUnit: DistanceUnit): String =
    when (distanceUnit) {
        DistanceUnit.KILOMETERS -> {
            when {
                currentDistance < 0 -> ""
                currentDistance < 1 -> "<1 m"
                currentDistance < 1000 -> "${"%.0f".format(Locale.getDefault(), currentDistance)} m"
                // For example, 2500 m gives "2.5 km"; from 10 km on only whole kilometres are
                // shown, so 12400 m gives "12 km".
                currentDistance < 10_000 -> "${"%.1f".format(Locale.getDefault(), currentDistance / 1000)} km"
                currentDistance < 500_000 -> "${"%.0f".format(Locale.getDefault(), currentDistance / 1000)} km"
                currentDistance >= 500_000 -> ">500 km"
                else -> ""
            }
        }

        DistanceUnit.MILES -> {
            val meters = currentDistance
            when {
                currentDistance < 0 -> ""
                currentDistance < 0.3048 -> "<1 ft"
                // The thresholds stay in metres, with one foot as 0.3048 m and one mile as
                // 1609.344 m, so 1000 m shows as "3281 ft" and 20000 m as "12 mi".
                currentDistance < 1609.344 -> "${"%.0f".format(Locale.getDefault(), meters / 0.3048)} ft"
                currentDistance < 16_093.44 -> "${"%.1f".format(Locale.getDefault(), meters / 1609.344)} mi"
                currentDistance < 804_672.0 -> "${"%.0f".format(Locale.getDefault(), meters / 1609.344)} mi"
                currentDistance >= 804_672.0 -> ">500 mi"
                else -> ""
            }
        }
    }

fun List<Poi>.withDistances(current: LatLng?): List<PoiDetailItem> =
    map { it.toDetailItem(it.distanceMeters(current)) }

/**
 * Builds one icon per Poi. A track or route counts as selected when a Poi with the same id is in
 * selectedPoiObjects. Any other type is selected when its iconId is in itemsInRange, and a null
 * itemsInRange selects none of them.
 */
fun List<Poi>.mergeSelectedItems(
    itemsInRange: List<Int>?,
    selectedPoiObjects: List<Poi>
): List<PoiIconItem> {
    val combined = this
        .map { poi ->
            PoiIconItem(
                id = poi.iconId,
                label = poi.iconLabel?.ifBlank { "Other" } ?: "Other",
                localPath = poi.iconPath,
                isSelected = when (poi.type) {
                    PoiType.TRACK, PoiType.ROUTE ->
                        selectedPoiObjects.any { it.id == poi.id }

                    else ->
                        itemsInRange?.contains(poi.iconId) ?: false
                },
                type = poi.type
            )
        }

    // Tracks and routes keep their order and come first; the other icons are grouped and sorted
    val (routesAndTracks, others) = combined.partition {
        it.type == PoiType.TRACK || it.type == PoiType.ROUTE
    }

    val sortedRest = others.groupAndSortIcons()
    val final = routesAndTracks + sortedRest
    // distinctBy keeps the first item for each itemId, so a track or route wins over a later icon
    // with the same id.
    val categories = final.distinctBy { it.itemId }

    return categories
}

fun List<Poi>.toDisplayItems(
    current: LatLng?,
    distanceUnit: DistanceUnit,
): List<PoiListItem> = this.map { poi ->
    val distance = poi.distanceMeters(current)
    PoiListItem(
        id = poi.id,
        description = poi.infoShortDescription ?: "",
        title = poi.infoLabel ?: "",
        iconId = poi.iconId,
        iconLabel = poi.iconLabel ?: "Other",
        iconPath = poi.iconPath,
        distance = distance,
        distanceBasedOnUnit = if (distance == null) "—" else formatDistance(distance, distanceUnit),
        type = poi.type
    )
}

fun List<PoiDetailItem>.groupAndSortCategories(): List<PoiDetailItem> {
    // Counting items per label lets larger categories sort first, so labels A, B, A come out as A,
    // A, B; within one label, items sort by name, ignoring case.
    val grouped = this.groupBy { it.iconLabel }
    val countMap = grouped.mapValues { it.value.size }

    return this
        .map { it to countMap.getValue(it.iconLabel) }
        .sortedWith(
            compareByDescending<Pair<PoiDetailItem, Int>> { it.second }
                .thenBy { it.first.iconLabel.lowercase() }
                .thenBy { it.first.name.lowercase() }
        )
        .map { it.first }
}

fun List<PoiListItem>.groupAndSortPois(): List<PoiListItem> {
    val grouped = this.groupBy { it.iconLabel }
    val countMap = grouped.mapValues { it.value.size }

    return this
        .map { it to countMap.getValue(it.iconLabel) }
        .sortedWith(
            compareByDescending<Pair<PoiListItem, Int>> { it.second }
                .thenBy { it.first.iconLabel.lowercase() }
                .thenBy { it.first.title.lowercase() }
        )
        .map { it.first }
}

fun List<PoiIconItem>.groupAndSortIcons(): List<PoiIconItem> {
    val grouped = this.groupBy { it.label }
    val countMap = grouped.mapValues { it.value.size }

    return this
        .map { it to countMap.getValue(it.label) }
        .sortedWith(
            compareByDescending<Pair<PoiIconItem, Int>> { it.second }
                .thenBy { it.first.label.lowercase() }
        )
        .map { it.first }
}
