/*
 * Plugs notes into the generic asset download worker: AssetsUtils resolves the local file for a
 * note, while the database's note DAO looks up and saves the stored record. The class stays
 * abstract, so a concrete worker still has to extend it.
 */
package galsatia.pgs.com.galsatia.components.services.downloaders.events

import android.content.Context
import androidx.work.WorkerParameters
import assets.AssetsUtils
import downloads.DownloadTaskManager
import entities.Note
import java.io.File
import okhttp3.OkHttpClient
import galsatia.app.com.galsatia.components.database.GalsatiaDatabase
import galsatia.pgs.com.galsatia.components.services.downloaders.BaseAssetableDownloadWorker

/**
 * assetsUtils is handed to the base class and also kept here as a property that getAssetFile uses.
 */
abstract class BaseDbAssetDownloadWorker(
	applicationContext: Context,
	workerParams: WorkerParameters,
	downloadTaskManager: DownloadTaskManager,
	okHttpClient: OkHttpClient,
	val assetsUtils: AssetsUtils,
	val galsatiaDatabase: GalsatiaDatabase
) :
	BaseAssetableDownloadWorker<Note>(
		applicationContext, workerParams, downloadTaskManager, okHttpClient, assetsUtils
	) {

	override fun getAssetFile(asset: Note): File? {
		return assetsUtils.getFile(asset)
	}

	override fun findAssetById(asset: Note): Note? {
		// Looks the note up again by the id of the passed note, so the result is the stored copy
		// rather than the argument itself.
		return galsatiaDatabase.noteDao().getById(asset.getId())
	}

	override fun updateAsset(asset: Note): Int {
		// Passes the DAO's Int result straight back to the base class.
		return galsatiaDatabase.noteDao().update(asset)
	}
}
