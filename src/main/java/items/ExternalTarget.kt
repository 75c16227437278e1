/*
 * Destinations that open outside the directory screen: a document, a PDF file asset, or a web page
 * with headers.
 */
package items

import app.asset.DbFileAsset
import app.db.Header
import document.Document

sealed class ExternalTarget : OpenTarget() {
    data class DocV5(val document: Document) : ExternalTarget()
    data class Pdf(val title: String, val fileAsset: DbFileAsset?, val itineraryId: Long) : ExternalTarget()
    data class WebPage(val title: String, val url: String, val headers: List<Header>) : ExternalTarget()
}
