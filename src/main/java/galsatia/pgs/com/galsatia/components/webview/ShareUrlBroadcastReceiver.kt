package galsatia.pgs.com.galsatia.components.webview

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import galsatia.pgs.com.galsatia.R

/**
 * Receives the custom tab's share button: the tab puts the page's URL in the intent's data, and
 * the URL is offered to the apps that take plain text.
 */
class ShareUrlBroadcastReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        val url = intent.dataString ?: return
        val send = Intent(Intent.ACTION_SEND)
            .setType("text/plain")
            .putExtra(Intent.EXTRA_TEXT, url)
        // Started from a receiver, so the chooser needs a task of its own.
        context.startActivity(
            Intent.createChooser(send, context.getString(R.string.dialog_share))
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        )
    }
}
