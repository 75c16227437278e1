package app.url

import galsatia.pgs.com.galsatia.components.webview.WebUtils

/**
 * Permission comes entirely from WebUtils.isLinkExpired; no other check here.
 */
class UrlFilter {

    fun isAllowedUrl(url: String): Boolean {
        return WebUtils.isLinkExpired(url)
    }
}
