package galsatia.pgs.com.galsatia.features.documents.activity

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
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
import app.document.DocumentRoute
import common.FileDocument
import app.document.TextDocument
import dialogs.ErrorDialog
import documents.dialogs.MessageDialog
import documents.dialogs.PleaseWaitDialog
import documents.dialogs.SharingDialog
import document.Document
import itinerary.DocumentType
import resources.R
import app.docs.DocumentScreen
import galsatia.pgs.com.galsatia.components.webview.WebUtils
import app.home.view.BaseView

class DocumentsActivity : BaseDocumentsActivity() {

    private val viewModel: DocumentsViewModel by viewModels()

    companion object {
        fun start(context: Context, parent: Document) {
            context.startActivity(
                Intent(context, DocumentsActivity::class.java)
                    .putExtra("key.parent", parent)
            )
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setupWindow()
        // The typed getParcelableExtra overload exists only from API 33; older versions use the
        // deprecated form.
        val parent = (if (Build.VERSION.SDK_INT >= 33) {
            intent.getParcelableExtra("key.parent", Document::class.java)
        } else {
            @Suppress("DEPRECATION")
            intent.getParcelableExtra<Document>("key.parent")
        }) ?: return
        val route = DocumentRoute(parent.id, parent.itineraryId)
        when (parent) {
            is Document.FileDocument -> {
                // The waiting screen is set as content first; showContent later replaces it with a
                // second setContent once the document is ready.
                waitForAssetsReady(parent.itineraryId)
                viewModel.openDocument(
                    parent,
                    onOpened = { showContent(route) },
                    onUnavailable = {
                        Toast.makeText(this, R.string.document_unavailable, Toast.LENGTH_LONG).show()
                        showContent(route)
                    }
                )
            }
            is Document.BundleDocument -> {
                waitForAssetsReady(parent.itineraryId)
                viewModel.ensureDocumentReadyFor(parent) { showContent(route) }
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
                        primaryColor = primaryColor() ?: -1,
                        secondaryColor = secondaryColor() ?: -1,
                        onItemSelected = { doc ->
                            if (doc.id != documentId) {
                                openDocument(doc, navController)
                            } else {
                                viewModel.selectCurrentDocument()
                            }
                        },
                        onLinkClick = { uri -> WebUtils.openUrl(context = this@DocumentsActivity, url = uri.toString()) },
                        onSelect = { viewModel.select(itineraryId, documentId) }
                    )
                    // Dialogs are drawn after the screen so they appear on top of it.
                    viewModel.actionDocument?.let { dialog -> ShowActionDialog(dialog) }
                    if (viewModel.loadingDocument != null) {
                        PleaseWaitDialog(onCancel = { viewModel.cancelLoad() })
                    }
                    viewModel.error?.let { error ->
                        ErrorDialog(
                            title = error.title,
                            message = error.message,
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
                background = Color(primaryColor() ?: -1),
                statusBarBackground = Color(secondaryColor() ?: -1),
                modifier = Modifier.fillMaxSize().onGloballyPositioned {
                    // This fires after every layout pass, so the load can be requested more than
                    // once, each time with the measured size of the waiting screen.
                    viewModel.loadItineraryDocuments(it.size, itineraryId)
                },
                image = viewModel.bitmap,
                onClose = null,
                showBackButton = false
            ) {
                // On the waiting screen an error dismisses the whole activity, and cancelling the
                // wait also finishes it.
                viewModel.error?.let { error ->
                    ErrorDialog(
                        title = error.title,
                        message = error.message,
                        onDismiss = {
                            viewModel.clearError()
                            finish()
                        }
                    )
                } ?: PleaseWaitDialog(onCancel = { finish() })
            }
        }
    }

    private fun openDocument(doc: Document, navController: NavHostController) {
        when (doc) {
            is Document.BundleDocument -> viewModel.ensureDocumentReadyFor(doc) {
                // The route is built from the document handed back by the view model, not from the
                // one that was tapped.
                navController.navigate(DocumentRoute(it.id, it.itineraryId))
            }
            is Document.FileDocument -> viewModel.openDocument(
                doc,
                onOpened = { opened ->
                    (opened as? Document.FileDocument)?.let { openFileDocument(it, navController) }
                },
                onUnavailable = {
                    Toast.makeText(this, R.string.document_unavailable, Toast.LENGTH_LONG).show()
                }
            )
            is Document.FolderDocument -> navController.navigate(DocumentRoute(doc.id, doc.itineraryId))
            is Document.RemoteDocument -> WebUtils.openUrl(context = this, url = doc.remoteUrl, headers = doc.headers)
        }
    }

    private fun openFileDocument(newDocument: Document.FileDocument, controller: NavHostController) {
        // A file document without an asset, or a PDF without a path, opens nothing.
        val asset = newDocument.asset ?: return
        when (DocumentType.fromValue(asset.type)) {
            DocumentType.PDF -> asset.path?.let { PdfViewerActivity.start(this, newDocument.name, it) }
            DocumentType.IMAGE, DocumentType.VIDEO, DocumentType.HTML ->
                controller.navigate(DocumentRoute(newDocument.id, newDocument.itineraryId))
            else -> Unit
        }
    }

    @Composable
    private fun ShowActionDialog(action: ActionDialog) {
        when (action) {
            is ActionDialog.Share -> {
                // This runs during composition, so the action is cleared right after the chooser
                // starts; otherwise every recomposition would launch the share chooser again.
                shareDocuments(action.documents, action.mimeType)
                viewModel.cancelShareAction()
            }
            is ActionDialog.Sharing -> SharingDialog(
                documents = action.items,
                onDismiss = { viewModel.cancelShareAction() },
                onShare = { items ->
                    viewModel.cancelShareAction()
                    viewModel.showDocuments(items)
                }
            )
            is ActionDialog.Message -> MessageDialog(
                title = R.string.dialog_title,
                message = action.code,
                onDismiss = viewModel::cancelShareAction
            )
            is ActionDialog.PleaseWait -> PleaseWaitDialog(
                onCancel = viewModel::cancelShareAction
            )
        }
    }

    private fun shareDocuments(toShare: List<*>, mimeType: String) {
        // Each text document is reported to the view model while the texts are joined, e.g. texts
        // "a" and "b" give "a\nb"; with no text documents the shared text is empty.
        val text = toShare.filterIsInstance<TextDocument>().joinToString("\n") {
            viewModel.onTextShared(it.text)
            it.text
        }
        val intent = ShareCompat.IntentBuilder(this)
        intent.setText(text)
        val files = toShare.filterIsInstance<FileDocument>()
        files.forEach { doc ->
            viewModel.onFileShared(doc.id)
            intent.addStream(doc.stream)
        }
        // One MIME type covers every attached stream, whatever the individual file types are.
        intent.setType(mimeType)
        intent.startChooser()
    }
}
