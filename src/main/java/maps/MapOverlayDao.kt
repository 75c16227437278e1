package maps

import app.mapdata.DbMapOverlay
import app.mapdata.MapOverlayWithAsset

/**
 * What the DAO offers, as the Room implementation overrides it.
 */
interface MapOverlayDao {
    suspend fun insertOverlay(overlay: DbMapOverlay): Long
    fun deleteByItinerary(itineraryId: Long)
    fun getOverlaysForItinerary(itineraryId: Long): List<MapOverlayWithAsset>
}
