package app.sync

import app.db.AuthConfigEntity
import com.google.gson.Gson
import app.sync2.ProfileNetworkRepository
import app.sync2.StorageRepository
import kotlinx.coroutines.*
import kotlinx.coroutines.flow.*
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import logging.Logger
import storage.ApiKeyStore
import galsatia.pgs.com.galsatia.components.network.retrofit.GalsatiaApiException
import galsatia.pgs.com.galsatia.repositories.StorageSizeExceededException

/**
 * Keeps profile values in the local database and syncs them with the network:
 *
 *  - reads and writes are guarded by a single [mutex]
 *  - changed entries are collected by [observer] and uploaded
 *  - network failures are logged but never propagated
 */
class ProfileRepository(
    private val ioDispatcher: CoroutineDispatcher,
    private val profileDbDataSource: StorageRepository,
    private val profileNetworkDataSource: ProfileNetworkRepository,
    private val logger: Logger,
    private val gson: Gson,
    private val apiKeyManager: ApiKeyStore,
) {

    private val mutex = Mutex()

    private val observer: suspend (AuthConfigEntity) -> Unit = { profile ->
        mutex.withLock {
            val referenceCode = profile.referenceCode
            val scope = profile.scope
            val entries = profileDbDataSource.getGroupEntries(referenceCode, scope, hasApiKey())
            val profilesMap = JsonSettingsMapper.toSettingsMap(entries, gson)

            val isSuccess = profileNetworkDataSource.uploadProfile(
                referenceCode, scope, profilesMap
            )
            // Entries are marked synced only after a successful upload; on failure they stay
            // unsynced.
            if (isSuccess) {
                profileDbDataSource.bulkUpsertEntries(entries)
            }
        }
    }

    init {
        CoroutineScope(ioDispatcher).launch {
            launch {
                // distinctUntilChanged skips an entity equal to the one just uploaded.
                profileDbDataSource.entriesFlow()
                    .flatMapLatest { (shared, collective) ->
                        // The collective entry is only synced when an API key is present.
                        val sources = if (hasApiKey()) listOf(shared, collective) else listOf(shared)
                        sources.filterNotNull().asFlow()
                    }
                    .distinctUntilChanged()
                    .collect(observer)
            }
        }
    }

    private suspend fun checkStorageSize(referenceCode: String, scope: String, key: String, value: String) {
        // Throw if cumulative content size would exceed 1 MB.
        val currentTotal = profileDbDataSource.getAllEntriesTotalSize(referenceCode, scope)
        val oldSize = profileDbDataSource.getContentSize(referenceCode, scope, key)
        // Size is counted in UTF-8 bytes, not characters, so "é" counts as 2.
        val newSize = value.toByteArray(Charsets.UTF_8).size
        // The old size is subtracted so overwriting a key only counts the difference. Example:
        // total 1,048,000, old 500, new 1,000 gives 1,048,500, which is under the 1,048,576 limit
        // and allowed.
        if (currentTotal - oldSize + newSize > 1_048_576) {
            throw StorageSizeExceededException()
        }
    }

    fun readValueBlocking(referenceCode: String, scope: String, key: String): String? {
        return runBlocking {
            val profileId = EwaKey(referenceCode, scope, key)

            // Local first
            val current = profileDbDataSource.saveEntryFields(profileId)?.value

            profileDbDataSource.replaceEntryKey(profileId)

            return@runBlocking current
        }
    }

    suspend fun deleteByReferenceCode(referenceCode: String) {
        profileDbDataSource.deleteEntries(profileDbDataSource.deleteEntryByReferenceCode(referenceCode))
    }

    fun readValue(referenceCode: String, scope: String, key: String): String? =
        withMutex(mutex) {
            // Fetch fresh data from the network.
            syncFromNetwork(referenceCode, scope)

            // Read the stored entry.
            return@withMutex profileDbDataSource.deleteEntry(referenceCode, scope, key)?.value
        }

    private fun hasApiKey() = apiKeyManager.getApiKey() != null

    /**
     * The mutex is not reentrant, so the block must not call withMutex again. The calling thread
     * blocks until the block finishes.
     */
    private fun <T> withMutex(mutex: Mutex, block: suspend () -> T): T =
        runBlocking(ioDispatcher) { mutex.withLock { block() } }

    fun writeValue(referenceCode: String, scope: String, key: String, value: String) {
        withMutex(mutex) {
            // The check runs before addEntry, so an oversized write stores nothing and the
            // exception leaves writeValue.
            checkStorageSize(referenceCode, scope, key, value)

            val ewaKey = EwaKey(referenceCode, scope, key)
            profileDbDataSource.insertData(ewaKey, value)
        }
    }

    /**
     * Fetches the profile entries for [providerId] and [scope] from the network
     * and merges them into the local database.
     *
     * API errors are logged by message, any other exception is logged as an
     * error; neither is propagated.
     */
    private suspend fun syncFromNetwork(providerId: String, scope: String) {
        // Failures are swallowed, so readValue still returns whatever is stored locally.
        try {
            val profileEntries = profileNetworkDataSource.fetchProfiles(providerId, scope)
            profileDbDataSource.updateEntryData(providerId, scope, profileEntries, hasApiKey())
        } catch (e: GalsatiaApiException) {
            logger.logMessage(e.detailMessage)
        } catch (e: Exception) {
            logger.logError(e)
        }
    }

}
