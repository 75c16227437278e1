package itinerary.state

import app.asset.DbFileAsset
import document.Document

/**
 * documents and entries share documentId keys; assets use assetId keys.
 */
data class InternalDocuments(
    // map<documentId, Document>
    val documents: Map<String, Document>,
    // map<assetId, DbFileAsset>
    val assets: Map<String, DbFileAsset>,
    // map<documentId, List<DbEntry>>
    val entries: Map<String, List<DbEntry>>
)
