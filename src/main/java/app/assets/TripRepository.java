/*
 * Declares queries keyed by a parent, itinerary or row id, some narrowed by a string argument,
 * returning lists or a single row, plus a Flow-returning lookup and a void call by id.
 */
package app.assets;

import app.directory.DbDirectoryWithAssets;
import app.directory.DirectoryEntity;
import app.itinerary6.BaseDao;
import kotlinx.coroutines.flow.Flow;

import java.util.List;

/**
 * Lookups of an itinerary's directories, each with its background, video and buttons.
 */
public interface TripRepository extends BaseDao {
    List<DbDirectoryWithAssets> getChildDirectories(long parentId);

    List<DirectoryEntity> findTripItems(long itineraryId, String criteria);

    List<DbDirectoryWithAssets> searchTrips(long itineraryId, String type);

    DbDirectoryWithAssets getTripSummary(long id);

    /**
     * Unlike getTripSummary, this hands back a Flow rather than a direct value.
     */
    Flow<DbDirectoryWithAssets> getTripDetails(long id);

    List<DbDirectoryWithAssets> findEntries(long id, String type);

    void deleteTrip(long id);

}
