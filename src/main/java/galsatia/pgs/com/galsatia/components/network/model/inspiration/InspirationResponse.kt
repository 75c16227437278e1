/*
 * Holds an inspiration record as Gson maps it from JSON, with an operator's contact details and a
 * list of overlay rows.
 */
package galsatia.pgs.com.galsatia.components.network.model.inspiration

import com.google.gson.annotations.SerializedName

/**
 * The Kotlin name logoNodeId differs from its JSON key operatorLogoNodeId.
 */
data class InspirationResponse(
    @SerializedName("id") var id: Long,
    @SerializedName("referenceCode") var referenceCode: String,
    @SerializedName("operatorCode") var operatorCode: String?,
    @SerializedName("operatorLogoNodeId") var logoNodeId: Long?,
    @SerializedName("label") var label: String?,
    @SerializedName("contactEmail") var contactEmail: String?,
    @SerializedName("contactPhoneNumber") var contactPhoneNumber: String?,
    @SerializedName("overlayRows") var overlayRows: List<OverlayRowResponse>,
)
