package settings

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.doublePreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.longPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import app.itinerary5.DistanceUnit
import app.itinerary5.LatLng
import autoopen.AutoOpenMode
import kotlinx.coroutines.flow.first

/**
 * The POI list's choices of each itinerary: the stop distances are measured from (its id and
 * place), the distance unit, the POI categories shown and the tracks and routes shown.
 */
class SettingsPrefManager(private val dataStore: DataStore<Preferences>) {

    /** Stores the place distances are measured from; an empty [location] removes it. */
    suspend fun saveDistanceOrigin(itineraryId: Long, location: AutoOpenMode<LatLng>): Preferences =
        dataStore.edit {
            val place = location.value
            if (place == null) {
                it.remove(latitudeKey(itineraryId))
                it.remove(longitudeKey(itineraryId))
            } else {
                it[latitudeKey(itineraryId)] = place.latitude
                it[longitudeKey(itineraryId)] = place.longitude
            }
        }

    suspend fun saveDistanceUnit(itineraryId: Long, unit: DistanceUnit): Preferences =
        dataStore.edit { it[unitKey(itineraryId)] = unit.name }

    suspend fun saveSelectedLocationId(itineraryId: Long, locationId: Long): Preferences =
        dataStore.edit { it[locationKey(itineraryId)] = locationId }

    suspend fun saveSelectedCategoryIds(itineraryId: Long, categoryIds: List<Int>): Preferences =
        dataStore.edit { it[categoriesKey(itineraryId)] = categoryIds.joinToString(",") }

    suspend fun saveSelectedPoiObjectIds(itineraryId: Long, poiIds: List<Long>): Preferences =
        dataStore.edit { it[poiObjectsKey(itineraryId)] = poiIds.joinToString(",") }

    /** The categories shown, or null when none was ever chosen. */
    suspend fun selectedCategoryIds(itineraryId: Long): List<Int>? =
        dataStore.data.first()[categoriesKey(itineraryId)]?.let { ids -> ids.split(',').filter { it.isNotEmpty() }.map { it.toInt() } }

    /** The tracks and routes shown, or null when none was ever chosen. */
    suspend fun selectedPoiObjectIds(itineraryId: Long): List<Long>? =
        dataStore.data.first()[poiObjectsKey(itineraryId)]?.let { ids -> ids.split(',').filter { it.isNotEmpty() }.map { it.toLong() } }

    suspend fun selectedLocationId(itineraryId: Long): Long? = dataStore.data.first()[locationKey(itineraryId)]

    /** Kilometres until another unit is chosen. */
    suspend fun distanceUnit(itineraryId: Long): DistanceUnit =
        dataStore.data.first()[unitKey(itineraryId)]?.let { DistanceUnit.valueOf(it) } ?: DistanceUnit.KILOMETERS

    private fun latitudeKey(itineraryId: Long) = doublePreferencesKey("poi_list_latitude_$itineraryId")
    private fun longitudeKey(itineraryId: Long) = doublePreferencesKey("poi_list_longitude_$itineraryId")
    private fun unitKey(itineraryId: Long) = stringPreferencesKey("poi_list_unit_$itineraryId")
    private fun locationKey(itineraryId: Long) = longPreferencesKey("poi_list_location_$itineraryId")
    private fun categoriesKey(itineraryId: Long) = stringPreferencesKey("poi_list_categories_$itineraryId")
    private fun poiObjectsKey(itineraryId: Long) = stringPreferencesKey("poi_list_objects_$itineraryId")
}
