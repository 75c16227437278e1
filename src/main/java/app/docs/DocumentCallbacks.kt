/*
 * Holds three callbacks: open a document by id, open a URI, report title changes.
 */
package app.docs

class DocumentCallbacks(
    val onOpenDocument: (Long) -> Unit,
    val onOpenUri: (String) -> Unit,
    val onTitleChanged: (String?) -> Unit,
)
