/*
 * Turns files and internal Uris into FileProvider content Uris and launches Android share choosers
 * for images, PDFs and plain text. Each share method builds a ShareCompat.IntentBuilder through
 * createShareBuilder, sets a MIME type, attaches a stream or text, then calls startChooser.
 */
package app.share

import android.app.Activity
import android.content.Context
import android.net.Uri
import androidx.core.app.ShareCompat
import androidx.core.content.FileProvider
import java.io.File

object ShareIntentHelper {
    /**
     * Uses one fixed authority. FileProvider throws IllegalArgumentException for a file outside
     * the paths configured for that authority.
     */
    fun getFileUri(context: Context, file: File): Uri {
        return FileProvider.getUriForFile(
            context, "com.appex.galsatia.files", file
        )
    }

    fun toContentUri(context: Context, internalUri: Uri): Uri {
        // path decodes percent-escapes ("Share%20summary.jpg" is the file "Share summary.jpg"). A
        // Uri with no path throws here.
        val file = File(internalUri.path!!)
        return getFileUri(context, file)
    }

    fun createShareBuilder(activity: Activity, title: CharSequence?): ShareCompat.IntentBuilder {
        val builder = ShareCompat.IntentBuilder(activity)

        // A null or empty title leaves the chooser with its default title.
        if (!title.isNullOrEmpty()) {
            builder.setChooserTitle(title)
        }
        return builder
    }

    fun shareImage(activity: Activity, subject: CharSequence?, image: Uri) {
        val builder = createShareBuilder(activity, subject)
        builder.setType("image/*")

        // Unlike sharePdf, the image arrives as a Uri and is first mapped back to a file path.
        builder.addStream(toContentUri(activity, image))
        builder.startChooser()
    }

    fun sharePdf(activity: Activity, subject: CharSequence?, pdfPath: String) {
        val builder = createShareBuilder(activity, subject)
        builder.setType("application/pdf")

        builder.addStream(getFileUri(activity, File(pdfPath)))
        builder.startChooser()
    }

    /**
     * Shares the text itself, which also titles the chooser.
     */
    fun shareText(activity: Activity, subject: CharSequence?) {
        val builder = createShareBuilder(activity, subject)
        builder.setType("text/plain")
        builder.setText(subject)
        builder.startChooser()
    }
}
