/*
 * Builds a tile region id by appending the itinerary id; for example, 7 gives
 * offlineMapsTileRegionID7.
 */
package app.offline

abstract class OfflineMapsIds {
    companion object {
        fun tileRegionId(itineraryId: Long): String = "offlineMapsTileRegionID$itineraryId"
    }
}
