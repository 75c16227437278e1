package app.ewa.webview

import app.sync.ItinerarySyncManager
import app.sync.ProfileRepository
import auth.repository.AuthRepository
import kotlinx.coroutines.CoroutineDispatcher

class EwaBridgeFactory(
    private val itineraryRepository: ItinerarySyncManager,
    private val profileRepository: ProfileRepository,
    private val authManager: AuthRepository,
    private val worker: ScriptRunner,
    private val ioDispatcher: CoroutineDispatcher
) {

    /**
     * Each call builds a new WebBridge. Only itineraryId, trusted and data vary; repositories,
     * runner and dispatcher are shared.
     */
    fun createBridge(
        itineraryId: Long,
        trusted: Boolean,
        data: Map<String, Any?>
    ) = WebBridge(
        itineraryId = itineraryId,
        trusted = trusted,
        creationData = data,
        itineraryRepository = itineraryRepository,
        profileRepository = profileRepository,
        authManager = authManager,
        worker = worker,
        ioDispatcher = ioDispatcher
    )

}
