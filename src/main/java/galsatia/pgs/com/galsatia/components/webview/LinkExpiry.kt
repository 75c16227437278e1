/*
 * Tells whether a link's Expires query parameter has passed, comparing it with the current time
 * converted by TimeMath, and logs any expired link.
 */
package galsatia.pgs.com.galsatia.components.webview

import android.net.Uri
import logging.LoggerImpl
import galsatia.pgs.com.galsatia.utils.TimeMath

fun isLinkExpired(url: String): Boolean {
    // A missing or non-numeric Expires counts as not expired; for example, Expires=1000 becomes
    // 940, so the link expires once now passes 940.
    val expires = Uri.parse(url).getQueryParameter("Expires")
        ?.toLongOrNull()
        ?.minus(60)      /* treat the link as expired one minute early */
        ?: return false
    val now = TimeMath.convertFromMillis(System.currentTimeMillis())
    if (expires < now) {
        LoggerImpl.logError(Exception("Link expired $url, current time: $now"))
        return true
    }
    return false
}
