/*
 * Shows one document from an itinerary and lets the user move to related documents. The document
 * arrives as a parcelable intent extra. File and bundle documents first get a waiting screen while
 * the view model prepares them. Once they are ready, or for files also after a failure toast, that
 * screen is replaced by a navigation host that starts at the document's id and itinerary id.
 * Inside the host, a tapped document is routed by its kind to navigation, the PDF viewer or a URL
 * opener. View model state drives the share, selection, progress and error dialogs layered over
 * the document screen.
 */
package galsatia.pgs.com.galsatia.features.documents.activity

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.widget.Toast
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.core.app.ShareCompat
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import app.document.BaseDocumentsActivity
import app.document.Document as DocumentRoute
import app.document.FileDocument
import app.document.TextDocument
import documents.dialogs.SharingDialog
import documents.dialogs.showMessageDialog
import documents.dialogs.showPleaseWaitDialog
import documents.dialogs.showTitledMessage
import document.Document
import app.itinerary5.DocumentType
import resources.R
import app.docs.DocumentScreen
import galsatia.pgs.com.galsatia.components.webview.openUrl
import app.home.view.BaseView

class DocumentsActivity : BaseDocumentsActivity() {

    private val viewModel: DocumentsViewModel by viewModels()

    companion object {
        // Callers must pass a Document that is also Parcelable, since the cast throws otherwise,
        // and the extra key must match the one onCreate reads.
        fun start(context: Context, parent: Document) {
            context.startActivity(
                Intent(context, DocumentsActivity::class.java)
                    .putExtra("key.parent", parent as Parcelable)
            )
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setupSystemBars(false, false)
        // From API 33 the typed getParcelableExtra overload is used, and older releases fall back
        // to the deprecated untyped one. If the extra is missing, onCreate returns without setting
        // any content.
        val parent = (if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            intent.getParcelableExtra("key.parent", Document::class.java)
        } else {
            @Suppress("DEPRECATION")
            intent.getParcelableExtra<Document>("key.parent")
        }) ?: return
        // Every branch below ends up using this route as the navigation start destination once
        // showContent runs.
        val route = DocumentRoute(parent.id, parent.itineraryId)
        when (parent) {
            is Document.FileDocument -> {
                // The waiting screen is set first, so it stays visible until a callback calls
                // showContent, which replaces it through a second setContent.
                waitForAssetsReady(parent.itineraryId)
                // On failure the toast is shown, but the content screen still opens for the same
                // route.
                viewModel.openDocument(
                    parent,
                    onReady = { showContent(route) },
                    onFailed = {
                        Toast.makeText(this, R.string.document_unavailable, Toast.LENGTH_LONG).show()
                        showContent(route)
                    }
                )
            }
            is Document.BundleDocument -> {
                waitForAssetsReady(parent.itineraryId)
                viewModel.preloadDocument(parent) { showContent(route) }
            }
            else -> showContent(route)
        }
    }

    private fun showContent(route: DocumentRoute) {
        setContent {
            val navController = rememberNavController()
            NavHost(navController = navController, startDestination = route) {
                composable<DocumentRoute> { backStack ->
                    val documentId = backStack.arguments?.getLong("documentId") ?: return@composable
                    val itineraryId = backStack.arguments?.getLong("itineraryId") ?: return@composable
                    DocumentScreen(
                        documentId = documentId,
                        itineraryId = itineraryId,
                        colorBackground = getBarElevation() ?: -1,
                        colorContent = getBarIconResId() ?: -1,
                        onIgnore = { doc ->
                            if (doc.id != documentId) {
                                // A different document is opened according to its kind. Selecting
                                // the one already shown instead reloads the itinerary's documents,
                                // the same call that onShare makes.
                                openDocument(doc, navController)
                            } else {
                                viewModel.loadItineraryDocuments(itineraryId, documentId)
                            }
                        },
                        onIgnoreUri = { uri -> openUrl(context = this@DocumentsActivity, url = uri.toString()) },
                        onShare = { viewModel.loadItineraryDocuments(itineraryId, documentId) }
                    )
                    // The overlays below are checked independently and can stack. They are an
                    // action dialog from uiState, a progress dialog while loadJob is non-null
                    // whose dismissal cancels the load, and an error message.
                    viewModel.uiState?.let { dialog -> ShowActionDialog(dialog) }
                    if (viewModel.loadJob != null) {
                        showPleaseWaitDialog(onDismiss = { viewModel.cancelLoad() })
                    }
                    viewModel.error?.let { error ->
                        showTitledMessage(
                            screenTitle = error.title,
                            screenMessage = error.message,
                            onDismiss = { viewModel.clearError() }
                        )
                    }
                }
            }
        }
    }

    /**
     * Shows a waiting screen while the document passed in the intent is prepared.
     */
    private fun waitForAssetsReady(itineraryId: Long) {
        setContent {
            BaseView(
                color = Color(getBarElevation() ?: -1),
                color2 = Color(getBarIconResId() ?: -1),
                modifier = Modifier.fillMaxSize().onGloballyPositioned {
                    // Width and height are packed into one Long, with width in the upper 32 bits.
                    // For example, a 1080×1920 layout gives 1080 × 2^32 + 1920 = 4638564681600.
                    // onGloballyPositioned can fire again on relayout, so loadPreview may be
                    // called more than once.
                    viewModel.loadPreview((it.size.width.toLong() shl 32) or it.size.height.toLong(), itineraryId)
                },
                bitmap = viewModel.bitmap
            ) {
                // An error replaces the progress dialog. Dismissing either one finishes the
                // activity, because this screen has nothing else to show.
                viewModel.error?.let { error ->
                    showTitledMessage(
                        screenTitle = error.title,
                        screenMessage = error.message,
                        onDismiss = {
                            viewModel.clearError()
                            finish()
                        }
                    )
                } ?: showPleaseWaitDialog(onDismiss = { finish() })
            }
        }
    }

    private fun openDocument(doc: Document, navController: NavHostController) {
        // Bundles are preloaded, and the route is built from the document the callback returns
        // rather than from doc. Folders navigate directly, remote documents open their URL with
        // their headers, and file documents reach openFileDocument only after opening succeeds.
        when (doc) {
            is Document.BundleDocument -> viewModel.preloadDocument(doc) {
                navController.navigate(DocumentRoute(it.id, it.itineraryId))
            }
            is Document.FileDocument -> viewModel.openDocument(
                doc,
                onReady = { opened -> openFileDocument(opened, navController) },
                onFailed = {
                    Toast.makeText(this, R.string.document_unavailable, Toast.LENGTH_LONG).show()
                }
            )
            is Document.FolderDocument -> navController.navigate(DocumentRoute(doc.id, doc.itineraryId))
            is Document.RemoteDocument -> openUrl(context = this, url = doc.remoteUrl, headers = doc.headers)
        }
    }

    private fun openFileDocument(newDocument: Document.FileDocument, controller: NavHostController) {
        // A file document without an asset is ignored. PDFs leave the navigation graph for
        // PdfViewerActivity and need a local path. Image, video and HTML types are shown in this
        // host, and any other type does nothing.
        val asset = newDocument.file ?: return
        when (DocumentType.fromValue(asset.mimeType)) {
            DocumentType.PDF -> asset.localPath?.let { PdfViewerActivity.open(this, newDocument.name, it) }
            DocumentType.IMAGE, DocumentType.VIDEO, DocumentType.HTML ->
                controller.navigate(DocumentRoute(newDocument.id, newDocument.itineraryId))
            else -> Unit
        }
    }

    @Composable
    private fun ShowActionDialog(action: DocumentsUiState) {
        // For Selection, uiState is cleared before showDocuments receives the chosen items, so the
        // sharing dialog closes first.
        when (action) {
            is DocumentsUiState.Content -> {
                // Content starts sharing directly from composition. It then clears uiState so the
                // chooser is not launched again on the next recomposition.
                shareDocuments(action.documents, action.type)
                viewModel.clearUiState()
            }
            is DocumentsUiState.Selection -> SharingDialog(
                documents = action.documents,
                onDismiss = { viewModel.clearUiState() },
                onSelect = { items ->
                    viewModel.clearUiState()
                    viewModel.showDocuments(items)
                }
            )
            is DocumentsUiState.Error -> showMessageDialog(
                title = R.string.dialog_title,
                message = action.messageRes,
                onDismiss = viewModel::clearUiState
            )
            is DocumentsUiState.Loading -> showPleaseWaitDialog(
                onDismiss = viewModel::clearUiState
            )
        }
    }

    private fun shareDocuments(toShare: List<*>, mimeType: String) {
        // Text documents are joined one per line into the share text. The mapping lambda also
        // passes each text to viewModel.openUrl before returning it.
        val text = toShare.filterIsInstance<TextDocument>().joinToString("\n") {
            viewModel.openUrl(it.text)
            it.text
        }
        val intent = ShareCompat.IntentBuilder(this)
        intent.setText(text)
        // Each file document is reported to the view model by its file name and attached as a
        // stream. A single MIME type applies to the whole share, so every attachment is labelled
        // with mimeType.
        val files = toShare.filterIsInstance<FileDocument>()
        files.forEach { doc ->
            viewModel.shareFile(doc.fileName)
            intent.addStream(doc.stream)
        }
        intent.setType(mimeType)
        // startChooser wraps the built send intent in the system chooser.
        intent.startChooser()
    }
}
