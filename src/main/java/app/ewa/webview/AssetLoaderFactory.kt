/*
 * Builds WebViewAssetLoader instances that answer WebView requests without a server. The itinerary
 * loader serves the itinerary's files directory and a script-tag page under /noEntryPoint/. The
 * empty loader serves only /noEntryPoint/, with the stream from EmptyStreams.
 */
package app.ewa.webview

import android.content.Context
import android.webkit.WebResourceResponse
import androidx.webkit.WebViewAssetLoader
import java.io.ByteArrayInputStream
import java.io.File

class AssetLoaderFactory(
    private val context: Context,
    private val ewaUtils: WebAppScripts,
) {
    fun createLoader(itineraryId: Long): WebViewAssetLoader {
        // For itinerary 7 this is the files directory plus /assets/7/, used both as the URL path
        // prefix and as the directory files are read from.
        val placemarkAppDir = "${context.filesDir}/assets/$itineraryId/"
        return WebViewAssetLoader.Builder()
            .addPathHandler(placemarkAppDir, WebViewAssetLoader.InternalStoragePathHandler(context, File(placemarkAppDir)))
            .addPathHandler("/noEntryPoint/") { buildItineraryLoader(it) }
            .build()
    }

    fun createEmptyLoader(): WebViewAssetLoader {
        return WebViewAssetLoader.Builder()
            .addPathHandler("/noEntryPoint/") { buildEmptyLoader(it) }
            .build()
    }

    /**
     * Every request under /noEntryPoint/ gets the same page: the WebAppScripts script tag as UTF-8
     * bytes, matching the declared encoding.
     */
    private fun buildItineraryLoader(path: String) = buildResponse(ewaUtils.buildScriptTag().toByteArray().inputStream())

    private fun buildEmptyLoader(path: String) = buildResponse()

    private fun buildResponse(stream: ByteArrayInputStream = EmptyStreams.emptyStream) =
        WebResourceResponse(
            "text/html",
            "UTF-8",
            stream
        )
}
