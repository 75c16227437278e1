/*
 * Rebuilds a Document from stored maps keyed by id, passing the document's non-null folder child
 * ids to its source and attaching the file asset to file documents.
 */
package itinerary.state

import app.asset.DbFileAsset
import app.db.DbDocument
import app.directory.FolderEntry
import document.Document

data class DocumentV5Factory(
	val documents: Map<Long?, DbDocument?>,
	val assets: Map<Long?, DbFileAsset?>,
	val folders: Map<Long?, List<FolderEntry?>?>
) {
	fun resolveDocument(id:Long?):Document? {

		val document = documents[id]?.createSource(folders[id]?.mapNotNull { it?.childId })
		return when (document){
			is Document.FileDocument -> {
				// A fileId with no asset entry leaves the copy's file null.
				val asset = assets[document.fileId]
				document.copy(file = asset)
			}
			else -> document

		}

	}
}
