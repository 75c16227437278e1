/*
 * Gson fills the fields by their JSON keys; six of them are private and read only through the
 * same-named functions below, while the rest are public properties. It is not a data class, so two
 * instances are equal only when they are the same object.
 */
package galsatia.pgs.com.galsatia.components.network.model.nesting

import com.google.gson.annotations.SerializedName

/** Another itinerary reached from a location, and how to get there. */
class NestedItineraryResponse(
    @SerializedName("operatorCode") val operatorCode: String?,
    @SerializedName("refNumber") val refNumber: String?,
    @SerializedName("type") private val type: String? = null,
    @SerializedName("lat") private val lat: Double? = null,
    @SerializedName("lng") private val lng: Double? = null,
    @SerializedName("eta") private val eta: String? = null,
    @SerializedName("timeNeeded") private val timeNeeded: String? = null,
    @SerializedName("timeData") private val timeData: String? = null,
    @SerializedName("id") val id: Long = 0,
    @SerializedName("shortDescription") val shortDescription: String? = null,
    @SerializedName("longDescription") val longDescription: String? = null,
    @SerializedName("displayBookNow") val displayBookNow: Boolean? = null
) {
    /**
     * Each of these returns its private field as stored, null when the JSON lacked the key.
     */
    fun type() = type
    fun lat() = lat
    fun lng() = lng
    fun eta() = eta
    fun timeNeeded() = timeNeeded
    fun timeData() = timeData
}
