/*
 * Builds WebBridge instances, holding the itinerary and profile repositories, auth data, script
 * runner and IO dispatcher once and passing the same instances into every bridge. The caller's
 * trusted flag becomes the bridge's canOpenDocuments, and appId becomes its sessionId.
 */
package app.ewa.webview

import app.sync.ItinerarySyncManager
import app.sync.ProfileRepository
import auth.repository.AuthLocalData
import kotlinx.coroutines.CoroutineDispatcher

class EwaBridgeFactory(
    private val itineraryRepository: ItinerarySyncManager,
    private val profileRepository: ProfileRepository,
    private val authManager: AuthLocalData,
    private val worker: ScriptRunner,
    private val ioDispatcher: CoroutineDispatcher
) {

    /**
     * Each call builds a new WebBridge. Only appId, trusted and data vary; repositories,
     * runner and dispatcher are shared.
     */
    fun createBridge(
        appId: Long,
        trusted: Boolean,
        data: Map<String, String?>
    ) = WebBridge(
        sessionId = appId,
        canOpenDocuments = trusted,
        data = data,
        itineraryRepository = itineraryRepository,
        profileRepository = profileRepository,
        authManager = authManager,
        webViewWorker = worker,
        ioDispatcher = ioDispatcher
    )

}
