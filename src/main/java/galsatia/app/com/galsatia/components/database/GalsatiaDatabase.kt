/*
 * Declares the app's Room database, an abstract RoomDatabase subclass whose abstract functions
 * each return one data-access type. It also nests AutoMigrationSpec classes that attach
 * post-migration work to schema upgrades. StayDataCleanupCallback runs a SQL delete after its
 * migration, and the other three specs carry no hooks. Migration18To19 creates a
 * Migration18To19Spec and calls its onPostMigrate itself.
 */
package galsatia.app.com.galsatia.components.database

import androidx.room.RoomDatabase
import androidx.room.migration.AutoMigrationSpec
import androidx.sqlite.db.SupportSQLiteDatabase
import app.assets.AssetDao
import app.assets.TripRepository
import app.button.ButtonDao
import app.itinerary6.AuthConfigDao
import app.itinerary6.AuthConfigRepository
import app.itinerary6.AuthEmailStore
import app.itinerary6.CityRepository
import app.itinerary6.DailyDocumentDao
import app.itinerary6.DailyRepository
import app.itinerary6.DoNotDisturbDao
import app.itinerary6.DocumentDao
import app.itinerary6.ForecastSource
import app.itinerary6.InspirationDao
import app.itinerary6.ItineraryDao
import app.itinerary6.ItineraryDetailSource
import app.itinerary6.ItineraryRepository
import app.itinerary6.MenuButtonDao
import app.itinerary6.MessageRepository
import app.itinerary6.NotificationDao
import app.itinerary6.OverlayRowDao
import app.itinerary6.OverlayRowSource
import app.itinerary6.ReferenceHistoryDao
import app.itinerary6.ScreenLabelDao
import app.itinerary6.StayRepository
import app.itinerary7.NestedItineraryDao
import app.overlay.dao.WaypointDao
import dao.AuthUserDao
import dao.ClientDao
import dao.OverlayImageDao
import directory.FolderEntryDao
import maps.MapOverlayDao
import maps.PoiItineraryDao
import maps.PointOfInterestDao
import maps.TrackPoiDao
import nesting.FeatureDao

/**
 * Every accessor is abstract, so an implementing subclass must supply each one. Several accessor
 * names differ from the types they return; for example, dailyDao returns OverlayRowSource. When
 * looking for the accessor of a given table, search by return type.
 */
abstract class GalsatiaDatabase : RoomDatabase() {
    abstract fun authEmailDao(): AuthEmailStore
    abstract fun authEwaConfigDao(): AuthConfigDao
    abstract fun authItineraryDao(): AuthConfigRepository
    abstract fun authUserDao(): AuthUserDao
    abstract fun buttonDao(): ButtonDao
    abstract fun clientDao(): ClientDao
    abstract fun dailyDao(): OverlayRowSource
    abstract fun dailyDocumentDao(): DailyDocumentDao
    abstract fun directoryDao(): TripRepository
    abstract fun doNotDisturbDao(): DoNotDisturbDao
    abstract fun documentDao(): DocumentDao
    abstract fun featureDao(): FeatureDao
    abstract fun fileAssetDao(): AssetDao
    abstract fun flightDao(): ForecastSource
    abstract fun folderEntryDao(): FolderEntryDao
    abstract fun inspirationDao(): InspirationDao
    abstract fun itineraryDao(): ItineraryRepository
    abstract fun journalDao(): ItineraryDao
    abstract fun locationDao(): DailyRepository
    abstract fun mapOverlayDao(): MapOverlayDao
    abstract fun menuButtonDao(): MenuButtonDao
    abstract fun messageDao(): MessageRepository
    abstract fun nestedItineraryDao(): NestedItineraryDao
    abstract fun notificationDao(): NotificationDao
    abstract fun operatorInfoDao(): ItineraryDetailSource
    abstract fun overlayImageDao(): OverlayImageDao
    abstract fun overlayRowDao(): OverlayRowDao
    abstract fun poiItineraryDao(): PoiItineraryDao
    abstract fun pointOfInterestDao(): PointOfInterestDao
    abstract fun referenceHistoryDao(): ReferenceHistoryDao
    abstract fun screenLabelDao(): ScreenLabelDao
    abstract fun stayDataDao(): StayRepository
    abstract fun trackPoiDao(): TrackPoiDao
    abstract fun waypointDao(): WaypointDao
    abstract fun weatherDao(): CityRepository

    // After migrating, removes stay rows of trip itineraries that carry no data.
    class StayDataCleanupCallback : AutoMigrationSpec {
        /**
         * Room calls this after it applies the schema changes of the auto-migration this spec is
         * attached to, so the delete runs against tables that already have their new shape.
         */
        override fun onPostMigrate(db: SupportSQLiteDatabase) {
            // The interface's default onPostMigrate is empty, so this call adds no work.
            super.onPostMigrate(db)
            // A row is deleted only when all four columns are NULL and its itineraryId matches an
            // itinerary whose type is 'trip'. A row with a NULL name but an email set is kept. An
            // empty row is also kept when its itinerary is not a trip or when its itineraryId has
            // no itinerary row.
            db.execSQL(
                "DELETE FROM stay_data WHERE " +
                    "itineraryId IN (SELECT id FROM itinerary WHERE type = 'trip') AND " +
                    "name IS NULL AND " +
                    "email IS NULL AND " +
                    "startTimestamp IS NULL AND " +
                    "endTimestamp IS NULL",
            )
        }
    }

    /**
     * It has no overrides, so attaching it adds no work beyond Room's own schema changes.
     */
    class NoopCallbackB : AutoMigrationSpec

    class NoopCallbackC : AutoMigrationSpec

    /**
     * It has no overrides, so calling its onPostMigrate runs only the empty default from
     * AutoMigrationSpec.
     */
    class Migration18To19Spec : AutoMigrationSpec
}
