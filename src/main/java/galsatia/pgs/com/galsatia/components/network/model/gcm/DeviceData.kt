package galsatia.pgs.com.galsatia.components.network.model.gcm

import com.google.gson.annotations.SerializedName

/**
 * A device registered for pushes on one itinerary (androidpn). loginId is a fresh id per
 * itinerary; it later names the device's message thread.
 */
data class DeviceData(
    @SerializedName("loginId") val loginId: String,
    @SerializedName("registrationId") val registrationId: String,
    @SerializedName("deviceToken") val deviceToken: String,
    @SerializedName("utcOffset") val utcOffset: String,
    @SerializedName("clientId") val clientId: Long?,
    @SerializedName("clientKey") val clientKey: String?,
    @SerializedName("bundleId") val bundleId: String
)
