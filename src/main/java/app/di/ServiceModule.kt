/*
 * Hands out two services: a Logger built from a private class that overrides nothing, and the
 * LocalBroadcastManager for a given context.
 */
package app.di

import android.content.Context
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import logging.Logger

object ServiceModule {
    fun createLogger(): Logger = DefaultLogger()
    /**
     * Returns the app's LocalBroadcastManager for the given context.
     */
    fun createAppService(applicationContext: Context): LocalBroadcastManager {
        return LocalBroadcastManager.getInstance(applicationContext)
    }

    private class DefaultLogger : Logger
}
