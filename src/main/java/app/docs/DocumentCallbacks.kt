package app.docs

/**
 * Holds the same three callbacks that EWAScreen takes.
 */
class DocumentCallbacks(
    val onOpenDocument: FlingCallback,
    val onOpenUri: FlingCallback,
    val onTitleChanged: FlingCallback,
)
