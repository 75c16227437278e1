/*
 * Opens the document attached to a map item by looking up its id in the loaded itinerary and
 * routing on the document kind through the owning view model. File documents go by MIME type: PDFs
 * go to the PDF viewer with the item name, images, video and HTML go to the generic opener, and
 * other types are ignored. Remote documents are logged with a description and posted as a
 * navigation event carrying URL, headers and name. Folders and bundles use the generic opener.
 */
package app.map.markers

import common.Event
import app.itinerary5.DocumentType
import app.db.Itinerary
import app.map.MapEvent
import app.map.MapItem
import app.resources.StyleIds
import document.Document

class NotificationDispatch(
    private val item: MapItem,
    private val owner: MapViewModel
) {
    suspend operator fun invoke() {
        // Any missing link (no document id, no itinerary, no matching document or no asset) ends
        // the call silently with no navigation.
        val assetId = item.documentId ?: return
        val itinerary = owner.itineraryRepository.loadItineraryDetails() ?: return
        val document =
            itinerary.documentsState.find(assetId) ?: return
        when (document) {
            is Document.FileDocument -> {
                val asset = itinerary.getAssetForDocument(assetId) ?: return
                when (DocumentType.fromMimeType(asset.mimeType)) {
                    DocumentType.PDF-> {
                        owner.openPdf(asset.id, item.name)
                    }

                    DocumentType.IMAGE, DocumentType.VIDEO, DocumentType.HTML -> {
                        owner.openDocument(document)
                    }

                    else -> Unit
                }
            }

            is Document.RemoteDocument -> {
                val url = document.remoteUrl
                owner.galsatiaRepository.logItineraryEvent(
                    StyleIds.mapsCategory,
                    StyleIds.openRemoteDocument,
                    { describe(document,item,it) }
                )
                owner.s_documentOpenLive.q(
                    Event(
                        MapEvent.Navigation.OpenRemoteDocument(
                            document.remoteUrl,
                            document.headers,
                            document.name
                        )
                    )
                )
            }

            is Document.FolderDocument, is Document.BundleDocument -> {
                owner.openDocument(document)
            }

        }
    }

    /**
     * The cast to RemoteDocument holds only because this is called from the remote-document
     * branch.
     */
    private fun describe(
        document: Document,
        item: MapItem,
        itinerary: Itinerary?
    ) = "${itinerary?.displayName()}, ${(document as Document.RemoteDocument).remoteUrl} in ${item.name}"
}
