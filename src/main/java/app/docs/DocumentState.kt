package app.docs

import android.graphics.Bitmap
import app.ewa.webview.EwaKey
import document.Document

/**
 * Represents the state of different types of documents during rendering.
 *
 * This sealed interface categorizes the document types (such as Folder, Image, Video, HTML, EWA) so that each
 * document is rendered accordingly, along with the data needed to display it.
 *
 * The different document states include:
 *
 * - [FolderDocumentState]: Represents a folder containing other documents.
 * - [ImageDocumentState]: Represents an image document.
 * - [HtmlDocumentState]: Represents an HTML document.
 * - [VideoDocumentState]: Represents a video document.
 * - [EWADocumentState]: Represents an EWA document.
 * - [EmptyFolder]: A representation of an empty folder with no entries.
 *
 */
sealed interface DocumentState {
    /**
     * Represents the state of a folder document.
     *
     * @param document The [Document] instance associated with the folder document.
     * @param entries A list of entries within the folder.
     */
    data class FolderDocumentState(
        val document: Document,
        val entries: List<Document>
    ) : DocumentState

    /**
     * Represents the state of an image document.
     *
     * @param document The [Document.FileDocument] instance associated with the image document.
     * @param path The path to the image.
     * @param bitmap The [Bitmap] instance representing the image content.
     */
    data class ImageDocumentState(
        val document: Document.FileDocument,
        val path: String,
        val bitmap: Bitmap,
    ) : DocumentState

    /**
     * Represents the state of an HTML document.
     *
     * @param document The [Document.FileDocument] instance associated with the HTML document.
     * @param path The path to the HTML document.
     */
    data class HtmlDocumentState(
        val document: Document.FileDocument,
        val path: String
    ) : DocumentState

    /**
     * Represents the state of a video document.
     *
     * @param document The [Document.FileDocument] instance associated with the video document.
     * @param path The path to the video document.
     */
    data class VideoDocumentState(
        val document: Document.FileDocument,
        val path: String
    ) : DocumentState

    /**
     * Represents the state of an EWA document.
     *
     * @param document The [Document.BundleDocument] instance associated with the EWA document.
     * @property content An [EwaKey] associated with the EWA document, generated from the document's entity.
     */
    data class EWADocumentState(
        val document: Document.BundleDocument
    ) : DocumentState {
        // Use the document to create the content.
        val content: EwaKey
            get() = document.toEntity()
    }

    /**
     * Represents the state of an empty folder.
     */
    data object EmptyFolder : DocumentState
}
