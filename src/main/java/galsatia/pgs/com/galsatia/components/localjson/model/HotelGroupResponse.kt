package galsatia.pgs.com.galsatia.components.localjson.model

/** The hotels of the group the app is made for, from the asset hotelgroup/hotel_group_config.json. */
data class HotelGroupResponse(val hotels: List<HotelResponse>)
