package maps

import app.mapdata.PoiItinerary
import app.mapdata.PoiItinerary.PoiType
import io.reactivex.Single

/**
 * The links between an itinerary and its points of interest, tracks and routes.
 */
interface PoiItineraryDao {
    fun insert(poiItinerary: PoiItinerary): Long
    fun getPoisForItinerary(itineraryId: Long): Single<List<PoiItinerary>>
    fun findByType(itineraryId: Long, type: PoiType): List<PoiItinerary>
}
