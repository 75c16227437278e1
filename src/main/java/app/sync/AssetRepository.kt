/*
 * Downloads the file assets described by database rows into local files, writes the updated rows
 * back and announces each finished download on a shared flow. Every download goes through
 * launchDownload, which keeps at most one pending lazy job per asset id in the inherited cache.
 * downloadAssetsByIds feeds it ids in batches of ten, and refresh feeds it a batch read from the
 * DAO. downloadAssetOnIo does the transfer and returns a copy of the row describing the outcome.
 * Separately, a listener started at construction removes the files and rows that the DAO's
 * deletion flow reports.
 */
package app.sync

import app.asset.DbFileAsset
import app.asset.ValidationUtils
import app.assets.AssetDao
import app.assets.AssetToDelete
import app.assets.ItineraryAssets
import app.assets.TripDefaults
import app.auth.ItineraryRemoteDataSource
import app.files.AssetFileManager
import app.itinerary5.DocumentType
import app.itinerary5.retryWithBackoff
import app.resources.StyleIds
import app.url.UrlFilter
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import logging.Logger
import galsatia.app.com.galsatia.components.database.GalsatiaDatabase
import galsatia.pgs.com.galsatia.features.notifications.fcm.FirebaseManager
import galsatia.pgs.com.galsatia.features.notifications.fcm.trackError

/**
 * Responsible for managing [DbFileAsset]s with the correspondent [AssetDao] and [AssetFileManager].
 * [findAsset] and [loadAssetById] provide read access to the [AssetDao].
 * [observeAsset] provides subscription to an itinerary's background, logo and darkening.
 * [downloadAssets] starts a job which downloads the asset content from the url provided in DbFileAsset and saves
 * into a file, which can be accessed via related [DbFileAsset.localPath].
 * [observeAssets] provides a Flow of the downloaded ZIP assets.
 * [startListening] deletes the files of the assets the [AssetDao] reports for deletion.
 */

class AssetRepository (
    ioDispatcher: CoroutineDispatcher,
    private val fileUtils: AssetFileManager,
    private val webUtils: UrlFilter,
    private val galsatiaNetwork: ItineraryRemoteDataSource,
    private val logger: Logger,
    private val firebaseManager: FirebaseManager,
    galsatiaDatabase: GalsatiaDatabase,
) : DownloadTracker<DbFileAsset>(ioDispatcher) {

    private val assetDao = galsatiaDatabase.fileAssetDao()

    /**
     * With no replay or buffer, an emit reaches only collectors already subscribed and suspends
     * until each has taken the value; with no collectors the value is dropped.
     */
    private val assetChannel = MutableSharedFlow<DbFileAsset>()

    private var job: Job? = null

    /**
     * The init block follows the job declaration; if job's null initializer ran after
     * startListening, it would overwrite the listener's handle and stopListening could not cancel
     * it.
     */
    init {
        startListening()
    }

    // Downloaded means stored with both a local file and its url; the pending count changes as
    // downloads finish or new files arrive.
    override val database = object : Store {
        override fun observeByIds(ids: List<Long>) = assetDao.countDaysByIds(ids)
        override fun countDaysByIds(ids: List<Long>) = assetDao.countDaysByIds2(ids)
        override fun observeAll() = assetDao.getAssetCount()
    }

    fun getAssetFlow(): Flow<DbFileAsset> = assetChannel

    fun findAsset(asset: DbFileAsset) = assetDao.getIconsAssetS(asset.id)

    /**
     * Keyed by asset id under the cache lock, so a request for an id whose job has not completed
     * gets the same Deferred rather than a second download. The job is lazy and runs only once a
     * caller starts or awaits it; it removes its own cache entry when it completes, with or
     * without an error.
     */
    private fun launchDownload(
        scope: CoroutineScope,
        asset: DbFileAsset
    ): Deferred<DbFileAsset> = synchronized(cache) { cache.getOrPut(asset.id) {
        scope.async(start = CoroutineStart.LAZY) {
            // A row that already has a local file is returned unchanged and is neither saved nor
            // emitted, unless shouldDownloadFreshFile forces a new download.
            if (asset.localPath == null || asset.shouldDownloadFreshFile) {
                val fileAsset = downloadAssetOnIo(asset)
                if (fileAsset.mimeType == DocumentType.ZIP.mimeType) {
                    // ZIP assets are unpacked, and deleteAssetFiles is called on the same asset,
                    // before the row is saved.
                    fileUtils.unpackAsset(fileAsset)
                    fileUtils.deleteAssetFiles(fileAsset)
                }
                assetDao.upsertFileAsset(fileAsset)
                // Emitted after the upsert, so collectors of observeAssets see a row that is
                // already stored.
                assetChannel.emit(fileAsset)
                fileAsset
            } else {
                asset
            }
        }.also { deferred -> deferred.invokeOnCompletion { cache.remove(asset.id) } } }
    }

    suspend fun downloadAssets(assetIds: List<Long>) = downloadAssetsByIds(*assetIds.toTypedArray())

    /**
     * Ids are handled ten at a time; for example, 25 ids run as batches of 10, 10 and 5. removeAll
     * drops every copy of the batch's ids, so an id repeated later in the list is not downloaded
     * twice. coroutineScope returns only when the downloads created in it finish, so the batches
     * run one after another. Null ids and ids without a row are skipped.
     */
    private suspend fun downloadAssetsByIds(vararg assetIds: Long?): List<Deferred<DbFileAsset>> {
        var jobs = listOf<Deferred<DbFileAsset>>()
        val assetIdsToDownload = assetIds.toMutableList()
        while (assetIdsToDownload.size > 0) {
            val batch = assetIdsToDownload.take(10)
            assetIdsToDownload.removeAll(batch)
            jobs = jobs + coroutineScope {
                delay(10L)
                batch.filterNotNull().mapNotNull {
                    val asset = assetDao.loadAssetSuspend(it)
                    if (asset != null) {
                        launchDownload(
                            this,
                            asset
                        ).also { job -> job.start() }
                    } else {
                        logger.logDebug("No asset for given id: $it")
                        null
                    }
                }
            }
        }
        return jobs
    }

    fun startListening() {
        // Cancels any earlier listener so that repeated calls keep a single collector.
        job?.cancel()
        job = CoroutineScope(ioDispatcher).launch {
            launch {
                assetDao.getAllIconsAssetFlow().filterNotNull().collect {
                    logger.logMessage("Asset to delete $it")
                    // The file is handed to fileUtils before the row is deleted, so a throw there
                    // leaves the row in place.
                    fileUtils.readAsset(AssetToDelete(it.id, it.localPath, false))
                    assetDao.delete(it)
                }
            }
        }
    }

    fun stopListening() {
        job?.cancel()
    }

    /**
     * Only assets whose stored row makes ValidationUtils.isInvalid return true are upserted and
     * emitted; the others are left as they are.
     */
    suspend fun enqueueDeletions(assets: Collection<DbFileAsset>) {
        assets.forEach {
            if (ValidationUtils.isInvalid(findAsset(it))) {
                assetDao.upsertFileAsset(it)
                assetChannel.emit(it)
            }
        }
    }

    /**
     * awaitAll starts the lazy jobs for the loaded batch and returns once all of them finish.
     */
    override suspend fun refresh() {
        coroutineScope {
            assetDao.getAssetsBatch(10).map {
                logger.logMessage("Download asset: $it")
                launchDownload(this, it)
            }.awaitAll()
        }
    }

    /**
     * If there is no url, the row comes back unchanged. An expired url only sets isExpired, and a
     * file that cannot be created leaves the row unchanged. On success, localPath is set and
     * shouldDownloadFreshFile is cleared.
     */
    private suspend fun downloadAssetOnIo(asset: DbFileAsset): DbFileAsset = withContext(ioDispatcher) {
        asset.url?.let { url ->
            logger.logMessage("Download asset: $asset")
            if (webUtils.isExpired(url)) {
                return@withContext asset.copy(isExpired = true)
            }
            val file = fileUtils.createFileForAsset(asset) ?: return@withContext asset
            try {
                retryWithBackoff {
                    fileUtils.writeToFile(file, galsatiaNetwork.downloadFile(url).source())
                }
                return@withContext asset.copy(localPath = file.absolutePath, shouldDownloadFreshFile = false)
            } catch (e: CancellationException) {
                // A cancelled download removes its partial file.
                file.delete()
            } catch (e: Exception) {
                file.delete()
                logger.logError(e)
                firebaseManager.trackError(StyleIds.ASSET_DOWNLOAD_ERROR, StyleIds.ASSET_DOWNLOAD, e.toString(), asset.id)
                // After a failure the url is cleared, so later calls reach the final return and
                // keep the row as it is instead of retrying.
                return@withContext asset.copy(url = null, shouldDownloadFreshFile = false)
            }
        }
        return@withContext asset
    }

    suspend fun loadAssetById(assetId: Long) = assetDao.loadAssetSuspend(assetId)

    /** The background, logo and darkening of the itinerary [id]; -1 gives the defaults. */
    fun observeAsset(id: Long): Flow<ItineraryAssets?> = when (id) {
        -1L -> flowOf(TripDefaults.DEFAULT_SETTINGS)
        else -> assetDao.getIconsAssetFlow(id).filterNotNull().distinctUntilChanged()
    }

    /**
     * Passes on only ZIP assets; because assetChannel has no replay, each collector sees only the
     * downloads that finish after it subscribes.
     */
    fun observeAssets(): Flow<DbFileAsset?> = flow {
        assetChannel.collect {
            if (it.mimeType == DocumentType.ZIP.mimeType) {
                emit(it)
            }
        }
    }

    companion object
}
