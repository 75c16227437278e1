package app.ui

import android.app.Activity
import android.graphics.Bitmap
import android.net.Uri
import android.view.View
import androidx.core.view.drawToBitmap
import app.base.BaseActivity2
import app.files.closeQuitely
import app.share.ShareIntentHelper
import logging.LoggerImpl
import galsatia.pgs.com.galsatia.features.inspirations.view.InspirationsActivity
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

/**
 * Utility object for handling share operations.
 */
object ShareHelper {

    /**
     * Shares a view content as a bitmap image.
     * 
     * @param activity The activity context
     * @param rootView The root view to capture and share
     * @param fileName The filename for the shared image
     */
    fun shareView(activity: Activity, rootView: View, fileName: String) {
        // Handle BaseActivity2 and InspirationsActivity specially
        when (activity) {
            is BaseActivity2, is InspirationsActivity -> {
                // Activities of any other type fall through, and nothing is shared.
                shareViewBitmap(activity, rootView, fileName)
                return
            }
        }
    }

    /**
     * Shares a view of the activity as a bitmap image.
     * 
     * @param activity The activity whose view should be shared
     * @param fileName The filename for the shared image
     */
    fun shareActivityView(activity: Activity, fileName: String) {
        shareViewBitmap(activity, activity.window.decorView, fileName)
    }

    fun shareViewBitmap(activity: Activity, view: View?, filename: String) {
        if (view != null) {
            // drawToBitmap throws if the view has not been laid out yet.
            val bitmap = view.drawToBitmap()
            saveAndShareBitmap(activity, bitmap, null, filename)
        }
    }

    fun saveAndShareBitmap(activity: Activity, bitmap: Bitmap?, message: String?, name: String?) {
        // A null bitmap or null name skips sharing without any error.
        if (bitmap != null && name != null) {
            try {
                val dir = File(activity.filesDir, "share")
                dir.mkdirs()
                // Sharing again with the same name overwrites the earlier file in the share
                // directory.
                val tmp = File(dir, "$name.jpg")
                val fileOutputStream = FileOutputStream(tmp)
                try {
                    // The boolean result of compress is ignored.
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream)
                    val uri = Uri.fromFile(tmp)
                    ShareIntentHelper.shareImage(activity, message, uri)
                } finally {
                    fileOutputStream.closeQuitely()
                }
            } catch (e: IOException) {
                // IO failures, including opening the stream, are only logged; the caller gets no
                // signal.
                LoggerImpl.logError(e)
            }
        }
    }
}
