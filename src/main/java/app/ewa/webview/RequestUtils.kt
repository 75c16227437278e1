/*
 * Prefix check on the full string form of the request URL, case-sensitive.
 */
package app.ewa.webview

import android.webkit.WebResourceRequest

fun WebResourceRequest.hasUrlPrefix(
    prefix: String,
): Boolean {
    return this.url.toString().startsWith(prefix)
}
