package util

import android.os.Looper
import android.util.Log

/**
 * Tells which thread the caller is on, for the database helpers' logs.
 */
object ThreadUtils {
    fun isMainThread(): Boolean = Looper.myLooper() == Looper.getMainLooper()

    fun logThread(source: Class<*>, message: String) {
        Log.d(source.simpleName, "$message on ${Thread.currentThread().name}, mainThread=${isMainThread()}")
    }
}
