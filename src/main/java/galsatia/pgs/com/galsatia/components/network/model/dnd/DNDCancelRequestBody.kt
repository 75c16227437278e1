package galsatia.pgs.com.galsatia.components.network.model.dnd

/** Ends a do-not-disturb window early; field names are the JSON keys, as in DNDRequestBody. */
data class DNDCancelRequestBody(
    val deviceToken: String,
    val bookingName: String,
    val time: Long
)
