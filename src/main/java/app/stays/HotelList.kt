package app.stays

/** The hotels of the group, in the order the configuration lists them. */
data class HotelList(val hotels: List<Hotel>)
