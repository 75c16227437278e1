package spans

import android.text.style.URLSpan

/** A link in a text that opens its URL when tapped. */
class UrlClickSpan(url: String) : URLSpan(url)
