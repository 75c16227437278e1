package app.sync

import java.util.Collections
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch

abstract class DownloadTracker<T>(
    val ioDispatcher: CoroutineDispatcher,
) {
    /** What the tracker reads from the table of the items it downloads. */
    interface Store {
        /** How many of the ids are downloaded, again at each change. */
        fun observeByIds(ids: List<Long>): Flow<Int>
        fun countDaysByIds(ids: List<Long>): Int
        /** Emits at each change of what is left to download. */
        fun observeAll(): Flow<*>
    }

    abstract val database: Store?

    private var job: Job? = null

    val cache: MutableMap<Long, Deferred<T>> = Collections.synchronizedMap(mutableMapOf())

    fun observeProgress(list: List<Long>): Flow<Int> {
        // An empty list counts as complete and avoids dividing by zero.
        if (list.isEmpty()) return flowOf(100)
        val normalized = list.distinct()
        return database!!.observeByIds(list)
            .distinctUntilChanged()
            .map { it * 100 / normalized.size }
    }

    fun calculateProgress(list: List<Long>): Int {
        if (list.isEmpty()) return 100
        val normalized = list.distinct()
        // Integer division rounds down, so a count of 3 for 4 ids gives 75.
        return database!!.countDaysByIds(normalized) * 100 / normalized.size
    }

    // The database may not be available yet while the subclass is being constructed.
    suspend fun waitUntilReady() {
        while (database == null) {
            delay(100L)
        }
    }

    /**
     * This runs before subclass properties are set, which is why the job waits for the database.
     */
    init {
        startPolling()
    }

    abstract suspend fun refresh()

    suspend fun <T> runInScope(block: suspend () -> T): T {
        // Pausing stops refresh from running alongside the block. Polling resumes even if the
        // block throws.
        stopPolling()
        return try {
            block()
        } finally {
            startPolling()
        }
    }

    @Synchronized
    fun startPolling() {
        // Cancelling the previous job keeps at most one collector running.
        job?.cancel()
        job = CoroutineScope(ioDispatcher).launch {
            waitUntilReady()
            database!!.observeAll().collect {
                delay(10L)
                refresh()
            }
        }
    }

    @Synchronized
    fun stopPolling() {
        job?.cancel()
        job = null
    }

    companion object
}
