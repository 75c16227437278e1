package galsatia.pgs.com.galsatia.components.network.model

import com.google.gson.annotations.SerializedName

/** A button of a menu (itinerary, day or directory): a label, where it leads and its icon. */
data class MenuButtonResponse(
    @SerializedName("label") val label: String,
    @SerializedName("segue") val segue: String,
    @SerializedName("segueId") val segueId: Long? = null,
    @SerializedName("iconId") val iconId: Int,
    @SerializedName("documentId") val documentId: Long? = null,
    @SerializedName("startAt") val startAt: Int? = null,
    @SerializedName("endAt") val endAt: Int? = null,
    @SerializedName("startAtRelativeTo") val startAtRelativeTo: String? = null,
    @SerializedName("endAtRelativeTo") val endAtRelativeTo: String? = null,
    @SerializedName("requirePersonalDetails") val requirePersonalDetails: Boolean? = null
)
