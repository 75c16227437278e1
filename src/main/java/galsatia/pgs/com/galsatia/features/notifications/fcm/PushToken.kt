package galsatia.pgs.com.galsatia.features.notifications.fcm

import com.google.firebase.messaging.FirebaseMessaging
import kotlinx.coroutines.tasks.await
import logging.LoggerImpl

/** Asks Firebase for this device's push token, which a new install creates; a failure is logged. */
suspend fun FirebaseManager.registerToken() {
    runCatching { FirebaseMessaging.getInstance().token.await() }.onFailure { LoggerImpl.logError(it) }
}
