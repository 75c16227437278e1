/*
 * Keeps a locally stored icons file asset in step with a remote icons source. refreshIcons reads
 * the last-sync time from preferences, formats it as a UTC date string, asks the repository for
 * icons changed since then, and on success upserts the asset row with id 0 with its download flag
 * set. A collector started in init watches that row and, once flagged, saves the icon version
 * through the repository, clears the flag and stores the current time as the last sync. The row's
 * flag and the preference key are the state the two paths share.
 */
package app.icons.cache

import android.util.Log
import app.auth.NetworkingProvider
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import app.asset.DbFileAsset
import app.icons.model.IconsFetchResult
import app.itinerary5.TimeProvider
import app.preferences.PreferenceKeys
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import galsatia.app.com.galsatia.components.database.GalsatiaDatabase

class IconSyncManager(
    private val iconsDataProvider: IconsRepository,
    private val preferencesDataStore: DataStore<Preferences>,
    galsatiaDatabase: GalsatiaDatabase,
    private val timeProvider: TimeProvider,
    private val ioDispatcher: CoroutineDispatcher
) {

    /**
     * Both the refresh path and the collector read and write the row with id 0 through this DAO.
     */
    private val dataSource = galsatiaDatabase.fileAssetDao()

    init {
        // Process every icons asset that is flagged for a fresh download.
        CoroutineScope(ioDispatcher).launch {
            launch {
                // A missing row arrives as null and is dropped, and unflagged rows are skipped, so
                // clearing the flag in processRecord stops the same row being handled again.
                dataSource.getIconsAsset(0)
                    .filterNotNull()
                    .filter { it.shouldDownloadFreshFile }
                    .collect { iconsRecord ->
                        processRecord(iconsRecord)
                    }
            }

        }
    }

    private suspend fun loadLastUpdated(): IconsFetchResult = withContext(ioDispatcher) {
        // With no stored time this is 0, so the request asks for changes since 01 Jan 1970
        // 00:00:00 GMT.
        val lastSync = readLastSync()
        val timestamp = formatTimestamp(lastSync)
        iconsDataProvider.fetchIcons(timestamp)
    }

    suspend fun storeIconVersion(id: Long, url: String) = withContext(ioDispatcher) {
        iconsDataProvider.saveIcons(id, url)
    }

    private suspend fun processRecord(record: DbFileAsset) {
        // A row without a url stays flagged and is not processed.
        val assetUrl = record.url
            ?: return

        val stored = storeIconVersion(record.id, assetUrl)
        // On a failed save the row keeps its flag and the last-sync time is not moved.
        if (!stored) return
        val updated = record.copy(
            shouldDownloadFreshFile = false
        )
        // The unflagged row is emitted again, and the filter in init drops it.
        dataSource.upsertFileAsset(updated)
        // Stored only after the row is cleared, so the next refresh asks for changes since this
        // moment.
        saveLastSync( timeProvider.now())
    }


    private suspend fun readLastSync(): Long {
        val preferences = preferencesDataStore.data.firstOrNull()
        // A missing preferences snapshot or key both give 0L.
        return preferences?.get(PreferenceKeys.poiIconsLastUpdateKey()) ?: 0L
    }


    /**
     * Emits the last-sync time, 0L when unset, and only when it changes.
     */
    fun observeLastSync(): Flow<Long> {
        return preferencesDataStore.data.map {
            it[PreferenceKeys.poiIconsLastUpdateKey()] ?: 0L
        }.distinctUntilChanged()
    }


    private suspend fun saveLastSync(timestamp: Long) {
        preferencesDataStore.edit { prefs ->
            prefs[PreferenceKeys.poiIconsLastUpdateKey()] = timestamp
        }
    }

    suspend fun refreshIcons() {
        withContext(ioDispatcher) {
            when (val result = loadLastUpdated()) {
                is IconsFetchResult.Success -> {
                    val url = "${NetworkingProvider().baseUrl()}${result.path}"
                    val existingRecord = dataSource.getIconsAssetS(0)
                    // An existing row keeps its id and other fields, so only one icons asset
                    // record is written over. Id 0 keeps it out of the trips' downloads and out
                    // of the removal of file assets no document references.
                    val newRecord = existingRecord?.copy(
                        url = url,
                        shouldDownloadFreshFile = true
                    ) ?: DbFileAsset(
                        id = 0,
                        mimeType = "",
                        url = url,
                        shouldDownloadFreshFile = true
                    )
                    dataSource.upsertFileAsset(newRecord)
                }
                // Nothing is written, so the collector is not triggered.
                IconsFetchResult.NotModified -> Unit
                is IconsFetchResult.Failure -> {
                    Log.e("IconsDebug", "Icons exception", result.exception)
                }
            }
        }
    }

    companion object {

        private fun formatTimestamp(timestamp: Long): String {
            // Locale.US keeps month abbreviations in English whatever the device locale, for
            // example 0 becomes "01 Jan 1970 00:00:00" before " GMT" is appended.
            val formatter = SimpleDateFormat("dd MMM yyyy HH:mm:ss", Locale.US).apply {
                timeZone = TimeZone.getTimeZone("UTC")
            }
            return "${formatter.format(Date(timestamp))} GMT"
        }
    }
}
