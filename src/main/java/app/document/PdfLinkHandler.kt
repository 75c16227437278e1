/*
 * Handles taps on PDF links. A link with a URI is opened through openUrl, after phone-like text is
 * rewritten as a tel: link. A link with only a destination page makes the viewer jump to that
 * page. If a link has neither, the tap is ignored.
 */
package app.document

import com.github.barteksc.pdfviewer.link.LinkHandler
import com.github.barteksc.pdfviewer.model.LinkTapEvent
import com.github.barteksc.pdfviewer.PDFView
import galsatia.pgs.com.galsatia.components.webview.openUrl

class PdfLinkHandler(private val pdfView: PDFView) : LinkHandler {

    private fun openPhoneOrLink(uri: String) {
        // Normalizes "Tel:"/"TEL:" prefixes and turns bare phone numbers into tel: links
        val correctUrl = when {
            // Case-insensitive matching turns "Tel:" or "TEL:" into lowercase "tel:".
            uri.startsWith("Tel:") || uri.startsWith("TEL:") -> uri.replace("tel:", "tel:", ignoreCase = true)
            // The text needs a run of at least eight digits, spaces, dots or dashes that starts
            // and ends with a digit, so "0123 456 789" becomes "tel:0123 456 789".
            uri.contains("\\+*([0-9]{6,}[\\- \\.]*)?(\\([0-9]{6,}\\)[\\- \\.]*)?([0-9][0-9\\- \\.]{6,}[0-9])".toRegex()) && !uri.startsWith("tel:", ignoreCase = true)
            -> "tel:$uri" else -> uri
        }
        openUrl(pdfView.context, correctUrl)
    }

    override fun handleLinkEvent(event: LinkTapEvent) {
        val uri = event.link.uri
        val pageIdx = event.link.destPageIdx
        // A URI takes priority over the page destination.
        if (!uri.isNullOrEmpty()) {
            openPhoneOrLink(uri)
        } else if (pageIdx != null) {
            pdfView.jumpTo(pageIdx.toInt())
        }
    }
}
