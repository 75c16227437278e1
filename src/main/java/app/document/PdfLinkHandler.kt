package app.document

import ac.b_2
import cc.a_2
import com.github.barteksc.pdfviewer.PDFView
import galsatia.pgs.com.galsatia.components.webview.WebUtils

class PdfLinkHandler(private val pdfView: PDFView) : b_2 {

    private fun openPhoneOrLink(uri: String) {
        // Normalizes "Tel:"/"TEL:" prefixes and turns bare phone numbers into tel: links
        val correctUrl = when {
            // Replaces the prefix case-insensitively, so "TEL:" becomes lowercase "tel:".
            uri.startsWith("Tel:") || uri.startsWith("TEL:") -> uri.replace("tel:", "tel:", ignoreCase = true)
            // Any run of eight or more characters that starts and ends with a digit, such as "0123
            // 456 789", gets a tel: prefix.
            uri.contains("\\+*([0-9]{6,}[\\- \\.]*)?(\\([0-9]{6,}\\)[\\- \\.]*)?([0-9][0-9\\- \\.]{6,}[0-9])".toRegex()) && !uri.startsWith("tel:", ignoreCase = true)
            -> "tel:$uri" else -> uri
        }
        WebUtils.openUrl(pdfView.context, correctUrl)
    }

    override fun a(event: a_2) {
        val uri = event.a().uri
        val pageIdx = event.a().destPageIdx
        // A non-empty URI takes precedence over a page target. With neither, nothing happens.
        if (!uri.isNullOrEmpty()) {
            openPhoneOrLink(uri)
        } else if (pageIdx != null) {
            pdfView.F(pageIdx.toInt())
        }
    }
}
