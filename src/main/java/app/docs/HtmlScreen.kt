/*
 * Shows an HTML document by reading its local file into a string and rendering that string in a
 * WebView hosted through AndroidView. The file is read in a LaunchedEffect keyed on the document
 * state, so a new document triggers a new read. Each new string is pushed to the WebView in
 * update. Link taps are routed to onOpenUri through HtmlWebViewClient.
 */
package app.docs

import android.net.Uri
import android.view.ViewGroup
import android.webkit.WebChromeClient
import android.webkit.WebView
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.viewinterop.AndroidView
import java.io.FileReader

@Composable
fun HtmlScreen(documentState: DocumentState.HtmlDocumentState, onOpenUri: (Uri) -> Unit) {
    // Starts empty, so the first frame renders a blank page until the file has been read.
    var html by remember { mutableStateOf("") }
    LaunchedEffect(documentState) {
        val file = FileReader(documentState.path)
        html = file.use { it.readText() }
    }

    // The MIME type may be null when the document has no asset; it is passed to the WebView
    // unchanged.
    DocumentWebView(html, documentState.document.file?.mimeType, onOpenUri)
}

@Composable
fun DocumentWebView(content: String, mimeType: String?, onOpenUri: (Uri) -> Unit) {
    AndroidView(
        factory = { context ->
            WebView(context).apply {
                layoutParams = ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
                )
                // A transparent background lets whatever is drawn behind the composable show
                // through.
                setBackgroundColor(Color.Transparent.toArgb())
                settings.javaScriptEnabled = true
                // Content comes from a string rather than a file URL, so file access is disabled.
                settings.allowFileAccess = false
                webViewClient = HtmlWebViewClient(onOpenUri)
                webChromeClient = WebChromeClient()
            }
        },
        modifier = Modifier.fillMaxSize(),
        onRelease = { webView -> webView.destroy() },
        update = { webView ->
            webView.loadDataWithBaseURL(null, content, mimeType, "UTF-8", null)
        }
    )
}
