/*
 * Loads and saves the points of an itinerary as trees grouped by type. Loading reads the
 * itinerary's links for each of three types, then fetches each linked point with its waypoints
 * and, recursively, its children. Saving walks the same trees depth-first, writing parent-child
 * links, points, itinerary links and waypoints.
 */
package app.sync2

import app.mapdata.PoiItinerary
import app.mapdata.PoiItinerary.PoiType
import app.mapdata.DbPointOfInterest
import app.mapdata.DbTrackPoi
import itinerary.state.PoiTuple
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext
import galsatia.app.com.galsatia.components.database.GalsatiaDatabase

class FeatureRepository(
    private val dispatcher: CoroutineDispatcher,
    galsatiaDatabase: GalsatiaDatabase,
) {
    private val locationDao = galsatiaDatabase.poiItineraryDao()
    private val trackDao = galsatiaDatabase.pointOfInterestDao()
    private val routeDao = galsatiaDatabase.waypointDao()
    private val routeTreeDao = galsatiaDatabase.trackPoiDao()

    /**
     * Each type runs its own query, and a link whose point is not found yields null, which
     * mapNotNull drops.
     */
    suspend fun loadItemsByType(itineraryId: Long): Map<PoiType, List<PoiTuple>> = withContext(dispatcher) {
        val typeMap = mapOf(
            PoiType.POI to locationDao.findByType(itineraryId, PoiType.POI)
                .mapNotNull(::buildRouteFor),
            PoiType.TRACK to locationDao.findByType(itineraryId, PoiType.TRACK)
                .mapNotNull(::buildRouteFor),
            PoiType.ROUTE to locationDao.findByType(itineraryId, PoiType.ROUTE)
                .mapNotNull(::buildRouteFor),
        )
        typeMap
    }

    private fun buildRouteFor(itinerary: PoiItinerary): PoiTuple? =
        trackDao.findPoint(itinerary.poiId)?.buildRoute()

    /**
     * Builds the tuple by recursing into the child links, so the whole subtree below this point is
     * loaded.
     */
    fun DbPointOfInterest.buildRoute(): PoiTuple {
        val poi = this
        return PoiTuple(
            poi,
            routeDao.getWaypoints(poi.id),
            routeTreeDao.getChildren(poi.id).map { it.buildRoute() },
        )
    }

    suspend fun saveByType(map: Map<PoiType, List<PoiTuple>>, itineraryId: Long) {
        map.forEach { (key, list) ->
            saveSegments(list, itineraryId, key)
        }
    }

    private suspend fun saveSegments(
        nodes: List<PoiTuple>,
        itineraryId: Long,
        type: PoiType,
        parentId: Long? = null,
    ) {
        // The index becomes the stored order of the node; children are saved with NESTED_POI, so
        // they get no itinerary link.
        nodes.forEachIndexed { index, node ->
            parentId?.let {
                routeTreeDao.insert(
                    DbTrackPoi(
                        it,
                        node.poi.id
                    )
                )
            }
            trackDao.insert(node.poi)
            // Nested points are only linked to their parent, not to the itinerary.
            if (type != PoiType.NESTED_POI) {
                locationDao.insert(
                    PoiItinerary(
                        itineraryId,
                        node.poi.id,
                        type,
                        index
                    )
                )
            }
            // The point's old waypoints are deleted before the new ones are inserted, so a
            // repeated save replaces them rather than adding to them.
            routeDao.deleteByTrackId(node.poi.id)
            node.waypoints.forEach { routeDao.insertSuspend(it) }
            saveSegments(node.pois, itineraryId, PoiType.NESTED_POI, node.poi.id)
        }
    }
}
