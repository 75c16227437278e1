/*
 * Ends a user session by tearing down local state. It logs an analytics event, blanks the web
 * view, drops the stored API key, and stops sync and scheduled work. It then cancels calls on four
 * HTTP clients, clears notifications, and wipes the database, internal storage, preferences and
 * offline map data. logout does this work on the caller's context, and logoutSafely wraps it on
 * the I/O dispatcher into a Result. clearSessionData first reads the API key and push token, so
 * that after the wipe it can still enqueue a logout job with them.
 */
package app.itinerary4

import android.app.NotificationManager
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import app.ewa.webview.EwaWebController
import app.files.StorageManager
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import logging.Logger
import notifications.NotificationsHelper
import app.offline.OfflineMapDownloader
import storage.ApiKeyStore
import app.sync.ItinerarySyncManager
import galsatia.app.com.galsatia.components.database.GalsatiaDatabase
import galsatia.pgs.com.galsatia.components.services.WorkScheduler
import galsatia.pgs.com.galsatia.features.notifications.fcm.FirebaseManager

class SessionLogoutManager(
    private val serviceStarter: WorkScheduler,
    private val galsatiaDatabase: GalsatiaDatabase,
    private val internalFileUtils: StorageManager,
    private val ioDispatcher: CoroutineDispatcher,
    private val apiKeyManager: ApiKeyStore,
    private val itineraryRepository: ItinerarySyncManager,
    private val notificationsHelper: NotificationsHelper,
    private val notificationManager: NotificationManager,
    private val okHttpClient: OkHttpClient,
    private val okhttpClientLowTimeouts: OkHttpClient,
    private val okhttpClientLowTimeoutsGalsatiaApi: OkHttpClient,
    private val okHttpClientGalsatia: OkHttpClient,
    private val preferencesDataStore: DataStore<Preferences>,
    private val mapboxOfflineManagerProvider: OfflineMapDownloader,
    private val galsatiaLogger: Logger,
    private val firebaseManager: FirebaseManager,
    private val ewaCleanupManager: EwaWebController
) {

    /**
     * Steps run in order. The first exception is logged, skips every later step and reaches the
     * caller.
     */
    suspend fun logout(automatic: Boolean) {
        try {
            firebaseManager.logEvent(
                if (automatic) FirebaseManager.Event.AUTH_LOGOUT_AUTOMATIC else FirebaseManager.Event.AUTH_LOGOUT,
            )
            ewaCleanupManager.loadEmptyPage()

            apiKeyManager.saveApiKey(null)

            itineraryRepository.stopSync()

            serviceStarter.clearAllWork()

            // Each client has its own dispatcher, so each of the four must be cancelled separately
            // for all pending calls to stop.
            okHttpClient.dispatcher.cancelAll()
            okhttpClientLowTimeouts.dispatcher.cancelAll()
            okhttpClientLowTimeoutsGalsatiaApi.dispatcher.cancelAll()
            okHttpClientGalsatia.dispatcher.cancelAll()

            // Both the helper's own clearing and the system NotificationManager are used, so
            // notifications posted either way are removed.
            notificationsHelper.clearNotifications()
            notificationManager.cancelAll()

            // logout does not switch threads itself; logoutSafely and clearSessionData run it on
            // ioDispatcher.
            galsatiaDatabase.clearAllTables()

            internalFileUtils.clearStorage()

            preferencesDataStore.edit { preferences ->
                preferences.clear()
            }

            mapboxOfflineManagerProvider.removeAllOfflineData()
        } catch (e: Exception) {
            galsatiaLogger.logError(e)
            // Rethrown after logging. logoutSafely then returns a failed Result, and
            // clearSessionData propagates it without enqueueing the logout job.
            throw e
        }

    }

    /**
     * Runs on ioDispatcher. A failed step becomes a failed Result.
     */
    suspend fun logoutSafely(automatic: Boolean): Result<Unit> {
        return withContext(ioDispatcher) { runCatching { logout(automatic) } }
    }

    suspend fun clearSessionData(automatic: Boolean) {
        withContext(ioDispatcher) {
            // Both values are read before logout runs, because logout saves a null API key and
            // clears the preferences that hold the push token.
            val apiKey = apiKeyManager.getApiKey()
            val prefs = preferencesDataStore.data.first()
            val pushToken = prefs[FirebaseManager.pushTokenKey]
            logout(automatic)
            // With no stored key, no logout job is enqueued. A null push token is still passed
            // through.
            apiKey?.let {
                serviceStarter.enqueueLogout(apiKey, pushToken)
            }
        }
    }
}
