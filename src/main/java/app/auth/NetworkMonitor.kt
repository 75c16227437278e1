/*
 * Tracks device connectivity through a ConnectivityManager that initialize must set before any
 * other call. Until it runs, the checks return false and the flow registers no callback.
 * networkState streams connectivity changes. isConnected and isNetworkValidated read the active
 * network's capabilities on demand. isConnectionError tells transport failures apart from other
 * errors.
 */
package app.auth

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import java.net.ConnectException
import java.net.SocketException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import javax.net.ssl.SSLException
import javax.net.ssl.SSLHandshakeException
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.callbackFlow

object NetworkMonitor {
    const val maxAttempts = 8
    /**
     * Cold flow: each collector registers its own callback for networks with both internet and
     * validated capabilities, and cancelling the collector unregisters it through awaitClose.
     */
    val networkState = callbackFlow {
        val networkCallback = NetworkStateCallback(this)
        registerNetworkCallback(networkCallback)
        awaitClose {
            unregisterNetworkCallback(networkCallback)
        }
    }

    /**
     * Matches only transport-level exception types, so HTTP and parsing errors return false.
     */
    fun isConnectionError(error: Throwable): Boolean {
        return error is ConnectException ||
            error is SSLHandshakeException ||
            error is SSLException ||
            error is SocketException ||
            error is SocketTimeoutException ||
            error is UnknownHostException
    }

    private class NetworkStateCallback(private val scope: ProducerScope<Boolean>) : ConnectivityManager.NetworkCallback() {
        override fun onAvailable(network: Network) {
            // trySend does not suspend, so it can be called from the system callback; a value is
            // dropped if the flow buffer is full.
            scope.trySend(true)
        }

        override fun onLost(network: Network) {
            scope.trySend(false)
        }

        override fun onUnavailable() {
            scope.trySend(false)
        }
    }

    /**
     * Stays null until initialize runs; every reader treats null as no connection.
     */
    private var connectivityManager: ConnectivityManager? = null

    fun initialize(context: Context) {
        connectivityManager = context.getSystemService(ConnectivityManager::class.java)
    }

    /** True when the active network has internet capability (validated or not). */
    fun isConnected(): Boolean {
        // Counts a network that has internet capability but is not yet validated, unlike
        // isNetworkValidated.
        val manager = connectivityManager ?: return false
        val activeNetwork = manager.activeNetwork ?: return false
        return manager.getNetworkCapabilities(activeNetwork)
            ?.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) ?: false
    }

    /**
     * True only when the active network has both internet and validated capability; false if
     * initialize has not run.
     */
    fun isNetworkValidated(): Boolean {
        val activeNetwork = connectivityManager?.activeNetwork ?: return false
        val hasNetConnected = connectivityManager
            ?.getNetworkCapabilities(activeNetwork)
            ?.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) ?: false
        if (!hasNetConnected) return false

        // This covers Connecting and connected but no internet cases
        val internetValidated = connectivityManager
            ?.getNetworkCapabilities(activeNetwork)
            ?.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED) ?: false
        if (!internetValidated) return false

        return true
    }

    private fun registerNetworkCallback(callback: ConnectivityManager.NetworkCallback) {
        val request = android.net.NetworkRequest.Builder()
            .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
            .addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
            .build()
        // Skipped when initialize has not run, so the flow then stays open without emitting
        // anything.
        connectivityManager?.registerNetworkCallback(request, callback)
    }

    private fun unregisterNetworkCallback(callback: ConnectivityManager.NetworkCallback) {
        connectivityManager?.unregisterNetworkCallback(callback)
    }
}
