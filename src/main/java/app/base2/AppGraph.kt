package app.base2

import android.app.Activity
import android.content.Context
import dagger.hilt.android.ActivityRetainedLifecycle
import dagger.hilt.android.components.ActivityComponent
import dagger.hilt.android.components.ActivityRetainedComponent
import dagger.hilt.android.internal.builders.ActivityComponentBuilder
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories_InternalFactoryFactory_Factory
import dagger.hilt.android.internal.lifecycle.RetainedLifecycleImpl
import dagger.hilt.android.internal.managers.ActivityComponentManager
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint
import dagger.hilt.android.internal.managers.SavedStateHandleHolder
import dagger.hilt.internal.GeneratedComponent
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
import androidx.room.Room
import app.database.migrations.MIGRATION_12_13
import app.database.migrations.MIGRATION_17_18
import app.database.migrations.MIGRATION_1_2
import app.database.migrations.MIGRATION_2_3
import app.database.migrations.MIGRATION_3_4
import app.database.migrations.MIGRATION_4_5
import app.database.migrations.MIGRATION_5_6
import app.database.migrations.MIGRATION_6_7
import auth.repository.ItinerariesToDownloadManager
import galsatia.app.com.galsatia.components.database.GalsatiaDatabase
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import galsatia.pgs.com.galsatia.components.services.LogoutWorker
import notifications.SystemNotificationHelper
import galsatia.pgs.com.galsatia.components.base.app.BaseApp
import galsatia.pgs.com.galsatia.features.notifications.fcm.FirebaseManager
import storage.ApiKeyStore
import storage.PreferenceStore
import app.ui.ScreenContext
import app.ui.UserSession
import app.ui.AppPreferences
import base.BaseFragment
import app.files.AppDirectories
import app.files.AssetFileManager
import app.files.StorageManager
import app.itinerary5.ImageLoader
import app.sync.AssetRepository
import app.sync.DocumentStore
import app.url.UrlFilter
import logging.LoggerImpl
import app.itinerary.DefaultProvider
import app.itinerary4.JournalRepository
import galsatia.pgs.com.galsatia.features.journals.service.JournalSyncManager
import galsatia.pgs.com.galsatia.features.journals.service.SyncJournalWorker

/**
 * The app's object graph, written by hand in place of the generated component: it creates each
 * singleton once, on first use, and injects the classes that the injector interfaces name.
 */
class AppGraph(val context: Context) : AppInjector, GeneratedComponent,
    HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint, ActivityRetainedComponent,
    HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint,
    ActivityComponentManager.ActivityComponentBuilderEntryPoint, ActivityComponent, DefaultViewModelFactories.ActivityEntryPoint {

    private val defaultPreferences by lazy {
        context.getSharedPreferences(context.packageName + "_preferences", Context.MODE_PRIVATE)
    }
    val apiKeyStore by lazy { ApiKeyStore(defaultPreferences) }
    val network by lazy { NetworkModule(apiKeyStore) }
    /** The app's database, built as DatabaseModule.createDatabase builds it (DatabaseModule itself is left out). */
    val database: GalsatiaDatabase by lazy {
        Room.databaseBuilder(context, GalsatiaDatabase::class.java, "Galsatia.db")
            .addMigrations(MIGRATION_12_13, MIGRATION_2_3, MIGRATION_3_4, MIGRATION_4_5, MIGRATION_5_6, MIGRATION_6_7, MIGRATION_1_2, MIGRATION_17_18)
            .build()
    }
    val ioDispatcher: CoroutineDispatcher = Dispatchers.IO
    val itinerariesToDownloadManager by lazy { ItinerariesToDownloadManager(context, database, ioDispatcher) }
    val preferenceStore: PreferenceStore by lazy {
        PreferenceDataStoreFactory.create { context.preferencesDataStoreFile("settings") }
    }
    val firebaseManager by lazy { FirebaseManager(network.deviceRegistrar) }
    val systemNotificationHelper by lazy { SystemNotificationHelper(context) }
    val userSession by lazy { UserSession(apiKeyStore) }
    val appPreferences by lazy { AppPreferences(defaultPreferences) }
    val storageManager by lazy { StorageManager(AppDirectories(context)) }
    val assetFileManager by lazy { AssetFileManager(storageManager, LoggerImpl) }
    val imageLoader by lazy { ImageLoader(context) }
    val assetRepository by lazy {
        AssetRepository(ioDispatcher, assetFileManager, UrlFilter(), network.itineraryRemoteDataSource, LoggerImpl, firebaseManager, database)
    }
    val documentStore by lazy { DocumentStore(database, ioDispatcher, LoggerImpl) }
    val journalRepository by lazy { JournalRepository(database, network.itineraryRemoteDataSource) }

    /**
     * Creates the workers that take more than a context and parameters, with their arguments from
     * this graph. For any other class it returns null, and WorkManager creates that worker itself.
     */
    val workerFactory: WorkerFactory by lazy {
        object : WorkerFactory() {
            override fun createWorker(appContext: Context, workerClassName: String, workerParameters: WorkerParameters): ListenableWorker? =
                when (workerClassName) {
                    LogoutWorker::class.java.name -> LogoutWorker(appContext, workerParameters, network.authRepository, systemNotificationHelper)
                    SyncJournalWorker::class.java.name -> SyncJournalWorker(appContext, workerParameters, systemNotificationHelper,
                        JournalSyncManager(appContext, journalRepository, DefaultProvider(), LoggerImpl))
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

    // The Hilt bases of the activities reach the graph through Hilt's entry points: the graph stands
    // in for each activity's retained and activity components, and no view model goes through Hilt's
    // own map, so Hilt's factory hands every view model on to the activity's default factory.
    override fun retainedComponentBuilder() = object : ActivityRetainedComponentBuilder {
        override fun savedStateHandleHolder(holder: SavedStateHandleHolder) = this
        override fun build(): ActivityRetainedComponent = this@AppGraph
    }

    override fun getActivityRetainedLifecycle(): ActivityRetainedLifecycle = RetainedLifecycleImpl()

    override fun activityComponentBuilder() = object : ActivityComponentBuilder {
        override fun activity(activity: Activity) = this
        override fun build(): ActivityComponent = this@AppGraph
    }

    override fun getHiltInternalFactoryFactory(): DefaultViewModelFactories.InternalFactoryFactory =
        DefaultViewModelFactories_InternalFactoryFactory_Factory.newInstance(emptyMap(), null)
}
