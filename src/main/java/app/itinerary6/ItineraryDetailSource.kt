package app.itinerary6

import app.db.DbOperatorInfo
import app.model.AutoOpenMode
import app.model.toAutoOpenMode
import rk.u_2

interface ItineraryDetailSource : BaseDao<DbOperatorInfo> {
    fun getDetail(itineraryId: Long): DbOperatorInfo?
    fun removeById(itineraryId: Long)

    /**
     * A missing row reaches toAutoOpenMode as null and is not treated as an error here.
     */
    fun loadDetailSingle(itineraryId: Long): u_2<AutoOpenMode> = u_2.p {
        toAutoOpenMode(getDetail(itineraryId))
    }
}
