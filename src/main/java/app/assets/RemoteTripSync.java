/*
 * Declares fetching or pushing one trip by id, and pushing a list, each taking a continuation and
 * returning Object.
 */
package app.assets;

import app.itinerary6.BaseDao;
import xl.e_2;

import java.util.List;

public interface RemoteTripSync extends BaseDao {
    Object fetchTrip(long tripId, e_2 continuation);

    Object pushTrip(long tripId, e_2 continuation);

    Object pushTrips(List trips, e_2 continuation);
}
