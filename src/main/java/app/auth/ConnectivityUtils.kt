package app.auth

import android.content.Context

/** Asks the device whether it is online, through NetworkMonitor. */
class ConnectivityUtils(context: Context) {
    init {
        NetworkMonitor.initialize(context)
    }

    fun isConnected(): Boolean = NetworkMonitor.isConnected()
}
