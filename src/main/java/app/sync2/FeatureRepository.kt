package app.sync2

import app.domain.RouteNode
import app.mapdata.PoiItinerary
import app.mapdata.PoiItinerary.PoiType
import app.mapdata.PoiRelation
import app.mapdata.PointOfInterest
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext
import galsatia.app.com.galsatia.components.database.GalsatiaDatabase

class FeatureRepository(
    private val dispatcher: CoroutineDispatcher,
    galsatiaDatabase: GalsatiaDatabase,
) {
    private val locationDao = galsatiaDatabase.settingDao
    private val trackDao = galsatiaDatabase.mediaDao
    private val routeDao = galsatiaDatabase.configDao
    private val routeTreeDao = galsatiaDatabase.cacheDao

    /**
     * Each type is queried on its own. Links whose point is not found are dropped, so lists can be
     * shorter than the stored links.
     */
    suspend fun loadItemsByType(itineraryId: Long): Map<PoiType, List<RouteNode>> = withContext(dispatcher) {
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

    private fun buildRouteFor(itinerary: PoiItinerary): RouteNode? =
        trackDao.findPoint(itinerary.poiId)?.buildRoute()

    /**
     * Children are built recursively, so the result holds the whole subtree below this point.
     */
    fun PointOfInterest.buildRoute(): RouteNode {
        val poi = this
        return RouteNode(
            poi,
            routeDao.getWaypoints(poi.pointId),
            routeTreeDao.getChildren(poi.pointId).map { it.buildRoute() },
        )
    }

    /**
     * Types missing from the map are not touched, because nothing is deleted here.
     */
    suspend fun saveByType(map: Map<PoiType, List<RouteNode>>, itineraryId: Long) {
        map.forEach { (key, list) ->
            saveSegments(list, itineraryId, key)
        }
    }

    private suspend fun saveSegments(
        nodes: List<RouteNode>,
        itineraryId: Long,
        type: PoiType,
        parentId: Long? = null,
    ) {
        // The list index is stored with each itinerary link, keeping the node order.
        nodes.forEachIndexed { index, node ->
            parentId?.let {
                routeTreeDao.insert(
                    PoiRelation(
                        it,
                        node.poi.pointId
                    )
                )
            }
            // The point itself is saved for every type, including nested ones.
            trackDao.insert(node.poi)
            // Nested points are only linked to their parent, not to the itinerary.
            if (type != PoiType.NESTED_POI) {
                locationDao.insert(
                    PoiItinerary(
                        itineraryId,
                        node.poi.pointId,
                        type,
                        index
                    )
                )
                routeDao.replaceWaypoints(node.poi.pointId, node.waypoints)
            }
        }
    }
}
