/*
 * Prepares downloaded web content for loading from local storage, turns arbitrary names or URLs
 * into usable file names, and handles copying, deleting and camera capture of files. The two
 * rewrite functions read a file whole, delete and recreate it, then write back text edited by the
 * three patterns below. buildSafeFileName runs stripQuery before cleaning characters, and
 * sanitizeFileName calls it without a base name. captureImage goes through createCaptureTarget,
 * which may only request camera permission and stop. Otherwise it continues to launchWithFileUri,
 * which hands the camera a FileProvider URI for the target file.
 */
@file:JvmName("FileUtilsKt")

package app.files

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.net.Uri
import android.os.Environment
import android.provider.MediaStore
import android.util.DisplayMetrics
import androidx.activity.result.ActivityResultLauncher
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.fragment.app.Fragment
import app.itinerary.DateFormats
import app.resources.R
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.load.engine.DiskCacheStrategy
import logging.LoggerImpl
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.io.OutputStream
import java.net.URLDecoder
import java.util.UUID
import galsatia.pgs.com.galsatia.features.journals.view.activity.AddOrEditJournalActivity

/**
 * Matches a backtick, single or double quote followed by ./ and the path up to the next quote;
 * group 1 is the quote and group 2 the path.
 */
val RELATIVE_SRC_PATTERN = Regex("([`'\"])\\./([^`'\"]*)")
/**
 * Like the pattern above but for paths starting with /, and only inside single or double quotes.
 */
val ABSOLUTE_SRC_PATTERN = Regex("(['\"])/([^'\"]*)")
/**
 * Matches assignments such as img.src = "a.png"; where group 1 is the object name and group 4 the
 * semicolon, or empty at end of input; the \2 backreference makes the closing quote match the
 * opening one.
 */
val SRC_ASSIGN_PATTERN = Regex("(\\w+)\\.src\\s*=\\s*([`\"'])(.*?)\\2(;|$)")

// Points relative references at the asset loader host and marks scripted image sources as cross-origin.
fun rewriteHtmlFile(file: File) {
    // The whole text is held in memory before the file is deleted and recreated empty.
    val html = file.readText()
    file.delete()
    file.createNewFile()

    val rewritten = RELATIVE_SRC_PATTERN.replace(html) { match: MatchResult ->
        "${match.groupValues[1]}https://appassets.androidplatform.net${file.parent}/${match.groupValues[2]}"
    }

    // Runs on the already rewritten text, so img.src = 'a.png'; gains a following line
    // img.crossOrigin = 'anonymous'; with the same terminator.
    val withCorsFix = SRC_ASSIGN_PATTERN.replace(rewritten) { match: MatchResult ->
        "${match.value}\n${match.groupValues[1]}.crossOrigin = 'anonymous'${match.groupValues[4]}"
    }

    file.writeText(withCorsFix)
}

// Drops the leading slash from quoted root-relative paths.
fun rewriteRootPaths(file: File) {
    val js = file.readText()
    file.delete()
    file.createNewFile()

    // Example: "/js/app.js" becomes "js/app.js".
    val rewritten = ABSOLUTE_SRC_PATTERN.replace(js) {
        it.groupValues[1] + it.groupValues[2]
    }

    file.writeText(rewritten)
}

fun File.isJsFile() = name.endsWith(".js")
fun File.isInstallScript() = name == "install.js"
fun File.isHtmlFile() = name.endsWith(".html") || name.endsWith(".htm")

fun ensureDirectory(path: File) {
    if (!path.exists()) path.mkdirs()
}

@Throws(IOException::class)
fun copyTo(src: File, dst: File) {
    val fis = FileInputStream(src)
    val fos = FileOutputStream(dst)
    val inChannel = fis.channel
    val outChannel = fos.channel
    // transferTo copies the whole source from position 0 into the destination, which
    // FileOutputStream has created or truncated.
    inChannel.transferTo(0, inChannel.size(), outChannel)
    fis.close()
    fos.close()
}

fun deleteRecursively(fileOrDirectory: File) {
    // Children go first because File.delete fails on a non-empty directory; listFiles returns null
    // for a plain file, which ends the recursion.
    fileOrDirectory.listFiles()?.forEach { file ->
        deleteRecursively(file)
    }
    fileOrDirectory.delete()
}

fun OutputStream?.closeQuitely() {
    // A null receiver does nothing, and an IOException from close is printed instead of thrown.
    if (this != null) {
        try {
            close()
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }
}

fun File.listChildren(): List<File> {
    // listFiles returns null when this is not a directory or cannot be read, and that becomes an
    // empty list.
    val arr = listFiles()
    return if (arr != null) {
        arr.toList()
    } else {
        emptyList()
    }
}

fun saveScaledImage(context: Context, contentUri: Uri, pDisplayMetrics: DisplayMetrics): String? {
    // submit().get() blocks until Glide decodes the image scaled to the display size, with memory
    // and disk caches skipped; any exception yields null.
    val bitmap: Bitmap? = try {
        Glide.with(context).asBitmap().load(contentUri).apply(
            RequestOptions().override(
                pDisplayMetrics.widthPixels,
                pDisplayMetrics.heightPixels
            ).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE)
        ).submit().get()
    } catch (e: Exception) {
        return null
    }

    if (bitmap == null) {
        return null
    }

    var output: FileOutputStream? = null
    var path: String? = null
    try {
        val dir = File(context.filesDir, "PICKER")
        ensureDirectory(dir)
        // Emptying PICKER first leaves only the newest picked image on disk.
        dir.listFiles()?.forEach { it.delete() }

        val file = File(dir, "${System.currentTimeMillis()}_picked.jpeg")
        file.createNewFile()
        output = FileOutputStream(file)
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, output)
        LoggerImpl.d(StorageManager::class.java, "file saved ${file.absolutePath}")
        // path is set only after compression, so an IOException above leaves it null and the
        // function returns null.
        path = file.absolutePath
    } catch (e: IOException) {
        LoggerImpl.e(e)
    } finally {
        try {
            output?.close()
        } catch (e: IOException) {
            LoggerImpl.e(e)
        }
    }
    if (path.isNullOrEmpty()) {
        return null
    }
    return path
}

fun sanitizeFileName(inputName: String?): String? {
    // With no base name, an over-long name gets a random UUID as its tail.
    return buildSafeFileName(inputName)
}

// Replaces characters that are not allowed in file names and keeps the result under 255 characters.
fun buildSafeFileName(inputName: String?, baseName: Long? = null): String? {
    // Null and empty input are returned unchanged.
    if (inputName.isNullOrEmpty()) {
        return inputName
    }

    // Decoding precedes stripping the query and taking the last path segment, so
    // https%3A%2F%2Fh%2Fa.png%3Fv%3D1 becomes a.png; each reserved character then maps to a digit,
    // so a:b?c gives a1b2c, and spaces become underscores.
    val cleaned = URLDecoder.decode(inputName, "UTF-8")
        .let(::stripQuery)
        ?.let { it.substring(it.lastIndexOf("/") + 1) }
        ?.replace(":", "1")
        ?.replace("?", "2")
        ?.replace("\"", "3")
        ?.replace("*", "4")
        ?.replace("|", "5")
        ?.replace("/", "6")
        ?.replace("\\", "7")
        ?.replace("<", "8")
        ?.replace(">", "9")
        ?.replace("%", "0")
        ?.replace(" ", "_")
        ?: return null

    // A name of exactly 255 characters also goes through truncation.
    if (cleaned.length < 255) return cleaned

    val extension = cleaned.lastIndexOf(".").let { index ->
        if (index > -1) cleaned.substring(index) else ""
    }

    val base = baseName?.toString() ?: UUID.randomUUID().toString()
    // Example: a 300-character name ending in .jpg with a 36-character UUID keeps its first 215
    // characters, giving 215 + 36 + 4 = 255.
    val remaining = 255 - base.length - extension.length

    return cleaned.substring(0, remaining) + base + extension
}

fun stripQuery(raw: String?): String? {
    // Only the last ? counts, so a?b?c gives a?b; input without ? comes back as is.
    if (raw.isNullOrEmpty() || !raw.contains("?")) return raw
    val queryIndex = raw.lastIndexOf("?")
    return raw.substring(0, queryIndex)
}

private fun launchWithFileUri(context: Activity, launcher: ActivityResultLauncher<Intent>, parent: Fragment?, file: File, intent: Intent) {
    // The camera app writes the photo into the file through this content URI, passed as
    // EXTRA_OUTPUT.
    val uri = FileProvider.getUriForFile(context, "com.example.travelapp.files", file)
    intent.putExtra(MediaStore.EXTRA_OUTPUT, uri)
    context.grantUriPermission("com.example.android.fileprovider", uri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION or Intent.FLAG_GRANT_READ_URI_PERMISSION)
    if (parent != null) {
        launcher.launch(intent)
    } else {
        launcher.launch(intent)
    }
}

private fun createCaptureTarget(context: Activity, parent: Fragment?): Pair<File, Intent>? {
    // Without camera permission the permission is requested and null returned, so capture has to
    // be started again after the grant.
    if (ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
        ActivityCompat.requestPermissions(context, arrayOf(Manifest.permission.CAMERA), AddOrEditJournalActivity.REQUEST_CAMERA_PERMISSIONS)
        return null
    }
    val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
    // Null also comes back when no installed app handles ACTION_IMAGE_CAPTURE.
    if (intent.resolveActivity(context.packageManager) == null) {
        LoggerImpl.e(Exception("No camera app to handle intent"))
        return null
    }
    val baseCtx: Context = parent?.context ?: context
    val photoDir = File(baseCtx.getExternalFilesDir(Environment.DIRECTORY_PICTURES), context.getString(R.string.picture_dir)).also { it.mkdirs() }
    val stamp = DateFormats.formatUtcEpochMillis(System.currentTimeMillis())
    // createTempFile inserts a unique string between prefix and suffix, so captures with the same
    // stamp still get distinct files.
    val file = File.createTempFile("travelapp-journal-${stamp}_", ".jpg", photoDir)
    return file to intent
}

fun captureImage(activity: Activity, resultLauncher: ActivityResultLauncher<Intent>, fragment: Fragment? = null, onFileCreated: (String) -> Unit): Unit? {
    val captureTarget = createCaptureTarget(activity, fragment)
    if (captureTarget != null) {
        val (file, intent) = captureTarget
        // The path is handed over before launch so the caller can read the photo when the result
        // arrives; the return is Unit when the camera was launched and null otherwise.
        onFileCreated(file.absolutePath)
        launchWithFileUri(activity, resultLauncher, fragment, file, intent)
        return Unit
    }
    return null
}
