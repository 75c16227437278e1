package app.itinerary5

/**
 * What kind of file a document holds, by its MIME type: image and video cover every subtype
 * ("image/jpeg", "video/mp4"), the others one type each.
 */
enum class DocumentType(val value: String) {
    PDF("application/pdf"),
    IMAGE("image/*"),
    VIDEO("video/*"),
    HTML("text/html"),
    ZIP("application/zip"),
    GENERIC("application/octet-stream");

    val mimeType: String
        get() = value

    /** The start of generated file names of this type, e.g. "pdf" or "image". */
    fun prefix(): String = name.lowercase()

    private fun matches(mimeType: String): Boolean =
        if (value.endsWith("/*")) firstSegment(mimeType) == firstSegment(value) else mimeType == value

    companion object {
        /** The type of [mimeType], or null for a type not listed here. */
        fun fromMimeType(mimeType: String?): DocumentType? =
            mimeType?.lowercase()?.let { mime -> entries.firstOrNull { it.matches(mime) } }

        /** As fromMimeType, with GENERIC for a type not listed. */
        fun fromValue(value: String?): DocumentType = fromMimeType(value) ?: GENERIC
    }
}
