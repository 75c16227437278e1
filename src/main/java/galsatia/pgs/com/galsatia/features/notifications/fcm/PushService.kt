package galsatia.pgs.com.galsatia.features.notifications.fcm

import androidx.datastore.preferences.core.edit
import app.base2.AppGraph
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import galsatia.pgs.com.galsatia.components.base.app.BaseApp
import kotlinx.coroutines.runBlocking

/**
 * The app's FirebaseMessagingService: Firebase hands it this device's push token, which the
 * registrations, messages and do-not-disturb requests send, and the pushes, which FCMHandler handles.
 */
open class PushService : FirebaseMessagingService() {

    private val graph get() = (application as BaseApp).generatedComponent() as AppGraph

    override fun onNewToken(token: String) {
        runBlocking { graph.preferenceStore.edit { it[FirebaseManager.pushTokenKey] = token } }
    }

    override fun onMessageReceived(message: RemoteMessage) {
        graph.fcmHandler.handlePush(message.data)
    }
}
