package galsatia.pgs.com.galsatia.components.webview

import android.content.Context
import android.util.AttributeSet
import android.webkit.WebView

/**
 * The web view of the web_view layout. Its callers use only WebView's own members.
 */
open class CustomWebView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : WebView(context, attrs, defStyleAttr)
