/*
 * Builds the app's services once each and hands them to activities, fragments, workers, view
 * models, the Application and ItineraryHelper through the injector interfaces it implements. Most
 * members are lazy, so each is built on its first read, may read members declared below it, and is
 * then shared by every later reader; a cycle among those reads would recurse without end. To
 * Hilt's entry points the graph answers as its own retained, activity and fragment component,
 * which routes Hilt-based screens back into its inject methods. View models come from
 * viewModelFactory, three assisted ones from viewModelComponent, and workers from workerFactory.
 */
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
import app.di.DatabaseModule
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
import app.itinerary.status.StatusRepository
import startup.StartRepository
import galsatia.pgs.com.galsatia.components.services.refresh.RefreshUserLoginsWorker
import galsatia.pgs.com.galsatia.features.flights.services.FlightsRefreshWorker
import galsatia.pgs.com.galsatia.features.notifications.broadcasts.BootWorker
import galsatia.pgs.com.galsatia.features.notifications.broadcasts.NotificationWorker
import app.sync.FlightsRepository
import galsatia.pgs.com.galsatia.components.services.UpdateTokensWorker
import galsatia.pgs.com.galsatia.components.services.RemoveTokensWorker
import app.itinerary4.FlightAlertManager
import android.app.NotificationManager
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.lifecycle.ViewModel
import androidx.lifecycle.createSavedStateHandle
import dagger.hilt.android.internal.lifecycle.HiltViewModelFactory
import app.auth.ConnectivityUtils
import app.auth.ConnectivityUtilsWrapper
import app.base.TripViewModel
import app.database.migrations.AppDatabase
import app.di.HelperInjector
import app.ewa.webview.AssetLoaderFactory
import app.ewa.webview.EwaBridgeFactory
import app.ewa.webview.EwaEventController
import app.ewa.webview.ScriptRunner
import app.ewa.webview.WebAppHost
import app.docs.DocumentState
import app.docs.DocumentViewModel
import app.docs.ItineraryImageViewModel
import app.docs.WebViewModel
import app.docs.ExoPlayerViewModel
import androidx.lifecycle.SavedStateHandle
import dagger.hilt.android.ViewModelLifecycle
import dagger.hilt.android.components.ViewModelComponent
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder
import dagger.hilt.android.internal.lifecycle.HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint
import document.Document
import galsatia.pgs.com.galsatia.features.documents.activity.DocumentsViewModel
import javax.inject.Provider
import app.ewa.webview.EwaWebController
import app.ewa.webview.WebAppScripts
import app.icons.cache.IconSyncManager
import app.icons.cache.IconsRepository
import app.itinerary.ItineraryLookup
import app.itinerary.ItineraryRepository
import app.itinerary.ItineraryStorage
import app.itinerary3.ItineraryDownloader
import app.itinerary3.ItineraryLoginManager
import app.itinerary4.InspirationRemover
import app.itinerary4.ItineraryManager
import app.itinerary4.NotificationSyncer
import app.itinerary4.SessionLogoutManager
import app.itinerary4.TripDataDeleter
import app.itinerary5.ItineraryLoader
import app.itinerary5.ItineraryRefreshPolicy
import app.itinerary5.PkceHelper
import app.itinerary5.TimeProvider
import app.itinerary5.UuidGenerator
import app.itinerary2.MainViewModel
import app.map.markers.MapsLauncher
import app.menu.Repositories
import app.offline.OfflineMapDownloader
import app.offline.OfflineMapsDownloader
import galsatia.pgs.com.galsatia.features.maps.service.OfflineMapsDownloadWorker
import app.offline.OfflineWorkScheduler
import app.offlinemap.ItineraryMapDownloader
import app.stay.StayViewModel
import app.sync.ItinerarySyncManager
import app.sync.ProfileRepository
import app.sync.WeatherRepository
import app.sync2.CleanupStore
import app.sync2.EntryDeleter
import app.sync2.FeatureRepository
import app.sync2.ItemLoader
import app.sync2.ItemRepository
import app.sync2.ItemWriter
import app.sync2.ItineraryStore
import app.sync2.NotificationSync
import app.sync2.PageLoader
import app.sync2.ProfileNetworkRepository
import app.sync2.StorageRepository
import app.sync2.TripDetailsStore
import app.sync2.TripSyncRepository
import app.start.StartActivityInjector
import app.journal.injection.JournalInjector
import app.settings.injection.SettingsInjector
import app.faq.FaqTermsAboutInjector
import app.directories.injection.DirectoryListActivityInjector
import app.directories.injection.DirectorySearchActivityInjector
import auth.repository.AuthLocalData
import com.galsatia.features.hotelinfo.HotelInfoViewModel
import com.mapbox.common.TileStore
import com.mapbox.maps.OfflineManager
import common.SchedulerProvider
import eventbus.EventBusProvider
import galsatia.com.galsatia.features.home.view.HomeViewModel
import galsatia.com.galsatia.features.home.view.MainActivity
import galsatia.pgs.com.galsatia.components.services.ReferenceHistoryService
import galsatia.pgs.com.galsatia.components.services.WorkScheduler
import galsatia.pgs.com.galsatia.features.notifications.fcm.handlers.FCMHandler
import galsatia.pgs.com.galsatia.features.addemail.AddEmailViewModel
import galsatia.pgs.com.galsatia.features.directories.directory.view.DirectoryListActivity
import galsatia.pgs.com.galsatia.features.directories.directory.view.DirectorySearchActivity
import galsatia.pgs.com.galsatia.features.faq.FaqTermsAboutActivity
import galsatia.pgs.com.galsatia.features.inspirations.InspirationsViewModel
import galsatia.pgs.com.galsatia.features.itineraries.ItinerariesViewModel
import galsatia.pgs.com.galsatia.features.journals.view.activity.JournalActivity
import galsatia.pgs.com.galsatia.features.login.LoginViewModel
import galsatia.pgs.com.galsatia.features.settings.view.SettingsActivity
import galsatia.pgs.com.galsatia.features.start.StartActivity
import galsatia.pgs.com.galsatia.features.start.StartViewModel
import galsatia.pgs.com.galsatia.helpers.ItineraryHelper
import galsatia.presentation.com.galsatia.features.summary.SummaryViewModel
import localjson.LocalJsonProvider
import main.MainRepository
import notifications.NotificationsHelper
import app.permissions.LocationPermissionManager
import app.permissions.NotificationPermissionManager
import app.permissions.PermissionManager
import app.permissions.PermissionMutex
import app.base.BaseActivity
import itinerary.state.ItineraryAssembler
import repository.TripRepository
import settings.SettingsPrefManager
import systembars.BarHandler
import app.document.DocumentsActivityInjector
import app.document.PdfViewerActivityInjector
import galsatia.pgs.com.galsatia.features.documents.activity.DocumentsActivity
import galsatia.pgs.com.galsatia.features.documents.activity.PdfViewerActivity
import galsatia.pgs.com.galsatia.features.weather.view.activity.WeatherItemActivity
import galsatia.pgs.com.galsatia.features.flights.view.list.FlightsActivity
import galsatia.pgs.com.galsatia.features.flights.view.details.FlightDetailsActivity
import galsatia.pgs.com.galsatia.features.flights.view.details.FlightDetailsFragment
import app.journal.injection.AddOrEditJournalInjector
import galsatia.pgs.com.galsatia.features.journals.view.activity.AddOrEditJournalActivity
import app.journal.injection.ImagePreviewInjector
import galsatia.pgs.com.galsatia.features.journals.view.activity.ImagePreviewActivity
import androidx.fragment.app.Fragment
import dagger.hilt.android.components.FragmentComponent
import dagger.hilt.android.flags.FragmentGetContextFix
import dagger.hilt.android.internal.builders.FragmentComponentBuilder
import dagger.hilt.android.internal.managers.FragmentComponentManager
import app.directories.injection.DirectoryDetailsActivityInjector
import app.directories.injection.DirectoryFragmentInjector
import app.directories.injection.DirectoryListFragmentInjector
import app.directories.injection.DirectoryDetailsFragmentInjector
import app.ui.itinerary2.DirectoryViewModel
import galsatia.pgs.com.galsatia.features.directories.directory.view.DirectoryDetailsActivity
import galsatia.pgs.com.galsatia.features.directories.directory.view.DirectoryFragment
import galsatia.pgs.com.galsatia.features.directories.directory.view.DirectoryFragment2
import galsatia.pgs.com.galsatia.features.directories.directory.view.VideoDirectoryFragment
import galsatia.pgs.com.galsatia.features.directories.directory.view.DirectoryBaseFragment
import galsatia.pgs.com.galsatia.features.directories.vouchers.view.VouchersListActivity
import app.itinerary4.DailyForecastLoader
import app.itinerary4.AssetImageLoader
import app.journal.JournalViewModel
import app.files.PhotobookAssets
import galsatia.com.galsatia.features.daily.view.DailyActivity
import galsatia.com.galsatia.features.daily.view.DailyFragment
import app.itinerary.DefaultProvider
import app.itinerary4.JournalRepository
import galsatia.pgs.com.galsatia.features.journals.service.JournalSyncManager
import galsatia.pgs.com.galsatia.features.journals.service.SyncJournalWorker

/**
 * The app's object graph, written by hand in place of the generated component: it creates each
 * singleton once, on first use, and injects the classes that the injector interfaces name.
 */
class AppGraph(val context: Context) : AppInjector, GeneratedComponent,
    ImagePreviewInjector,
    HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint, ActivityRetainedComponent,
    HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint,
    ActivityComponentManager.ActivityComponentBuilderEntryPoint, ActivityComponent, DefaultViewModelFactories.ActivityEntryPoint,
    StartActivityInjector, JournalInjector, SettingsInjector, FaqTermsAboutInjector, DirectoryListActivityInjector,
    DirectorySearchActivityInjector, HelperInjector, DirectoryDetailsActivityInjector, DirectoryFragmentInjector, DirectoryListFragmentInjector,
    DirectoryDetailsFragmentInjector, FragmentComponentManager.FragmentComponentBuilderEntryPoint, FragmentComponent,
    FragmentGetContextFix.FragmentGetContextFixEntryPoint, AddOrEditJournalInjector, DocumentsActivityInjector, PdfViewerActivityInjector,
    HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint {

    /**
     * This is the same file name and mode that Android's default shared preferences use.
     * apiKeyStore and appPreferences both wrap this one instance.
     */
    private val defaultPreferences by lazy {
        context.getSharedPreferences(context.packageName + "_preferences", Context.MODE_PRIVATE)
    }
    val apiKeyStore by lazy { ApiKeyStore(defaultPreferences) }
    /**
     * The module is built once. Every network member read below, such as gson, the OkHttp clients
     * and the remote data sources, comes from this single module, which holds apiKeyStore.
     */
    val network by lazy { NetworkModule(apiKeyStore) }
    /**
     * There is one database instance for the whole graph: every repository, store and worker below
     * that takes database receives this same object.
     */
    val database: GalsatiaDatabase by lazy { DatabaseModule.createDatabase(context) }
    /**
     * This is a plain val, set when the graph is constructed, so the lazy initializers can read it
     * whenever they first run.
     */
    val ioDispatcher: CoroutineDispatcher = Dispatchers.IO
    val itinerariesToDownloadManager by lazy { ItinerariesToDownloadManager(context, database, ioDispatcher) }
    /**
     * DataStore allows only one active instance per file in a process. Holding it in this lazy
     * keeps the "settings" store single, and every reader below shares it.
     */
    val preferenceStore: PreferenceStore by lazy {
        PreferenceDataStoreFactory.create { context.preferencesDataStoreFile("settings") }
    }
    /**
     * This reads systemNotificationHelper, which is declared on the next line. That works because
     * both are lazy and are only resolved on first read.
     */
    val firebaseManager by lazy { FirebaseManager(network.deviceRegistrar, systemNotificationHelper) }
    val systemNotificationHelper by lazy { SystemNotificationHelper(context) }
    val userSession by lazy { UserSession(apiKeyStore) }
    val appPreferences by lazy { AppPreferences(defaultPreferences) }
    val storageManager by lazy { StorageManager(AppDirectories(context)) }
    val assetFileManager by lazy { AssetFileManager(storageManager, LoggerImpl) }
    val imageLoader by lazy { ImageLoader(context) }
    /**
     * Shared by the sync manager, the web app host, the documents screens and several view models,
     * so all of them go through one asset repository.
     */
    val assetRepository by lazy {
        AssetRepository(ioDispatcher, assetFileManager, UrlFilter(), network.itineraryRemoteDataSource, LoggerImpl, firebaseManager, database)
    }
    val documentStore by lazy { DocumentStore(database, ioDispatcher, LoggerImpl) }
    val journalRepository by lazy { JournalRepository(database, network.itineraryRemoteDataSource, assetFileManager) }
    val timeProvider by lazy { TimeProvider() }
    val workScheduler by lazy { WorkScheduler(context) }
    val notificationsHelper by lazy { NotificationsHelper(context, database) }
    /**
     * The handler gets its own ItineraryLoader and FlightsRepository, built here rather than
     * shared; NotificationWorker and authLocalData likewise build separate ones.
     */
    val fcmHandler by lazy {
        FCMHandler(systemNotificationHelper, firebaseManager, workScheduler, itinerarySyncManager, ItineraryLoader(database), ioDispatcher,
            FlightsRepository(NotificationSync(database, notificationsHelper)), database)
    }
    val itineraryStorage by lazy { ItineraryStorage(network.gson, assetFileManager) }
    /**
     * ConnectivityUtils calls NetworkMonitor.initialize in its constructor, so this wrapper, and
     * each view model below that builds its own ConnectivityUtils, runs that initialization again.
     */
    val connectivityUtilsWrapper by lazy { ConnectivityUtilsWrapper(ConnectivityUtils(context)) }
    val localJsonProvider by lazy { LocalJsonProvider(context, network.gson) }
    /**
     * The StorageRepository and ProfileNetworkRepository are built only here, so only this
     * repository holds them.
     */
    val profileRepository by lazy {
        ProfileRepository(ioDispatcher, StorageRepository(database, timeProvider),
            ProfileNetworkRepository(ioDispatcher, network.gson, network.authRepository), LoggerImpl, network.gson, apiKeyStore)
    }
    val weatherRepository by lazy {
        // Two classes share the name. The app.sync repository taken here wraps
        // repository.WeatherRepository, which is the one given the network weatherApi.
        WeatherRepository(ioDispatcher, repository.WeatherRepository(ioDispatcher, network.weatherApi), network.gson, LoggerImpl, database)
    }
    val iconSyncManager by lazy {
        IconSyncManager(IconsRepository(network.itineraryRemoteDataSource, assetFileManager, storageManager), preferenceStore, database, timeProvider, ioDispatcher)
    }
    /**
     * This is the central sync object that most screens and services receive. Its
     * TripSyncRepository and the per-table helpers inside it are built only here, all on the same
     * database. Its first read also builds assetRepository, weatherRepository, iconSyncManager,
     * ewaEventController, profileRepository and firebaseManager if they are not built yet.
     */
    val itinerarySyncManager by lazy {
        ItinerarySyncManager(ioDispatcher, assetRepository,
            TripSyncRepository(ioDispatcher, database, ItineraryStore(database), PageLoader(database), TripDetailsStore(database),
                CleanupStore(database), ItemWriter(database), EntryDeleter(database), ItemLoader(ioDispatcher, database),
                FeatureRepository(ioDispatcher, database), ItemRepository(database), NotificationSync(database, notificationsHelper), documentStore),
            database, preferenceStore, timeProvider, LoggerImpl, weatherRepository, iconSyncManager, ItineraryRefreshPolicy(), itineraryStorage,
            notificationsHelper, ewaEventController, profileRepository, firebaseManager)
    }
    /**
     * This reads referenceHistoryService, which is declared further down. The ItineraryAssembler
     * and TripRepository are private to this downloader.
     */
    val itineraryDownloader by lazy {
        ItineraryDownloader(ioDispatcher, LoggerImpl, TripRepository(network.itineraryRemoteDataSource, network.itineraryRepository), timeProvider,
            itinerarySyncManager, ItineraryAssembler(ioDispatcher, timeProvider, journalRepository, NotificationSyncer(database, notificationsHelper)),
            itineraryStorage, connectivityUtilsWrapper, assetRepository, documentStore, referenceHistoryService)
    }
    /**
     * Reading this builds authLocalData, which pulls in itineraryManager, sessionLogoutManager and
     * ewaWebController. None of those reads itineraryLoginManager or authLocalData back, so the
     * chain of lazy reads ends.
     */
    val itineraryLoginManager by lazy {
        ItineraryLoginManager(itinerarySyncManager, itineraryDownloader, network.itineraryRepository, network.authRepository, apiKeyStore, localJsonProvider, authLocalData)
    }
    /**
     * The downloader runs on the main dispatcher with its own OfflineManager and a TileStore from
     * TileStore.create(). sessionLogoutManager, itineraryManager and both map downloaders share
     * this one instance.
     */
    val offlineMapDownloader by lazy { OfflineMapDownloader(Dispatchers.Main, OfflineManager(), TileStore.create(), LoggerImpl) }
    /**
     * One controller is passed to both itinerarySyncManager and webAppHost.
     */
    val ewaEventController by lazy { EwaEventController(Dispatchers.Main) }
    /** Keeps the trip's embedded web apps (bundle documents) loaded, one web view each. */
    val webAppHost by lazy {
        // let makes WebAppHost and its AssetLoaderFactory share one WebAppScripts;
        // ewaWebController below builds a second, separate one.
        WebAppScripts(context).let {
            // The bridge factory reads authLocalData, so the first read of webAppHost can also
            // build the whole login chain behind it.
            WebAppHost(ioDispatcher, Dispatchers.Main, context, it, EwaBridgeFactory(itinerarySyncManager, profileRepository, authLocalData,
                ScriptRunner(Dispatchers.Main, LoggerImpl), ioDispatcher), documentStore, assetRepository, assetFileManager, itinerarySyncManager,
                AssetLoaderFactory(context, it), LoggerImpl, ewaEventController)
        }
    }
    val ewaWebController by lazy {
        WebAppScripts(context).let { EwaWebController(Dispatchers.Main, context, AssetLoaderFactory(context, it), itinerarySyncManager, documentStore, it, profileRepository) }
    }
    /**
     * The manager receives every OkHttp client the network module exposes, together with the
     * system NotificationManager, the offline map downloader and ewaWebController.
     */
    val sessionLogoutManager by lazy {
        SessionLogoutManager(workScheduler, database, storageManager, ioDispatcher, apiKeyStore, itinerarySyncManager, notificationsHelper,
            context.getSystemService(NotificationManager::class.java), network.okHttpClient, network.okhttpClientLowTimeouts,
            network.okhttpClientLowTimeoutsGalsatiaApi, network.okHttpClientGalsatia, preferenceStore, offlineMapDownloader, LoggerImpl,
            firebaseManager, ewaWebController)
    }
    val inspirationRemover by lazy { InspirationRemover(database, assetRepository, LoggerImpl) }
    /**
     * itineraryDownloader and itineraryManager above both read this, so whichever of them runs
     * first builds it.
     */
    val referenceHistoryService by lazy { ReferenceHistoryService(database, preferenceStore, network.itineraryRemoteDataSource, firebaseManager) }
    val itineraryManager by lazy {
        ItineraryManager(ioDispatcher, workScheduler, notificationsHelper, inspirationRemover, database,
            referenceHistoryService, TripDataDeleter(ioDispatcher, database), offlineMapDownloader, itinerarySyncManager, sessionLogoutManager, ewaWebController)
    }
    /**
     * This builds its own EventBusProvider and ItineraryLoader, while every other argument is a
     * shared graph member.
     */
    val authLocalData by lazy {
        AuthLocalData(database, localJsonProvider, apiKeyStore, itineraryManager, LoggerImpl, itinerarySyncManager, EventBusProvider(),
            ItineraryLoader(database), itinerariesToDownloadManager, ioDispatcher, assetRepository, documentStore)
    }
    /**
     * ItineraryLookup gets two databases: the graph's GalsatiaDatabase and the one
     * AppDatabase.getDatabase returns for the same context.
     */
    val startRepository by lazy {
        StartRepository(ItineraryLookup(LocalBroadcastManager.getInstance(context), database, AppDatabase.getDatabase(context), ioDispatcher,
            authLocalData, sessionLogoutManager, itinerarySyncManager))
    }
    /** The repository facade that the view models share. */
    val itineraryRepository by lazy {
        // Most view models below share this facade, so they all reach the same
        // itinerarySyncManager, database and preference store through it.
        ItineraryRepository(database, itinerarySyncManager, assetRepository, firebaseManager, preferenceStore, storageManager, network.messagingApi,
            network.itineraryRemoteDataSource, timeProvider, referenceHistoryService, inspirationRemover,
            LoggerImpl, ioDispatcher, sessionLogoutManager, preferenceStore, ItineraryLoader(database), SettingsPrefManager(preferenceStore),
            apiKeyStore, network.networkingProvider, network.itineraryShareRepository)
    }
    val itineraryMapDownloader by lazy { ItineraryMapDownloader(offlineMapDownloader, itinerarySyncManager) }
    val mapsLauncher by lazy { MapsLauncher(itinerarySyncManager, firebaseManager, itineraryMapDownloader) }
    val mainRepository by lazy {
        MainRepository(itinerarySyncManager, database.itineraryDao(), firebaseManager, context, database, itineraryManager, itineraryRepository,
            authLocalData, workScheduler, storageManager)
    }
    /**
     * This is one bundle of services, handed to the daily and directory fragments as
     * bottomAdapterConfig.
     */
    val repositories by lazy {
        Repositories(iconSyncManager, weatherRepository, itinerarySyncManager, assetRepository, documentStore, app.sync.JournalRepository(database),
            itineraryMapDownloader)
    }
    /**
     * This is the app.itinerary loader, distinct from the app.itinerary5 ItineraryLoader that
     * other members build from the database alone. VouchersListActivity and several view models
     * share this one.
     */
    val itineraryLoader by lazy { app.itinerary.ItineraryLoader(database, ioDispatcher, itinerarySyncManager, mainRepository) }
    /**
     * The AssetImageLoader and its UrlFilter are built only for this loader. DailyActivity
     * receives the result as dailyObservables.
     */
    val dailyForecastLoader by lazy {
        DailyForecastLoader(database, network.gson,
            AssetImageLoader(context, database, network.okHttpClient, LoggerImpl, assetFileManager, UrlFilter()), ioDispatcher)
    }

    /**
     * Creates the workers that take more than a context and parameters, with their arguments from
     * this graph. For any other class it returns null, and WorkManager creates that worker itself.
     */
    val workerFactory: WorkerFactory by lazy {
        // WorkManager passes the fully qualified class name, and each branch compares it with the
        // worker's Class.name, so moving or renaming a worker class keeps the match. A worker
        // given extra constructor parameters needs its own branch here.
        object : WorkerFactory() {
            override fun createWorker(appContext: Context, workerClassName: String, workerParameters: WorkerParameters): ListenableWorker? =
                when (workerClassName) {
                    LogoutWorker::class.java.name -> LogoutWorker(appContext, workerParameters, network.authRepository, systemNotificationHelper)
                    // The JournalSyncManager is new for each worker created, but the
                    // journalRepository inside it is the graph's shared one.
                    SyncJournalWorker::class.java.name -> SyncJournalWorker(appContext, workerParameters, systemNotificationHelper,
                        JournalSyncManager(appContext, journalRepository, DefaultProvider(), LoggerImpl))
                    RefreshUserLoginsWorker::class.java.name ->
                        RefreshUserLoginsWorker(appContext, workerParameters, network.authRepository, authLocalData, systemNotificationHelper)
                    // FlightAlertManager is built per worker, while authLocalData and
                    // itinerarySyncManager are the shared graph members.
                    FlightsRefreshWorker::class.java.name -> FlightsRefreshWorker(appContext, workerParameters,
                        FlightAlertManager(notificationsHelper, database), network.itineraryRemoteDataSource, authLocalData, itinerarySyncManager)
                    BootWorker::class.java.name -> BootWorker(appContext, workerParameters, notificationsHelper, systemNotificationHelper, database)
                    NotificationWorker::class.java.name -> NotificationWorker(appContext, workerParameters, notificationsHelper, systemNotificationHelper,
                        database, itinerarySyncManager, itineraryRepository, firebaseManager, FlightsRepository(NotificationSync(database, notificationsHelper)), timeProvider)
                    UpdateTokensWorker::class.java.name -> UpdateTokensWorker(appContext, workerParameters, database, firebaseManager)
                    RemoveTokensWorker::class.java.name -> RemoveTokensWorker(appContext, workerParameters, referenceHistoryService)
                    // OfflineMapsDownloader is built per worker from WorkManager's appContext,
                    // while its NotificationManager comes from the graph's context.
                    OfflineMapsDownloadWorker::class.java.name -> OfflineMapsDownloadWorker(appContext, workerParameters, OfflineMapsDownloader(appContext,
                        itineraryRepository, database, firebaseManager, LoggerImpl, offlineMapDownloader, itineraryMapDownloader, context.getSystemService(NotificationManager::class.java)))
                    else -> null
                }
        }
    }

    /** Creates the view models that the screens ask for, with their arguments from this graph. */
    val viewModelFactory: ViewModelProvider.Factory by lazy {
        // The factory picks the initializer by the requested class. Classes with the same simple
        // name in different packages, such as the two LoginViewModel classes and several
        // ItineraryViewModel classes, each need and get their own entry. Requesting a class with
        // no initializer here makes the factory throw. Each call builds a new instance; caching is
        // left to the ViewModelProvider's store.
        viewModelFactory {
            initializer { FlightTimingsViewModel() }
            // SchedulerProvider is built fresh for each view model that takes one.
            initializer { StartViewModel(SchedulerProvider(), startRepository) }
            initializer {
                TripViewModel(SchedulerProvider(), LoggerImpl, database, itinerarySyncManager, itineraryManager, sessionLogoutManager,
                    itineraryLoginManager, itinerariesToDownloadManager, firebaseManager, workScheduler, itineraryDownloader, imageLoader)
            }
            initializer {
                // createSavedStateHandle reads the saved-state and view-model-store owners from
                // the CreationExtras. So this view model can only be created with extras that
                // carry them, as the default extras of activities and fragments do.
                LoginViewModel(ioDispatcher, PkceHelper(), SchedulerProvider(), itineraryLoginManager, LoggerImpl, network.apiUrlBuilder,
                    UuidGenerator(), createSavedStateHandle(), firebaseManager, timeProvider, itineraryDownloader, itinerarySyncManager, imageLoader)
            }
            initializer {
                // LoginActivity hands the assisted argument over as Hilt's creation callback.
                val handle = createSavedStateHandle()
                val factory = object : AddEmailViewModel.Factory {
                    override fun create(shouldTryToLoginDefaultItinerary: Boolean) =
                        AddEmailViewModel(shouldTryToLoginDefaultItinerary, itineraryLoginManager, handle, LoggerImpl)
                }
                // This looks up Hilt's creation callback in the extras. When the callback is
                // present, it receives the factory and picks the Boolean. When it is absent, the
                // ?. chain yields null and the view model is created with false.
                @Suppress("UNCHECKED_CAST")
                (this[HiltViewModelFactory.CREATION_CALLBACK_KEY] as ((Any) -> ViewModel)?)?.invoke(factory) as AddEmailViewModel?
                    ?: factory.create(false)
            }
            initializer { app.login.LoginViewModel(ioDispatcher, mainRepository, itineraryLoginManager, imageLoader, itinerarySyncManager) }
            initializer {
                ItinerariesViewModel(SchedulerProvider(), itineraryRepository, OfflineWorkScheduler(context), itineraryManager, network.authRepository,
                    itinerariesToDownloadManager, itinerarySyncManager, itineraryDownloader)
            }
            initializer {
                // ConnectivityUtils is built per view model, and its constructor calls
                // NetworkMonitor.initialize each time.
                MainViewModel(SchedulerProvider(), itineraryRepository, itineraryManager, ConnectivityUtils(context), timeProvider, imageLoader, itinerarySyncManager)
            }
            initializer {
                HomeViewModel(ioDispatcher, SchedulerProvider(), mainRepository, itineraryRepository, mapsLauncher, timeProvider, firebaseManager,
                    LoggerImpl, documentStore, assetRepository, itineraryDownloader, repositories, connectivityUtilsWrapper, localJsonProvider,
                    OfflineWorkScheduler(context), imageLoader, itinerarySyncManager)
            }
            initializer { HotelInfoViewModel(ioDispatcher, SchedulerProvider(), itineraryRepository, mapsLauncher, imageLoader, itinerarySyncManager) }
            initializer { SummaryViewModel(itineraryRepository, imageLoader, itinerarySyncManager) }
            // Three different ItineraryViewModel classes follow, from app.itinerary.ui,
            // app.itinerary.viewmodel and itinerary. GalleryItemAdapter takes the app.itinerary.ui
            // one.
            initializer { app.itinerary.ui.ItineraryViewModel(SchedulerProvider(), itineraryRepository, imageLoader, itinerarySyncManager) }
            // StatusRepository is built per view model on the network's itineraryShareRepository.
            initializer { app.itinerary.viewmodel.ItineraryViewModel(StatusRepository(network.itineraryShareRepository, ioDispatcher), itinerarySyncManager) }
            initializer {
                JournalViewModel(ioDispatcher, SchedulerProvider(), journalRepository, itinerarySyncManager, dailyForecastLoader, database.clientDao(),
                    workScheduler, ConnectivityUtils(context), PhotobookAssets(context), assetRepository, documentStore, imageLoader)
            }
            initializer {
                itinerary.ItineraryViewModel(SchedulerProvider(), itineraryLoader, itineraryRepository, firebaseManager, imageLoader, itinerarySyncManager)
            }
            initializer {
                app.ui.itinerary2.ItineraryDetailViewModel(SchedulerProvider(), itineraryRepository, itineraryLoader, firebaseManager, imageLoader,
                    itinerarySyncManager)
            }
            initializer {
                app.ui.itinerary2.ItinerarySearchViewModel(SchedulerProvider(), itineraryLoader, itineraryRepository, imageLoader, itinerarySyncManager)
            }
            initializer {
                DirectoryViewModel(SchedulerProvider(), itineraryLoader, assetRepository, LoggerImpl, firebaseManager, imageLoader, itinerarySyncManager)
            }
            initializer { bw.WeatherViewModel(database, itinerarySyncManager, imageLoader) }
            initializer { StayViewModel(ioDispatcher, itineraryRepository, imageLoader, itinerarySyncManager) }
            initializer { InspirationsViewModel(SchedulerProvider(), itineraryRepository, workScheduler, firebaseManager) }
            initializer { app.map.markers.MapViewModel(itineraryRepository, imageLoader, itinerarySyncManager) }
            initializer {
                app.itinerary.detail.ItineraryDetailViewModel(SchedulerProvider(), itineraryRepository, mapsLauncher, firebaseManager, imageLoader,
                    itinerarySyncManager)
            }
            initializer {
                // The ItineraryImageViewModel is constructed directly, not requested from a
                // ViewModelProvider, so only this DocumentsViewModel holds it. The single
                // webAppHost is also shared with every WebViewModel.
                DocumentsViewModel(context, itinerarySyncManager, assetRepository, firebaseManager, assetFileManager, webAppHost,
                    ItineraryImageViewModel(ioDispatcher, itinerarySyncManager, imageLoader))
            }
        }
    }

    /** Sets the injected fields of an activity, as the generated injectors did. */
    fun inject(screen: ScreenContext) {
        // These checks are separate ifs, not a chain. A screen matching several types, such as a
        // BaseActivity that is also a DailyActivity, gets every matching set, and a screen
        // matching none is left untouched.
        if (screen is BaseActivity) {
            screen.itineraryRepository = itinerarySyncManager
            screen.bookingRepository = assetRepository
            screen.dataSource = documentStore
            screen.ioDispatcher = ioDispatcher
            screen.galsatiaDatabase = database
            screen.firebaseManager = firebaseManager
            screen.downloadManager = itineraryDownloader
            screen.glideLoader = imageLoader
            // Each screen gets a new BarHandler, built around that screen.
            screen.barHandlerCompat = BarHandler(screen)
        }
        if (screen is DailyActivity) screen.dailyObservables = dailyForecastLoader
        if (screen is WeatherItemActivity) {
            screen.weatherRepository = weatherRepository
            screen.workScheduler = workScheduler
        }
        if (screen is FlightsActivity) screen.serviceStarter = workScheduler
        if (screen is FlightDetailsActivity) {
            screen.galsatiaRepository = itineraryRepository
            screen.serviceStarter = workScheduler
        }
        if (screen is MainActivity) {
            val permissionMutex = PermissionMutex() // one for each home, shared by its two managers
            screen.permissions = PermissionManager(LocationPermissionManager(screen, permissionMutex), NotificationPermissionManager(screen, permissionMutex))
        }
        if (screen is VouchersListActivity) screen.itineraryLoader = itineraryLoader
    }

    /** Sets the injected fields of a fragment, as the generated injectors did. */
    fun inject(fragment: BaseFragment) {
        // Only these two fragment types get fields here, and any other BaseFragment passes through
        // unchanged. The directory fragments go through injectDirectory instead.
        if (fragment is DailyFragment) {
            fragment.internalFileUtils = storageManager
            fragment.preferences = appPreferences
            fragment.mapActivityStarter = mapsLauncher
            fragment.glideLoader = imageLoader
            fragment.bottomAdapterConfig = repositories
        }
        if (fragment is FlightDetailsFragment) {
            fragment.galsatiaDatabase = database
            fragment.flightService = itinerarySyncManager
        }
    }

    /**
     * This is called for the Application, and each AppFieldInjector setter gets one shared graph
     * member. Reading network and preferenceStore here builds them if nothing else has yet.
     */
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
        // The holder is ignored and build returns the graph itself. So every activity's retained
        // component is this one object, and nothing is scoped per activity.
        override fun savedStateHandleHolder(holder: SavedStateHandleHolder) = this
        override fun build(): ActivityRetainedComponent = this@AppGraph
    }

    /**
     * A new RetainedLifecycleImpl is returned on each call, and the graph keeps no reference to
     * it.
     */
    override fun getActivityRetainedLifecycle(): ActivityRetainedLifecycle = RetainedLifecycleImpl()

    override fun activityComponentBuilder() = object : ActivityComponentBuilder {
        // The activity is ignored; build again returns the graph, whose inject overloads then cast
        // to pick the right fields.
        override fun activity(activity: Activity) = this
        override fun build(): ActivityComponent = this@AppGraph
    }

    override fun getHiltInternalFactoryFactory(): DefaultViewModelFactories.InternalFactoryFactory =
        DefaultViewModelFactories_InternalFactoryFactory_Factory.newInstance(emptyMap(), null)

    // The documents screen's pages ask Hilt for their view models with an assisted factory: the graph
    // stands in for the view-model component and hands those factories over.
    override fun getViewModelKeys(): Map<Class<*>, Boolean> = mapOf(DocumentViewModel::class.java to true, WebViewModel::class.java to true,
        ExoPlayerViewModel::class.java to true)

    /**
     * The SavedStateHandle and ViewModelLifecycle are ignored, and build always returns the one
     * viewModelComponent. So the assisted factories never see the page's handle.
     */
    override fun getViewModelComponentBuilder(): ViewModelComponentBuilder = object : ViewModelComponentBuilder {
        override fun savedStateHandle(handle: SavedStateHandle) = this
        override fun viewModelLifecycle(lifecycle: ViewModelLifecycle) = this
        override fun build(): ViewModelComponent = viewModelComponent
    }

    /**
     * This is a plain val, set at construction. Its factories touch graph members only when their
     * create runs, so any lazy members they use are built at that time.
     */
    private val viewModelComponent = object : ViewModelComponent, GeneratedComponent, HiltViewModelFactory.ViewModelFactoriesEntryPoint {
        // No view model is offered through Hilt's provider map; only the three assisted ones
        // below.
        override fun getHiltViewModelMap(): Map<Class<*>, Provider<ViewModel>> = emptyMap()
        // Every call builds a new map and new factory objects. Its three keys must stay the same
        // as those of getViewModelKeys, since Hilt uses that key set to decide which view models
        // to look up here.
        override fun getHiltViewModelAssistedMap(): Map<Class<*>, Any> = mapOf(
            DocumentViewModel::class.java to object : DocumentViewModel.DocumentViewModelFactory {
                // Each DocumentViewModel gets a new ItineraryImageViewModel, built the same way as
                // the one DocumentsViewModel receives.
                override fun create(documentId: Long, itineraryId: Long) =
                    DocumentViewModel(itinerarySyncManager, documentId, itineraryId, ItineraryImageViewModel(ioDispatcher, itinerarySyncManager, imageLoader))
            },
            WebViewModel::class.java to object : WebViewModel.WebViewModelFactory {
                // All web documents share the graph's one webAppHost. The three callbacks come
                // from the page that asks for the view model.
                override fun create(state: DocumentState.EWADocumentState, onOpenDocument: (Document) -> Unit, onOpenUri: (String) -> Unit,
                    onTitleChanged: (String?) -> Unit) = WebViewModel(webAppHost, LoggerImpl, documentStore, state, onOpenDocument, onOpenUri, onTitleChanged)
            },
            ExoPlayerViewModel::class.java to object : ExoPlayerViewModel.ExoPlayerViewModelFactory {
                // The player view model gets the graph's own context together with the page's
                // video state.
                override fun create(documentState: DocumentState.VideoDocumentState) = ExoPlayerViewModel(context, documentState)
            },
        )
    }

    // The Hilt bases of these screens ask the graph to inject them; ScreenContext has already done so.
    override fun injectStartActivity(activity: StartActivity) {
        // StartActivity receives only the view-model factory here, not the ScreenContext fields.
        activity.viewModelFactory = viewModelFactory
    }

    /**
     * The cast selects the ScreenContext overload. Without it, overload resolution would pick this
     * same method, which would call itself without end. The overrides below use the same cast for
     * the same reason.
     */
    override fun inject(journalActivity: JournalActivity) = inject(journalActivity as ScreenContext)

    override fun inject(activity: AddOrEditJournalActivity) = inject(activity as ScreenContext)

    override fun inject(activity: ImagePreviewActivity) = inject(activity as ScreenContext)

    override fun inject(activity: DocumentsActivity) = inject(activity as ScreenContext)

    override fun inject(activity: PdfViewerActivity) = inject(activity as ScreenContext)

    override fun inject(settingsActivity: SettingsActivity) = inject(settingsActivity as ScreenContext)

    override fun injectFaqTermsAbout(activity: FaqTermsAboutActivity) = inject(activity as ScreenContext)

    override fun inject(unsafeCastedActivity: DirectoryListActivity) = inject(unsafeCastedActivity as ScreenContext)

    override fun inject(unsafeCastedActivity: DirectorySearchActivity) = inject(unsafeCastedActivity as ScreenContext)

    override fun inject(unsafeCastedActivity: DirectoryDetailsActivity) = inject(unsafeCastedActivity as ScreenContext)

    // The directory fragments' Hilt bases reach the graph as their fragment component.
    override fun fragmentComponentBuilder() = object : FragmentComponentBuilder {
        // The fragment is ignored. The directory fragments then reach the graph's inject overloads
        // for their own types.
        override fun fragment(fragment: Fragment) = this
        override fun build(): FragmentComponent = this@AppGraph
    }

    /**
     * An empty set leaves Hilt's get-context flag unset, so Hilt applies its default behaviour.
     */
    override fun getDisableFragmentGetContextFix(): Set<Boolean> = emptySet()

    /**
     * DirectoryFragment, DirectoryFragment2 and VideoDirectoryFragment all share
     * DirectoryBaseFragment, so the three overloads set the same three fields.
     */
    override fun inject(unsafeCastedFragment: DirectoryFragment) = injectDirectory(unsafeCastedFragment)

    override fun inject(unsafeCastedFragment: DirectoryFragment2) = injectDirectory(unsafeCastedFragment)

    override fun inject(unsafeCastedFragment: VideoDirectoryFragment) = injectDirectory(unsafeCastedFragment)

    /**
     * These are the same itinerarySyncManager, documentStore and repositories instances that the
     * activities and the daily fragment receive.
     */
    private fun injectDirectory(fragment: DirectoryBaseFragment<*>) {
        fragment.itinerarySyncManager = itinerarySyncManager
        fragment.documentStore = documentStore
        fragment.bottomAdapterConfig = repositories
    }

    /**
     * This fills the helper's eight fields from shared members. The LocalBroadcastManager is the
     * process-wide instance that getInstance returns, the same one ItineraryLookup is given.
     */
    override fun inject(helper: ItineraryHelper) {
        helper.cacheManager = itineraryLoginManager
        helper.broadcaster = LocalBroadcastManager.getInstance(context)
        helper.preferenceStore = preferenceStore
        helper.deviceRegistrar = network.deviceRegistrar
        helper.registrationService = network.itineraryRemoteDataSource
        helper.galsatiaDatabase = database
        helper.gson = network.gson
        helper.firebaseManager = firebaseManager
    }
}
