package itinerary.state

import app.asset.DbFileAsset
import app.db.DbClient
import app.db.DbDocument
import app.db.DbNotification
import app.db.DbOperatorInfo
import app.db.Itinerary
import app.trip.StayData
import document.Document.FileDocument

data class ItineraryV5(
    val dbItinerary: Itinerary,
    // map<AssetId, Asset>
    val assets: Map<Long?, DbFileAsset?>,
    // map<DocumentId, Document>
    val documents: Map<Long?, DbDocument?>,
    // map<FolderId, List<Folder>>
    val folders: Map<Long?, List<DbFolder?>?>,
    val menuButtons: List<ButtonV5>,
    val dailies: List<DailyV5>,
    val clients: List<DbClient>,
    val nestedItineraries: List<DbNestedItineraryLink>,
    val locations: List<LocationV5>,
    val pois: Map<LocationKey, List<PoiTuple>>,
    val inspirationNotification: DbNotification?,
    val flights: ExpirableData,
    val labels: List<DbLabel>,
    val directories: Map<Long?, Set<RelatedLocationType?>?>,
    val operatorInfo: DbOperatorInfo?,
    val features: List<DbFeature>,
    val maps: List<DbMap>,
    val weather: ExpirableData,
    val inspiration: InspirationV5?
) {
    val itineraryId get() = dbItinerary.itineraryId
    /**
     * Declared in the body, so copy(), equals and hashCode ignore it, and every copy starts with a
     * null timeline.
     */
    private var timeline: StayData? = null
    val itineraryDocumentName get() = itineraryId?.let { getDocumentName(it) }
    val name get() = dbItinerary.name
    val currency get() = dbItinerary.currency
    val locale get() = dbItinerary.locale
    val folderId get() = dbItinerary.folderId
    val timezone get() = dbItinerary.timezone

    val isIncomplete: Boolean get() {
        // Incomplete when either the start date or the title is missing.
        return startDate == null || title == null
    }

    val currentClientId get() = dbItinerary.currentClientId
    /**
     * Null when there is no current client id or no client has a matching backendId.
     */
    val currentClient get() = currentClientId?.let { id -> clients.firstOrNull { it.backendId == id } }

    val endDate get() = dbItinerary.endDate
    val dayCount get() = dbItinerary.dayCount

    /**
     * Same lookup as itineraryDocumentName, but keyed by folderId.
     */
    val primaryDocumentName get() = folderId?.run { getDocumentName(this) }

    val description get() = dbItinerary.description
    val documentsState get() = DocumentV5Factory(documents, assets, folders)
    val title get() = dbItinerary.title
    val version get() = dbItinerary.version
    val id get() = dbItinerary.id
    val createdAt get() = dbItinerary.createdAt
    val isActive get() = dbItinerary.isActive
    val isReadOnly get()= dbItinerary.settings.isReadOnly
    val startDate get() = dbItinerary.startDate
    val tripId get() = dbItinerary.tripId
    val thumbnailUrl get() = dbItinerary.thumbnailUrl

    /**
     * Null unless the document under itineraryId yields a FileDocument.
     */
    val documentId get() = documents[itineraryId]?.createSource()?.let {
            if (it is FileDocument) {
                it.fileId
            } else {
                null
            }
        }

    val startDocumentId get() = documents[folderId]?.createSource()?.let {
        if (it is FileDocument) {
            it.fileId
        } else {
            null
        }
    }

    val fullTimeline get() = timeline
    fun setTimeline(value: StayData) { timeline = value }

    fun getDocumentName(id: Long): String? {
        // Prefers the file's own local path, then the asset stored under fileId. Non-file
        // documents give null.
        val document = documents[id]?.createSource(folders[id])

        return if (document is FileDocument) {
            document.file?.localPath ?: assets[document.fileId]?.localPath
        } else null
    }
    /**
     * A missing document or fileId looks up key -1L, so this gives null unless an asset is stored
     * there.
     */
    fun getAssetForDocument(id: Long) = assets[documents[id]?.fileId ?: -1L]

    fun withAsset(asset: DbFileAsset): ItineraryV5 {
        // Only replaces an asset already present and non-null. A new id leaves the map unchanged.
        return copy(
            assets = if (assets[asset.id] != null) assets + (asset.id to asset) else assets
        )
    }

}
