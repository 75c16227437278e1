package app.di

import a6.a_2
import android.content.Context
import logging.Logger

object ServiceModule {
    /**
     * Each call creates a new DefaultLogger; no instance is shared between callers.
     */
    fun createLogger(): Logger = DefaultLogger()
    /**
     * Each call passes the given context to a_2.b and returns its result.
     */
    fun createAppService(applicationContext: Context): a_2 {
        return a_2.b(applicationContext)
    }

    private class DefaultLogger : Logger
}
