package galsatia.pgs.com.galsatia.components.base.app

import android.app.NotificationChannel
import android.app.NotificationManager
import androidx.work.Configuration
import app.auth.DeviceRegistrar
import app.base2.AppGraph
import app.base2.InjectedApplication
import com.google.gson.Gson
import galsatia.pgs.com.galsatia.features.notifications.fcm.FirebaseManager
import storage.PreferenceStore

/**
 * The manifest's application. InjectedApplication builds the object graph (app.base2.AppGraph)
 * and injects the fields below before onCreate goes on.
 */
class BaseApp : InjectedApplication(), Configuration.Provider {

    lateinit var firebaseManager: FirebaseManager
    lateinit var deviceRegistrar: DeviceRegistrar
    lateinit var preferenceStore: PreferenceStore
    lateinit var gson: Gson

    /** Set while the legacy database upgrades (ItineraryHelper). */
    var databaseUpgrading = false

    private var resumedActivities = 0

    /** True while at least one activity is resumed. */
    val isInForeground: Boolean
        get() = resumedActivities > 0

    fun isAppVisible(): Boolean = isInForeground

    fun onActivityResumed() {
        resumedActivities++
    }

    fun onActivityPaused() {
        if (resumedActivities > 0) resumedActivities--
    }

    /** WorkManager builds the app's workers through the graph's factory. */
    override val workManagerConfiguration: Configuration
        get() = Configuration.Builder().setWorkerFactory((generatedComponent() as AppGraph).workerFactory).build()

    override fun onCreate() {
        instance = this
        super.onCreate()
        val channelId = getString(com.appex.galsatia.R.string.notification_channel_id_otpstore)
        getSystemService(NotificationManager::class.java).createNotificationChannels(listOf(
            NotificationChannel(channelId, getString(com.appex.galsatia.R.string.notification_channel_name_otpstore), NotificationManager.IMPORTANCE_DEFAULT),
            // The offline map download's progress notification (OfflineMapsDownloadWorker).
            NotificationChannel(getString(com.appex.galsatia.R.string.maps_download_notification_channel_id),
                getString(com.appex.galsatia.R.string.maps_download_notification_channel_name), NotificationManager.IMPORTANCE_LOW),
        ))
    }

    companion object {
        private lateinit var instance: BaseApp

        fun getInstance(): BaseApp = instance
    }
}
