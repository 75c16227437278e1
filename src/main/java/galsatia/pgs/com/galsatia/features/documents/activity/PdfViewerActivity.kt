package galsatia.pgs.com.galsatia.features.documents.activity

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.widget.Toast
import app.binding.PdfLayoutBinding
import app.document.BasePdfViewerActivity
import app.document.PdfLinkHandler
import app.resources.StyleIds
import java.io.File

/** Shows the pages of a PDF file in the PDF view; its links and phone numbers go to [PdfLinkHandler]. */
class PdfViewerActivity : BasePdfViewerActivity() {

    companion object {
        /** Opens the PDF file at [pdfPath] under the title [title]. */
        fun open(context: Context, title: String, pdfPath: String) {
            context.startActivity(
                Intent(context, PdfViewerActivity::class.java)
                    .setAction(Intent.ACTION_VIEW)
                    .setData(Uri.fromFile(File(pdfPath)))
                    .putExtra("pdfTitle", title)
            )
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = PdfLayoutBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setupToolbar(showBack = true, showTitle = true, lightBars = false)
        title = intent.getStringExtra("pdfTitle") ?: intent.getStringExtra("pdfFilename") ?: ""
        // The file comes as a file: or content: URI; one that is missing or can't be read shows a
        // toast and closes the viewer.
        val uri = intent.data ?: return unavailable()
        binding.pdfView.fromUri(uri)
            .linkHandler(PdfLinkHandler(binding.pdfView))
            .onError { unavailable() }
            .load()
    }

    private fun unavailable() {
        Toast.makeText(this, getString(StyleIds.documentUnavailable), Toast.LENGTH_LONG).show()
        finish()
    }
}
