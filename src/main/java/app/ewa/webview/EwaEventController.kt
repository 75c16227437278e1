/*
 * Fans out web events to one replaying shared flow per registered app and keeps connectivity as a
 * separate Compose state value. Send methods wrap an id in a WebEvent and launch an emit into
 * every flow on the main dispatcher. Network changes from NetworkMonitor are collected from
 * construction on and stored as the current event rather than emitted. setApps must run before
 * events are sent, because flows exist only for registered keys.
 */
package app.ewa.webview

import androidx.compose.runtime.mutableStateOf
import app.auth.NetworkMonitor
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.launch

class EwaEventController(
    private val mainDispatcher: CoroutineDispatcher
) {

    private val currentEvent = mutableStateOf<WebEvent?>(null)

    private var eventFlows: Map<EwaKey, MutableSharedFlow<WebEvent>> = mapOf()

    init {
        CoroutineScope(mainDispatcher).launch {
            observeNetwork(this)
        }
    }

    fun getFlow(key: EwaKey): SharedFlow<WebEvent>? {
        return eventFlows[key]
    }

    fun getCurrentEvent(): WebEvent? {
        return currentEvent.value
    }

    fun setApps(apps: List<EwaKey>) {
        // Each key gets a fresh flow that replays its last 10 events to new collectors. Calling
        // this again discards the old flows and their history.
        eventFlows = mapOf(*apps.map { it to MutableSharedFlow<WebEvent>(replay = 10) }.toTypedArray())
    }

    fun setConnectivity(event: WebEvent.NetworkEvent) {
        setCurrentEvent(event)
    }

    fun sendLoad(itineraryId: Long) {
        onEvent(WebEvent.Load(itineraryId))
    }

    fun sendInstall(itineraryId: Long) {
        onEvent(WebEvent.Install(itineraryId))
    }

    fun setOffline() {
        setConnectivity(WebEvent.Offline)
    }

    fun setOnline() {
        setConnectivity(WebEvent.Online)
    }

    fun sendRefresh(itineraryId: Long) {
        onEvent(WebEvent.Refresh(itineraryId))
    }

    fun sendUser(userId: Long) {
        onEvent(WebEvent.User(userId))
    }

    fun observeNetwork(scope: CoroutineScope) = scope.launch {
        // distinctUntilChanged skips repeated states, so true, true, false yields only Online and
        // then Offline.
        NetworkMonitor.networkState.distinctUntilChanged().collect(NetworkStateCollector())
    }

    @Synchronized
    fun onEvent(event: WebEvent) {
        // @Synchronized guards only the launch; the emits run later inside the coroutine.
        CoroutineScope(mainDispatcher).launch {
            eventFlows.values.forEach { it.emit(event) }
        }
    }

    private fun setCurrentEvent(event: WebEvent?) {
        currentEvent.value = event
    }

    inner class NetworkStateCollector : FlowCollector<Boolean> {
        override suspend fun emit(value: Boolean) {
            onConnectivityChanged(value)
        }

        private fun onConnectivityChanged(networkState: Boolean) {
            if (networkState) {
                setOnline()
            } else {
                setOffline()
            }
        }
    }
}
