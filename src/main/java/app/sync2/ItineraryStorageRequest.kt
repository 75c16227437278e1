package app.sync2

import com.google.gson.annotations.SerializedName

/** Values a web app stores for an itinerary scope; the value "_undefined" removes a key. */
data class ItineraryStorageRequest(
    @SerializedName("data") val data: Map<String, Any?>
)
