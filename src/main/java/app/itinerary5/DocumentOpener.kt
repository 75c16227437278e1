/*
 * Opens a stored document's local file in the PDF viewer, using documentName as its title. If the
 * asset is null or its local path is null or empty, it shows a long toast instead.
 */
package app.itinerary5

import android.content.Context
import android.widget.Toast
import app.asset.DbFileAsset
import app.resources.StyleIds
import galsatia.pgs.com.galsatia.features.documents.activity.PdfViewerActivity

fun openDocument(
    context: Context,
    asset: DbFileAsset?,
    documentName: String,
    @Suppress("unused") documentId: Long,
) {
    if (asset?.localPath.isNullOrEmpty()) {
        Toast.makeText(context, context.getString(StyleIds.documentUnavailable), Toast.LENGTH_LONG).show()
        return
    }

    PdfViewerActivity.open(
        context = context,
        title = documentName,
        pdfPath = asset!!.localPath!!,
    )
}
