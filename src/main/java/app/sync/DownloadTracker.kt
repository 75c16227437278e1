package app.sync

import app.itinerary6.DailyIdListDao
import java.util.Collections
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch

abstract class DownloadTracker(
    val ioDispatcher: CoroutineDispatcher,
) {
    abstract val database: DailyIdListDao

    private var job: Job? = null

    val cache: MutableMap<Any?, Any?> = Collections.synchronizedMap(mutableMapOf())

    fun observeProgress(list: List<*>): Flow<Int> {
        // An empty list counts as complete and avoids dividing by zero.
        if (list.isEmpty()) return flowOf(100)
        val normalized = list.toList()
        return database.observeByIds(list)
            .distinctUntilChanged()
            .map { it * 100 / normalized.size }
    }

    fun calculateProgress(list: List<*>): Int {
        if (list.isEmpty()) return 100
        val normalized = list.toList()
        // Integer division rounds down, so a count of 3 for 4 ids gives 75.
        return database.countDaysByIds(normalized) * 100 / normalized.size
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
            database.observeAll().collect {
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
