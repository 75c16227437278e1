package itinerary.state

import app.db.DbClient
import app.db.Itinerary
import app.db.TripTypeParser
import app.mapdata.DbMapOverlay
import app.mapdata.GeoPoint
import app.mapdata.MapType
import galsatia.pgs.com.galsatia.components.network.model.CoordinateResponse
import galsatia.pgs.com.galsatia.components.network.model.ItineraryResponse
import galsatia.pgs.com.galsatia.components.network.model.MapOverlayResponse
import galsatia.pgs.com.galsatia.components.network.model.MapOverlayTypeResponse

object ResponseMappers {
	fun toCoordinate(response: CoordinateResponse) = GeoPoint(
		response.latitude,
		response.longitude
	)

	/**
	 * All four corners are kept separately, so the overlay is not reduced to a bounding box.
	 */
	fun toMapOverlay(response: MapOverlayResponse, itineraryId: Long) = DbMapOverlay(
		uuid = response.uuid,
		type = toMapOverlayType(response.type),
		itineraryId = itineraryId,
		documentId = response.imageId,
		topLeft = toCoordinate(response.coordinates.topLeft),
		topRight = toCoordinate(response.coordinates.topRight),
		bottomRight = toCoordinate(response.coordinates.bottomRight),
		bottomLeft = toCoordinate(response.coordinates.bottomLeft)
	)

	/**
	 * No else branch, so a new response type must be mapped here before this compiles.
	 */
	private fun toMapOverlayType(response: MapOverlayTypeResponse): MapType =
		when (response) {
			MapOverlayTypeResponse.ALL -> MapType.ALL
			MapOverlayTypeResponse.ROAD -> MapType.ROAD
			MapOverlayTypeResponse.SATELLITE -> MapType.SATELLITE
		}

	/**
	 * clientId holds the agent id; with no agent is_itinerary is true, otherwise null rather than
	 * false. All spaces are stripped from the time zone, so "GMT + 1" becomes "GMT+1". Missing
	 * nesting and staysCarousel default to true, and the client name and reference stay null
	 * without a client.
	 */
	fun toItinerary(
		response:ItineraryResponse,
		returnDateTimestamp:Long,
		agentId:Long?,
		nesting:Boolean?,
		client:DbClient?
	) = Itinerary(
		primaryKey = response.id,
		accessKey = response.accessKey,
		type = TripTypeParser.parseTripType(response.type),
		clientId = agentId,
		is_itinerary = if (agentId == null) true else null,
		logoIconId = response.logoDocumentId,
		destination = response.destination,
		timeZone_ = response.timeZone?.replace(" ".toRegex(), ""),

		leadName = response.leadName,
		leadSurname = response.leadSurname,
		canUseSbi = response.isOperatorUserFeatureSbi,
		inspirationId = response.inspirationResponse?.id,
		useNotifications = response.isOperatorUserFeatureNotifications,
		operatorName = response.operatorName,
		clientBackendId = response.clientIdV2,
		clientName = client?.fullName,
		clientReferenceId = client?.backendId,
		numberDailyActivityDays = response.dailyActivitiesDays,
		checkInTime = response.meta?.checkInTime,
		showDays = !response.isShowDays,
		departureTimestamp = response.departureTimestamp,
		returnTimestamp = returnDateTimestamp,
		language_ = response.language,
		dndTime_ =  response.dndCutOffTime,
		homeScreenDescription = response.homeScreenDescription,
		longDescription = response.longDescription,
		descriptionText = response.shortDescription,
		startTimestamp = returnDateTimestamp,
		incomingNesting = nesting ?: true,
		temperatureScale_ = response.temperatureScale,
		requirePersonalDetails = response.isRequirePersonalDetails,
		inspirationText = response.inspirationsLabel,
		showNavigateToPasscodeButton = response.isAllowPasscodeEntry,
		carbonReduxContent = response.normativeReference.referenceCode,
		printedResourceUri = response.photobookLink,
		homeScreenBackgroundDarkeningPercentage = response.homeScreenPhotoDarkening,
		staysCarousel_ = response.staysCarousel ?: true,
		canShowShareItineraryButton = response.isCanShareItinerary,
		defaultPrimaryPoiCategoryIds = response.defaultPoiCategories,
		postGreetingDate = response.returnDate,
	)

}
