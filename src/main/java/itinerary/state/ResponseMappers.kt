package itinerary.state

import app.db.DbClient
import app.db.Itinerary
import app.db.parseTripType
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
	 * The itinerary row of [response], fetched at [fetchedAt]: that time is its login,
	 * flights, weather and refresh time. [nestedAt] is the location of the parent itinerary this one
	 * is nested at (its nesting configuration); without one the itinerary counts as logged in on its
	 * own (loggedSeparately true), otherwise null rather than false. All spaces are stripped from
	 * the time zone, so "GMT + 1" becomes "GMT+1". Missing
	 * staysCarousel defaults to true, and the client name stays null without a client; [nesting] is
	 * kept by the caller, not in the row.
	 */
	fun toItinerary(
		response:ItineraryResponse,
		fetchedAt:Long,
		nestedAt:Long?,
		nesting:Boolean?,
		client:DbClient?
	) = Itinerary(
		id = response.id,
		refNumber = response.accessKey,
		type = parseTripType(response.type),
		currentNestingConfiguration = nestedAt,
		loggedSeparately = if (nestedAt == null) true else null,
		logoDocumentId = response.logoDocumentId,
		destination = response.destination,
		departureDate = response.departureTimestamp,
		returnDate = response.returnTimestamp,
		homeScreenDescription = response.homeScreenDescription,
		photoDocumentId = response.backgroundDocumentId,
		holidayType = response.holidayType,
		timeZone = response.timeZone?.replace(" ".toRegex(), ""),
		isHideDays = !response.showDays,
		leadName = response.leadName,
		leadSurname = response.leadSurname,
		isOperatorUserFeatureSbi = response.isOperatorUserFeatureSbi,
		inspirationId = response.inspirationResponse?.id,
		gcmRegisterId = null,
		loginId = null,
		isOperatorUserFeatureNotifications = response.isOperatorUserFeatureNotifications,
		language = response.language,
		clientName = client?.fullName,
		clientId = client?.backendId,
		weatherUpdateDate = fetchedAt,
		flightsUpdateDate = fetchedAt,
		loginTime = fetchedAt,
		dailyActivitiesDays = response.dailyActivitiesDays,
		dndCutOffTime = response.dndCutOffTime,
		isRequirePersonalDetails = response.requirePersonalDetails,
		longDescription = response.longDescription,
		shortDescription = response.shortDescription,
		downloadVideos = false,
		lastRefreshTimestamp = fetchedAt,
		checkInTime = response.meta?.checkInTime,
		temperatureScale = response.temperatureScale,
		inspirationsLabel = response.inspirationsLabel,
		allowPasscodeEntry = response.allowPasscodeEntry,
		defaultReferenceCode = response.normativeReference.referenceCode,
		photobookLink = response.photobookLink,
		homeScreenPhotoDarkening = response.homeScreenPhotoDarkening,
		canShareItinerary = response.canShareItinerary,
		defaultPoiCategories = response.defaultPoiCategories,
		staysCarousel = response.staysCarousel ?: true,
	)

}
