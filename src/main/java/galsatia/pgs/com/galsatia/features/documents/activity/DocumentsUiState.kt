package galsatia.pgs.com.galsatia.features.documents.activity

import androidx.annotation.StringRes
import document.Document

/** The dialog the documents screen shows over a document while it is shared. */
sealed interface DocumentsUiState {
    /** The message [messageRes] in place of the share. */
    data class Error(@StringRes val messageRes: Int) : DocumentsUiState

    /** Files are being downloaded before the share. */
    data object Loading : DocumentsUiState

    /** The user picks which of [documents] to share. */
    data class Selection(val documents: List<Document>) : DocumentsUiState

    /** [documents] (FileDocument and TextDocument) are ready to share as MIME type [type]. */
    data class Content(val documents: List<Any>, val type: String) : DocumentsUiState
}
