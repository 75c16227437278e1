/*
 * Decides where tapping an itinerary item or button leads, then opens it. resolveTarget and
 * createTarget turn a GroupKey or button into an OpenTarget value, and navigate later performs it
 * from the UI. openItem skips the target step and opens a button's document at once. Every choice
 * depends on the document's subtype and, for files, on the type derived from the MIME type.
 */
package items

import app.buttons.ButtonItem
import android.content.Context
import app.itinerary5.openDocument as openPdf
import app.itinerary5.DocumentType
import document.Document
import grouping.GroupKey
import android.content.Intent
import androidx.activity.result.ActivityResultLauncher
import app.ui.ScreenContext
import galsatia.pgs.com.galsatia.components.webview.openUrl
import galsatia.pgs.com.galsatia.features.directories.directory.view.DirectoryDetailsActivity
import galsatia.pgs.com.galsatia.features.documents.activity.DocumentsActivity

/**
 * from a button's document, falling back to the item's directory screen
 */
fun createTarget(button: ButtonItem, item: ItineraryItem): OpenTarget {
    val doc = button.document

    // Branch order matters: remote documents become web pages, bundles and folders go to the
    // document viewer, and files split by type. Anything else, including no document, falls back
    // to the item's directory screen.
    return when {
        doc is Document.RemoteDocument -> ExternalTarget.WebPage(button.label, doc.remoteUrl, doc.headers)
        doc != null && (doc is Document.BundleDocument || doc is Document.FolderDocument) -> ExternalTarget.DocV5(doc)
        doc is Document.FileDocument -> {
            // A file with no asset or no MIME type is typed from an empty string.
            val type = DocumentType.fromMimeType(doc.file?.mimeType ?: "")
            when (type) {
                DocumentType.PDF -> ExternalTarget.Pdf(button.label, doc.file, button.itineraryId)
                DocumentType.IMAGE, DocumentType.VIDEO, DocumentType.HTML -> ExternalTarget.DocV5(doc)
                else -> DirectoryTarget(item)
            }
        }
        else -> DirectoryTarget(item)
    }
}

/**
 * open the content of a button directly
 */
fun ButtonItem.openItem(context: Context) {
    val doc = document

    // Unlike createTarget, a file of an unhandled type or a missing document opens nothing here.
    // Other Document subtypes go straight to DocumentsActivity.
    when (doc) {
        is Document.RemoteDocument -> openUrl(context, doc.remoteUrl, doc.headers, label)

        is Document.FileDocument -> {
            val type = DocumentType.fromMimeType(doc.file?.mimeType ?: "")
            when (type) {
                DocumentType.PDF -> openPdf(context, doc.file, label, itineraryId)

                DocumentType.IMAGE, DocumentType.VIDEO, DocumentType.HTML -> openDocument(context, doc)

                else -> ""
            }
        }

        is Document -> openDocument(context, doc)

        null -> ""
    }
}


//////////////////////////////////////////////////////////////////////////////////////////////////////////////
// target resolution and navigation
//////////////////////////////////////////////////////////////////////////////////////////////////////////////


/**
 * from GroupKey
 */
fun GroupKey.resolveTarget(): OpenTarget {
    val item = this.item

    // Example: an item that is not a DirectoryItem with children, with description "Tour",
    // hasVideo false and one button holding a PDF-typed file, yields ExternalTarget.Pdf. The same
    // item with two buttons yields DirectoryTarget.
    return when {
        // one or more children items
        item is DirectoryItem && item.hasChildren() -> DirectoryTarget(item)

        // one button + details, but no video
        buttons.size == 1 && item.description.isNotEmpty() && !item.hasVideo -> createTarget(buttons.single(), item)

        // fallback
        else -> DirectoryTarget(item)
    }
}

/**
 * execute in UI layer
 */
fun OpenTarget.navigate(context: ScreenContext, callback: ActivityResultLauncher<Intent>? = null) {
    when (this) {
        is DirectoryTarget ->
            DirectoryDetailsActivity.start(context, this.item, callback = callback)

        is ExternalTarget.Pdf ->
            openPdf(context, this.fileAsset, this.title, this.itineraryId)

        is ExternalTarget.WebPage ->
            openUrl(context, this.url, this.headers, this.title)

        is ExternalTarget.DocV5 ->
            openDocument(context, this.document)
    }
}

fun openDocument(context: Context, documentV5: Document) {
    DocumentsActivity.start(context, documentV5)
}
