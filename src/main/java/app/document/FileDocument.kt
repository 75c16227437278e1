/*
 * Pairs a file's original and generated names with its content Uri.
 */
package app.document

import android.net.Uri

data class FileDocument(val originName: String, val fileName: String, val stream: Uri)
