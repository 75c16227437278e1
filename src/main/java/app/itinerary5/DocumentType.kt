package app.itinerary5

/** The kinds of document file the app opens, by the MIME type of the file; [value] is that type, with `*` for any subtype. */
enum class DocumentType(val value: String) {
    PDF("application/pdf"),
    IMAGE("image/*"),
    VIDEO("video/*"),
    HTML("text/html"),
    ZIP("application/zip");

    val mimeType: String get() = value

    companion object {
        /** The kind of a file of [mimeType] ("image/png" is IMAGE), or null for any other type. */
        fun fromMimeType(mimeType: String): DocumentType? = entries.firstOrNull {
            it.value == mimeType || (it.value.endsWith("/*") && mimeType.startsWith(it.value.dropLast(1)))
        }
    }
}
