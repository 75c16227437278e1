package galsatia.pgs.com.galsatia.features.documents.activity

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.pdf.PdfRenderer
import android.net.Uri
import android.os.Bundle
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Toast
import app.R
import app.document.BasePdfViewerActivity
import app.resources.StyleIds
import java.io.File

/** Shows the pages of a PDF file, one under the other, drawn with PdfRenderer. */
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
        setContentView(R.layout.pdf_viewer)
        setupToolbar(showBack = true, showTitle = true, lightBars = false)
        title = intent.getStringExtra("pdfTitle") ?: intent.getStringExtra("pdfFilename") ?: ""
        // The file comes as a file: or content: URI; one that can't be opened or read shows a toast
        // and closes the viewer.
        val pages = findViewById<LinearLayout>(R.id.pdfPages)
        val shown = runCatching { intent.data?.let { showPages(it, pages) } }.getOrNull()
        if (shown != true) {
            Toast.makeText(this, getString(StyleIds.documentUnavailable), Toast.LENGTH_LONG).show()
            finish()
        }
    }

    private fun showPages(uri: Uri, pages: LinearLayout): Boolean {
        val descriptor = contentResolver.openFileDescriptor(uri, "r") ?: return false
        PdfRenderer(descriptor).use { renderer ->
            // Each page is drawn as wide as the screen, its height kept in proportion, on white.
            val width = resources.displayMetrics.widthPixels
            for (index in 0 until renderer.pageCount) {
                renderer.openPage(index).use { page ->
                    val bitmap = Bitmap.createBitmap(width, width * page.height / page.width, Bitmap.Config.ARGB_8888)
                    bitmap.eraseColor(Color.WHITE)
                    page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY)
                    pages.addView(ImageView(this).apply {
                        adjustViewBounds = true
                        setImageBitmap(bitmap)
                    })
                }
            }
        }
        return true
    }
}
