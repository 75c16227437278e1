package app.files

import android.content.Context
import java.io.File

/**
 * Encapsulates the filesystem locations: files and cache directories.
 */
class AppDirectories(context: Context) {
    /**
     * The path string and the File both come from filesDir, read once at construction.
     */
    val filesDirPath: String = context.filesDir.path
    val filesDir: File = context.filesDir
    val cacheDir: File = context.cacheDir
}
