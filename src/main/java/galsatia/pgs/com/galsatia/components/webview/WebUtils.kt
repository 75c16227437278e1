package galsatia.pgs.com.galsatia.components.webview

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.FileUriExposedException
import androidx.appcompat.content.res.AppCompatResources
import androidx.browser.customtabs.CustomTabColorSchemeParams
import androidx.browser.customtabs.CustomTabsIntent
import androidx.core.graphics.drawable.toBitmap
import logging.LoggerImpl
import app.db.Header
import galsatia.pgs.com.galsatia.R

private fun normalizeUrl(url: String) = url.trim { it <= ' ' }
    .let {
        val uri = Uri.parse(it)
        val scheme = uri.scheme
        if (scheme.isNullOrBlank()) "http://$it" else it
    }

private fun String.isFacebookUrl() = Regex("https?://.{0,4}facebook.com/").matches(this)

/**
 * With any headers this returns false without querying the package manager, because headers can
 * only be passed to the in-app viewer reliably.
 */
private fun Context.canOpenExternally(url: String, headers: List<Header>): Boolean = headers.isEmpty() && run {
    val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
    /* Falls back to querying all activities able to handle the URL */
    intent.resolveActivity(packageManager) != null ||
    packageManager.queryIntentActivities(intent, PackageManager.MATCH_ALL).any()
}

/**
 * Headers only gate the choice here and are not forwarded; the order is the app deep link wrapping
 * the web URL, then the plain URL in a tab, then the in-app viewer.
 */
private fun Context.openFacebookUrl(url: String, headers: List<Header>) {
    val appUrl = "fb://facewebmodal/f?href=$url"
    when {
        canOpenExternally(appUrl, headers) ->
            openInCustomTab(appUrl)
        canOpenExternally(url, headers) ->
            openInCustomTab(url)
        else ->
            WebViewActivity.startActivity(this, url)
    }
}

private fun Context.openInCustomTab(url: String, headers: List<Header> = emptyList()) {
    CustomTabsIntent.Builder()
            .setDefaultColorSchemeParams(CustomTabColorSchemeParams.Builder()
                    .setToolbarColor(Color.WHITE)
                    .build())
            .let { builder ->
                AppCompatResources.getDrawable(this, R.drawable.ic_arrow_back)?.toBitmap()
                        ?.let { builder.setCloseButtonIcon(it) } ?: builder
            }
            .addShareButton(this)
            .setShowTitle(true)
            .build()
            .apply {
                // Each header becomes a string entry of the bundle, and a repeated key keeps only
                // its last value; with no headers an empty bundle is still attached.
                Bundle().let { bundle ->
                    headers.forEach { bundle.putString(it.key, it.value) }
                    intent.putExtra("com.android.browser.headers", bundle)
                }
            }
            .launchUrl(this, Uri.parse(url))
}

/**
 * If the share icon loads, the tab gets an action button that broadcasts to
 * ShareUrlBroadcastReceiver; if it does not, the browser's own share entry is switched on instead.
 */
@Suppress("DEPRECATION")
private fun CustomTabsIntent.Builder.addShareButton(context: Context) = apply {
    AppCompatResources.getDrawable(context, R.drawable.ic_share)?.toBitmap()
            ?.let { bitmap ->
                PendingIntent.getBroadcast(context.applicationContext,
                        0,
                        Intent(context.applicationContext, ShareUrlBroadcastReceiver::class.java),
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) PendingIntent.FLAG_MUTABLE else 0)
                        .let { setActionButton(bitmap, context.getString(R.string.dialog_share), it) }
            }
        ?: setShareState(CustomTabsIntent.SHARE_STATE_ON)
}

/**
 * toolbarTitle is used only when the page ends up in WebViewActivity.
 */
fun openUrl(context: Context, url: String, headers: List<Header> = emptyList(), toolbarTitle: String? = "") {
    val normalizedUrl = normalizeUrl(url)

    when {
        // The check is case-sensitive and looks at the very end of the string, so "a.PDF" or
        // "a.pdf?x=1" fall through to the later branches.
        normalizedUrl.endsWith(".pdf") ->
            WebViewActivity.startActivity(context, normalizedUrl, headers, toolbarTitle)

        normalizedUrl.isFacebookUrl() ->
            context.openFacebookUrl(normalizedUrl, headers)

        context.canOpenExternally(normalizedUrl, headers) -> {
            try {
                context.openInCustomTab(normalizedUrl, headers)
            } catch (e: FileUriExposedException) {
                LoggerImpl.logException("WebUtils", e)
                WebViewActivity.startActivity(context, normalizedUrl, headers, toolbarTitle)
            }
        }

        else ->
            WebViewActivity.startActivity(context, normalizedUrl, headers, toolbarTitle)
    }
}
