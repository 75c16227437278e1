/*
 * Forwards a PDF request to PdfViewerActivity. start packs the title, file name and resource into
 * extras, and onCreate copies them into a view intent whose data is the parsed resource. onCreate
 * then launches that intent and finishes itself right away.
 */
package galsatia.pgs.com.galsatia.features.documents.activity

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import documents.Document

class MainPdfActivity : AppCompatActivity() {

    companion object {
        fun start(context: Context, pdfTitle: String, document: Document?) {
            context.startActivity(createIntent(context, pdfTitle, document?.fileName, document?.resource))
        }

        private fun createIntent(context: Context, pdfTitle: String, pdfFileName: String?, pdfResource: String?): Intent =
            Intent(context, MainPdfActivity::class.java).apply {
                putExtra("pdfTitle", pdfTitle)
                putExtra("pdfFilename", pdfFileName)
                putExtra("pdfResource", pdfResource)
            }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        startActivity(
            Intent(this, PdfViewerActivity::class.java).apply {
                action = Intent.ACTION_VIEW
                val url = intent.getStringExtra("pdfResource")
                // When the resource is null or blank, the viewer is still started, but with no
                // data URI and without the title or file name extras.
                if (url != null && !url.isBlank()) {
                    putExtra("pdfTitle", intent.getStringExtra("pdfTitle"))
                    putExtra("pdfFilename", intent.getStringExtra("pdfFilename"))
                    data = Uri.parse(url)
                }
            }
        )
        finish()
    }
}
