/*
 * Turns parsed local JSON hotel responses into Hotel models; toHotelList runs each entry of a
 * group through toHotel.
 */
package app.stays

import app.booking.SkipMode
import galsatia.pgs.com.galsatia.components.localjson.model.HotelGroupResponse
import galsatia.pgs.com.galsatia.components.localjson.model.HotelResponse

/**
 * Only the exact string "stay" gives SkipMode.STAY; any other value, including a different case,
 * gives TOUR_ONLY.
 */
fun HotelResponse.toHotel() = Hotel(
    label = this.label,
    backgroundImage = this.backgroundImage,
    overlayImage = this.overlayImage,
    operatorCode = this.operatorCode,
    referenceCode = this.referenceCode,
    type = if(this.type == "stay") SkipMode.STAY else SkipMode.TOUR_ONLY
)

fun HotelGroupResponse.toHotelList() = HotelList(this.hotels.map { it.toHotel() })
