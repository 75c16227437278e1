/*
 * Holds documents, assets and folder entries in nullable-keyed maps, the same shapes ItineraryV5
 * keeps in documents, assets and folders.
 */
package itinerary.state

import app.asset.DbFileAsset
import app.db.DbDocument
import app.directory.FolderEntry

data class InternalDocuments(
    // map<documentId, Document>
    val documents: Map<Long?, DbDocument?>,
    // map<assetId, DbFileAsset>
    val assets: Map<Long?, DbFileAsset?>,
    // map<documentId, List<FolderEntry>>
    val entries: Map<Long?, List<FolderEntry?>?>
)
