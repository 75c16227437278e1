/*
 * Shows a web view whose creation, updates, release and back navigation are all delegated to a
 * WebViewModel built from the document state and callbacks.
 */
package app.docs

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.viewinterop.AndroidView
import androidx.hilt.navigation.compose.hiltViewModel
import document.Document

@Composable
fun EWAScreen(
    state: DocumentState.EWADocumentState,
    onOpenDocument: (Document) -> Unit,
    onOpenUri: (String) -> Unit,
    onTitleChanged: (String?) -> Unit,
    viewModel: WebViewModel = hiltViewModel<WebViewModel, WebViewModel.WebViewModelFactory> {
        // The factory runs only when the view model is first created, so later parameter changes
        // don't reach it.
        it.create(state, onOpenDocument, onOpenUri, onTitleChanged)
    },
) {

    val canGoBack by viewModel.canGoBackFlow()
        .collectAsState(false)

    // Back presses pass to outer handlers until the view model reports history.
    BackHandler(enabled = canGoBack) {
        viewModel.goBack()
    }

    Box {
        AndroidView(
            factory = viewModel.webViewFactory,
            update = viewModel.onWebViewReady,
            onRelease = viewModel.onWebViewDetached,
        )
    }
}
