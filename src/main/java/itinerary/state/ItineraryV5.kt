/*
 * Wraps one itinerary record with its loaded documents, assets, folder entries and related lists.
 * Simple properties read dbItinerary columns; document properties look an id up in documents,
 * build its source and, for file documents, take a fileId or local path. Apart from the timeline,
 * updates go through copies, as in withAsset.
 */
package itinerary.state

import app.asset.DbFileAsset
import app.db.DbClient
import app.db.DbDaily
import app.db.DbLocation
import app.db.DbMenuButton
import app.db.ScreenLabel
import app.directory.FolderEntry
import app.mapdata.DbMapOverlay
import app.mapdata.PoiItinerary
import nesting.DbFeature
import nesting.DbNestedItinerary
import app.db.DbDocument
import app.db.DbNotification
import app.db.DbOperatorInfo
import app.db.Itinerary
import app.db.Weather
import app.itinerary3.AbstractItinerary
import app.trip.StayData
import document.Document.FileDocument

data class ItineraryV5(
    val dbItinerary: Itinerary,
    // map<AssetId, Asset>
    val assets: Map<Long?, DbFileAsset?>,
    // map<DocumentId, Document>
    val documents: Map<Long?, DbDocument?>,
    // map<FolderId, List<Folder>>
    val folders: Map<Long?, List<FolderEntry?>?>,
    val menuButtons: List<DbMenuButton>,
    val dailies: List<DbDaily>,
    val clients: List<DbClient>,
    val nestedItineraries: List<DbNestedItinerary>,
    val locations: List<DbLocation>,
    val pois: Map<PoiItinerary.PoiType, List<PoiTuple>>,
    val inspirationNotification: DbNotification?,
    val flights: ExpirableData,
    val labels: List<ScreenLabel>,
    val directories: Map<String, List<DirectoryV5>>,
    val operatorInfo: DbOperatorInfo?,
    val features: List<DbFeature>,
    val maps: List<DbMapOverlay>,
    val weather: ExpirableData,
    val inspiration: InspirationV5?
) : AbstractItinerary<ItineraryV5> {
    // Key of the itinerary's own document, its logo; folderId keys its photo.
    val itineraryId get() = dbItinerary.logoDocumentId
    /**
     * Declared outside the constructor, so equals, hashCode and copy ignore it, and every copy,
     * including one from withAsset, starts with null.
     */
    private var timeline: StayData? = null
    val itineraryDocumentName get() = itineraryId?.let { getDocumentName(it) }
    val name get() = dbItinerary.destination
    val locale get() = dbItinerary.language
    val folderId get() = dbItinerary.photoDocumentId
    val timezone get() = dbItinerary.timeZone
    /** The stored forecast of each location, by location id. */
    val weatherByLocation: Map<Long, Weather> get() = weather.values.filterIsInstance<Weather>().associateBy { it.locationId }

    /**
     * Since title also reads destination, this is true when the departure date or destination is
     * null.
     */
    val isIncomplete: Boolean get() {
        return startDate == null || title == null
    }

    val currentClientId get() = dbItinerary.clientId
    /**
     * Null when clientId is null or no client's backendId matches it.
     */
    val currentClient get() = currentClientId?.let { id -> clients.firstOrNull { it.backendId == id } }

    val endDate get() = dbItinerary.returnDate
    val dayCount get() = dbItinerary.dailyActivitiesDays

    val primaryDocumentName get() = folderId?.run { getDocumentName(this) }

    val description get() = dbItinerary.longDescription
    val documentsState get() = DocumentV5Factory(documents, assets, folders)
    val title get() = dbItinerary.destination
    val id get() = dbItinerary.id
    val startDate get() = dbItinerary.departureDate
    val tripId get() = dbItinerary.refNumber

    /**
     * Resolves the logo document and yields its fileId only when the source is a FileDocument;
     * otherwise null, and also null when no document is stored.
     */
    override val documentId get() = documents[itineraryId]?.createSource()?.let {
            if (it is FileDocument) {
                it.fileId
            } else {
                null
            }
        }

    /**
     * Same resolution for the photo document, without passing folder child ids.
     */
    override val startDocumentId get() = documents[folderId]?.createSource()?.let {
        if (it is FileDocument) {
            it.fileId
        } else {
            null
        }
    }

    val fullTimeline get() = timeline
    fun setTimeline(value: StayData) { timeline = value }

    /**
     * Passes the non-null child ids of the folder entries under the same id into createSource; for
     * a file document, prefers the file's local path, then the asset stored under fileId; other
     * documents give null.
     */
    fun getDocumentName(id: Long): String? {
        val document = documents[id]?.createSource(folders[id]?.mapNotNull { it?.childId })

        return if (document is FileDocument) {
            document.file?.localPath ?: assets[document.fileId]?.localPath
        } else null
    }
    /**
     * When the document or its fileId is missing, looks up key -1L instead.
     */
    fun getAssetForDocument(id: Long) = assets[documents[id]?.fileId ?: -1L]

    override fun withAsset(asset: DbFileAsset): ItineraryV5 {
        return copy(
            assets = if (assets[asset.id] != null) assets + (asset.id to asset) else assets
        )
    }

}
