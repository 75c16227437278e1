package app.db

/**
 * How a document is stored: a file, a folder of documents, a bundle or a remote page.
 */
enum class DocumentType { File, Folder, Bundle, Remote }
