/*
 * Connects to a browser's Custom Tabs service and opens URLs in a Custom Tab. bindService picks a
 * package through findCustomTabsPackage and binds this object as the connection. When the service
 * connects, the callback stores the client, warms it up and opens a session, which launchUrl then
 * uses. Client and session stay null until that callback runs, and unbindService or a disconnect
 * clears them again, so launchUrl has to work without them.
 */
package app.booking

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.browser.customtabs.CustomTabsClient
import androidx.browser.customtabs.CustomTabsIntent
import androidx.browser.customtabs.CustomTabsServiceConnection
import androidx.browser.customtabs.CustomTabsSession

class CustomTabsConnection : CustomTabsServiceConnection() {
    var client: CustomTabsClient? = null
        private set
    var session: CustomTabsSession? = null
        private set
    /**
     * True only after a bind call succeeded, so unbindService never unbinds a connection that was
     * not made.
     */
    private var bound = false

    fun bindService(context: Context) {
        // A client that is already set means the service is connected, so binding again is
        // skipped.
        if (client != null) {
            return
        }

        // If no installed package offers Custom Tabs, nothing is bound and bound keeps its old
        // value.
        val packageName = findCustomTabsPackage(context) ?: return

        bound = CustomTabsClient.bindCustomTabsService(context, packageName, this)
    }

    fun unbindService(context: Context) {
        if (bound) {
            context.unbindService(this)
            bound = false
            client = null
            session = null
        }
    }

    fun findCustomTabsPackage(context: Context): String? {
        val uri = Uri.parse("http://www.example.com")

        val activityIntent = Intent(Intent.ACTION_VIEW, uri)

        val resolvedActivityList =
            context.packageManager.queryIntentActivities(activityIntent, 0)

        val packagesSupportingCustomTabs =
            resolvedActivityList.map { it.activityInfo.packageName }.toMutableList()

        // Chrome is checked first, then every app that handles web links
        packagesSupportingCustomTabs.add(0, "com.android.chrome")

        // With true as the last argument, the user's default browser gets no priority, so list
        // order decides and Chrome is tried first. The result is null when no listed package
        // offers the Custom Tabs service.
        return CustomTabsClient.getPackageName(context, packagesSupportingCustomTabs, true)
    }

    fun launchUrl(context: Context, uri: Uri, doOnError: (Exception) -> Unit) {
        val session = session

        // Without a session, for example before the service has connected, a plain Custom Tabs
        // intent is built and any launch error is passed to doOnError.
        if (session == null) {
            try {
                CustomTabsIntent.Builder()
                    .build()
                    .launchUrl(context, uri)
            } catch (e: Exception) {
                // Failed to launch the URL in a Custom Tab.
                doOnError(e)
            }
        } else {
            // With a session, the tab opens through the connected and warmed-up browser.
            CustomTabsIntent.Builder(session)
                .build()
                .launchUrl(context, uri)
        }
    }

    override fun onCustomTabsServiceConnected(name: ComponentName, client: CustomTabsClient) {
        this.client = client
        // Warmup and a new session are requested as soon as the client arrives, so later launches
        // can use them.
        client.warmup(0)
        session = client.newSession(null)
    }

    override fun onServiceDisconnected(name: ComponentName) {
        client = null
        session = null
    }
}
