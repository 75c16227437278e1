package app.auth

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.onStart

/** Connectivity as a flow: the current state first, then each change NetworkMonitor reports. */
class ConnectivityUtilsWrapper(private val connectivityUtils: ConnectivityUtils) {
    fun isConnected(): Boolean = connectivityUtils.isConnected()

    fun observeConnectivity(): Flow<Boolean> =
        NetworkMonitor.networkState.onStart { emit(isConnected()) }.distinctUntilChanged()
}
