package app.url

import galsatia.pgs.com.galsatia.components.webview.isLinkExpired

/**
 * The answer comes entirely from isLinkExpired; no other check here.
 */
class UrlFilter {

    fun isExpired(url: String): Boolean {
        return isLinkExpired(url)
    }
}
