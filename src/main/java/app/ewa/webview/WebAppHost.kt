/*
 * Keeps one WebView-backed web app per EwaKey, building and tearing them down as itinerary,
 * document and asset data change. Construction starts two collectors on the IO dispatcher, and
 * both feed registerApp, which builds a WebView on the main dispatcher and stores an EWAContext in
 * currentApps. The callback given to each WebViewBridge emits its key on eventChannel, and
 * ensureAppLoaded waits on that flow. WebView creation, loading, destruction and release run on
 * mainDispatcher, while file lookups and reads run on the caller's dispatcher.
 */
package app.ewa.webview

import android.content.Context
import android.content.MutableContextWrapper
import android.net.Uri
import android.webkit.WebView
import app.files.AssetFileManager
import app.files.PageAsset
import app.files.ScriptAsset
import app.sync.AssetRepository
import app.sync.DocumentStore
import app.sync.ItinerarySyncManager
import document.Document.BundleDocument
import java.util.Collections
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import logging.Logger

class WebAppHost(
    private val ioDispatcher: CoroutineDispatcher,
    private val mainDispatcher: CoroutineDispatcher,
    private val context: Context,
    private val ewaUtils: WebAppScripts,
    private val bridgeFactory: EwaBridgeFactory,
    private val documentsRepository: DocumentStore,
    private val assetsRepository: AssetRepository,
    private val fileUtils: AssetFileManager,
    private val itineraryRepository: ItinerarySyncManager,
    private val assetLoaderFactory: AssetLoaderFactory,
    private val logger: Logger,
    private val eventsListener: EwaEventController,
) {

    /**
     * Read and written from coroutines on both dispatchers, hence the synchronized wrapper;
     * registerApp relies on its putIfAbsent to let exactly one registration per key win.
     */
    private val currentApps = Collections.synchronizedMap(mutableMapOf<EwaKey, EWAContext>())
    /**
     * With the default replay of zero and no extra buffer, an emit with no collectors drops the
     * key, and an emit with collectors suspends until each one has received it.
     */
    private val eventChannel = MutableSharedFlow<EwaKey>()

    /**
     * Passed to every WebViewBridge and discards whatever URL it is given.
     */
    private val uriHandler: (String) -> Unit = { url -> ignoreUrl(url) }

    init {
        CoroutineScope(ioDispatcher).launch {
            // Each observer launches its own child job in this scope and returns at once, so the
            // itinerary and asset collectors run side by side.
            observeAssets(this)
            observeItineraries(this)
        }
    }

    /**
     * Runs [function] right away when the app for [key] is loaded; otherwise waits for the
     * next app that reports ready and runs it only if that app is [key].
     */
    @Synchronized
    fun ensureAppLoaded(
        key: EwaKey,
        function: () -> Unit
    ) {
        // A loaded app runs function synchronously on the calling thread; otherwise it runs later
        // on mainDispatcher.
        val currentApp = currentApps[key]
        if (currentApp != null) function() else {
            CoroutineScope(mainDispatcher).launch {
                // eventChannel has no replay, so a ready event emitted before this collector
                // subscribes is missed. The collector cancels after the first event for [key].
                eventChannel.collect {
                    // Keys for other apps are ignored, so this collector stays alive until its own
                    // key arrives.
                    if (it == key) {
                        function()
                        cancel()
                    }
                }
            }
        }
    }

    private fun createWebView(
        context: Context,
        fileId: Long,
        entity: EwaKey,
        script: String,
        webBridge: WebBridge,
        webViewBridge: WebViewBridge
    ): WebView {
        // Builds a new WebView on each call, so the caller must be on the main thread, as
        // registerApp ensures.
        return WebView(context).also { webView ->
            val javaClass = WebAppHost::class.java.simpleName
            logger.logInfo(javaClass, "Create WebView for app: $fileId $webView")
            // Both bridges receive the view before the client is configured and before registerApp
            // calls loadUrl.
            webBridge.webView = webView
            webViewBridge.webView = webView
            // The client reports back-navigation state to applyCanGoBack, URIs to dispatchUri, and
            // its last callback to webViewBridge.start.
            WebViewConfigurer.setUpWebView(
                webView,
                AssetWebViewClient(
                    fileId,
                    script,
                    assetLoaderFactory.createLoader(fileId),
                    { applyCanGoBack(entity, it) },
                    { dispatchUri(webBridge, it) },
                    webViewBridge::start
                ),
                PassThroughChromeClient("${Integer.toHexString(System.identityHashCode(webView))}/$fileId"),
                webBridge
            )
        }
    }

    /**
     * Throws a NullPointerException for an unregistered key, so callers should go through
     * ensureAppLoaded first.
     */
    fun getAppEntry(key: EwaKey): EWAContext {
        return currentApps[key]!!
    }

    suspend fun registerApp(
        source: BundleDocument
    ) {
        withContext(mainDispatcher) {
            // Any existing app for this entity is destroyed first, so registering again always
            // replaces the WebView.
            currentApps.remove(source.toEntity())?.destroy()
        }
        val entryPoint = source.entryPoint
        val assetFiles = fileUtils.findAssets(
            assetId = source.fileId,
            entryPoint = entryPoint
        )
        val script = assetFiles.filterIsInstance<ScriptAsset>().firstOrNull()
        val page = assetFiles.filterIsInstance<PageAsset>().firstOrNull()
        // Copies the document's pairs into a map; for a duplicate key, the later value wins.
        val data = buildMap<String, String?> {
            source.data.forEach { pair ->
                val (key, value) = pair.run { key to value }
                put(key, value)
            }
        }
        val entity = source.toEntity()
        // The old entry was removed above, so a non-null value means a concurrent registration for
        // the same entity already stored its own, and this call stops without building a second
        // view.
        if (currentApps[entity] != null) {
            return
        }
        // Only the first script and the first page asset are used; with no script the text is
        // empty, and with no page the view loads "/noEntryPoint/".
        val scriptText = script?.file?.readText().orEmpty()
        val uriPath = page?.file?.path ?: "/noEntryPoint/"
        val context = this.context
        val webBridge = bridgeFactory.createBridge(
            appId = source.id,
            trusted = source.trusted,
            data = data
        )
        val webViewBridge =
            WebViewBridge(mainDispatcher, eventsListener, uriHandler, entity) { entity ->
                eventChannel.emit(entity)
            }
        // The WebView is built on a MutableContextWrapper, so its base context can be swapped
        // later without recreating the view. The wrapper is kept in EWAContext for that.
        val modifiedContext = MutableContextWrapper(context)
        val webView = withContext(mainDispatcher) {
            createWebView(
                context = modifiedContext,
                fileId = source.fileId,
                entity = entity,
                script = scriptText,
                webBridge = webBridge,
                webViewBridge = webViewBridge
            ).also { webView ->
                webView.loadUrl(uriPath)
            }
        }
        val appContext = EWAContext(
            webView,
            webBridge,
            modifiedContext,
            webViewBridge
        )
        // If another registration for the same entity stored its entry meanwhile, keep that one
        // and release the WebView built here.
        if (currentApps.putIfAbsent(entity, appContext) != null) {
            withContext(mainDispatcher) {
                appContext.destroy()
            }
        }
    }

    /**
     * The lock covers only the launch; the returned Job collects without holding it.
     */
    @Synchronized
    fun observeItineraries(
        ioScope: CoroutineScope
    ) = ioScope.launch {
        itineraryRepository.preferencesFlow
            .distinctUntilChanged()
            .collectLatest {
                // A value of -1 clears the published app list and releases every WebView without
                // loading anything.
                if (it == -1L) {
                    eventsListener.setApps(emptyList())
                    withContext(mainDispatcher) {
                        WebViewConfigurer.releaseAll(currentApps)
                    }
                } else {
                    // On each document-list emission, the keys are published, all views are
                    // released, apps are re-registered, and sendLoad then receives the itinerary
                    // value rather than the list.
                    documentsRepository.observeDocuments(it).collect { appsList ->
                        eventsListener.setApps(
                            appsList.map { it.toEntity() }
                        )
                        withContext(mainDispatcher) {
                            WebViewConfigurer.releaseAll(currentApps)
                        }
                        // Only apps whose asset is already stored locally get loaded
                        for (app in appsList) {
                            // Apps with no asset record or a null localPath are skipped here;
                            // observeAssets registers them when their asset is emitted.
                            val asset = assetsRepository.loadAssetById(app.fileId)
                            val assetReady = asset?.localPath != null
                            if (assetReady) {
                                registerApp(app)
                            }
                        }
                        eventsListener.sendLoad(it)
                    }
                }
            }
    }

    @Synchronized
    fun observeAssets(
        ioScope: CoroutineScope
    ) = ioScope.launch {
        // Null emissions are dropped; each asset emission re-registers every bundle document that
        // refers to it, which replaces any running view.
        assetsRepository.observeAssets().filterNotNull().collect { assetModel ->
            val documents = documentsRepository.getDocumentsByFileId(assetModel.id)
            documents.forEach { documentModel ->
                val bundle = documentModel.createSource() as? BundleDocument ?: return@forEach
                val assetFiles = fileUtils.findAssets(
                    assetId = assetModel.id,
                    entryPoint = bundle.entryPoint
                )
                // These calls run before registerApp, so the WebView loads each page after
                // injectInto has handled it.
                assetFiles.filterIsInstance<PageAsset>().forEach { pageAsset ->
                    ewaUtils.injectInto(pageAsset.file)
                }
                registerApp(bundle)
            }
        }
    }

    private fun applyCanGoBack(
        entry: EwaKey,
        canGoBack: Boolean,
    ) {
        // Does nothing when the app has already been removed from currentApps.
        currentApps[entry]?.canGoBack = canGoBack
    }

    private fun dispatchUri(webBridge: WebBridge, uri: Uri) {
        // Does nothing when either the listener or its onOpenUri callback is null.
        webBridge.listener?.onOpenUri?.invoke(uri.toString())
    }

    // URLs reported by the page are not handled here
    private fun ignoreUrl(url: String) {
    }

}
