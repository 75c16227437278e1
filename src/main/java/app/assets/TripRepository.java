package app.assets;

import app.directory.DirectoryWithAssets;
import app.itinerary6.BaseDao;
import ip.g_2;

import java.util.List;

/**
 * Every lookup is keyed by a trip id except searchTrips, which takes a numeric filter instead.
 */
public interface TripRepository extends BaseDao {
    List loadTripsByDay(long tripId);

    List findTripItems(long tripId, String from);

    List searchTrips(long filter, String from);

    DirectoryWithAssets getTripSummary(long tripId);

    g_2 getTripDetails(long tripId);

    List findEntries(long tripId, String filter);

    void deleteTrip(long tripId);

}
