package app.feature

import galsatia.pgs.com.galsatia.components.network.model.nesting.FeatureResponse
import nesting.DbFeature

/** Turns the features of a downloaded itinerary into their rows. */
object FeatureMapper {
    /**
     * The row of [featureResponse] for the itinerary [itineraryId]; Room assigns its key. A feature
     * without a name or a group is stored with an empty one, without an icon with icon 0.
     */
    fun toFeature(featureResponse: FeatureResponse, itineraryId: Long) = DbFeature(
        itineraryId = itineraryId,
        iconId = featureResponse.iconId?.toLong() ?: 0L,
        name = featureResponse.name.orEmpty(),
        isFeatured = featureResponse.isFeatured,
        groupName = featureResponse.groupName.orEmpty()
    )
}
