/*
 * Creates WebViews that load the /noEntryPoint/ page, either one per document of an itinerary or a
 * single one with no document. For an itinerary, the stored profile for its reference code is
 * deleted, then every document page starts in parallel. Each WebView is built on the main
 * dispatcher with console logging, JavaScript and DOM storage enabled.
 */
package app.ewa.webview

import android.content.Context
import android.webkit.WebView
import androidx.webkit.WebViewAssetLoader
import app.sync.DocumentStore
import app.sync.ItinerarySyncManager
import app.sync.ProfileRepository
import document.Document.BundleDocument
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.withContext

class EwaWebController(
    private val mainDispatcher: CoroutineDispatcher,
    private val context: Context,
    private val assetLoaderFactory: AssetLoaderFactory,
    private val itineraryRepository: ItinerarySyncManager,
    private val documentsRepository: DocumentStore,
    private val ewaUtils: WebAppScripts,
    private val profileRepository: ProfileRepository,
) {
    /**
     * Returns null without touching the profile store when no itinerary matches the id; otherwise
     * it returns one Unit per document. All document WebViews share one empty loader.
     */
    suspend fun loadItineraryDocuments(itineraryId: Long) = coroutineScope {
        val simpleNoEntryAssetLoader: WebViewAssetLoader = assetLoaderFactory.createEmptyLoader()
        itineraryRepository.getItinerary(itineraryId)?.let {
            // The web app's stored profile of the itinerary's reference code is deleted.
            profileRepository.deleteByReferenceCode(it.dbItinerary.refNumber)
            val documents = documentsRepository.getDocuments(itineraryId)
            // Inside coroutineScope, if any page load throws, the other loads are cancelled and
            // the error reaches the caller. With no documents, awaitAll returns an empty list at
            // once.
            documents.map { document ->
                async {
                    loadDocumentPage(document, simpleNoEntryAssetLoader)
                }
            }.awaitAll()
        }
    }

    private suspend fun loadDocumentPage(
        doc: BundleDocument,
        simpleNoEntryAssetLoader: WebViewAssetLoader,
    ) {
        // WebView must be created and used on the main thread, hence the switch to mainDispatcher.
        withContext(mainDispatcher) {
            // The document id becomes the console log suffix, so messages from several document
            // WebViews can be told apart.
            createConfiguredWebView(id = doc.id.toString()).apply {
                webViewClient = StorageInitBridge(simpleNoEntryAssetLoader, this, ewaUtils, doc)
                loadUrl("/noEntryPoint/")
            }
        }
    }

    suspend fun loadEmptyPage() {
        withContext(mainDispatcher) {
            val simpleNoEntryAssetLoader: WebViewAssetLoader = assetLoaderFactory.createEmptyLoader()
            createConfiguredWebView().apply {
                webViewClient = EwaWebViewClient(simpleNoEntryAssetLoader, this, ewaUtils)
                // EwaWebViewClient moves this path onto the asset loader's https domain, where the
                // /noEntryPoint/ handler answers it.
                loadUrl("/noEntryPoint/")
            }
        }
    }

    private fun createConfiguredWebView(id: String = ""): WebView {
        return WebView(context).apply {
            // DOM storage lets page scripts use localStorage and sessionStorage.
            settings.domStorageEnabled = true
            settings.allowFileAccess = true
            settings.javaScriptEnabled = true
            settings.javaScriptCanOpenWindowsAutomatically = true
            webChromeClient = EwaConsoleChromeClient(id)
        }
    }
}
