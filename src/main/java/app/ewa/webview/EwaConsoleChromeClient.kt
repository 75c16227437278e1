/*
 * Forwards JavaScript console output from a WebView to Android's log under the tag EWA, choosing
 * the level from the console level: warnings to w, errors to e, plain logs to i, and every other
 * level to d.
 */
package app.ewa.webview

import android.util.Log
import android.webkit.ConsoleMessage
import android.webkit.WebChromeClient

open class EwaConsoleChromeClient(private val id: String): WebChromeClient() {
    override fun onConsoleMessage(message: ConsoleMessage): Boolean {
        when(message.messageLevel()) {
            ConsoleMessage.MessageLevel.WARNING -> logConsoleMessage(message, this, Log::w)
            ConsoleMessage.MessageLevel.ERROR -> logConsoleMessage(message, this, Log::e)
            ConsoleMessage.MessageLevel.LOG -> logConsoleMessage(message, this, Log::i)
            else -> logConsoleMessage(message, this, Log::d)
        }
        // Returning true marks the message as handled, so WebView does not log it itself.
        return true
    }

    companion object {
        fun logConsoleMessage(message: ConsoleMessage, ewaConsoleChromeClient: EwaConsoleChromeClient, logger: (tag: String, msg: String) -> Unit) {
            logger("EWA", "${message.message()} --from ${message.sourceId()}:${message.lineNumber()} / ${ewaConsoleChromeClient.id}")
        }
    }
}
