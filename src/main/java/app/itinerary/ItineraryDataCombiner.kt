/*
 * Casts eight untyped inputs to their known types and packs them into PoiListData.
 */
package app.itinerary

import app.itinerary.detail.PoiListData
import common.AutoOpenMode
import poi.PoiSelection

/**
 * Combines the POI sources into [PoiListData].
 */
class ItineraryDataCombiner : xk.h_2<Any, Any, Any, Any, Any, Any, Any, Any, Any> {
    override fun a(
        t1: Any,
        t2: Any,
        t3: Any,
        t4: Any,
        t5: Any,
        t6: Any,
        t7: Any,
        t8: Any
    ): Any {
        // Arguments are read by position, from t1 as poiData through t8 as poiParentId, and an
        // argument of the wrong type throws at its cast.
        val poiParentId = t8 as Long
        val colorParams = t7 as PoiSelection
        val currentItineraryId = t6 as Long
        val owners = t5 as AutoOpenMode<List<Long>?, Exception?>
        val featuredGroups = t4 as AutoOpenMode<List<AdminUserPhoto>?, Exception?>
        val poiTypeGroups = t3 as AutoOpenMode<Long?, Exception?>
        val featuredPoi = t2 as List<PoiGroup>
        val poiData = t1 as List<PoiGroup>
        // Only the value of each AutoOpenMode is kept. A negative itinerary id such as -1 becomes
        // null, while 0 or above passes through.
        return PoiListData(
            poiData = poiData,
            featuredPoi = featuredPoi,
            poiTypeGroups = poiTypeGroups.value,
            featuredGroups = featuredGroups.value,
            departureForegroundHexColors = owners.value,
            itineraryId = currentItineraryId.takeIf { it >= 0 },
            poiSelection = colorParams,
            poiParentId = poiParentId
        )
    }
}
