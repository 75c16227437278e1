package app.url

import galsatia.pgs.com.galsatia.components.webview.isLinkExpired

/**
 * Permission comes entirely from isLinkExpired; no other check here.
 */
class UrlFilter {

    fun isAllowedUrl(url: String): Boolean {
        return isLinkExpired(url)
    }
}
