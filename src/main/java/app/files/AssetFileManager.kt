package app.files

import app.asset.DbFileAsset
import app.assets.AssetToDelete
import java.io.File
import logging.Logger
import logging.LoggerImpl
import okio.Source
import okio.buffer
import okio.sink
import app.itinerary5.unzip

/*
Class which contains all the file implementations, delete, save etc
 */
class AssetFileManager(
    private val internalFileUtils: StorageManager,
    private val galsatiaLogger: Logger,
) {

    /**
     * Replaces any existing file of that name, then copies localPath into it and returns the
     * target.
     */
    fun copyToInternal(localPath: String, name: String): File {
        val targetFile = internalFileUtils.getFileInDirectory(name)

        //Double check that there is not old file
        if (targetFile.exists()) {
            targetFile.delete()
        }

        // The return value is not checked; the copy runs either way.
        targetFile.createNewFile()
        copyTo(File(localPath), targetFile)

        return targetFile
    }

    /**
     * Deletes the asset's local file and its data folder. Returns the Boolean from
     * deleteRecursively, or Unit after logging an exception.
     */
    fun readAsset(asset: AssetToDelete): Any {
        try {
            val localPath = asset.localPath
            //delete the asset's local file
            if (localPath != null && !localPath.isBlank()) {
                File(localPath).delete()
            }

            //path where the asset data is stored
            val metaPath = internalFileUtils.getAssetPath(asset.id)
            return File(metaPath).deleteRecursively()
        } catch (e: Exception) {
            galsatiaLogger.logError(e)
            return Unit
        }
    }

    fun unpackAsset(asset: DbFileAsset) {
        // Extraction goes into the asset folder's app subfolder, which is created first.
        val rootDir = File(internalFileUtils.getAssetPath(asset.id), "app")
        ensureDirectory(rootDir)

        // With no localPath nothing is extracted, but the folder already exists.
        asset.localPath?.let {
            val zipFile = File(it)
            unzip(zipFile, rootDir)
        }
    }

    /**
     * by a given name, creates a file in the asset's directory.
     * Returns null if no file name can be derived or the file can't be created.
     */
    fun createAssetFile(assetId: Long, name: String?): File? {
        val assetDir = File(internalFileUtils.getAssetPath(assetId))
        ensureDirectory(assetDir)

        val fileName = buildSafeFileName(name)

        // An empty or null file name stops here with null; the asset folder was already created.
        if (fileName == null || fileName.isEmpty()) {
            LoggerImpl.logDebug("File has no url!!! ServiceId = [" + this + "]")
            return null
        }

        val file = File(assetDir, fileName)

        // An existing file is reused without truncation; only a failed create returns null.
        if (!file.exists() && !file.createNewFile()) {
            LoggerImpl.logError(Exception("Cant create " + file.absolutePath))
            return null
        }

        return file
    }

    fun createFileForAsset(asset: DbFileAsset): File? {
        // The asset url is the source of the file name.
        return createAssetFile(asset.id, asset.url)
    }

    /*
        collects the html entry points and install scripts of an asset
        entryPoint is a path to the asset entry point
     */
    fun findAssets(assetId: Long, entryPoint: String): MutableList<Any> {
        // The search starts in the app subfolder, where unpackAsset extracts.
        val assetPath = File(internalFileUtils.getAssetPath(assetId), "app")
        return findAssetFiles(assetPath, entryPoint)
    }

    /**
     * Recursively collects the html entry files and install scripts under root
     */
    fun findAssetFiles(root: File, entry: String): MutableList<Any> {
        val assets = mutableListOf<Any>()
        for (file in root.listChildren()) {
            if (file.isDirectory) {
                assets.addAll(findAssetFiles(file, entry))
            } else {
                // File.endsWith compares whole path segments, so "index.html" matches
                // "a/index.html" but not "a/myindex.html".
                if (file.isHtmlFile() && file.endsWith(entry)) {
                    assets.add(PageAsset(file))
                } else if (file.isInstallScript()) {
                    assets.add(ScriptAsset(file))
                }
            }
        }

        return assets
    }

    /**
     * Depth-first walk returning every non-directory file under root that passes filter;
     * directories are never passed to it.
     */
    fun filterFiles(root: File, filter: (File) -> Boolean): MutableList<File> {
        val files = mutableListOf<File>()
        for (file in root.listChildren()) {
            if (file.isDirectory) {
                files.addAll(filterFiles(file, filter))
            } else if (filter(file)) {
                files.add(file)
            }
        }

        return files
    }

    /**
     * Write & Read itinerary to disk
     */
    fun writeItinerary(itineraryId: Long, itinerary: String) {
        val itineraryPath = internalFileUtils.getItineraryPath(itineraryId)
        val file = File(itineraryPath)
        // The parent folder is created first; !! throws when the path has no parent.
        ensureDirectory(file.parentFile!!)
        file.createNewFile()
        // writeText replaces any earlier content and writes UTF-8 by default.
        file.writeText(itinerary)
    }

    fun readItinerary(itineraryId: Long): String {
        val itineraryPath = internalFileUtils.getItineraryPath(itineraryId)
        // Throws when no itinerary file exists for this id.
        return File(itineraryPath).readText()
    }

    fun deleteAssetFiles(asset: DbFileAsset) {
        val assetPath = internalFileUtils.getAssetPath(asset.id)
        val appPath = File(assetPath, "app")

        // Html files are all processed before js files, each in its own tree walk.
        val htmlFiles = filterFiles(appPath) { it.isHtmlFile() }
        htmlFiles.forEach { file -> rewriteRootPaths(file) }

        val jsFiles = filterFiles(appPath) { it.isJsFile() }
        jsFiles.forEach { file -> rewriteHtmlFile(file) }
    }

    fun writeToFile(file: File, source: Source) {
        val bufferedSink = file.sink().buffer()

        bufferedSink.use { it.writeAll(source) }
    }
}
