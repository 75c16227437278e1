/*
 * Removes a point of interest from an itinerary and cleans up related POIs in the cache. removePoi
 * deletes the POI only when no setting in this itinerary and no cache entry refers to it; its
 * setting is removed either way. deletePoi deletes the media row and config, then passes each
 * merge candidate to mergePoi.
 */
package app.itinerary4

import app.mapdata.PointOfInterest
import galsatia.app.com.galsatia.components.database.GalsatiaDatabase

class PoiRemover(
    private val galsatiaDatabase: GalsatiaDatabase,
    private val assetsUtils: AssetImageLoader
) {

    /** Removes the POI [poi] in the itinerary [itineraryId] related entities. */
    fun removePoi(poi: PointOfInterest, itineraryId: Long) {
        // Both checks must find nothing before the POI is deleted.
        if (isRemovablePoi(poi.pointId, itineraryId))
            deletePoi(poi, itineraryId)
        galsatiaDatabase.settingDao().removePoiSetting(poi.pointId, itineraryId)
    }

    /** Merges the POI [dbPoi] in the itinerary [itineraryId] related entities. */
    private fun mergePoi(dbPoi: PointOfInterest, candidate: PointOfInterest, itineraryId: Long) {
        // Called from deletePoi with swapped roles: dbPoi is each merge candidate, and candidate
        // is the POI being deleted.
        if (
            isUnreferencedPoi(dbPoi.pointId, candidate.pointId, itineraryId))
            galsatiaDatabase.mediaDao().delete(dbPoi)
        // Runs even when the candidate row was kept.
        galsatiaDatabase.cacheDao().replacePoiReferences(candidate.pointId, dbPoi.pointId)
    }

    /** Deletes the POI [poi] related entities. */
    fun deletePoi(poi: PointOfInterest, itineraryId: Long) {
        galsatiaDatabase.mediaDao().delete(poi)
        galsatiaDatabase.configDao().removeConfigFor(poi.pointId)
        galsatiaDatabase.cacheDao().findMergeCandidates(poi.pointId).forEach { candidate ->
            mergePoi(candidate, poi, itineraryId)
        }
    }

    private fun isRemovablePoi(dbPoiId: Long, itineraryId: Long): Boolean =
        !galsatiaDatabase.settingDao()
            .hasSetting(dbPoiId, itineraryId)
        && !galsatiaDatabase.cacheDao()
            .hasCacheEntries(dbPoiId)

    private fun isUnreferencedPoi(dbPoiId: Long, candidateId: Long, itineraryId: Long): Boolean =
        !galsatiaDatabase.settingDao()
            .isSettingReferenced(dbPoiId)
        && !galsatiaDatabase.cacheDao()
            .hasCacheFor(dbPoiId, candidateId)
        && !galsatiaDatabase.cacheDao()
            .hasCacheForItinerary(dbPoiId, candidateId, itineraryId)
}
