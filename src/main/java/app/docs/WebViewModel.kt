/*
 * Binds an embedded web app document to a WebView. The app entry is looked up from the document's
 * content at construction, and its WebView is handed out through webViewFactory. While attached,
 * the bridge listener routes document, URI and title callbacks back to the caller. Document-open
 * requests are resolved by id through the document store before onOpenDocument runs, and back
 * navigation uses the same entry's WebView.
 */
package app.docs

import android.content.Context
import android.webkit.WebView
import androidx.compose.runtime.snapshotFlow
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import document.Document
import app.ewa.webview.EWAContext
import app.ewa.webview.WebAppHost
import app.sync.DocumentStore
import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch
import logging.Logger

class WebViewModel @AssistedInject constructor(
    ewaManager: WebAppHost,
    private val logger: Logger,
    private val documentsRepository: DocumentStore,
    @Assisted private val state: DocumentState.EWADocumentState,
    @Assisted private val onOpenDocument: (Document) -> Unit,
    @Assisted("onOpenUri") private val onOpenUri: (String) -> Unit,
    @Assisted("onTitleChanged") private val onTitleChanged: (String?) -> Unit
) : ViewModel() {


    @AssistedFactory
    interface WebViewModelFactory {
        fun create(
            state: DocumentState.EWADocumentState,
            onOpenDocument: (Document) -> Unit,
            @Assisted("onOpenUri") onOpenUri: (String) -> Unit,
            @Assisted("onTitleChanged") onTitleChanged: (String?) -> Unit
        ): WebViewModel
    }

    /**
     * Fetched once per view model, so the factory, attach, detach and goBack all work on this one
     * entry.
     */
    private val ewaContext: EWAContext = ewaManager.getAppEntry(state.content)

    private val tag = WebViewModel::class.java.simpleName

    /**
     * Ids from the page are resolved into Documents before reaching onOpenDocument, while URI and
     * title callbacks pass straight through to the caller.
     */
    private val webClient = DocumentCallbacks(
        onOpenDocument = { id: Long -> openDocument(id) },
        onOpenUri = onOpenUri,
        onTitleChanged = onTitleChanged
    )

    val onWebViewReady: (WebView) -> Unit = {
        attachWebView(it)
    }

    val onWebViewDetached: (WebView) -> Unit = {
        detachWebView(it)
    }

    val webViewFactory: (Context) -> WebView = { context ->
        createWebView(context)
    }

    private fun attachWebView(webView: WebView) {
        // Page callbacks reach webClient only after this runs, and the WebView argument is not
        // used.
        ewaContext.ewaBridge.listener = webClient
    }

    private fun detachWebView(webView: WebView) {
        // Resets the whole entry rather than acting on the given WebView.
        ewaContext.reset()
    }

    private fun openDocument(id: Long) {
        viewModelScope.launch {
            // When the store returns null, the open request is dropped without notifying the
            // caller.
            val document = documentsRepository.uploadDocument(id) ?: return@launch
            onOpenDocument(document)
        }
    }

    private fun createWebView(context: Context): WebView {
        // setBaseContext runs before webView is read, so the entry's view is returned with the
        // caller's context set.
        val webView = ewaContext.apply { setBaseContext(context) }.webView
        logger.logInfo(tag, "get WebView for ${state.content} -> $webView")
        return webView
    }

    fun canGoBack(): Boolean = ewaContext.canGoBack

    /**
     * snapshotFlow re-emits only when Compose snapshot state read inside canGoBack() changes.
     */
    fun canGoBackFlow(): Flow<Boolean> = snapshotFlow { canGoBack() }

    fun goBack() {
        ewaContext.webView.goBack()
    }
}
