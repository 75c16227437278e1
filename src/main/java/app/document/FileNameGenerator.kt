/*
 * Builds file names from a MIME type, counting each document type separately from 1 and using the
 * MIME subtype as extension. For example, two calls with "application/pdf" end in "-1.pdf" and
 * then "-2.pdf".
 */
package app.document

import app.itinerary5.DocumentType

class FileNameGenerator {

    private val counters = mutableMapOf<DocumentType, Int>()

    fun generateName(mimeType: String): String {
        val docType = DocumentType.fromMimeType(mimeType) ?: DocumentType.GENERIC
        counters[docType] = counters[docType]?.let { it + 1 } ?: 1
        val extension = mimeType.substringAfterLast('/')
        return "${docType.prefix()}-${counters[docType]}.${extension}"
    }
}
