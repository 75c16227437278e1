package galsatia.app.com.galsatia.components.database

import androidx.room.RoomDatabase
import androidx.room.migration.AutoMigrationSpec
import androidx.sqlite.db.SupportSQLiteDatabase
import app.assets.RemoteTripSync
import app.itinerary6.ScreenLabelDao
import app.itinerary6.StayRepository
import app.button.ButtonDao
import app.assets.AssetDao
import app.itinerary6.AuthConfigDao
import app.itinerary6.AuthConfigRepository
import itinerary.CacheDao
import app.itinerary6.CityRepository
import itinerary.DailyDao
import app.itinerary6.DailyDocumentDao
import app.itinerary6.DailyRepository
import app.itinerary6.DoNotDisturbDao
import itinerary.FeatureDao
import app.itinerary6.InspirationDao
import app.itinerary6.ItineraryDao
import app.itinerary6.ItineraryDetailSource
import app.itinerary6.ItineraryRepository
import itinerary.LocationDao
import app.itinerary6.MessageRepository
import app.itinerary7.NestedItineraryRepository
import app.itinerary6.NotificationDao
import itinerary.RouteDao
import itinerary.SettingDao
import itinerary.TagDao
import app.assets.TripRepository
import itinerary.UserDao
import app.overlay.dao.WaypointDao
import overlay.MediaDao
import overlay.SyncDao
import app.itinerary6.AuthEmailStore
import app.itinerary6.DocumentDao
import app.itinerary6.ForecastSource
import app.itinerary6.MenuButtonDao
import app.itinerary6.OverlayRowSource

/**
 * Every DAO accessor is abstract, so a concrete subclass has to supply all of them. This class
 * only declares which DAO types the database hands out.
 */
abstract class GalsatiaDatabase : RoomDatabase() {
    abstract val locationDao: LocationDao
    abstract val tripDao: DailyRepository
    abstract val assetDao: NestedItineraryRepository
    abstract val transportDao: MessageRepository
    abstract val journalDao: ButtonDao
    abstract val itineraryDao: AuthConfigDao
    abstract val dailyDao: DailyDao
    abstract val buttonDao: DailyDocumentDao
    abstract val pointOfInterestDao: RemoteTripSync
    abstract val directoryDao: AuthConfigRepository
    abstract val overlayDao: AssetDao
    abstract val syncDao: SyncDao
    abstract val weatherDao: ScreenLabelDao
    abstract val cacheDao: CacheDao
    abstract val chatDao: StayRepository
    abstract val configDao: WaypointDao
    abstract val queueDao: CityRepository
    abstract val mapOverlayDao: TripRepository
    abstract val dbFeatureDao: ItineraryRepository
    abstract val inspirationDao: AuthEmailStore
    abstract val dailyDocumentDao: InspirationDao
    abstract val settingDao: SettingDao
    abstract val mediaDao: MediaDao
    abstract val routeDao: RouteDao
    abstract val featureDao: FeatureDao
    abstract val flightDao: DoNotDisturbDao
    abstract val placeDao: ItineraryDao
    abstract val stayDao: MenuButtonDao
    abstract val overlayImageDao: ForecastSource
    abstract val contactDao: NotificationDao
    abstract val tagDao: TagDao
    abstract val userDao: UserDao
    abstract val documentDao: OverlayRowSource
    abstract val documentRecordDao: DocumentDao
    abstract val noteDao: ItineraryDetailSource

    // After migrating, removes stay rows of trip itineraries that carry no data.
    class StayDataCleanupCallback : AutoMigrationSpec {
        /**
         * The delete reads both stay_data and itinerary, so it runs after the migration has given
         * both tables their new shape. A stay row survives if its itinerary is not a trip, if no
         * itinerary has its itineraryId, or if any one of name, email, startTimestamp or
         * endTimestamp is set.
         */
        override fun onPostMigrate(db: SupportSQLiteDatabase) {
            super.onPostMigrate(db)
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
     * Overrides nothing, so its post-migrate hook stays the interface default and does no work.
     */
    class NoopMigrationSpec : AutoMigrationSpec

    /**
     * Also overrides nothing, so applying it adds no step before or after the schema change.
     */
    class EmptyMigrationSpec : AutoMigrationSpec

    /**
     * Adds no post-migrate step. Migration18To19 calls this spec's hook only after all its tables
     * are rebuilt, so any cleanup for that step belongs in an override here.
     */
    class Migration18To19Spec : AutoMigrationSpec
}
