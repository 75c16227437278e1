/*
 * Loads one itinerary document once, when the view model is created, and exposes it through
 * Compose state: a DocumentState for the content, a title, and an optional background bitmap. The
 * init coroutine fetches the itinerary from the sync manager and resolves the document by id. It
 * then maps the document to a state: files by MIME type, folders to their resolved entries,
 * bundles to EWADocumentState, and anything it cannot show to EmptyFolder. The background bitmap
 * is empty until a caller invokes loadBackground. updateTitle can override the title, and null
 * restores the loaded name.
 */
package app.docs

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.asset.DbFileAsset
import app.docs.DocumentState.EmptyFolder
import app.docs.DocumentState.EWADocumentState
import app.docs.DocumentState.FolderDocumentState
import app.docs.DocumentState.HtmlDocumentState
import app.docs.DocumentState.ImageDocumentState
import app.docs.DocumentState.VideoDocumentState
import app.itinerary5.DocumentType
import app.sync.ItinerarySyncManager
import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject
import document.Document
import document.Document.BundleDocument
import document.Document.FileDocument
import document.Document.FolderDocument
import document.Document.RemoteDocument
import itinerary.state.ItineraryV5
import kotlinx.coroutines.launch

/**
 * documentId and itineraryId are supplied at creation through DocumentViewModelFactory; the
 * repository and background loader are injected.
 */
class DocumentViewModel @AssistedInject constructor(
    private val itineraryRepository: ItinerarySyncManager,
    @Assisted private val documentId: Long,
    @Assisted private val itineraryId: Long,
    private val backgroundLoader: ItineraryImageViewModel,
) : ViewModel(), DocumentViewModelContract {
    /**
     * Stays null until the callback passed from loadBackground delivers a bitmap.
     */
    private val _bitmapState = mutableStateOf<Bitmap?>(null)
    private val _titleState = mutableStateOf<String>("")
    /**
     * Starts as EmptyFolder, so getDocumentState returns EmptyFolder until loading finishes, and
     * keeps it when the document cannot be shown.
     */
    private val _contentState = mutableStateOf<DocumentState>(EmptyFolder)
    /**
     * Assigned only when the itinerary is found; updateTitle falls back to it when given null.
     */
    private lateinit var documentTitle: String

    /**
     * A null result here is turned into EmptyFolder by resolveAssetState.
     */
    private fun createImage(document: FileDocument, path: String): DocumentState.ImageDocumentState? {
        // decodeFile returns null for an unreadable or undecodable file; then there is nothing to
        // show.
        val bitmap = BitmapFactory.decodeFile(path) ?: return null
        return ImageDocumentState(document, path, bitmap)
    }

    private fun createVideo(document: FileDocument, path: String): DocumentState.VideoDocumentState {
        return VideoDocumentState(document, path)
    }

    private fun createHtml(document: FileDocument, path: String): DocumentState.HtmlDocumentState {
        return HtmlDocumentState(document, path)
    }

    /**
     * Resolves each entry in order and silently drops entries that do not resolve. For example,
     * three entries with one unknown id give a folder of two. File entries get their asset
     * attached, just as the top-level file does.
     */
    private fun resolveGroupItems(document: FolderDocument, itinerary: ItineraryV5): FolderDocumentState {
        val entryList = mutableListOf<Document>()
        for (entry in document.entries) {
            var groupDocument = itinerary.documentsState.resolveDocument(entry)
            if (groupDocument is FileDocument) {
                groupDocument = groupDocument.copy(
                    file = itinerary.getAssetForDocument(groupDocument.id)
                )
            }
            if (groupDocument != null) {
                entryList.add(groupDocument)
            }
        }
        return FolderDocumentState(document, entryList)
    }

    /**
     * Falls back to EmptyFolder in two cases: the asset has no localPath, or onState returns null
     * (for example, an image that fails to decode).
     */
    private fun DbFileAsset.resolveAssetState(onState: (String) -> DocumentState?): DocumentState =
        localPath?.let(onState) ?: EmptyFolder

    private fun setBitmapState(bitmap: Bitmap?) {
        _bitmapState.value = bitmap
    }

    private fun setContentState(state: DocumentState) {
        _contentState.value = state
    }

    private fun setTitleState(title: String) {
        _titleState.value = title
    }

    init {
        // Runs in viewModelScope, so it is cancelled when the view model is cleared. If the
        // itinerary is null, content stays EmptyFolder and the title stays empty.
        viewModelScope.launch {
            val itinerary = itineraryRepository.getItinerary(itineraryId)

            itinerary?.let {
                val document = itinerary.documentsState.resolveDocument(documentId)
                setContentState(
                    when (document) {
                        null -> EmptyFolder
                        is FileDocument -> {
                            // The resolved document may not carry its asset, so it is looked up by
                            // id and copied in; the lookup may return null.
                            val localDocument = document.copy(file = itinerary.getAssetForDocument(document.id))
                            val asset = localDocument.file
                            val mimeType = asset?.mimeType

                            // Both an asset and a MIME type are needed to pick a viewer.
                            if (asset == null || mimeType == null) {
                                EmptyFolder
                            } else {

                                // PDF and unrecognised types both end up as EmptyFolder.
                                when (DocumentType.fromMimeType(mimeType)) {
                                    DocumentType.VIDEO -> asset.resolveAssetState { path -> createVideo(localDocument, path) }
                                    DocumentType.HTML -> asset.resolveAssetState { path -> createHtml(localDocument, path) }
                                    DocumentType.IMAGE -> asset.resolveAssetState { path -> createImage(localDocument, path) }
                                    DocumentType.PDF -> EmptyFolder
                                    else -> EmptyFolder
                                }
                            }
                        }
                        is FolderDocument -> resolveGroupItems(document, itinerary)
                        is RemoteDocument -> EmptyFolder
                        is BundleDocument -> EWADocumentState(document)
                    }
                )

                // An unresolved document gives an empty title.
                documentTitle = document?.name ?: ""
                setTitleState(documentTitle)
            }
        }
    }

    @AssistedFactory
    interface DocumentViewModelFactory {
        fun create(documentId: Long, itineraryId: Long): DocumentViewModel
    }

    /**
     * Reading Compose state here lets composables that call this recompose when the bitmap
     * arrives.
     */
    override fun getBackgroundBitmap(): Bitmap? = _bitmapState.value

    /**
     * Size and itinerary id are passed through; the loaded bitmap, or null, replaces the current
     * one.
     */
    override fun loadBackground(size: Long) {
        backgroundLoader.loadBitmapAsync(size, itineraryId) {
            setBitmapState(it)
        }
    }

    override fun getDocumentState(): DocumentState = _contentState.value

    override fun updateTitle(title: String?) {
        setTitleState(title ?: documentTitle)
    }

    override fun getTitle(): String = _titleState.value
}
