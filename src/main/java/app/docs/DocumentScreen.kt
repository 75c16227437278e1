package app.docs

import android.net.Uri
import androidx.activity.compose.LocalOnBackPressedDispatcherOwner
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.onSizeChanged
import androidx.hilt.navigation.compose.hiltViewModel
import app.docs.DocumentState.EWADocumentState
import app.docs.DocumentState.EmptyFolder
import app.docs.DocumentState.FolderDocumentState
import app.docs.DocumentState.HtmlDocumentState
import app.docs.DocumentState.ImageDocumentState
import app.docs.DocumentState.VideoDocumentState
import app.home.view.BaseActionBarData
import app.home.view.BaseView
import document.Document

/**
 * Composable screen for displaying documents.
 *
 * The [DocumentScreen] reads its state from a [DocumentViewModelContract] and renders the content
 * according to the document's type (folder, image, video, HTML, EWA).
 *
 * @param documentId First value passed to the view model factory.
 * @param itineraryId Second value passed to the view model factory.
 * @param colorBackground The background color of the screen.
 * @param colorContent The color of the content in the screen.
 * @param onIgnore Callback passed to the folder and EWA screens.
 * @param onIgnoreUri Callback passed to the HTML and EWA screens.
 * @param onShare Share action of the action bar; not shown for EWA documents.
 * @param viewModel The ViewModel providing the state and data of the document.
 */
@Composable
internal fun DocumentScreen(
    documentId: Long,
    itineraryId: Long,
    colorBackground: Int,
    colorContent: Int,
    onIgnore: (Document) -> Unit = ::ignoreDocument,
    onIgnoreUri: (Uri) -> Unit = ::ignoreUri,
    onShare: () -> Unit = ::doNothing,
    viewModel: DocumentViewModelContract = hiltViewModel<DocumentViewModel, DocumentViewModel.DocumentViewModelFactory> { factory ->
        factory.create(documentId, itineraryId)
    }
) {
    // Copied into a local val so the is-checks below can smart-cast it; a property read through
    // the interface cannot be smart-cast.
    val content = viewModel.getDocumentState()

    // This is null when no dispatcher owner is in the composition, and the back action then does
    // nothing.
    val onBackPressedDispatcher = LocalOnBackPressedDispatcherOwner.current?.onBackPressedDispatcher

    // The back action goes through the dispatcher, so back callbacks registered by child screens
    // run first, the same as for a system back press.
    BaseView(
        color = Color(colorBackground),
        color2 = Color(colorContent),
        modifier = Modifier.Companion
            .fillMaxSize()
            .onSizeChanged {
                viewModel.loadBackground((it.width.toLong() shl 32) or it.height.toLong())
            },
        bitmap = viewModel.getBackgroundBitmap(),
        data = BaseActionBarData(
            title = viewModel.getTitle(),
            onBack = { onBackPressedDispatcher?.onBackPressed() },
            onShare = if (content is EWADocumentState) null else onShare
        ),
    ) {
        // The when has no else branch because DocumentState is sealed, so adding a new state type
        // fails to compile until it is handled here.
        when (content) {
            is FolderDocumentState -> FolderScreen(content, onIgnore)
            is HtmlDocumentState -> HtmlScreen(content, onIgnoreUri)
            is ImageDocumentState -> ImageScreen(content)
            is VideoDocumentState -> VideoScreen(content)
            is EWADocumentState -> EWAScreen(
                state = content,
                onOpenDocument = onIgnore,
                onOpenUri = { onIgnoreUri(Uri.parse(it)) },
                onTitleChanged = {
                    viewModel.updateTitle(it)
                }
            )

            // An empty folder draws nothing inside the frame, so only the action bar and
            // background are shown.
            EmptyFolder -> {}
        }
    }
}

/**
 * This no-op default lets callers leave out the handler.
 */
private fun ignoreDocument(document: Document) {}

private fun ignoreUri(uri: Uri) {}

private fun doNothing() {}
