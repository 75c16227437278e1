/*
 * Wraps a coroutine Mutex so permission flows run one after another, logging before and after
 * locking and on unlock.
 */
package app.permissions

import kotlinx.coroutines.sync.Mutex
import logging.LoggerImpl

class PermissionMutex {
    private val lock: Mutex = Mutex()

    suspend fun acquireLock() {
        LoggerImpl.logInfo(TAG, "Lock permissions mutex in")
        lock.lock()
        LoggerImpl.logInfo(TAG, "Lock permissions mutex out")
    }

    /**
     * This is not a suspend function, so dialog and launcher callbacks can call it.
     */
    fun releaseLock() {
        LoggerImpl.logInfo(TAG, "Unlock permissions mutex")
        lock.unlock()
    }

    companion object {
        private val TAG: String = PermissionMutex::class.java.simpleName
    }
}
