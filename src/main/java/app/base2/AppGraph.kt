package app.base2

import android.content.Context
import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import androidx.datastore.preferences.preferencesDataStoreFile
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import androidx.work.ListenableWorker
import androidx.work.WorkerFactory
import androidx.work.WorkerParameters
import app.flight.FlightTimingsViewModel
import app.network.di.NetworkModule
import galsatia.pgs.com.galsatia.components.services.LogoutWorker
import notifications.SystemNotificationHelper
import galsatia.pgs.com.galsatia.components.base.app.BaseApp
import galsatia.pgs.com.galsatia.features.notifications.fcm.FirebaseManager
import storage.ApiKeyStore
import storage.PreferenceStore
import app.ui.ScreenContext
import base.BaseFragment

/**
 * The app's object graph, written by hand in place of the generated component: it creates each
 * singleton once, on first use, and injects the classes that the injector interfaces name.
 */
class AppGraph(val context: Context) : AppInjector {

    val apiKeyStore by lazy {
        ApiKeyStore(context.getSharedPreferences(context.packageName + "_preferences", Context.MODE_PRIVATE))
    }
    val network by lazy { NetworkModule(apiKeyStore) }
    val preferenceStore: PreferenceStore by lazy {
        PreferenceDataStoreFactory.create { context.preferencesDataStoreFile("settings") }
    }
    val firebaseManager by lazy { FirebaseManager() }
    val systemNotificationHelper by lazy { SystemNotificationHelper(context) }

    /**
     * Creates the workers that take more than a context and parameters, with their arguments from
     * this graph. For any other class it returns null, and WorkManager creates that worker itself.
     */
    val workerFactory: WorkerFactory by lazy {
        object : WorkerFactory() {
            override fun createWorker(appContext: Context, workerClassName: String, workerParameters: WorkerParameters): ListenableWorker? =
                when (workerClassName) {
                    LogoutWorker::class.java.name -> LogoutWorker(appContext, workerParameters, network.authRepository, systemNotificationHelper)
                    else -> null
                }
        }
    }

    /** Creates the view models that the screens ask for, with their arguments from this graph. */
    val viewModelFactory: ViewModelProvider.Factory by lazy {
        viewModelFactory {
            initializer { FlightTimingsViewModel() }
        }
    }

    /** Sets the injected fields of an activity, as the generated injectors did. */
    fun inject(screen: ScreenContext) {
    }

    /** Sets the injected fields of a fragment, as the generated injectors did. */
    fun inject(fragment: BaseFragment) {
    }

    override fun inject(baseApp: BaseApp) {
        AppFieldInjector.setTracker(baseApp, firebaseManager)
        AppFieldInjector.setNotificationManager(baseApp, network.deviceRegistrar)
        AppFieldInjector.setStore(baseApp, preferenceStore)
        AppFieldInjector.setSession(baseApp, network.gson)
    }
}
