package documents

/**
 * A document as MainPdfActivity opens it: its file's name and the address of its PDF.
 */
data class Document(val fileName: String?, val resource: String?)
