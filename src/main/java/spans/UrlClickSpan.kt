package spans

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.text.style.URLSpan
import android.view.View

/** A link in a text: a tap opens [url] in the app that handles it, and does nothing if none does. */
class UrlClickSpan(url: String) : URLSpan(url) {
    override fun onClick(widget: View) {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
            .putExtra("com.android.browser.application_id", widget.context.packageName)
        try {
            widget.context.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            logging.LoggerImpl.logError(e)
        }
    }
}
