/*
 * Builds path strings for asset, POI, POI icon and itinerary storage under the app files
 * directory. clearStorage deletes those areas plus picker, share and cache data.
 */
package app.files

import java.io.File

class StorageManager(private val appDirectories: AppDirectories) {

    /**
     * Read through on every access, so it follows appDirectories.
     */
    val baseDir: String
        get() = appDirectories.filesDirPath

    fun getAssetsDir(): String = "$baseDir/assets/"

    /**
     * The numeric id is the whole file name, with no extension.
     */
    fun getAssetPath(fileName: Long): String = "${getAssetsDir()}$fileName"

    fun getPoiDir() = "$baseDir/poi/"

    fun getPoiIconPath(iconName: String) = "${getPoiIconDir()}$iconName.png"

    fun getPoiIconDir() = "$baseDir/poi_icon/"

    fun getItineraryDir() = "$baseDir/itinerary/"

    fun getItineraryPath(itineraryId: Long) = "${getItineraryDir()}$itineraryId.json"

    fun getFileInDirectory(name: String): File {
        // Resolves in the cache directory, not under baseDir.
        return File(appDirectories.cacheDir, name)
    }

    fun clearStorage() {
        // The itinerary directory is not removed here, so itinerary JSON survives.
        File(getPoiDir()).deleteRecursively()
        File(getPoiIconDir()).deleteRecursively()
        File(getAssetsDir()).deleteRecursively()
        // Entries whose names consist only of digits
        appDirectories.filesDir.listFiles { _, name -> name.all { it.isDigit() } }?.forEach { f ->
            f.deleteRecursively()
        }
        File("$baseDir/PICKER").deleteRecursively()
        File("$baseDir/share").deleteRecursively()
        appDirectories.cacheDir.deleteRecursively()
    }
}
