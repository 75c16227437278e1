package facade

import android.util.Log
import provider.LoggerProvider

/** Writes log lines to Android's log under the provider's tag. */
class LogFacade private constructor(private val tag: String) {

    fun debug(msg: String) {
        Log.d(tag, msg)
    }

    fun error(e: Throwable) {
        Log.e(tag, e.message, e)
    }

    companion object {
        fun of(provider: LoggerProvider): LogFacade = LogFacade(provider.TAG)
    }
}
