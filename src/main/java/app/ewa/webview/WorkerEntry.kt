/*
 * Pairs a WebView with the script that ScriptRunner evaluates in it.
 */
package app.ewa.webview

import android.webkit.WebView

data class WorkerEntry(val webView: WebView, val script: String)
