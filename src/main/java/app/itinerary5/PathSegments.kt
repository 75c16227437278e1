/*
 * Cuts a path at its first slash, so "a/b/c" gives "a", and compares such prefixes with that of
 * the image document type.
 */
package app.itinerary5

fun String.getFirstSegment(): String {
    return firstSegment(this)
}

fun firstSegment(path: String): String {
    return if (path.contains("/")) {
        path.substring(0, path.indexOf("/"))
    } else {
        path
    }
}

fun String.isImagePath(): Boolean {
    return firstSegment(this) == firstSegment(DocumentType.IMAGE.value)
}
