package galsatia.pgs.com.galsatia.components.network.model

import com.google.gson.annotations.SerializedName

/** One file of an itinerary, with its size in bytes, from itineraries/{ref}/size. */
data class ItineraryAttachmentReport(
    @SerializedName("id") val id: Long,
    @SerializedName("mimeType") val mimeType: String?,
    @SerializedName("size") val size: Long
)

/**
 * True when the size report agrees with the kind of trip: a stay carries no attachment files, so
 * its report is empty; any other trip's report lists its files, each with a known size.
 */
fun sizeMatches(reports: List<ItineraryAttachmentReport>, isStay: Boolean): Boolean =
    if (isStay) reports.isEmpty() else reports.isNotEmpty() && reports.all { it.size > 0 }
