/*
 * Turns the network responses of an itinerary into database rows and grouped bundles. Null input
 * lists become empty lists through the mapList family of helpers, so no mapper returns a null
 * list. Directory trees are flattened into one list that carries parent ids, documents are split
 * into document, asset and folder maps, and flights and weather entries are wrapped in
 * ExpirableData stamped with the TimeProvider's current time. Some mappers fill a side list while
 * mapping, such as nested itineraries or daily menu buttons. Several public functions only forward
 * to another mapper.
 */
package itinerary.state

import app.asset.DbFileAsset
import app.db.DbButton
import app.db.DbClient
import app.db.DbDocument
import app.db.DbNotification
import app.db.toDocument
import app.db.DbLocation
import app.db.DbMenuButton
import app.db.NotificationType
import app.db.Weather
import app.itinerary4.toReference
import app.itinerary4.toDaily
import app.itinerary4.toPoiModel
import app.itinerary4.toWaypointModel
import app.itinerary5.TimeProvider
import app.mapdata.PoiItinerary
import app.mapdata.DbWaypoint
import app.directory.FolderEntry
import nesting.DbNestedItinerary
import galsatia.pgs.com.galsatia.components.network.model.ClientResponse
import galsatia.pgs.com.galsatia.components.network.model.DailyResponse
import galsatia.pgs.com.galsatia.components.network.model.DirectoryUnifiedResponse
import galsatia.pgs.com.galsatia.components.network.model.toDirectoryEntry
import galsatia.pgs.com.galsatia.components.network.model.DocumentResponse
import galsatia.pgs.com.galsatia.components.network.model.ItineraryResponse
import galsatia.pgs.com.galsatia.components.network.model.LocationResponse
import galsatia.pgs.com.galsatia.components.network.model.toLocationEntity
import galsatia.pgs.com.galsatia.components.network.model.MenuButtonResponse
import galsatia.pgs.com.galsatia.components.network.model.toMenuButton
import galsatia.pgs.com.galsatia.components.network.model.POIResponse
import galsatia.pgs.com.galsatia.components.network.model.WaypointResponse
import galsatia.pgs.com.galsatia.components.network.model.flights.toFlightItem
import galsatia.pgs.com.galsatia.components.network.model.flights.FlightResponse
import galsatia.pgs.com.galsatia.components.network.model.nesting.toLocationItem
import galsatia.pgs.com.galsatia.components.network.model.notification.GpsNotificationJson
import galsatia.pgs.com.galsatia.components.network.model.notification.NotificationsResponse
import galsatia.pgs.com.galsatia.components.network.model.notification.TimeNotificationResponse
import galsatia.pgs.com.galsatia.components.network.model.notification.toNotification

object ItineraryMapper {
	/**
	 * Every button gets the same owner, the directory id passed in, whatever document each item
	 * points at.
	 */
	private fun toMenuButtonV5(dir: DirectoryUnifiedResponse, directory_id: Long): List<DbButton> {
		return dir.menu.map {
			DbButton(
				label = it.label,
				segue = it.segue,
				iconId = it.iconId,
				ownerId = directory_id,
				documentId = it.documentId
			)
		}
	}

	/**
	 * Yields null when the response carries no file; the asset keeps the file's https URL.
	 */
	fun toDocumentV5(documentResponse: DocumentResponse): DbFileAsset? {
		return documentResponse.file?.let {
			DbFileAsset(
				id = it.id,
				mimeType = it.mimeType,
				url = it.httpsUrl
			)
		}
	}

	/**
	 * Waypoints are owned by this POI's id, and sub-POIs recurse through mapPois, so nesting of
	 * any depth is mapped into nested PoiTuples.
	 */
	fun toPoi(poi: POIResponse): PoiTuple {
		val wp = mapList(poi.waypoints) {
			it.toWaypointModel(poi.id)
		}
		val subPois = mapPois(poi.pois)

		return PoiTuple(poi.toPoiModel(), wp, subPois)
	}


	fun toWaypoint(parent: POIResponse, it: WaypointResponse): DbWaypoint = it.toWaypointModel(
		parent.id
	)

	fun mapPois(list: List<POIResponse>?): List<PoiTuple> {
		return mapList(list, ::toPoi)
	}

	/**
	 * A null list maps to an empty list, so callers never handle null; the helpers below apply the
	 * same rule.
	 */
	fun <T, R> mapList(list: List<T>?, transform: (T) -> R): List<R> =
		list?.map(transform) ?: emptyList()

	fun <T, R> mapIndexed(list: List<T>?, transform: (index: Int, T) -> R): List<R> =
		list?.mapIndexed(transform) ?: emptyList()

	fun <T, R> flatMap(list: List<T>?, transform: (T) -> Iterable<R>): List<R> =
		list?.flatMap(transform) ?: emptyList()

	fun <T, R> flatMapIndexed(list: List<T>?, transform: (Int, T) -> Iterable<R>): List<R> =
		list?.flatMapIndexed(transform) ?: emptyList()


	/**
	 * All three keys are always present, with empty lists when the response has no entries of that
	 * kind.
	 */
	fun toItineraryMap(itineraryResponse: ItineraryResponse): Map<PoiItinerary.PoiType, List<PoiTuple>> {
		return mapOf(
			PoiItinerary.PoiType.POI to mapPois(itineraryResponse.pointsOfInterests),
			PoiItinerary.PoiType.TRACK to mapPois(itineraryResponse.tracks),
			PoiItinerary.PoiType.ROUTE to mapPois(itineraryResponse.routes),
		)
	}

	/**
	 * The index passed down is the position within this sibling list, so each level of children
	 * starts again at 0.
	 */
	fun toDirectories(
		list: List<DirectoryUnifiedResponse>?,
		itineraryId: Long,
		parentId: Long?,
		type: String?
	): List<DirectoryV5> {
		return flatMapIndexed(list) { ind, dir ->
			toDirectoryV5List(itineraryId, parentId, type, ind, dir)
		}
	}

	/**
	 * Each bucket is keyed by the same string it passes as the directory type; top-level entries
	 * get a null parent.
	 */
	fun toDirectoryBucketMap(response: ItineraryResponse): Map<String, List<DirectoryV5>> {
		return mapOf(
			"directory" to toDirectories(
				response.directories,
				response.id,
				null,
				"directory"
			),
			"voucher" to toDirectories(
				response.vouchers,
				response.id,
				null,
				"voucher"
			),
			"dailyactivity" to
					toDirectories(
						response.dailyActivities,
						response.id,
						null,
						"dailyactivity"
					),

			)
	}

	/**
	 * Returns the directory first, then its descendants depth-first; for A with children B (itself
	 * having child C) and D, the result is [A, B, C, D], where B and C get index 0 and D gets
	 * index 1.
	 */
	fun toDirectoryV5List(
		itineraryId: Long,
		parentId: Long?,
		type: String?,
		index: Int,
		directory: DirectoryUnifiedResponse
	): List<DirectoryV5> {
		val menu = toMenuButtonV5(directory, directory.id)
		val rv = mutableListOf<DirectoryV5>()

		// A null type is stored as an empty string.
		val dbDirectory = directory.toDirectoryEntry(itineraryId, parentId, index, type.orEmpty())

		rv.add(DirectoryV5(dbDirectory, menu))

		// Child directories are flattened into the same list, pointing at this entry as parent
		directory.children?.takeIf { it.isNotEmpty() }?.let {
			// Children point at the row's backendDirectoryId, while this directory's menu buttons
			// are owned by directory.id.
			rv.addAll(toDirectories(it, itineraryId, dbDirectory.backendDirectoryId, type))
		}
		return rv.toList()
	}

	/**
	 * Flights are keyed by id in response order; when two flights share an id, the later one
	 * replaces the earlier value but keeps the earlier position. The time stamp is taken after
	 * mapping.
	 */
	fun toFlightList(list: List<FlightResponse>?, dataTime: TimeProvider): ExpirableData {
		val mapped = mapList(list, ::toFlight)
		return ExpirableData(LinkedHashMap(mapped.associate { it.id to it as Any }), dataTime.now())
	}

	private fun toFlight(then: FlightResponse) = then.toFlightItem()

	fun toFlightBundle(list: List<FlightResponse>?, dataTime: TimeProvider) =
		toFlightList(list, dataTime)

	fun toDocuments(
		itineraryId: Long,
		documents: List<DocumentResponse>?,
		allowDownloads: Boolean
	): InternalDocuments {

		val files = mutableMapOf<Long?, DbFileAsset?>()
		val folders = mutableMapOf<Long?, List<FolderEntry?>?>()

		val docs = mapList(documents) {
			// Videos are not downloaded automatically unless downloads are allowed
			val asset = toDocumentV5(it)?.also { file ->
				if (file.mimeType.contains("video") && !allowDownloads)
					// For example, "video/mp4" with downloads disallowed is stored with
					// autoDownload false; the asset value below is the unmodified one, which has
					// the same id.
					files.put(file.id, file.copy(autoDownload = false))
				else
					files.put(file.id, file)
			}

			// A folder entry list is stored only when entries is non-null, with one FolderEntry
			// per child id; an empty entries list is stored as an empty list.
			it.entries?.let { entries -> folders[it.id] = entries.map { child -> FolderEntry(parentId = it.id, childId = child) } }

			it.toDocument(itineraryId, asset?.id)?.let { doc -> doc.id to doc }
		}

		return InternalDocuments(
			mapOf<Long?, DbDocument?>(*docs
				.filterNotNull()
				.toTypedArray()),
			files,
			folders
		)
	}

	/**
	 * Builds one Weather row for a location, with the third value left null.
	 */
	private fun toTrackEntry(itineraryId: Long, nestedItinerary: DbLocation): Weather {
		return Weather(nestedItinerary.id, itineraryId, null)
	}

	private fun toTrackPair(item: Weather) = item.locationId to (item as Any)
	/**
	 * One Weather entry per location, keyed by location id, so a repeated location keeps only its
	 * last entry.
	 */
	fun toRoutes(itineraryId: Long, tracks: List<DbLocation>?, dataTime: TimeProvider) =
		mapList(tracks) {
			toTrackEntry(itineraryId, it)
		}.let { ExpirableData(LinkedHashMap(it.associate(::toTrackPair)), dataTime.now()) }

	/**
	 * Maps the location and collects its optional nested itinerary into [locationNestedItineraries]
	 */

	private fun toLocation(
		itineraryId: Long,
		locationNestedItineraries: MutableList<DbNestedItinerary>,
		nestedItinerary: LocationResponse
	): DbLocation {
		// The first let records the nested itinerary only when one exists, and its Boolean result
		// is dropped; the second let is not a safe call, so it always runs and returns the
		// location entity.
		return nestedItinerary.nestedItinerary?.toLocationItem(itineraryId, nestedItinerary.id)
			?.let {
				locationNestedItineraries.add(it)
			}.let {
				nestedItinerary.toLocationEntity(itineraryId)
			}
	}

	/**
	 * The nested list follows the location order and holds entries only for locations that have a
	 * nested itinerary.
	 */
	fun toLocationItems(
		itineraryId: Long,
		data: List<LocationResponse>?
	): InternalLocations {
		val nested = mutableListOf<DbNestedItinerary>()
		val location = mapList(data) {
			return@mapList toLocation(itineraryId, nested, it)
		}
		return InternalLocations(location, nested)
	}

	private fun toGpsNotification(
		itineraryId: Long,
		nestedItinerary: GpsNotificationJson
	): DbNotification? {
		return nestedItinerary.toNotification(itineraryId)
	}

	private fun toTimeNotification(
		itineraryId: Long,
		nestedItinerary: TimeNotificationResponse
	): DbNotification =
		nestedItinerary.toNotification(itineraryId)

	/**
	 * GPS notifications that map to null are dropped; null data gives empty lists and a null
	 * auto-opening notification.
	 */
	fun toNotificationData(
		itineraryId: Long,
		data: NotificationsResponse?
	): InternalNotifications {
		val gps = mapList(data?.gpsNotifications) {
			toGpsNotification(itineraryId, it)
		}.filterNotNull()

		val timed = mapList(data?.timedNotifications) {
			toTimeNotification(itineraryId, it)
		}
		val autoOpen = data?.autoOpeningNotification?.toNotification(
			itineraryId,
			NotificationType.AUTOOPENING
		)

		return InternalNotifications(gps, timed, autoOpen)
	}

	private fun toMenuButton(itineraryId: Long, button: MenuButtonResponse): DbMenuButton =
		button.toMenuButton(itineraryId)

	fun toMenuButtonItems(itineraryId: Long, data: List<MenuButtonResponse>?): List<DbMenuButton> =
		mapList(data) {
			toMenuButton(itineraryId, it)
		}

	/**
	 * Wraps one client reference per response item.
	 */
	fun toClientBundle(itineraryId: Long, data: List<ClientResponse>?): InternalClients {
		val ret = mapList(data) {
			toClient(itineraryId, it)
		}
		return InternalClients(ret)
	}

	private fun toClient(itineraryId: Long, client: ClientResponse): DbClient =
		client.toReference(itineraryId)


	/**
	 * Buttons from every daily are collected into one list in response order, each owned by its
	 * daily's id; a daily's index is its position in the response list.
	 */
	fun toDailyBundle(itineraryId: Long, data: List<DailyResponse>?): InternalDaily {
		val buttons = mutableListOf<DbMenuButton>()
		val dailies = mapIndexed(data) { index: Int, daily: DailyResponse ->
			buttons.addAll(daily.menu.map {
				it.toMenuButton(dailyId = daily.id)
			})
			daily.toDaily(daily.id, index, itineraryId)
		}
		return InternalDaily(dailies, buttons)
	}

	/**
	 * Same result as toNotificationData; the bundle, list, container and result functions below
	 * likewise only forward to their counterparts.
	 */
	fun toNotificationBundle(
		itineraryId: Long,
		data: NotificationsResponse?
	) = toNotificationData(itineraryId, data)

	fun toRouteBundle(
		id: Long,
		body: List<DbLocation>?,
		timeProvider: TimeProvider
	) =
		toRoutes(id, body, timeProvider)

	fun toLocationBundle(
		id: Long,
		body: List<LocationResponse>?
	) = toLocationItems(id, body)

	fun toMenuButtonList(
		id: Long,
		body: List<MenuButtonResponse>?
	) = toMenuButtonItems(id, body)

	fun toClientContainer(
		id: Long,
		body: List<ClientResponse>?
	) = toClientBundle(id, body)

	fun toDailyResult(
		id: Long,
		body: List<DailyResponse>?
	) = toDailyBundle(id, body)

	fun toBucketMap(response: ItineraryResponse) = toDirectoryBucketMap(response)
}
