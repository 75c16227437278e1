/*
 * Holds one itinerary as delivered by the network layer, with a Moshi-generated adapter and the
 * JSON keys given through Gson's SerializedName. Where a key differs from the property, the
 * annotation decides the key, so "logoNodeId" fills logoDocumentId and "brief" fills dailies. The
 * nested lists and objects are other response models. Three derived getters and accessKey add
 * convenience values on top of the raw fields. For example, operator code "ABC" with no passcode
 * and reference code "123" gives the access key "ABC-123".
 */
package galsatia.pgs.com.galsatia.components.network.model

import com.squareup.moshi.JsonClass
import com.google.gson.annotations.SerializedName
import app.db.Itinerary
import galsatia.pgs.com.galsatia.components.network.model.flights.FlightResponse
import galsatia.pgs.com.galsatia.components.network.model.inspiration.InspirationResponse
import galsatia.pgs.com.galsatia.components.network.model.journal.JournalResponse
import galsatia.pgs.com.galsatia.components.network.model.nesting.FeatureResponse
import galsatia.pgs.com.galsatia.components.network.model.notification.NotificationsResponse

/**
 * Only id, normativeReference, operatorCode and type lack defaults, so a payload has to carry
 * those four. Most other fields default to null. A few have non-null defaults that fill in for
 * absent keys: canShareItinerary and showDays are true, dailyActivitiesDays is 7,
 * homeScreenPhotoDarkening is 0f, and both operator feature flags and requirePersonalDetails are
 * false.
 */
@JsonClass(generateAdapter = true)
data class ItineraryResponse(
	@SerializedName("id") val id: Long,
	@SerializedName("normativeReference") val normativeReference : NormativeReferenceResponse,
	@SerializedName("operatorCode") val operatorCode: String,
	@SerializedName("passcode") val passcode: String? = null,
	@SerializedName("type") val type: String,
	@SerializedName("language") val language: String? = null,
	@SerializedName("logoNodeId") val logoDocumentId: Long? = null,
	@SerializedName("destination") val destination: String? = null,
	@SerializedName("leadName") val leadName: String? = null,
	@SerializedName("departureDate") val departureDate: String? = null,
	@SerializedName("returnDate") val returnDate: String? = null,
	@SerializedName("timeZone") val timeZone: String? = null,
	@SerializedName("backgroundNodeId") val backgroundDocumentId: Long? = null,
	@SerializedName("temperatureScale") val temperatureScale: String? = null,
	@SerializedName("previewLinkId") val previewLinkId: String? = null,
	@SerializedName("canShareItinerary") val canShareItinerary: Boolean = true,
	@SerializedName("showDays") val showDays: Boolean = true,
	@SerializedName("meta") val meta: ItineraryMetaResponse? = null,
	@SerializedName("operatorInfo") val operatorInfo: OperatorInfoResponse? = null,
	@SerializedName("screenLabels") val screenLabels: List<ScreenLabelResponse>? = null,
	@SerializedName("notifications") val notifications: NotificationsResponse? = null,
	val homeScreenDescription:String? = null,
	@SerializedName("holidayType") val holidayType:String? = null,
	@SerializedName("operatorUserFeatureSbi") val isOperatorUserFeatureSbi:Boolean = false,
	@SerializedName("leadSurname") val leadSurname:String? = null,
	@SerializedName("locations") val locationsResponse:List<LocationResponse>? = null,
	@SerializedName("documents") val documents: List<DocumentResponse>? = null,
	@SerializedName("staysCarousel") val staysCarousel:Boolean? = null,
	@SerializedName("menu") val menu: List<MenuButtonResponse>? = null,
	@SerializedName("pois") val pointsOfInterests: List<POIResponse>? = null,
	@SerializedName("brief") val dailies:List<DailyResponse>? = null,
	@SerializedName("clients") val clients:List<ClientResponse>? = null,
	@SerializedName("flights") val flights:List<FlightResponse>? = null,
	@SerializedName("journal") val posts:List<JournalResponse>? = null,
	@SerializedName("operatorUserFeatureNotifications") val isOperatorUserFeatureNotifications:Boolean = false,
	@SerializedName("overlay") val inspirationResponse:InspirationResponse? = null,
	@SerializedName("inspirationsLabel") val inspirationsLabel:String? = null,
	@SerializedName("directories") val directories:List<DirectoryUnifiedResponse>? = null,
	@SerializedName("vouchers") val vouchers:List<DirectoryUnifiedResponse>? = null,
	@SerializedName("dailyActivitiesDays") val dailyActivitiesDays: Int = 7,
	@SerializedName("dailyActivities") val dailyActivities:List<DirectoryUnifiedResponse>? = null,
	@SerializedName("dndCutOffTime") val dndCutOffTime :String? = null,
	@SerializedName("features") val features:List<FeatureResponse>? = null,
	@SerializedName("requirePersonalDetails") val requirePersonalDetails:Boolean = false,
	@SerializedName("longDescription") val longDescription:String? = null,
	@SerializedName("shortDescription") val shortDescription:String? = null,
	@SerializedName("allowPasscodeEntry") val allowPasscodeEntry:Boolean? = null,
	@SerializedName("tracks") val tracks:List<POIResponse>? = null,
	@SerializedName("routes") val routes:List<POIResponse>? = null,
	@SerializedName("mapOverlays") val mapOverlays: List<MapOverlayResponse>? = null,
	@SerializedName("photobookLink") val photobookLink:String? = null,
	@SerializedName("homeScreenPhotoDarkening") val homeScreenPhotoDarkening:Float = 0f,
	@SerializedName("defaultPoiCategories") val defaultPoiCategories:List<Int>? = null
){
	// Operator code joined with the passcode, or with the reference code when no passcode is set
	val accessKey get() = "$operatorCode-${passcode ?: normativeReference.referenceCode}"
	// This is a getter with no backing field, so returnDate goes through parseTimeSeconds again on
	// every read. It is passed as is, and it may be null.
	val returnTimestamp get() = parseTimeSeconds(returnDate)
	// Like returnTimestamp, this parses departureDate afresh on each access and stores no result.
	val departureTimestamp get() = parseTimeSeconds(departureDate)
	// This is true only when the raw type string equals the value of the STAY kind. Any other or
	// differently cased string gives false.
	val isStayType get()= (type == Itinerary.ActivityKind.STAY.value)

}
