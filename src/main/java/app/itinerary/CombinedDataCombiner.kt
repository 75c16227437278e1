/*
 * Builds an ItineraryContentV5 for one itinerary from four untyped values, as an RxJava Function4
 * combiner. The caller must pass the operator bio asset, the locality, the operator info and the
 * current itinerary list in the t1 to t4 order that apply casts them to, and a value of another
 * type fails its cast. The id and title come from the itinerary held at construction.
 */
package app.itinerary

import app.asset.DbFileAsset
import app.db.DbOperatorInfo
import app.db.DbLocation
import app.itinerary6.CurrentItineraryData
import app.mw.AutoOpenMode
import app.overview.ItineraryContentV5
import io.reactivex.functions.Function4
import itinerary.state.ItineraryV5

/**
 * Combines the data required for [ItineraryContentV5].
 */
private class CombinedDataCombiner(
    private val itinerary: ItineraryV5
) : Function4<Any, Any, Any, Any, ItineraryContentV5> {

    override fun apply(t1: Any, t2: Any, t3: Any, t4: Any): ItineraryContentV5 {

        val currentItinerary = t4 as List<CurrentItineraryData>
        val operatorBioV5 = t1 as AutoOpenMode<DbFileAsset>
        val localityInfo = t2 as AutoOpenMode<DbLocation>
        // The image path and locality id may be null, but missing operator info throws, so no
        // content is built without it.
        val operatorInfo = (t3 as AutoOpenMode<DbOperatorInfo>).data
            ?: throw Exception("Operator info is null")

        return ItineraryContentV5(
            id = itinerary.id,
            imagePath = operatorBioV5.data?.localPath,
            localityId = localityInfo.data?.id,
            description = operatorInfo.intro,
            address = operatorInfo.address,
            phone = operatorInfo.phoneNumber,
            email = operatorInfo.email,
            website = operatorInfo.website,
            facebook = operatorInfo.facebookUrl,
            twitter = operatorInfo.twitterUrl,
            instagram = operatorInfo.instagramUrl,
            itinerary = currentItinerary,
            title = itinerary.name
        )
    }
}
