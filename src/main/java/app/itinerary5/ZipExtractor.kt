/*
 * Extracts every entry of a zip archive into a target directory. Each entry's resolved path is
 * checked and its directories are created before any contents are written, using one 16 KB buffer
 * shared by all entries. Directory entries only get their directory created, and existing files
 * are overwritten.
 */
package app.itinerary5

import java.io.BufferedInputStream
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.util.zip.ZipEntry
import java.util.zip.ZipException
import java.util.zip.ZipFile

fun unzip(zip: File, targetDirectory: File) {
    val buffer = ByteArray(16384)
    val zipFile = ZipFile(zip)
    try {
        val entries = zipFile.entries()
        while (entries.hasMoreElements()) {
            val entry = entries.nextElement()
            val zipEntryName = entry.name
            val file = File(targetDirectory, zipEntryName)
            // This check runs before ensureParentDir, so no directory is created for a name that
            // resolves outside targetDirectory.
            checkEntryPath(file, targetDirectory, zipEntryName)
            ensureParentDir(entry, file)
            if (entry.isDirectory) continue

            val fileOutputStream = FileOutputStream(file)
            try {
                BufferedInputStream(zipFile.getInputStream(entry)).use { inputStream ->
                    while (true) {
                        val read = inputStream.read(buffer)
                        if (read == -1) break
                        fileOutputStream.write(buffer, 0, read)
                    }
                }
            } finally {
                fileOutputStream.close()
            }
        }
    } finally {
        zipFile.close()
    }
}

@Throws(IOException::class)
fun checkEntryPath(file: File, targetDirectory: File, zipEntryName: String) {
    val canonicalPath = file.canonicalPath
    val canonicalDirectory = targetDirectory.canonicalPath
    // The separator suffix rejects siblings that share a prefix. With target /data/out, an entry
    // resolving to /data/out2/a fails, and so do "../a" and an entry resolving to the target
    // itself.
    if (!canonicalPath.startsWith(canonicalDirectory + File.separator)) {
        throw ZipException("Illegal name: $zipEntryName")
    }
}

@Throws(FileNotFoundException::class)
fun ensureParentDir(entry: ZipEntry, file: File) {
    val parent = if (entry.isDirectory) file else file.parentFile
    // An existing directory passes; otherwise mkdirs must succeed, or extraction stops with
    // FileNotFoundException.
    if (!parent.isDirectory && !parent.mkdirs()) {
        throw FileNotFoundException("Failed to ensure directory: " + parent.absolutePath)
    }
}
