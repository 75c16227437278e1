package nesting

/**
 * The features stored for an itinerary.
 */
interface FeatureDao {
    fun insertAll(features: List<DbFeature>)
    fun getByItineraryId(itineraryId: Long): List<DbFeature>
    fun deleteByItineraryId(itineraryId: Long)
}
