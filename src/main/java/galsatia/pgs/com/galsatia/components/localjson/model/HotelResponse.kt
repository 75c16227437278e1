package galsatia.pgs.com.galsatia.components.localjson.model

/** One hotel of the group, as the asset hotelgroup/hotel_group_config.json lists it; [type] is "stay" for a stay. */
data class HotelResponse(
    val label: String,
    val backgroundImage: String,
    val overlayImage: String,
    val operatorCode: String,
    val referenceCode: String,
    val type: String
)
