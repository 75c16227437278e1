/*
 * Talks to the remote itinerary source for the icon set. fetchIcons turns the metadata call into
 * one of three results: Success with the zip path, NotModified on HTTP 304, or Failure. saveIcons
 * downloads a zip into an asset file and unpacks it into the POI icon directory. The two methods
 * share no state, and saveIcons reports every problem as false rather than throwing.
 */
package app.icons.cache

import app.auth.ItineraryRemoteDataSource
import app.files.AssetFileManager
import app.files.StorageManager
import app.icons.model.IconsFetchResult
import app.itinerary5.unzip
import app.itinerary5.retryWithBackoff
import logging.LoggerImpl
import java.io.File
import galsatia.pgs.com.galsatia.components.network.model.IconsResponse
import galsatia.pgs.com.galsatia.components.network.retrofit.GalsatiaApiException
import java.net.HttpURLConnection

class IconsRepository(
    private val galsatiaNetwork: ItineraryRemoteDataSource,
    private val fileUtils: AssetFileManager,
    private val internalFileUtils: StorageManager,
) {

    suspend fun fetchIcons(
        ifModifiedSince: String,
    ): IconsFetchResult {
        // The GalsatiaApiException catch must stay before the generic one, or 304 would be reported
        // as a failure.
        return try {
            val response: IconsResponse = retryWithBackoff {
                galsatiaNetwork.fetchIcons(ifModifiedSince)
            }

            IconsFetchResult.Success(response.meta.pathToZip)
        } catch (e: GalsatiaApiException) {

            // 304 means the icons have not changed
            if (e.status == HttpURLConnection.HTTP_NOT_MODIFIED) {
                IconsFetchResult.NotModified
            } else {
                IconsFetchResult.Failure(e)
            }
        } catch (e: Exception) {
            IconsFetchResult.Failure(e)
        }
    }


    suspend fun saveIcons(assetId: Long, url: String): Boolean {
        // A null asset file ends the call with false before any download is attempted.
        val assetFile = fileUtils.createAssetFile(assetId, url) ?: return false
        return try {
            val response = retryWithBackoff {
                galsatiaNetwork.downloadFile(url)
            }

            fileUtils.writeToFile(assetFile, response.source())
            // The directory is created before unzipping; the mkdirs result is ignored, so an
            // existing directory is fine.
            val poiIconsDir = File(internalFileUtils.getPoiIconDir()).apply { mkdirs() }
            LoggerImpl.logClassMessage(
                IconsRepository::class.java,
                "Saving poi icons zip to ${poiIconsDir.absolutePath}",
            )

            unzip(assetFile, poiIconsDir)
            true
        } catch (e: Exception) {
            false
        }
    }
}
