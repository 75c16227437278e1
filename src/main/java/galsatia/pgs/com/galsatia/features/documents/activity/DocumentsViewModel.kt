/*
 * Keeps the Compose state for a documents screen: it loads an itinerary's documents, picks what to
 * show (one document directly, a selection list, a loading state or an error) and downloads files
 * that have no local path yet. Files that do have a local path are copied to internal storage and
 * handed to the UI as FileProvider content URIs, while remote documents pass through as URLs.
 * Downloads started by loadAsset share one job, so starting a new one cancels the one before it.
 * Sharing and opening URLs only log analytics events.
 */
package galsatia.pgs.com.galsatia.features.documents.activity

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.core.content.FileProvider
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.asset.DbFileAsset
import app.docs.ItineraryImageViewModel
import app.document.ErrorContent
import app.document.FileDocument
import app.document.FileNameGenerator
import app.document.TextDocument
import app.ewa.webview.WebAppHost
import app.files.AssetFile
import app.files.AssetFileManager
import app.itinerary5.DocumentType
import app.itinerary5.DocumentTypeCollector
import app.itinerary5.typeName
import app.resources.StyleIds
import app.sync.AssetRepository
import app.sync.ItinerarySyncManager
import document.Document
import kotlinx.coroutines.Job
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.launch
import galsatia.pgs.com.galsatia.features.notifications.fcm.FirebaseManager
import java.io.File

class DocumentsViewModel(
    private val context: Context,
    private val itineraryRepository: ItinerarySyncManager,
    private val assetsRepository: AssetRepository,
    private val firebaseManager: FirebaseManager,
    private val fileUtils: AssetFileManager,
    private val ewaManager: WebAppHost,
    private val backgroundLoader: ItineraryImageViewModel
): ViewModel() {

    /**
     * Set only by loadAsset and cleared by that job's completion handler, so it is non-null only
     * while that download runs.
     */
    var loadJob by mutableStateOf<Job?>(null)
        private set

    var uiState by mutableStateOf<DocumentsUiState?>(null)
        private set

    var error by mutableStateOf<ErrorContent?>(null)
        private set

    /**
     * Preview image, filled by the callback that loadPreview hands to the background loader.
     */
    var bitmap by mutableStateOf<Bitmap?>(null)
        private set

    fun loadPreview(documentId: Long, itineraryId: Long){
        backgroundLoader.loadBitmapAsync(documentId, itineraryId){
            bitmap = it
        }
    }

    fun clearUiState() {
        uiState = null
    }

    fun clearError() {
        error = null
    }

    /**
     * Only cancels the job. The completion handler registered in loadAsset then resets loadJob to
     * null.
     */
    fun cancelLoad() {
        loadJob?.cancel()
    }

    /**
     * Matches for the file id and entry point are narrowed to AssetFile instances. The first match
     * wins, and the result is null when nothing matches.
     */
    private fun findPrimaryAsset(document: Document.BundleDocument): AssetFile? {
        return fileUtils.findAssets(document.fileId, document.entryPoint)
            .filterIsInstance<AssetFile>()
            .firstOrNull()
    }

    /**
     * onReady runs only when a primary asset is found. Otherwise the missing-file error is set and
     * the callback is never called.
     */
    private fun ensureDocumentReady(
        document: Document.BundleDocument,
        onReady: (Document.BundleDocument) -> Unit
    ) {
        val asset = findPrimaryAsset(document)

        if (asset == null) {
            error = ErrorContent(
                message = context.resources.getString(
                    StyleIds.documentFileMissingError
                )
            )
            return
        }

        onReady(document)
    }

    private fun loadAsset(
        fileId: Long,
        onAssetReady: (DbFileAsset) -> Unit
    ) {
        // Cancelling first means a replaced request stops at its suspension point and its
        // onAssetReady is not reached.
        loadJob?.cancel()

        loadJob = viewModelScope.launch {
            // One id is requested, so first() takes its single result. An empty result list would
            // make first() throw.
            val asset = assetsRepository
                .downloadAssets(listOf(fileId))
                .awaitAll()
                .first()

            onAssetReady(asset)
        }.apply {
            // The identity check stops an older, cancelled job from clearing loadJob after a newer
            // job has already been stored there.
            invokeOnCompletion { if (loadJob === this) loadJob = null }
        }
    }

    fun preloadDocument(
        document: Document.BundleDocument,
        onReady: (Document.BundleDocument) -> Unit
    ) {
        // ensureAppLoaded runs first, with the asset check as its callback. Afterwards the same
        // coroutine looks up the stored asset to decide whether a download is needed.
        viewModelScope.launch {
            ewaManager.ensureAppLoaded(document.toEntity()) {
                ensureDocumentReady(document, onReady)
            }
            val file = assetsRepository.loadAssetById(document.fileId)

            if (file?.localPath == null) {
                // The empty callback means this download only brings the file local; its result is
                // not used here.
                loadAsset(document.fileId) { }
            }
        }
    }

    /**
     * Example: a document whose file has a local path calls onReady at once. Otherwise the asset
     * is downloaded, and onReady or onFailed runs depending on whether the download produced a
     * local path.
     */
    fun openDocument(
        document: Document.FileDocument,
        onReady: (Document.FileDocument) -> Unit,
        onFailed: () -> Unit
    ) {
        // File already available — open immediately
        if (document.file?.localPath != null) {
            onReady(document)
            return
        }

        // File not available — load remotely
        loadAsset(document.fileId) { asset ->
            if (asset.localPath != null) {
                // The copy carries the downloaded asset, so the caller receives a document that
                // has a local path.
                onReady(document.copy(file = asset))
            } else {
                onFailed()
            }
        }
    }

    /**
     * A missing itinerary gives an empty list. A file document gives a list of one. A folder gives
     * its entries, with ids that do not resolve dropped. The final filter then removes anything
     * that is neither a file nor a remote document, such as nested folders.
     */
    private suspend fun loadDocuments(itineraryId: Long, documentId: Long): List<Document> {
        val itinerary = itineraryRepository.getItinerary(itineraryId)

        if (itinerary != null) {
            val document = itinerary.documentsState.resolveDocument(documentId)

            val docs = when (document) {
                is Document.FileDocument -> listOf(document)

                is Document.FolderDocument -> document.entries
                    .mapNotNull { id -> itinerary.documentsState.resolveDocument(id) }

                else -> emptyList()
            }

            return docs.filter { it is Document.FileDocument || it is Document.RemoteDocument }
        }

        return emptyList()
    }

    fun showNoDocumentsError() {
        error = ErrorContent(
            message = context.resources.getString(
                StyleIds.noDocumentsError
            )
        )
    }

    fun loadItineraryDocuments(itineraryId: Long, documentId: Long) {
        viewModelScope.launch {
            val documents = loadDocuments(itineraryId, documentId)
            val docs = documents.filterIsInstance<Document.FileDocument>()
            // Only file documents are checked, since remote documents are shown by URL and never
            // need a download.
            val notLoadedFiles = docs.mapNotNull { if (it.file?.localPath == null) it.fileId else null }

            // A single document is shown directly even if its file is not local. In that case
            // showDocuments drops it and ends in documentsUnavailableError.
            if (documents.size == 1) {
                showDocuments(documents)
            } else if (documents.isEmpty()) {
                uiState = DocumentsUiState.Error(StyleIds.emptyFolderError)
            } else if(notLoadedFiles.isNotEmpty()) {
                // Files without a local path are downloaded first, then the whole load reruns so
                // the documents are read again with their paths; Loading is shown meanwhile. Once
                // no download can bring a file (each failed, expired or has no asset), the
                // documents are offered as they are.
                viewModelScope.launch {
                    val downloads = assetsRepository.downloadAssets(notLoadedFiles).awaitAll()
                    if (downloads.any { it.localPath != null || (it.url != null && !it.isExpired) }) {
                        loadItineraryDocuments(itineraryId, documentId)
                    } else {
                        uiState = DocumentsUiState.Selection(documents = documents)
                    }
                }
                // Loading stays in place until the inner coroutine sets Selection or the rerun
                // sets a new state.
                uiState = DocumentsUiState.Loading
            } else {
                uiState = DocumentsUiState.Selection(
                    documents = documents
                )
            }
        }
    }

    /**
     * Each file document with a local path becomes a FileDocument backed by an internal copy. Each
     * remote document becomes a TextDocument holding its URL. Everything else is dropped, and if
     * nothing is left the state becomes an error.
     */
    fun showDocuments(
        documents: List<Document>
    ) {
        val documentTypeCollector = DocumentTypeCollector()
        val fileNameGenerator = FileNameGenerator()

        val documents = documents.mapNotNull { document->
            when(document) {
                is Document.FileDocument -> {
                    val asset = document.file ?: return@mapNotNull null
                    val path = asset.localPath ?: return@mapNotNull null
                    // The name comes from the generator, based on the MIME type, rather than from
                    // the document name. One generator instance serves the whole list.
                    val newFileName = fileNameGenerator.generateName(asset.mimeType)

                    // Types are collected only for kept file documents, so remote documents do not
                    // affect the type name built at the end.
                    documentTypeCollector.add(
                        DocumentType.fromMimeType(asset.mimeType)
                    )

                    val newFile = fileUtils.copyToInternal(path, newFileName)
                    FileDocument(
                        document.name,
                        newFile.name,
                        getUriForFile(context, newFile)
                    )
                }

                is Document.RemoteDocument -> TextDocument(document.name, document.remoteUrl)

                else -> null
            }
        }

        uiState = if(documents.isNotEmpty()){
            DocumentsUiState.Content(
                documents = documents,
                type = documentTypeCollector.build().typeName()
            )
        }else{
            DocumentsUiState.Error(
                messageRes = StyleIds.documentsUnavailableError
            )
        }
    }

    /**
     * Only logs the event. If the itinerary passed to the label is null, the label begins with the
     * text "null".
     */
    fun shareFile(fileName: String){
        firebaseManager.logEvent(
            category = StyleIds.documentsEvent,
            action = StyleIds.shareFileParam,
            label = { itinerary-> "${itinerary?.refNumber}, $fileName" }
        )
    }

    fun openUrl(url: String){
        firebaseManager.logEvent(
            category = StyleIds.documentsEvent,
            action = StyleIds.openUrlParam,
            label = { itinerary-> "${itinerary?.refNumber}, $url" }
        )
    }

    private fun getUriForFile(context: Context, internalFile: File): Uri
    {
        // FileProvider throws IllegalArgumentException when this authority does not match a
        // declared provider or the file lies outside the provider's configured paths.
        return FileProvider.getUriForFile(context, "com.appex.galsatia.files", internalFile)
    }
}
