/*
 * Implements the abstract GalsatiaDatabase on Room. It hands out one lazily built DAO per
 * accessor, builds the SQLite open helper whose delegate creates, drops and validates the entity
 * tables, and wipes every table in clearAllTables. It also lists the auto migrations and the type
 * converters each DAO needs. RoomDatabase calls createOpenHelper and createInvalidationTracker
 * while it initializes. RoomOpenHelper then calls the delegate: createAllTables on a new file,
 * migrations followed by onValidateSchema on an upgrade, and onOpen on every open. The clear,
 * tracker, create and drop lists and the validation blocks name the same 36 tables in the same
 * order, and each DAO is constructed with this database as its only argument.
 */
package galsatia.app.com.galsatia.components.database

import androidx.room.DatabaseConfiguration
import androidx.room.InvalidationTracker
import androidx.room.RoomDatabase
import androidx.room.RoomOpenHelper
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.room.util.TableInfo
import androidx.room.util.dropFtsSyncTriggers
import androidx.sqlite.db.SupportSQLiteDatabase
import androidx.sqlite.db.SupportSQLiteOpenHelper
import app.assets.AssetDao
import app.assets.DirectoryDaoImpl
import app.assets.FileAssetDaoImpl
import app.assets.FolderEntryDaoImpl
import app.assets.TripRepository
import app.button.ButtonDao
import app.button.ButtonDaoImpl
import app.itinerary6.AuthConfigDao
import app.itinerary6.AuthConfigDaoImpl
import app.itinerary6.AuthConfigRepository
import app.itinerary6.AuthEmailStore
import app.itinerary6.AuthEmailStoreImpl
import app.itinerary6.AuthItineraryDaoImpl
import app.itinerary6.AuthUserDaoImpl
import app.itinerary6.CityRepository
import app.itinerary6.DailyDaoImpl
import app.itinerary6.DailyDocumentDao
import app.itinerary6.DailyDocumentDaoImpl
import app.itinerary6.DailyRepository
import app.itinerary6.DoNotDisturbDao
import app.itinerary6.DoNotDisturbDaoImpl
import app.itinerary6.DocumentDao
import app.itinerary6.DocumentDaoImpl
import app.itinerary6.ForecastSource
import app.itinerary6.InspirationDao
import app.itinerary6.InspirationDaoImpl
import app.itinerary6.ItineraryDao
import app.itinerary6.ItineraryDao_Impl
import app.itinerary6.ItineraryDetailSource
import app.itinerary6.ItineraryFlightDaoImpl
import app.itinerary6.ItineraryRepository
import app.itinerary6.JournalDaoImpl
import app.itinerary6.LocationDaoImpl
import app.itinerary6.MenuButtonDao
import app.itinerary6.MenuButtonDaoImpl
import app.itinerary6.MessageDaoImpl
import app.itinerary6.MessageRepository
import app.itinerary6.NotificationDao
import app.itinerary6.NotificationDaoImpl
import app.itinerary6.OperatorDao
import app.itinerary6.OverlayImageDaoImpl
import app.itinerary6.OverlayRowDao
import app.itinerary6.OverlayRowSource
import app.itinerary6.ReferenceHistoryDao
import app.itinerary6.ScreenLabelDao
import app.itinerary6.ScreenLabelDaoImpl
import app.itinerary6.StayRepository
import app.itinerary6.WeatherDaoImpl
import app.itinerary7.NestedItineraryDao
import app.overlay.dao.MapOverlayDaoImpl
import app.overlay.dao.WaypointDao
import app.overlay.dao.WaypointDaoImpl
import dao.AuthUserDao
import dao.ClientDao
import dao.ClientDaoImpl
import dao.OverlayImageDao
import directory.FolderEntryDao
import itinerary.StayDao_Impl
import maps.MapOverlayDao
import maps.PoiItineraryDao
import maps.PoiItineraryDaoImpl
import maps.PointOfInterestDao
import maps.PointOfInterestDaoImpl
import maps.TrackPoiDao
import maps.TrackPoiDaoImpl
import nesting.FeatureDao
import nesting.FeatureDaoImpl
import wr.NestedItineraryDao_Impl
import app.database.migrations.AuthItineraryAssetMigration19To20
import app.database.migrations.AuthTablesMigration
import app.database.migrations.ClientBackendIdMigration
import app.database.migrations.ClientCurrentUserMigration
import app.database.migrations.DirectoryMediaMigration15To16
import app.database.migrations.ItineraryLanguageMigration20To21
import app.database.migrations.ItineraryPoiCategoriesMigration21To22
import app.database.migrations.ItineraryShareAuthMigration16To17
import app.database.migrations.Migration24To25
import app.database.migrations.Migration25To26
import app.database.migrations.Migration26To27
import app.database.migrations.Migration7To8
import app.database.migrations.Migration8To9
import app.database.migrations.PhotobookLinkMigration

/**
 * Room database implementation: creates and validates the schema (version 27) and hands out the DAOs.
 */
public class GalsatiaDatabase_Impl : GalsatiaDatabase() {
  /**
   * Each DAO field is a Kotlin lazy holder in the default synchronized mode. The implementation is
   * built on the first accessor call only, once even if two threads race for it, and that instance
   * is returned afterwards. Passing this ties the DAO to this database, so its queries go through
   * the open helper and the invalidation tracker set up further down.
   */
  private val _messageDao: Lazy<MessageRepository> = lazy { MessageDaoImpl(this) }

  /**
   * Declared type and implementation are paired here and again in getRequiredTypeConverters, where
   * NotificationDao is the key for NotificationDaoImpl's converter list. Both places must change
   * together if the implementation is swapped.
   */
  private val _notificationDao: Lazy<NotificationDao> = lazy { NotificationDaoImpl(this) }

  /**
   * The field type is StayRepository but the object is a StayDao_Impl. stayDataDao() exposes only
   * the interface, so callers never see the implementation class.
   */
  private val _stayDataDao: Lazy<StayRepository> = lazy { StayDao_Impl(this) }

  /**
   * OperatorDao is the class constructed, while callers receive it as an ItineraryDetailSource
   * through operatorInfoDao().
   */
  private val _operatorInfoDao: Lazy<ItineraryDetailSource> = lazy { OperatorDao(this) }

  private val _doNotDisturbDao: Lazy<DoNotDisturbDao> = lazy { DoNotDisturbDaoImpl(this) }

  /**
   * NestedItineraryDao_Impl is built only when nestedItineraryDao() is first called. Constructing
   * the database itself creates none of these DAO objects.
   */
  private val _nestedItineraryDao: Lazy<NestedItineraryDao> = lazy { NestedItineraryDao_Impl(this) }

  private val _featureDao: Lazy<FeatureDao> = lazy { FeatureDaoImpl(this) }

  /**
   * The field type is TripRepository and the implementation is DirectoryDaoImpl. The same pair
   * appears as key and converter source in getRequiredTypeConverters.
   */
  private val _directoryDao: Lazy<TripRepository> = lazy { DirectoryDaoImpl(this) }

  private val _buttonDao: Lazy<ButtonDao> = lazy { ButtonDaoImpl(this) }

  /**
   * fileAssetDao() returns this as an AssetDao, backed by FileAssetDaoImpl.
   */
  private val _fileAssetDao: Lazy<AssetDao> = lazy { FileAssetDaoImpl(this) }

  private val _screenLabelDao: Lazy<ScreenLabelDao> = lazy { ScreenLabelDaoImpl(this) }

  private val _menuButtonDao: Lazy<MenuButtonDao> = lazy { MenuButtonDaoImpl(this) }

  private val _inspirationDao: Lazy<InspirationDao> = lazy { InspirationDaoImpl(this) }

  /**
   * OverlayRowDao is both the declared type and the class constructed, so it is a concrete class
   * that takes this database in its constructor. Its converter list is likewise read from
   * OverlayRowDao itself.
   */
  private val _overlayRowDao: Lazy<OverlayRowDao> = lazy { OverlayRowDao(this) }

  private val _overlayImageDao: Lazy<OverlayImageDao> = lazy { OverlayImageDaoImpl(this) }

  /**
   * The field type is CityRepository and the implementation is WeatherDaoImpl. weatherDao()
   * returns the interface type, not a weather-named one.
   */
  private val _weatherDao: Lazy<CityRepository> = lazy { WeatherDaoImpl(this) }

  /**
   * This field holds a DailyRepository built by LocationDaoImpl, while _dailyDao below holds an
   * OverlayRowSource built by DailyDaoImpl. Keep these pairings as they stand when editing either
   * field, since the converter map repeats them.
   */
  private val _locationDao: Lazy<DailyRepository> = lazy { LocationDaoImpl(this) }

  private val _dailyDao: Lazy<OverlayRowSource> = lazy { DailyDaoImpl(this) }

  private val _dailyDocumentDao: Lazy<DailyDocumentDao> = lazy { DailyDocumentDaoImpl(this) }

  private val _documentDao: Lazy<DocumentDao> = lazy { DocumentDaoImpl(this) }

  private val _clientDao: Lazy<ClientDao> = lazy { ClientDaoImpl(this) }

  private val _poiItineraryDao: Lazy<PoiItineraryDao> = lazy { PoiItineraryDaoImpl(this) }

  private val _pointOfInterestDao: Lazy<PointOfInterestDao> = lazy { PointOfInterestDaoImpl(this) }

  /**
   * flightDao() hands out this ForecastSource, whose implementation is ItineraryFlightDaoImpl.
   */
  private val _flightDao: Lazy<ForecastSource> = lazy { ItineraryFlightDaoImpl(this) }

  /**
   * The type ItineraryDao belongs to this journal field, built from JournalDaoImpl. The
   * _itineraryDao field below uses the separate type ItineraryRepository, so the two stay distinct
   * keys in the converter map.
   */
  private val _journalDao: Lazy<ItineraryDao> = lazy { JournalDaoImpl(this) }

  /**
   * ReferenceHistoryDao is constructed directly, like OverlayRowDao, so it is a concrete class
   * rather than an interface.
   */
  private val _referenceHistoryDao: Lazy<ReferenceHistoryDao> = lazy { ReferenceHistoryDao(this) }

  /**
   * The itinerary field pairs ItineraryRepository with ItineraryDao_Impl. Note that the similarly
   * named ItineraryDao type is the journal field's type, not this one.
   */
  private val _itineraryDao: Lazy<ItineraryRepository> = lazy { ItineraryDao_Impl(this) }

  private val _waypointDao: Lazy<WaypointDao> = lazy { WaypointDaoImpl(this) }

  private val _trackPoiDao: Lazy<TrackPoiDao> = lazy { TrackPoiDaoImpl(this) }

  private val _mapOverlayDao: Lazy<MapOverlayDao> = lazy { MapOverlayDaoImpl(this) }

  /**
   * The four auth fields each pair a different interface with its own implementation. Mixing up
   * two of them here would not be caught until a caller used a method the wrong object lacks.
   */
  private val _authUserDao: Lazy<AuthUserDao> = lazy { AuthUserDaoImpl(this) }

  /**
   * AuthItineraryDaoImpl is exposed as AuthConfigRepository, while _authEwaConfigDao two fields
   * below is exposed as AuthConfigDao. They are different interfaces and different converter-map
   * keys.
   */
  private val _authItineraryDao: Lazy<AuthConfigRepository> = lazy { AuthItineraryDaoImpl(this) }

  private val _authEmailDao: Lazy<AuthEmailStore> = lazy { AuthEmailStoreImpl(this) }

  private val _authEwaConfigDao: Lazy<AuthConfigDao> = lazy { AuthConfigDaoImpl(this) }

  /**
   * The last of the 35 DAO fields. Like the rest, it is created on demand and then shared by every
   * caller of folderEntryDao().
   */
  private val _folderEntryDao: Lazy<FolderEntryDao> = lazy { FolderEntryDaoImpl(this) }

  /**
   * Each accessor override returns the lazy holder's value. The first call anywhere builds the
   * DAO, and later calls return that same instance, so callers may fetch a DAO per use without
   * creating new objects.
   */
  public override fun authEmailDao(): AuthEmailStore = _authEmailDao.value

  public override fun authEwaConfigDao(): AuthConfigDao = _authEwaConfigDao.value

  public override fun authItineraryDao(): AuthConfigRepository = _authItineraryDao.value

  public override fun authUserDao(): AuthUserDao = _authUserDao.value

  public override fun buttonDao(): ButtonDao = _buttonDao.value

  public override fun clientDao(): ClientDao = _clientDao.value

  /**
   * dailyDao() returns an OverlayRowSource backed by DailyDaoImpl. Its callers work only with that
   * interface's methods.
   */
  public override fun dailyDao(): OverlayRowSource = _dailyDao.value

  public override fun dailyDocumentDao(): DailyDocumentDao = _dailyDocumentDao.value

  public override fun directoryDao(): TripRepository = _directoryDao.value

  public override fun doNotDisturbDao(): DoNotDisturbDao = _doNotDisturbDao.value

  public override fun documentDao(): DocumentDao = _documentDao.value

  public override fun featureDao(): FeatureDao = _featureDao.value

  public override fun fileAssetDao(): AssetDao = _fileAssetDao.value

  /**
   * The object returned is an ItineraryFlightDaoImpl typed as ForecastSource.
   */
  public override fun flightDao(): ForecastSource = _flightDao.value

  public override fun folderEntryDao(): FolderEntryDao = _folderEntryDao.value

  public override fun inspirationDao(): InspirationDao = _inspirationDao.value

  /**
   * Returns the one shared ItineraryRepository instance; the itinerary table it works on has the widest
   * schema in this database.
   */
  public override fun itineraryDao(): ItineraryRepository = _itineraryDao.value

  /**
   * journalDao() returns the ItineraryDao type, backed by JournalDaoImpl.
   */
  public override fun journalDao(): ItineraryDao = _journalDao.value

  /**
   * locationDao() returns a DailyRepository backed by LocationDaoImpl.
   */
  public override fun locationDao(): DailyRepository = _locationDao.value

  public override fun mapOverlayDao(): MapOverlayDao = _mapOverlayDao.value

  public override fun menuButtonDao(): MenuButtonDao = _menuButtonDao.value

  public override fun messageDao(): MessageRepository = _messageDao.value

  public override fun nestedItineraryDao(): NestedItineraryDao = _nestedItineraryDao.value

  public override fun notificationDao(): NotificationDao = _notificationDao.value

  public override fun operatorInfoDao(): ItineraryDetailSource = _operatorInfoDao.value

  public override fun overlayImageDao(): OverlayImageDao = _overlayImageDao.value

  /**
   * Unlike most accessors, this one returns a concrete class type, OverlayRowDao, rather than an
   * interface.
   */
  public override fun overlayRowDao(): OverlayRowDao = _overlayRowDao.value

  public override fun poiItineraryDao(): PoiItineraryDao = _poiItineraryDao.value

  public override fun pointOfInterestDao(): PointOfInterestDao = _pointOfInterestDao.value

  /**
   * This one also returns a concrete class, ReferenceHistoryDao, built directly in its lazy field.
   */
  public override fun referenceHistoryDao(): ReferenceHistoryDao = _referenceHistoryDao.value

  public override fun screenLabelDao(): ScreenLabelDao = _screenLabelDao.value

  public override fun stayDataDao(): StayRepository = _stayDataDao.value

  public override fun trackPoiDao(): TrackPoiDao = _trackPoiDao.value

  public override fun waypointDao(): WaypointDao = _waypointDao.value

  /**
   * weatherDao() returns a CityRepository backed by WeatherDaoImpl.
   */
  public override fun weatherDao(): CityRepository = _weatherDao.value

  /**
   * Deletes every row of the 36 entity tables in one transaction and then compacts the file.
   * Tables, schema and room_master_table all stay, so the database reopens afterwards without any
   * migration or identity-hash change.
   */
  public override fun clearAllTables() {
    // This is Room's check that throws when called on the main thread, unless main-thread queries
    // were allowed on the builder. It runs before the writable database is fetched, so a misplaced
    // call fails before the file is touched.
    super.assertNotMainThread()
    // The writable connection is fetched outside the try. If opening it throws, beginTransaction
    // is never reached and the finally block, with its checkpoint and VACUUM, does not run either.
    val _db = super.openHelper.writableDatabase
    try {
      // The transaction is started through RoomDatabase rather than on _db directly, so Room's own
      // transaction handling for this database sees the clear. All DELETEs below commit or roll
      // back together.
      super.beginTransaction()
      // No table declares a foreign key (every foreign-key set in onValidateSchema is empty), so
      // the order of these DELETEs carries no constraint. A DELETE without WHERE empties the table
      // but does not reset an AUTOINCREMENT counter: if message last used id 57, the next inserted
      // message gets 58.
      _db.execSQL("DELETE FROM `message`")
      _db.execSQL("DELETE FROM `notification`")
      _db.execSQL("DELETE FROM `stay_data`")
      _db.execSQL("DELETE FROM `operator_info`")
      _db.execSQL("DELETE FROM `donotdisturbs`")
      _db.execSQL("DELETE FROM `DbNestedItinerary`")
      _db.execSQL("DELETE FROM `DbFeature`")
      // directories keys on an AUTOINCREMENT backendDirectoryId, so its counter also survives the
      // clear. A row inserted without an explicit id afterwards continues above the largest id the
      // table ever held.
      _db.execSQL("DELETE FROM `directories`")
      _db.execSQL("DELETE FROM `file_asset`")
      _db.execSQL("DELETE FROM `button`")
      _db.execSQL("DELETE FROM `screen_label`")
      _db.execSQL("DELETE FROM `menu_button`")
      _db.execSQL("DELETE FROM `inspiration`")
      _db.execSQL("DELETE FROM `overlay_row`")
      _db.execSQL("DELETE FROM `overlay_image`")
      _db.execSQL("DELETE FROM `weather`")
      _db.execSQL("DELETE FROM `location`")
      _db.execSQL("DELETE FROM `daily`")
      _db.execSQL("DELETE FROM `daily_document`")
      _db.execSQL("DELETE FROM `document`")
      _db.execSQL("DELETE FROM `client`")
      _db.execSQL("DELETE FROM `poi_itinerary`")
      _db.execSQL("DELETE FROM `point_of_interest`")
      _db.execSQL("DELETE FROM `db_flight`")
      _db.execSQL("DELETE FROM `journal`")
      _db.execSQL("DELETE FROM `reference_history`")
      // The itinerary table is emptied in the same transaction as every table that stores an
      // itineraryId. Readers never see itinerary rows gone while their related rows remain.
      _db.execSQL("DELETE FROM `itinerary`")
      _db.execSQL("DELETE FROM `waypoint`")
      _db.execSQL("DELETE FROM `track_poi`")
      _db.execSQL("DELETE FROM `map_overlay`")
      _db.execSQL("DELETE FROM `auth_user`")
      _db.execSQL("DELETE FROM `auth_itinerary`")
      _db.execSQL("DELETE FROM `auth_email`")
      _db.execSQL("DELETE FROM `auth_ewa_config`")
      // The cross-reference rows go too. No DELETE here targets room_master_table, so the stored
      // identity hash is kept.
      _db.execSQL("DELETE FROM `ItineraryFlightCrossRef`")
      // A table added to createAllTables must also get a DELETE here. Otherwise clearAllTables
      // would leave that table's rows in place while every other table is emptied.
      _db.execSQL("DELETE FROM `folder_entry`")
      // Marks the work as committed. If any DELETE above throws, this line is skipped and
      // endTransaction below rolls every table back to its previous rows.
      super.setTransactionSuccessful()
    } finally {
      // Ending the transaction in finally means a thrown DELETE still releases it. The exception
      // then propagates once the remaining cleanup lines have run.
      super.endTransaction()
      // A full write-ahead-log checkpoint copies logged pages into the main file before VACUUM
      // rewrites it. The returned cursor carries no rows the code needs, so it is closed at once.
      _db.query("PRAGMA wal_checkpoint(FULL)").close()
      // If clearAllTables was called inside an outer transaction, endTransaction above only closed
      // the inner level and the connection is still in a transaction. SQLite rejects VACUUM inside
      // one, so compaction is skipped, and the deletions then depend on the outer transaction
      // committing.
      if (!_db.inTransaction()) {
        // VACUUM rebuilds the whole database file so the pages freed by the deletions are given
        // back. Its cost depends on what remains in the file after the clear.
        _db.execSQL("VACUUM")
      }
    }
  }

  /**
   * Builds the tracker that records which tables change, so observable DAO queries can re-run.
   * RoomDatabase calls this during initialization, and onOpen below attaches the tracker to each
   * opened connection.
   */
  protected override fun createInvalidationTracker(): InvalidationTracker {
    // The shadow-table map is empty: no table is mapped to another name, so a change is reported
    // under the changed table's own name only.
    val _shadowTablesMap: HashMap<String, String> = HashMap<String, String>(0)
    // The view map is empty because the database defines no views, so no view name has to be
    // resolved to its underlying tables.
    val _viewTables: HashMap<String, Set<String>> = HashMap<String, Set<String>>(0)
    // The 36 names match the tables created in createAllTables. An observer registered for a name
    // missing from this list is rejected by the tracker, so a new table must be added here as well
    // as to the create, drop and clear lists.
    return InvalidationTracker(this,
        _shadowTablesMap,
        _viewTables,
        "message",
        "notification",
        "stay_data",
        "operator_info",
        "donotdisturbs",
        "DbNestedItinerary",
        "DbFeature",
        "directories",
        "file_asset",
        "button",
        "screen_label",
        "menu_button",
        "inspiration",
        "overlay_row",
        "overlay_image",
        "weather",
        "location",
        "daily",
        "daily_document",
        "document",
        "client",
        "poi_itinerary",
        "point_of_interest",
        "db_flight",
        "journal",
        "reference_history",
        "itinerary",
        "waypoint",
        "track_poi",
        "map_overlay",
        "auth_user",
        "auth_itinerary",
        "auth_email",
        "auth_ewa_config",
        "ItineraryFlightCrossRef",
        "folder_entry")
  }

  /**
   * Builds the SQLite open helper. Its callback, a RoomOpenHelper wrapping the delegate below,
   * decides on each open whether to create the schema, migrate it or only validate it, and then
   * checks the stored identity hash against the two hash strings passed after the delegate.
   */
  protected override fun createOpenHelper(config: DatabaseConfiguration): SupportSQLiteOpenHelper {
    // The number given to the delegate is the schema version RoomOpenHelper compares with the
    // file's stored version. An older file triggers migrations from getAutoMigrations and the
    // builder, while a file with no schema gets createAllTables.
    val _openCallback: SupportSQLiteOpenHelper.Callback = RoomOpenHelper(config, object :
        RoomOpenHelper.Delegate(27) {
      // Runs for a brand-new database file, and again right after dropAllTables during a
      // destructive migration. Each statement must describe the same columns, types, nullability,
      // defaults and key order that onValidateSchema expects for that table.
      public override fun createAllTables(db: SupportSQLiteDatabase) {
        // IF NOT EXISTS keeps the statement from failing on a file that already holds the table.
        // Such a table is left untouched, so any difference shows up only in onValidateSchema. The
        // AUTOINCREMENT id never reuses the id of a deleted message.
        db.execSQL("CREATE TABLE IF NOT EXISTS `message` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `backendId` TEXT, `itineraryId` INTEGER NOT NULL, `notificationId` INTEGER, `text` TEXT, `type` TEXT, `timestamp` INTEGER NOT NULL, `isRead` INTEGER NOT NULL)")
        // The table has twenty columns. Only id, content, type, notifiedAt, isRead and isShowed
        // are NOT NULL, so a notification row needs no itinerary, inspiration, location or flight
        // reference at all.
        db.execSQL("CREATE TABLE IF NOT EXISTS `notification` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `content` TEXT NOT NULL, `url` TEXT, `type` INTEGER NOT NULL, `notifiedAt` INTEGER NOT NULL, `isRead` INTEGER NOT NULL, `isShowed` INTEGER NOT NULL, `itinerary` INTEGER, `inspiration` INTEGER, `locationOfDay` INTEGER, `latitude` REAL, `longitude` REAL, `fromDay` INTEGER, `toDay` INTEGER, `locationName` TEXT, `showAt` INTEGER, `deliveryAt` INTEGER, `relativeTo` TEXT, `createdAt` INTEGER, `flightId` INTEGER)")
        // itineraryId is the whole primary key, so the table holds at most one row per itinerary.
        // A second insert for itinerary 7 conflicts with the first instead of adding a row.
        db.execSQL("CREATE TABLE IF NOT EXISTS `stay_data` (`itineraryId` INTEGER NOT NULL, `name` TEXT, `email` TEXT, `startTimestamp` INTEGER, `endTimestamp` INTEGER, PRIMARY KEY(`itineraryId`))")
        // The table is keyed by its own AUTOINCREMENT id rather than by itineraryId, so nothing in
        // the schema stops several operator rows for the same itinerary.
        db.execSQL("CREATE TABLE IF NOT EXISTS `operator_info` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `itineraryId` INTEGER NOT NULL, `intro` TEXT, `name` TEXT, `address` TEXT, `phoneNumber` TEXT, `email` TEXT, `website` TEXT, `facebookUrl` TEXT, `twitterUrl` TEXT, `instagramUrl` TEXT)")
        // The primary key is requestedAt alone. Two requests stored with the same requestedAt
        // value collide even if they belong to different itineraries. bookingName and deviceToken
        // are required text.
        db.execSQL("CREATE TABLE IF NOT EXISTS `donotdisturbs` (`requestedAt` INTEGER NOT NULL, `time` INTEGER NOT NULL, `bookingName` TEXT NOT NULL, `roomNumber` TEXT, `deviceToken` TEXT NOT NULL, `validUntil` INTEGER NOT NULL, `itineraryId` INTEGER NOT NULL, PRIMARY KEY(`requestedAt`))")
        // locationId is the primary key, so one location maps to at most one row here across the
        // whole database. itineraryId and nestedItineraryId are plain required columns, not part
        // of the key.
        db.execSQL("CREATE TABLE IF NOT EXISTS `DbNestedItinerary` (`locationId` INTEGER NOT NULL, `itineraryId` INTEGER NOT NULL, `nestedItineraryId` INTEGER NOT NULL, `shortDescription` TEXT, `longDescription` TEXT, `displayBookNow` INTEGER, `referenceNumber` TEXT, PRIMARY KEY(`locationId`))")
        // Every column is NOT NULL, including name and groupName, so inserting a feature without a
        // group name fails at the database level.
        db.execSQL("CREATE TABLE IF NOT EXISTS `DbFeature` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `itineraryId` INTEGER NOT NULL, `iconId` INTEGER NOT NULL, `name` TEXT NOT NULL, `isFeatured` INTEGER NOT NULL, `groupName` TEXT NOT NULL)")
        // backendDirectoryId is both the key and AUTOINCREMENT. When a row supplies its own value,
        // SQLite stores that value and moves the counter past it, so later generated ids start
        // above the largest one seen.
        db.execSQL("CREATE TABLE IF NOT EXISTS `directories` (`backendDirectoryId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `title` TEXT NOT NULL, `description` TEXT NOT NULL, `type` TEXT, `itineraryId` INTEGER NOT NULL, `backgroundDocumentId` INTEGER, `videoDocumentId` INTEGER, `parentId` INTEGER, `weekdaysRestriction` INTEGER NOT NULL, `position` INTEGER NOT NULL, `entityType` TEXT NOT NULL)")
        // id has no AUTOINCREMENT, so callers supply it. isExpired and autoDownload are NOT NULL
        // with defaults, which is the form SQLite requires when ALTER TABLE ADD COLUMN adds a NOT
        // NULL column to a table that already has rows.
        db.execSQL("CREATE TABLE IF NOT EXISTS `file_asset` (`id` INTEGER NOT NULL, `mimeType` TEXT NOT NULL, `localPath` TEXT, `fileName` TEXT, `url` TEXT, `shouldDownloadFreshFile` INTEGER NOT NULL, `isExpired` INTEGER NOT NULL DEFAULT false, `autoDownload` INTEGER NOT NULL DEFAULT true, PRIMARY KEY(`id`))")
        // iconId falls back to 0 when an insert omits it. documentId may be null, while ownerId
        // may not.
        db.execSQL("CREATE TABLE IF NOT EXISTS `button` (`buttonId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `label` TEXT NOT NULL, `segue` TEXT NOT NULL, `iconId` INTEGER NOT NULL DEFAULT 0, `ownerId` INTEGER NOT NULL, `documentId` INTEGER)")
        // Composite key (itineraryId, screen): itinerary 5 can hold one label for home and another
        // for map, but a second home label for itinerary 5 conflicts with the first.
        db.execSQL("CREATE TABLE IF NOT EXISTS `screen_label` (`itineraryId` INTEGER NOT NULL, `screen` TEXT NOT NULL, `label` TEXT NOT NULL, PRIMARY KEY(`itineraryId`, `screen`))")
        // Both itineraryId and dailyId are nullable, so the schema lets a menu button belong to
        // either, both or neither. label, segue and iconId are required.
        db.execSQL("CREATE TABLE IF NOT EXISTS `menu_button` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `itineraryId` INTEGER, `dailyId` INTEGER, `label` TEXT NOT NULL, `segue` TEXT NOT NULL, `segueId` INTEGER, `iconId` INTEGER NOT NULL, `startAt` INTEGER, `endAt` INTEGER, `startAtRelativeTo` TEXT, `endAtRelativeTo` TEXT, `requirePersonalDetails` INTEGER)")
        // id is supplied by callers (no AUTOINCREMENT), and referenceCode is the only other
        // required column.
        db.execSQL("CREATE TABLE IF NOT EXISTS `inspiration` (`id` INTEGER NOT NULL, `referenceCode` TEXT NOT NULL, `label` TEXT, `contactEmail` TEXT, `contactPhoneNumber` TEXT, `logoDocumentId` INTEGER, `firebaseToken` TEXT, `loginId` TEXT, PRIMARY KEY(`id`))")
        // overlay_row rows point at an inspiration through a required inspirationId. That value is
        // a plain integer with no foreign key, so nothing checks that the inspiration exists.
        db.execSQL("CREATE TABLE IF NOT EXISTS `overlay_row` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `title` TEXT, `position` INTEGER NOT NULL, `inspirationId` INTEGER NOT NULL)")
        // overlayRowId is a required plain integer, not a foreign key. Deleting an overlay_row
        // therefore leaves its images in place unless a DAO removes them too.
        db.execSQL("CREATE TABLE IF NOT EXISTS `overlay_image` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `position` INTEGER NOT NULL, `description` TEXT, `overlayRowId` INTEGER NOT NULL, `documentId` INTEGER)")
        // One row per location, keyed by locationId. The stored content is a single nullable text
        // column named json.
        db.execSQL("CREATE TABLE IF NOT EXISTS `weather` (`locationId` INTEGER NOT NULL, `itineraryId` INTEGER NOT NULL, `json` TEXT, PRIMARY KEY(`locationId`))")
        // latitude and longitude are required REAL values. timezoneName and documentId may be left
        // null.
        db.execSQL("CREATE TABLE IF NOT EXISTS `location` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT NOT NULL, `latitude` REAL NOT NULL, `longitude` REAL NOT NULL, `itineraryId` INTEGER NOT NULL, `position` INTEGER NOT NULL, `showInMaps` INTEGER NOT NULL, `showInWeather` INTEGER NOT NULL, `timezoneName` TEXT, `documentId` INTEGER)")
        // hideDayInfo is the only column here with a default. locationId and backgroundDocumentId
        // are optional, while day, position and itineraryId are required.
        db.execSQL("CREATE TABLE IF NOT EXISTS `daily` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `day` INTEGER NOT NULL, `position` INTEGER NOT NULL, `headline` TEXT, `shortInformation` TEXT, `hideDayInfo` INTEGER NOT NULL DEFAULT false, `backgroundDocumentId` INTEGER, `itineraryId` INTEGER NOT NULL, `locationId` INTEGER)")
        // Each row needs a label and a dailyId. pdfDocumentId and webpageUrl are both nullable, so
        // the schema does not require either link.
        db.execSQL("CREATE TABLE IF NOT EXISTS `daily_document` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `label` TEXT NOT NULL, `dailyId` INTEGER NOT NULL, `pdfDocumentId` INTEGER, `webpageUrl` TEXT)")
        // Composite key (id, itineraryId): document 12 can be stored under itinerary 1 and again
        // under itinerary 2 as two separate rows. type defaults to the text File and trusted to
        // false when an insert omits them.
        db.execSQL("CREATE TABLE IF NOT EXISTS `document` (`id` INTEGER NOT NULL, `name` TEXT NOT NULL, `type` TEXT NOT NULL DEFAULT 'File', `displayMode` TEXT, `fileId` INTEGER, `headers` TEXT, `editable` INTEGER, `remoteUrl` TEXT, `itineraryId` INTEGER NOT NULL, `trusted` INTEGER NOT NULL DEFAULT false, `entryPoint` TEXT, `data` TEXT, PRIMARY KEY(`id`, `itineraryId`))")
        // backendId and hasPersonalisedContent are NOT NULL with defaults, so rows written without
        // them still satisfy the constraint. isCurrentForAuthenticatedUser stays nullable.
        db.execSQL("CREATE TABLE IF NOT EXISTS `client` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `backendId` INTEGER NOT NULL DEFAULT 0, `fullName` TEXT NOT NULL, `friendlyName` TEXT, `hasPersonalisedContent` INTEGER NOT NULL DEFAULT false, `isCurrentForAuthenticatedUser` INTEGER, `itineraryId` INTEGER NOT NULL)")
        // Join rows keyed by (itineraryId, poiId), so a point of interest is linked to an
        // itinerary at most once. type is required for each link and position is optional.
        db.execSQL("CREATE TABLE IF NOT EXISTS `poi_itinerary` (`itineraryId` INTEGER NOT NULL, `poiId` INTEGER NOT NULL, `type` TEXT NOT NULL, `position` INTEGER, PRIMARY KEY(`itineraryId`, `poiId`))")
        // Points of interest are keyed by id alone. One row can therefore be linked from several
        // itineraries through poi_itinerary without being stored twice.
        db.execSQL("CREATE TABLE IF NOT EXISTS `point_of_interest` (`id` INTEGER NOT NULL, `latitude` REAL NOT NULL, `longitude` REAL NOT NULL, `infoLabel` TEXT, `country` TEXT, `iconId` INTEGER, `iconLabel` TEXT, `longDescription` TEXT, `documentId` INTEGER, `color` TEXT, PRIMARY KEY(`id`))")
        // Keyed by a caller-supplied flight id. The two time-zone-name columns are NOT NULL with
        // an empty-string default, while every other departure and arrival text column is NOT NULL
        // without one, so inserts must provide those.
        db.execSQL("CREATE TABLE IF NOT EXISTS `db_flight` (`id` INTEGER NOT NULL, `status` TEXT, `airlineCode` TEXT, `flightNumber` TEXT NOT NULL, `airlineName` TEXT NOT NULL, `departureAirportCode` TEXT NOT NULL, `departureAirportName` TEXT NOT NULL, `departureCityName` TEXT NOT NULL, `departureScheduledTimestamp` INTEGER NOT NULL, `departureEstimatedTimestamp` INTEGER NOT NULL, `departureAirportTimeOffset` REAL NOT NULL, `departureTimeZoneName` TEXT NOT NULL DEFAULT '', `departureTerminal` TEXT NOT NULL, `departureGate` TEXT NOT NULL, `arrivalAirportCode` TEXT NOT NULL, `arrivalAirportName` TEXT NOT NULL, `arrivalCityName` TEXT NOT NULL, `arrivalScheduledTimestamp` INTEGER NOT NULL, `arrivalEstimatedTimestamp` INTEGER NOT NULL, `arrivalAirportTimeOffset` REAL NOT NULL, `arrivalTimeZoneName` TEXT NOT NULL DEFAULT '', `arrivalTerminal` TEXT NOT NULL, `arrivalGate` TEXT NOT NULL, `dayNumber` INTEGER, `mapDocumentId` INTEGER, PRIMARY KEY(`id`))")
        // Keyed by the uuid text column rather than by an integer. syncAction and lastUpdated are
        // required on every row.
        db.execSQL("CREATE TABLE IF NOT EXISTS `journal` (`uuid` TEXT NOT NULL, `addedAt` INTEGER NOT NULL, `username` TEXT, `day` INTEGER NOT NULL, `position` INTEGER, `content` TEXT, `isOwner` INTEGER NOT NULL, `imageLastUpdated` INTEGER, `lastUpdated` INTEGER NOT NULL, `syncAction` TEXT NOT NULL, `itineraryId` INTEGER NOT NULL, `documentId` INTEGER, PRIMARY KEY(`uuid`))")
        // refCode, insertTime and isInspiration are all required. The AUTOINCREMENT id keeps
        // rising even after clearAllTables.
        db.execSQL("CREATE TABLE IF NOT EXISTS `reference_history` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `refCode` TEXT NOT NULL, `insertTime` INTEGER NOT NULL, `isInspiration` INTEGER NOT NULL)")
        // This is the widest table, at 45 columns, keyed by a caller-supplied id.
        // homeScreenPhotoDarkening, refreshState and staysCarousel are NOT NULL with defaults of
        // 0, 'none' and true, so inserts may omit them. defaultPoiCategories is nullable text and
        // also carries a default.
        db.execSQL("CREATE TABLE IF NOT EXISTS `itinerary` (`id` INTEGER NOT NULL, `refNumber` TEXT NOT NULL, `type` TEXT NOT NULL, `currentNestingConfiguration` INTEGER, `loggedSeparately` INTEGER, `logoDocumentId` INTEGER, `destination` TEXT, `departureDate` INTEGER, `returnDate` INTEGER, `homeScreenDescription` TEXT, `photoDocumentId` INTEGER, `holidayType` TEXT, `timeZone` TEXT, `isHideDays` INTEGER NOT NULL, `leadName` TEXT, `leadSurname` TEXT, `isOperatorUserFeatureSbi` INTEGER NOT NULL, `inspirationId` INTEGER, `gcmRegisterId` TEXT, `loginId` TEXT, `isOperatorUserFeatureNotifications` INTEGER NOT NULL, `language` TEXT, `clientName` TEXT, `clientId` INTEGER, `weatherUpdateDate` INTEGER NOT NULL, `flightsUpdateDate` INTEGER NOT NULL, `loginTime` INTEGER NOT NULL, `dailyActivitiesDays` INTEGER NOT NULL, `dndCutOffTime` TEXT, `isRequirePersonalDetails` INTEGER NOT NULL, `longDescription` TEXT, `shortDescription` TEXT, `downloadVideos` INTEGER NOT NULL, `lastRefreshTimestamp` INTEGER, `checkInTime` TEXT, `temperatureScale` TEXT, `inspirationsLabel` TEXT, `allowPasscodeEntry` INTEGER, `defaultReferenceCode` TEXT, `photobookLink` TEXT, `homeScreenPhotoDarkening` REAL NOT NULL DEFAULT 0, `canShareItinerary` INTEGER, `defaultPoiCategories` TEXT DEFAULT false, `refreshState` TEXT NOT NULL DEFAULT 'none', `staysCarousel` INTEGER NOT NULL DEFAULT true, PRIMARY KEY(`id`))")
        // Waypoints carry a required trackId and position. Several tracks can share the table,
        // each with its own run of positions.
        db.execSQL("CREATE TABLE IF NOT EXISTS `waypoint` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `trackId` INTEGER NOT NULL, `latitude` REAL NOT NULL, `longitude` REAL NOT NULL, `position` INTEGER NOT NULL)")
        // A pure link table: the key (trackId, poiId) lets a track list a point of interest only
        // once.
        db.execSQL("CREATE TABLE IF NOT EXISTS `track_poi` (`trackId` INTEGER NOT NULL, `poiId` INTEGER NOT NULL, PRIMARY KEY(`trackId`, `poiId`))")
        // uuid is stored as a BLOB and is the key. documentId is NOT NULL with a default of -1,
        // and the four corners are stored as eight required REAL columns.
        db.execSQL("CREATE TABLE IF NOT EXISTS `map_overlay` (`uuid` BLOB NOT NULL, `type` TEXT NOT NULL, `itineraryId` INTEGER NOT NULL, `documentId` INTEGER NOT NULL DEFAULT -1, `topLeftlatitude` REAL NOT NULL, `topLeftlongitude` REAL NOT NULL, `topRightlatitude` REAL NOT NULL, `topRightlongitude` REAL NOT NULL, `bottomRightlatitude` REAL NOT NULL, `bottomRightlongitude` REAL NOT NULL, `bottomLeftlatitude` REAL NOT NULL, `bottomLeftlongitude` REAL NOT NULL, PRIMARY KEY(`uuid`))")
        // method is NOT NULL with an empty-string default, so a row inserted without it gets empty
        // text rather than failing.
        db.execSQL("CREATE TABLE IF NOT EXISTS `auth_user` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `email` TEXT NOT NULL, `method` TEXT NOT NULL DEFAULT '')")
        // id is the key and itineraryId is a separate required column, so one itinerary can appear
        // in several rows. isDefault and inProgress are required flags.
        db.execSQL("CREATE TABLE IF NOT EXISTS `auth_itinerary` (`id` INTEGER NOT NULL, `itineraryId` INTEGER NOT NULL, `refNumber` TEXT NOT NULL, `type` TEXT NOT NULL, `label` TEXT, `destination` TEXT, `holidayType` TEXT, `date` TEXT, `authUserName` TEXT, `friendlyName` TEXT, `bookingName` TEXT, `bookingEmail` TEXT, `bookingStartDate` TEXT, `bookingEndDate` TEXT, `isDefault` INTEGER NOT NULL, `inProgress` INTEGER NOT NULL, `documentId` INTEGER, PRIMARY KEY(`id`))")
        db.execSQL("CREATE TABLE IF NOT EXISTS `auth_email` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `email` TEXT NOT NULL)")
        // Three-column key in the order scope, key, referenceCode. (app, theme, ABC) and (app,
        // theme, XYZ) are distinct rows, while repeating all three values conflicts.
        db.execSQL("CREATE TABLE IF NOT EXISTS `auth_ewa_config` (`scope` TEXT NOT NULL, `key` TEXT NOT NULL, `referenceCode` TEXT NOT NULL, `value` TEXT, `updateAt` INTEGER NOT NULL, `isDirty` INTEGER NOT NULL, PRIMARY KEY(`scope`, `key`, `referenceCode`))")
        // The key lists flightId before itineraryId even though itineraryId is declared first.
        // onValidateSchema mirrors this by giving flightId key position 1 and itineraryId position
        // 2.
        db.execSQL("CREATE TABLE IF NOT EXISTS `ItineraryFlightCrossRef` (`itineraryId` INTEGER NOT NULL, `flightId` INTEGER NOT NULL, PRIMARY KEY(`flightId`, `itineraryId`))")
        // The key (parentId, childId) lets a child appear under a given parent only once, but
        // under several different parents.
        db.execSQL("CREATE TABLE IF NOT EXISTS `folder_entry` (`parentId` INTEGER NOT NULL, `childId` INTEGER NOT NULL, PRIMARY KEY(`parentId`, `childId`))")
        // This is Room's bookkeeping table. It is not an entity, so it is absent from the clear,
        // drop, tracker and validation lists.
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
        // Stores the hash that RoomOpenHelper compares with the first hash argument at the end of
        // this method on each open. INSERT OR REPLACE keeps a single row even when createAllTables
        // runs again after a destructive drop, because dropAllTables leaves this table in place.
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '48d11c04bc8ccc0ce06bac76053289d8')")
      }

      // Runs when RoomOpenHelper takes a destructive migration. It drops each entity table and
      // notifies the callbacks, after which createAllTables rebuilds an empty schema.
      // room_master_table is not dropped.
      public override fun dropAllTables(db: SupportSQLiteDatabase) {
        // IF EXISTS lets the drop succeed on a file that lacks some of these tables, for example
        // one whose schema never had them.
        db.execSQL("DROP TABLE IF EXISTS `message`")
        db.execSQL("DROP TABLE IF EXISTS `notification`")
        db.execSQL("DROP TABLE IF EXISTS `stay_data`")
        db.execSQL("DROP TABLE IF EXISTS `operator_info`")
        db.execSQL("DROP TABLE IF EXISTS `donotdisturbs`")
        db.execSQL("DROP TABLE IF EXISTS `DbNestedItinerary`")
        db.execSQL("DROP TABLE IF EXISTS `DbFeature`")
        db.execSQL("DROP TABLE IF EXISTS `directories`")
        db.execSQL("DROP TABLE IF EXISTS `file_asset`")
        db.execSQL("DROP TABLE IF EXISTS `button`")
        db.execSQL("DROP TABLE IF EXISTS `screen_label`")
        db.execSQL("DROP TABLE IF EXISTS `menu_button`")
        db.execSQL("DROP TABLE IF EXISTS `inspiration`")
        db.execSQL("DROP TABLE IF EXISTS `overlay_row`")
        db.execSQL("DROP TABLE IF EXISTS `overlay_image`")
        db.execSQL("DROP TABLE IF EXISTS `weather`")
        db.execSQL("DROP TABLE IF EXISTS `location`")
        db.execSQL("DROP TABLE IF EXISTS `daily`")
        db.execSQL("DROP TABLE IF EXISTS `daily_document`")
        db.execSQL("DROP TABLE IF EXISTS `document`")
        db.execSQL("DROP TABLE IF EXISTS `client`")
        db.execSQL("DROP TABLE IF EXISTS `poi_itinerary`")
        db.execSQL("DROP TABLE IF EXISTS `point_of_interest`")
        db.execSQL("DROP TABLE IF EXISTS `db_flight`")
        db.execSQL("DROP TABLE IF EXISTS `journal`")
        db.execSQL("DROP TABLE IF EXISTS `reference_history`")
        db.execSQL("DROP TABLE IF EXISTS `itinerary`")
        db.execSQL("DROP TABLE IF EXISTS `waypoint`")
        db.execSQL("DROP TABLE IF EXISTS `track_poi`")
        db.execSQL("DROP TABLE IF EXISTS `map_overlay`")
        db.execSQL("DROP TABLE IF EXISTS `auth_user`")
        db.execSQL("DROP TABLE IF EXISTS `auth_itinerary`")
        db.execSQL("DROP TABLE IF EXISTS `auth_email`")
        db.execSQL("DROP TABLE IF EXISTS `auth_ewa_config`")
        db.execSQL("DROP TABLE IF EXISTS `ItineraryFlightCrossRef`")
        // A table added to createAllTables has to be dropped here too. Otherwise the later IF NOT
        // EXISTS create would keep that table's old definition and rows.
        db.execSQL("DROP TABLE IF EXISTS `folder_entry`")
        // mCallbacks is copied into a local val so the null check and the loop use one reference;
        // a mutable property cannot be smart-cast.
        val _callbacks: List<RoomDatabase.Callback>? = mCallbacks
        if (_callbacks != null) {
          for (_callback: RoomDatabase.Callback in _callbacks) {
            // Callbacks run after every drop and before the schema is rebuilt, so they see a
            // database without any of these tables.
            _callback.onDestructiveMigration(db)
          }
        }
      }

      // Called after createAllTables on a newly created file. Callbacks can insert starting rows
      // here because the tables already exist.
      public override fun onCreate(db: SupportSQLiteDatabase) {
        val _callbacks: List<RoomDatabase.Callback>? = mCallbacks
        if (_callbacks != null) {
          for (_callback: RoomDatabase.Callback in _callbacks) {
            _callback.onCreate(db)
          }
        }
      }

      // Called every time a connection is opened, after any creation, migration and validation
      // have completed.
      public override fun onOpen(db: SupportSQLiteDatabase) {
        // Stores the connection as this database's current one before the tracker and the
        // callbacks run.
        mDatabase = db
        // Sets up the invalidation tracker on this connection, so writes to the tracked tables are
        // recorded from here on. The user callbacks below run only after this.
        internalInitInvalidationTracker(db)
        val _callbacks: List<RoomDatabase.Callback>? = mCallbacks
        if (_callbacks != null) {
          for (_callback: RoomDatabase.Callback in _callbacks) {
            _callback.onOpen(db)
          }
        }
      }

      // Removes Room's full-text-search sync triggers before migrations run, so migration
      // statements do not fire them.
      public override fun onPreMigrate(db: SupportSQLiteDatabase): Unit {
        dropFtsSyncTriggers(db)
      }

      // Nothing is needed after migrations. The schema check in onValidateSchema is a separate
      // step.
      public override fun onPostMigrate(db: SupportSQLiteDatabase): Unit {
      }

      // Compares, table by table, the schema Room expects with what TableInfo.read finds in the
      // file, and returns at the first mismatch with a message listing both. RoomOpenHelper runs
      // this after migrations and refuses to open the database on a false result.
      public override fun onValidateSchema(db: SupportSQLiteDatabase): RoomOpenHelper.ValidationResult {
        // Every block follows one pattern. Expected columns go into a map sized to the column
        // count, 8 here, and each Column holds the name, declared type, NOT NULL flag, primary-key
        // position (0 outside the key, 1 onwards for key order) and default text.
        val _columnsMessage: HashMap<String, TableInfo.Column> = HashMap<String, TableInfo.Column>(8)
        // id is the only key column, so it has position 1. Every other column of this table has
        // position 0.
        _columnsMessage.put("id", TableInfo.Column("id", "INTEGER", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsMessage.put("backendId", TableInfo.Column("backendId", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsMessage.put("itineraryId", TableInfo.Column("itineraryId", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsMessage.put("notificationId", TableInfo.Column("notificationId", "INTEGER", false, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsMessage.put("text", TableInfo.Column("text", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsMessage.put("type", TableInfo.Column("type", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsMessage.put("timestamp", TableInfo.Column("timestamp", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsMessage.put("isRead", TableInfo.Column("isRead", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        // No foreign keys or indices are expected. Because the table read from the file includes
        // its indices and foreign keys too, an index added by a migration but not listed here
        // makes the comparison fail.
        val _foreignKeysMessage: HashSet<TableInfo.ForeignKey> = HashSet<TableInfo.ForeignKey>(0)
        val _indicesMessage: HashSet<TableInfo.Index> = HashSet<TableInfo.Index>(0)
        val _infoMessage: TableInfo = TableInfo("message", _columnsMessage, _foreignKeysMessage,
            _indicesMessage)
        // TableInfo.read queries the file for this table's actual columns, foreign keys and
        // indices. For a table that does not exist it yields no columns, so the equals check below
        // fails.
        val _existingMessage: TableInfo = TableInfo.read(db, "message")
        // On a mismatch the method returns at once, so tables after this one go unchecked.
        // trimMargin strips the indentation up to each bar, leaving the table and entity class,
        // then Expected: with this TableInfo, then Found: with the one read from the file.
        if (!_infoMessage.equals(_existingMessage)) {
          return RoomOpenHelper.ValidationResult(false, """
              |message(galsatia.pgs.com.galsatia.components.database.model.DbMessage).
              | Expected:
              |""".trimMargin() + _infoMessage + """
              |
              | Found:
              |""".trimMargin() + _existingMessage)
        }
        // Twenty expected columns, matching the map's initial size. Only the six columns that are
        // NOT NULL in the CREATE statement carry true here.
        val _columnsNotification: HashMap<String, TableInfo.Column> = HashMap<String, TableInfo.Column>(20)
        _columnsNotification.put("id", TableInfo.Column("id", "INTEGER", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsNotification.put("content", TableInfo.Column("content", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsNotification.put("url", TableInfo.Column("url", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsNotification.put("type", TableInfo.Column("type", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsNotification.put("notifiedAt", TableInfo.Column("notifiedAt", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsNotification.put("isRead", TableInfo.Column("isRead", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsNotification.put("isShowed", TableInfo.Column("isShowed", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsNotification.put("itinerary", TableInfo.Column("itinerary", "INTEGER", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsNotification.put("inspiration", TableInfo.Column("inspiration", "INTEGER", false, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsNotification.put("locationOfDay", TableInfo.Column("locationOfDay", "INTEGER", false,
            0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsNotification.put("latitude", TableInfo.Column("latitude", "REAL", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsNotification.put("longitude", TableInfo.Column("longitude", "REAL", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsNotification.put("fromDay", TableInfo.Column("fromDay", "INTEGER", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsNotification.put("toDay", TableInfo.Column("toDay", "INTEGER", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsNotification.put("locationName", TableInfo.Column("locationName", "TEXT", false, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsNotification.put("showAt", TableInfo.Column("showAt", "INTEGER", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsNotification.put("deliveryAt", TableInfo.Column("deliveryAt", "INTEGER", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsNotification.put("relativeTo", TableInfo.Column("relativeTo", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsNotification.put("createdAt", TableInfo.Column("createdAt", "INTEGER", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsNotification.put("flightId", TableInfo.Column("flightId", "INTEGER", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysNotification: HashSet<TableInfo.ForeignKey> = HashSet<TableInfo.ForeignKey>(0)
        val _indicesNotification: HashSet<TableInfo.Index> = HashSet<TableInfo.Index>(0)
        val _infoNotification: TableInfo = TableInfo("notification", _columnsNotification,
            _foreignKeysNotification, _indicesNotification)
        val _existingNotification: TableInfo = TableInfo.read(db, "notification")
        if (!_infoNotification.equals(_existingNotification)) {
          return RoomOpenHelper.ValidationResult(false, """
              |notification(galsatia.pgs.com.galsatia.components.database.model.DbNotification).
              | Expected:
              |""".trimMargin() + _infoNotification + """
              |
              | Found:
              |""".trimMargin() + _existingNotification)
        }
        // itineraryId takes key position 1 because it is the table's only key column, as in
        // PRIMARY KEY(`itineraryId`).
        val _columnsStayData: HashMap<String, TableInfo.Column> = HashMap<String, TableInfo.Column>(5)
        _columnsStayData.put("itineraryId", TableInfo.Column("itineraryId", "INTEGER", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsStayData.put("name", TableInfo.Column("name", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsStayData.put("email", TableInfo.Column("email", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsStayData.put("startTimestamp", TableInfo.Column("startTimestamp", "INTEGER", false, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsStayData.put("endTimestamp", TableInfo.Column("endTimestamp", "INTEGER", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysStayData: HashSet<TableInfo.ForeignKey> = HashSet<TableInfo.ForeignKey>(0)
        val _indicesStayData: HashSet<TableInfo.Index> = HashSet<TableInfo.Index>(0)
        val _infoStayData: TableInfo = TableInfo("stay_data", _columnsStayData, _foreignKeysStayData,
            _indicesStayData)
        val _existingStayData: TableInfo = TableInfo.read(db, "stay_data")
        // A file whose stay_data table was keyed differently, for instance by an extra id column,
        // reports itineraryId at position 0 and fails here.
        if (!_infoStayData.equals(_existingStayData)) {
          return RoomOpenHelper.ValidationResult(false, """
              |stay_data(galsatia.pgs.com.galsatia.components.database.model.DbStayData).
              | Expected:
              |""".trimMargin() + _infoStayData + """
              |
              | Found:
              |""".trimMargin() + _existingStayData)
        }
        // Eleven columns. Only id and itineraryId are expected NOT NULL; every contact and link
        // column is nullable text.
        val _columnsOperatorInfo: HashMap<String, TableInfo.Column> = HashMap<String, TableInfo.Column>(11)
        _columnsOperatorInfo.put("id", TableInfo.Column("id", "INTEGER", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsOperatorInfo.put("itineraryId", TableInfo.Column("itineraryId", "INTEGER", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsOperatorInfo.put("intro", TableInfo.Column("intro", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsOperatorInfo.put("name", TableInfo.Column("name", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsOperatorInfo.put("address", TableInfo.Column("address", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsOperatorInfo.put("phoneNumber", TableInfo.Column("phoneNumber", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsOperatorInfo.put("email", TableInfo.Column("email", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsOperatorInfo.put("website", TableInfo.Column("website", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsOperatorInfo.put("facebookUrl", TableInfo.Column("facebookUrl", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsOperatorInfo.put("twitterUrl", TableInfo.Column("twitterUrl", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsOperatorInfo.put("instagramUrl", TableInfo.Column("instagramUrl", "TEXT", false, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysOperatorInfo: HashSet<TableInfo.ForeignKey> = HashSet<TableInfo.ForeignKey>(0)
        val _indicesOperatorInfo: HashSet<TableInfo.Index> = HashSet<TableInfo.Index>(0)
        val _infoOperatorInfo: TableInfo = TableInfo("operator_info", _columnsOperatorInfo,
            _foreignKeysOperatorInfo, _indicesOperatorInfo)
        val _existingOperatorInfo: TableInfo = TableInfo.read(db, "operator_info")
        if (!_infoOperatorInfo.equals(_existingOperatorInfo)) {
          return RoomOpenHelper.ValidationResult(false, """
              |operator_info(galsatia.pgs.com.galsatia.components.database.model.DbOperatorInfo).
              | Expected:
              |""".trimMargin() + _infoOperatorInfo + """
              |
              | Found:
              |""".trimMargin() + _existingOperatorInfo)
        }
        // requestedAt is the key column at position 1. time, bookingName, deviceToken, validUntil
        // and itineraryId are NOT NULL, as in the CREATE statement.
        val _columnsDonotdisturb: HashMap<String, TableInfo.Column> = HashMap<String, TableInfo.Column>(7)
        _columnsDonotdisturb.put("requestedAt", TableInfo.Column("requestedAt", "INTEGER", true, 1,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsDonotdisturb.put("time", TableInfo.Column("time", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsDonotdisturb.put("bookingName", TableInfo.Column("bookingName", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsDonotdisturb.put("roomNumber", TableInfo.Column("roomNumber", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsDonotdisturb.put("deviceToken", TableInfo.Column("deviceToken", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsDonotdisturb.put("validUntil", TableInfo.Column("validUntil", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsDonotdisturb.put("itineraryId", TableInfo.Column("itineraryId", "INTEGER", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysDonotdisturb: HashSet<TableInfo.ForeignKey> = HashSet<TableInfo.ForeignKey>(0)
        val _indicesDonotdisturb: HashSet<TableInfo.Index> = HashSet<TableInfo.Index>(0)
        val _infoDonotdisturb: TableInfo = TableInfo("donotdisturbs", _columnsDonotdisturb,
            _foreignKeysDonotdisturb, _indicesDonotdisturb)
        val _existingDonotdisturb: TableInfo = TableInfo.read(db, "donotdisturbs")
        if (!_infoDonotdisturb.equals(_existingDonotdisturb)) {
          return RoomOpenHelper.ValidationResult(false, """
              |donotdisturbs(galsatia.pgs.com.galsatia.components.database.model.DbDoNotDisturb).
              | Expected:
              |""".trimMargin() + _infoDonotdisturb + """
              |
              | Found:
              |""".trimMargin() + _existingDonotdisturb)
        }
        // locationId is key position 1, and displayBookNow is checked as a nullable INTEGER.
        val _columnsDbNestedItinerary: HashMap<String, TableInfo.Column> = HashMap<String, TableInfo.Column>(7)
        _columnsDbNestedItinerary.put("locationId", TableInfo.Column("locationId", "INTEGER", true, 1,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsDbNestedItinerary.put("itineraryId", TableInfo.Column("itineraryId", "INTEGER", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsDbNestedItinerary.put("nestedItineraryId",
            TableInfo.Column("nestedItineraryId", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsDbNestedItinerary.put("shortDescription",
            TableInfo.Column("shortDescription", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsDbNestedItinerary.put("longDescription",
            TableInfo.Column("longDescription", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsDbNestedItinerary.put("displayBookNow",
            TableInfo.Column("displayBookNow", "INTEGER", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsDbNestedItinerary.put("referenceNumber",
            TableInfo.Column("referenceNumber", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysDbNestedItinerary: HashSet<TableInfo.ForeignKey> = HashSet<TableInfo.ForeignKey>(0)
        val _indicesDbNestedItinerary: HashSet<TableInfo.Index> = HashSet<TableInfo.Index>(0)
        val _infoDbNestedItinerary: TableInfo = TableInfo("DbNestedItinerary", _columnsDbNestedItinerary,
            _foreignKeysDbNestedItinerary, _indicesDbNestedItinerary)
        val _existingDbNestedItinerary: TableInfo = TableInfo.read(db, "DbNestedItinerary")
        if (!_infoDbNestedItinerary.equals(_existingDbNestedItinerary)) {
          return RoomOpenHelper.ValidationResult(false, """
              |DbNestedItinerary(galsatia.pgs.com.galsatia.components.database.model.nesting.DbNestedItinerary).
              | Expected:
              |""".trimMargin() + _infoDbNestedItinerary + """
              |
              | Found:
              |""".trimMargin() + _existingDbNestedItinerary)
        }
        // All six columns are expected NOT NULL, with id as the only key column.
        val _columnsDbFeature: HashMap<String, TableInfo.Column> = HashMap<String, TableInfo.Column>(6)
        _columnsDbFeature.put("id", TableInfo.Column("id", "INTEGER", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsDbFeature.put("itineraryId", TableInfo.Column("itineraryId", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsDbFeature.put("iconId", TableInfo.Column("iconId", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsDbFeature.put("name", TableInfo.Column("name", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsDbFeature.put("isFeatured", TableInfo.Column("isFeatured", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsDbFeature.put("groupName", TableInfo.Column("groupName", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysDbFeature: HashSet<TableInfo.ForeignKey> = HashSet<TableInfo.ForeignKey>(0)
        val _indicesDbFeature: HashSet<TableInfo.Index> = HashSet<TableInfo.Index>(0)
        val _infoDbFeature: TableInfo = TableInfo("DbFeature", _columnsDbFeature, _foreignKeysDbFeature,
            _indicesDbFeature)
        val _existingDbFeature: TableInfo = TableInfo.read(db, "DbFeature")
        if (!_infoDbFeature.equals(_existingDbFeature)) {
          return RoomOpenHelper.ValidationResult(false, """
              |DbFeature(galsatia.pgs.com.galsatia.components.database.model.nesting.DbFeature).
              | Expected:
              |""".trimMargin() + _infoDbFeature + """
              |
              | Found:
              |""".trimMargin() + _existingDbFeature)
        }
        // Eleven columns for the table named directories. backendDirectoryId is key position 1,
        // and type, the two document ids and parentId are nullable.
        val _columnsDirectory: HashMap<String, TableInfo.Column> = HashMap<String, TableInfo.Column>(11)
        _columnsDirectory.put("backendDirectoryId", TableInfo.Column("backendDirectoryId", "INTEGER",
            true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsDirectory.put("title", TableInfo.Column("title", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsDirectory.put("description", TableInfo.Column("description", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsDirectory.put("type", TableInfo.Column("type", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsDirectory.put("itineraryId", TableInfo.Column("itineraryId", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsDirectory.put("backgroundDocumentId", TableInfo.Column("backgroundDocumentId",
            "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsDirectory.put("videoDocumentId", TableInfo.Column("videoDocumentId", "INTEGER", false,
            0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsDirectory.put("parentId", TableInfo.Column("parentId", "INTEGER", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsDirectory.put("weekdaysRestriction", TableInfo.Column("weekdaysRestriction", "INTEGER",
            true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsDirectory.put("position", TableInfo.Column("position", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsDirectory.put("entityType", TableInfo.Column("entityType", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysDirectory: HashSet<TableInfo.ForeignKey> = HashSet<TableInfo.ForeignKey>(0)
        val _indicesDirectory: HashSet<TableInfo.Index> = HashSet<TableInfo.Index>(0)
        val _infoDirectory: TableInfo = TableInfo("directories", _columnsDirectory, _foreignKeysDirectory,
            _indicesDirectory)
        val _existingDirectory: TableInfo = TableInfo.read(db, "directories")
        if (!_infoDirectory.equals(_existingDirectory)) {
          return RoomOpenHelper.ValidationResult(false, """
              |directories(galsatia.pgs.com.galsatia.components.database.model.directory.DbDirectory).
              | Expected:
              |""".trimMargin() + _infoDirectory + """
              |
              | Found:
              |""".trimMargin() + _existingDirectory)
        }
        // Eight columns, with id as the key at position 1.
        val _columnsFileAsset: HashMap<String, TableInfo.Column> = HashMap<String, TableInfo.Column>(8)
        _columnsFileAsset.put("id", TableInfo.Column("id", "INTEGER", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsFileAsset.put("mimeType", TableInfo.Column("mimeType", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsFileAsset.put("localPath", TableInfo.Column("localPath", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsFileAsset.put("fileName", TableInfo.Column("fileName", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsFileAsset.put("url", TableInfo.Column("url", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsFileAsset.put("shouldDownloadFreshFile", TableInfo.Column("shouldDownloadFreshFile",
            "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        // The default texts false and true are compared with the defaults the file reports, so a
        // migration adding isExpired or autoDownload must declare the same default for this check
        // to pass.
        _columnsFileAsset.put("isExpired", TableInfo.Column("isExpired", "INTEGER", true, 0, "false",
            TableInfo.CREATED_FROM_ENTITY))
        _columnsFileAsset.put("autoDownload", TableInfo.Column("autoDownload", "INTEGER", true, 0,
            "true", TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysFileAsset: HashSet<TableInfo.ForeignKey> = HashSet<TableInfo.ForeignKey>(0)
        val _indicesFileAsset: HashSet<TableInfo.Index> = HashSet<TableInfo.Index>(0)
        val _infoFileAsset: TableInfo = TableInfo("file_asset", _columnsFileAsset, _foreignKeysFileAsset,
            _indicesFileAsset)
        val _existingFileAsset: TableInfo = TableInfo.read(db, "file_asset")
        if (!_infoFileAsset.equals(_existingFileAsset)) {
          return RoomOpenHelper.ValidationResult(false, """
              |file_asset(galsatia.pgs.com.galsatia.components.database.model.asset.DbFileAsset).
              | Expected:
              |""".trimMargin() + _infoFileAsset + """
              |
              | Found:
              |""".trimMargin() + _existingFileAsset)
        }
        // Six columns, with buttonId as the key.
        val _columnsButton: HashMap<String, TableInfo.Column> = HashMap<String, TableInfo.Column>(6)
        _columnsButton.put("buttonId", TableInfo.Column("buttonId", "INTEGER", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsButton.put("label", TableInfo.Column("label", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsButton.put("segue", TableInfo.Column("segue", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        // The default 0 mirrors DEFAULT 0 in the CREATE statement. A table whose iconId lacks that
        // default fails the comparison.
        _columnsButton.put("iconId", TableInfo.Column("iconId", "INTEGER", true, 0, "0",
            TableInfo.CREATED_FROM_ENTITY))
        _columnsButton.put("ownerId", TableInfo.Column("ownerId", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsButton.put("documentId", TableInfo.Column("documentId", "INTEGER", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysButton: HashSet<TableInfo.ForeignKey> = HashSet<TableInfo.ForeignKey>(0)
        val _indicesButton: HashSet<TableInfo.Index> = HashSet<TableInfo.Index>(0)
        val _infoButton: TableInfo = TableInfo("button", _columnsButton, _foreignKeysButton, _indicesButton)
        val _existingButton: TableInfo = TableInfo.read(db, "button")
        if (!_infoButton.equals(_existingButton)) {
          return RoomOpenHelper.ValidationResult(false, """
              |button(galsatia.pgs.com.galsatia.components.database.model.DbButton).
              | Expected:
              |""".trimMargin() + _infoButton + """
              |
              | Found:
              |""".trimMargin() + _existingButton)
        }
        // Two-column key: itineraryId at position 1 and screen at position 2, matching PRIMARY
        // KEY(`itineraryId`, `screen`). Swapping the positions would fail against a table created
        // by that statement.
        val _columnsScreenLabel: HashMap<String, TableInfo.Column> = HashMap<String, TableInfo.Column>(3)
        _columnsScreenLabel.put("itineraryId", TableInfo.Column("itineraryId", "INTEGER", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsScreenLabel.put("screen", TableInfo.Column("screen", "TEXT", true, 2, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsScreenLabel.put("label", TableInfo.Column("label", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysScreenLabel: HashSet<TableInfo.ForeignKey> = HashSet<TableInfo.ForeignKey>(0)
        val _indicesScreenLabel: HashSet<TableInfo.Index> = HashSet<TableInfo.Index>(0)
        val _infoScreenLabel: TableInfo = TableInfo("screen_label", _columnsScreenLabel,
            _foreignKeysScreenLabel, _indicesScreenLabel)
        val _existingScreenLabel: TableInfo = TableInfo.read(db, "screen_label")
        if (!_infoScreenLabel.equals(_existingScreenLabel)) {
          return RoomOpenHelper.ValidationResult(false, """
              |screen_label(galsatia.pgs.com.galsatia.components.database.model.DbScreenLabel).
              | Expected:
              |""".trimMargin() + _infoScreenLabel + """
              |
              | Found:
              |""".trimMargin() + _existingScreenLabel)
        }
        // Twelve columns. Only id, label, segue and iconId are expected NOT NULL.
        val _columnsMenuButton: HashMap<String, TableInfo.Column> = HashMap<String, TableInfo.Column>(12)
        _columnsMenuButton.put("id", TableInfo.Column("id", "INTEGER", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsMenuButton.put("itineraryId", TableInfo.Column("itineraryId", "INTEGER", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsMenuButton.put("dailyId", TableInfo.Column("dailyId", "INTEGER", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsMenuButton.put("label", TableInfo.Column("label", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsMenuButton.put("segue", TableInfo.Column("segue", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsMenuButton.put("segueId", TableInfo.Column("segueId", "INTEGER", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsMenuButton.put("iconId", TableInfo.Column("iconId", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsMenuButton.put("startAt", TableInfo.Column("startAt", "INTEGER", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsMenuButton.put("endAt", TableInfo.Column("endAt", "INTEGER", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsMenuButton.put("startAtRelativeTo", TableInfo.Column("startAtRelativeTo", "TEXT", false,
            0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsMenuButton.put("endAtRelativeTo", TableInfo.Column("endAtRelativeTo", "TEXT", false, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsMenuButton.put("requirePersonalDetails",
            TableInfo.Column("requirePersonalDetails", "INTEGER", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysMenuButton: HashSet<TableInfo.ForeignKey> = HashSet<TableInfo.ForeignKey>(0)
        val _indicesMenuButton: HashSet<TableInfo.Index> = HashSet<TableInfo.Index>(0)
        val _infoMenuButton: TableInfo = TableInfo("menu_button", _columnsMenuButton,
            _foreignKeysMenuButton, _indicesMenuButton)
        val _existingMenuButton: TableInfo = TableInfo.read(db, "menu_button")
        if (!_infoMenuButton.equals(_existingMenuButton)) {
          return RoomOpenHelper.ValidationResult(false, """
              |menu_button(galsatia.pgs.com.galsatia.components.database.model.DbMenuButton).
              | Expected:
              |""".trimMargin() + _infoMenuButton + """
              |
              | Found:
              |""".trimMargin() + _existingMenuButton)
        }
        // Eight columns, with id as the key. Only id and referenceCode are NOT NULL.
        val _columnsInspiration: HashMap<String, TableInfo.Column> = HashMap<String, TableInfo.Column>(8)
        _columnsInspiration.put("id", TableInfo.Column("id", "INTEGER", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsInspiration.put("referenceCode", TableInfo.Column("referenceCode", "TEXT", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsInspiration.put("label", TableInfo.Column("label", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsInspiration.put("contactEmail", TableInfo.Column("contactEmail", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsInspiration.put("contactPhoneNumber", TableInfo.Column("contactPhoneNumber", "TEXT",
            false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsInspiration.put("logoDocumentId", TableInfo.Column("logoDocumentId", "INTEGER", false,
            0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsInspiration.put("firebaseToken", TableInfo.Column("firebaseToken", "TEXT", false, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsInspiration.put("loginId", TableInfo.Column("loginId", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysInspiration: HashSet<TableInfo.ForeignKey> = HashSet<TableInfo.ForeignKey>(0)
        val _indicesInspiration: HashSet<TableInfo.Index> = HashSet<TableInfo.Index>(0)
        val _infoInspiration: TableInfo = TableInfo("inspiration", _columnsInspiration,
            _foreignKeysInspiration, _indicesInspiration)
        val _existingInspiration: TableInfo = TableInfo.read(db, "inspiration")
        if (!_infoInspiration.equals(_existingInspiration)) {
          return RoomOpenHelper.ValidationResult(false, """
              |inspiration(galsatia.pgs.com.galsatia.components.database.model.inspirations.DbInspiration).
              | Expected:
              |""".trimMargin() + _infoInspiration + """
              |
              | Found:
              |""".trimMargin() + _existingInspiration)
        }
        // Four columns, with title as the only nullable one.
        val _columnsOverlayRow: HashMap<String, TableInfo.Column> = HashMap<String, TableInfo.Column>(4)
        _columnsOverlayRow.put("id", TableInfo.Column("id", "INTEGER", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsOverlayRow.put("title", TableInfo.Column("title", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsOverlayRow.put("position", TableInfo.Column("position", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsOverlayRow.put("inspirationId", TableInfo.Column("inspirationId", "INTEGER", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysOverlayRow: HashSet<TableInfo.ForeignKey> = HashSet<TableInfo.ForeignKey>(0)
        val _indicesOverlayRow: HashSet<TableInfo.Index> = HashSet<TableInfo.Index>(0)
        val _infoOverlayRow: TableInfo = TableInfo("overlay_row", _columnsOverlayRow,
            _foreignKeysOverlayRow, _indicesOverlayRow)
        val _existingOverlayRow: TableInfo = TableInfo.read(db, "overlay_row")
        if (!_infoOverlayRow.equals(_existingOverlayRow)) {
          return RoomOpenHelper.ValidationResult(false, """
              |overlay_row(galsatia.pgs.com.galsatia.components.database.model.inspirations.DbOverlayRow).
              | Expected:
              |""".trimMargin() + _infoOverlayRow + """
              |
              | Found:
              |""".trimMargin() + _existingOverlayRow)
        }
        // Five columns. description and documentId are nullable, while overlayRowId and position
        // are required.
        val _columnsOverlayImage: HashMap<String, TableInfo.Column> = HashMap<String, TableInfo.Column>(5)
        _columnsOverlayImage.put("id", TableInfo.Column("id", "INTEGER", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsOverlayImage.put("position", TableInfo.Column("position", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsOverlayImage.put("description", TableInfo.Column("description", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsOverlayImage.put("overlayRowId", TableInfo.Column("overlayRowId", "INTEGER", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsOverlayImage.put("documentId", TableInfo.Column("documentId", "INTEGER", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysOverlayImage: HashSet<TableInfo.ForeignKey> = HashSet<TableInfo.ForeignKey>(0)
        val _indicesOverlayImage: HashSet<TableInfo.Index> = HashSet<TableInfo.Index>(0)
        val _infoOverlayImage: TableInfo = TableInfo("overlay_image", _columnsOverlayImage,
            _foreignKeysOverlayImage, _indicesOverlayImage)
        val _existingOverlayImage: TableInfo = TableInfo.read(db, "overlay_image")
        if (!_infoOverlayImage.equals(_existingOverlayImage)) {
          return RoomOpenHelper.ValidationResult(false, """
              |overlay_image(galsatia.pgs.com.galsatia.components.database.model.inspirations.OverlayImageDb).
              | Expected:
              |""".trimMargin() + _infoOverlayImage + """
              |
              | Found:
              |""".trimMargin() + _existingOverlayImage)
        }
        // Three columns, with locationId as the key at position 1 and json as nullable text.
        val _columnsWeather: HashMap<String, TableInfo.Column> = HashMap<String, TableInfo.Column>(3)
        _columnsWeather.put("locationId", TableInfo.Column("locationId", "INTEGER", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsWeather.put("itineraryId", TableInfo.Column("itineraryId", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsWeather.put("json", TableInfo.Column("json", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysWeather: HashSet<TableInfo.ForeignKey> = HashSet<TableInfo.ForeignKey>(0)
        val _indicesWeather: HashSet<TableInfo.Index> = HashSet<TableInfo.Index>(0)
        val _infoWeather: TableInfo = TableInfo("weather", _columnsWeather, _foreignKeysWeather,
            _indicesWeather)
        val _existingWeather: TableInfo = TableInfo.read(db, "weather")
        if (!_infoWeather.equals(_existingWeather)) {
          return RoomOpenHelper.ValidationResult(false, """
              |weather(galsatia.pgs.com.galsatia.components.database.model.DbWeather).
              | Expected:
              |""".trimMargin() + _infoWeather + """
              |
              | Found:
              |""".trimMargin() + _existingWeather)
        }
        // Ten columns. latitude and longitude are expected as NOT NULL REAL values.
        val _columnsLocation: HashMap<String, TableInfo.Column> = HashMap<String, TableInfo.Column>(10)
        _columnsLocation.put("id", TableInfo.Column("id", "INTEGER", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsLocation.put("name", TableInfo.Column("name", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsLocation.put("latitude", TableInfo.Column("latitude", "REAL", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsLocation.put("longitude", TableInfo.Column("longitude", "REAL", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsLocation.put("itineraryId", TableInfo.Column("itineraryId", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsLocation.put("position", TableInfo.Column("position", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsLocation.put("showInMaps", TableInfo.Column("showInMaps", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsLocation.put("showInWeather", TableInfo.Column("showInWeather", "INTEGER", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsLocation.put("timezoneName", TableInfo.Column("timezoneName", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsLocation.put("documentId", TableInfo.Column("documentId", "INTEGER", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysLocation: HashSet<TableInfo.ForeignKey> = HashSet<TableInfo.ForeignKey>(0)
        val _indicesLocation: HashSet<TableInfo.Index> = HashSet<TableInfo.Index>(0)
        val _infoLocation: TableInfo = TableInfo("location", _columnsLocation, _foreignKeysLocation,
            _indicesLocation)
        val _existingLocation: TableInfo = TableInfo.read(db, "location")
        if (!_infoLocation.equals(_existingLocation)) {
          return RoomOpenHelper.ValidationResult(false, """
              |location(galsatia.pgs.com.galsatia.components.database.model.DbLocation).
              | Expected:
              |""".trimMargin() + _infoLocation + """
              |
              | Found:
              |""".trimMargin() + _existingLocation)
        }
        // Nine columns, with id as the key.
        val _columnsDaily: HashMap<String, TableInfo.Column> = HashMap<String, TableInfo.Column>(9)
        _columnsDaily.put("id", TableInfo.Column("id", "INTEGER", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsDaily.put("day", TableInfo.Column("day", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsDaily.put("position", TableInfo.Column("position", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsDaily.put("headline", TableInfo.Column("headline", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsDaily.put("shortInformation", TableInfo.Column("shortInformation", "TEXT", false, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        // The false default here must match DEFAULT false on hideDayInfo in the CREATE statement.
        _columnsDaily.put("hideDayInfo", TableInfo.Column("hideDayInfo", "INTEGER", true, 0, "false",
            TableInfo.CREATED_FROM_ENTITY))
        _columnsDaily.put("backgroundDocumentId", TableInfo.Column("backgroundDocumentId", "INTEGER",
            false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsDaily.put("itineraryId", TableInfo.Column("itineraryId", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsDaily.put("locationId", TableInfo.Column("locationId", "INTEGER", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysDaily: HashSet<TableInfo.ForeignKey> = HashSet<TableInfo.ForeignKey>(0)
        val _indicesDaily: HashSet<TableInfo.Index> = HashSet<TableInfo.Index>(0)
        val _infoDaily: TableInfo = TableInfo("daily", _columnsDaily, _foreignKeysDaily, _indicesDaily)
        val _existingDaily: TableInfo = TableInfo.read(db, "daily")
        if (!_infoDaily.equals(_existingDaily)) {
          return RoomOpenHelper.ValidationResult(false, """
              |daily(galsatia.pgs.com.galsatia.components.database.model.DbDaily).
              | Expected:
              |""".trimMargin() + _infoDaily + """
              |
              | Found:
              |""".trimMargin() + _existingDaily)
        }
        // Five columns. label and dailyId are required, while pdfDocumentId and webpageUrl are
        // not.
        val _columnsDailyDocument: HashMap<String, TableInfo.Column> = HashMap<String, TableInfo.Column>(5)
        _columnsDailyDocument.put("id", TableInfo.Column("id", "INTEGER", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsDailyDocument.put("label", TableInfo.Column("label", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsDailyDocument.put("dailyId", TableInfo.Column("dailyId", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsDailyDocument.put("pdfDocumentId", TableInfo.Column("pdfDocumentId", "INTEGER", false, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsDailyDocument.put("webpageUrl", TableInfo.Column("webpageUrl", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysDailyDocument: HashSet<TableInfo.ForeignKey> = HashSet<TableInfo.ForeignKey>(0)
        val _indicesDailyDocument: HashSet<TableInfo.Index> = HashSet<TableInfo.Index>(0)
        val _infoDailyDocument: TableInfo = TableInfo("daily_document", _columnsDailyDocument,
            _foreignKeysDailyDocument, _indicesDailyDocument)
        val _existingDailyDocument: TableInfo = TableInfo.read(db, "daily_document")
        if (!_infoDailyDocument.equals(_existingDailyDocument)) {
          return RoomOpenHelper.ValidationResult(false, """
              |daily_document(galsatia.pgs.com.galsatia.components.database.model.DbDailyDocument).
              | Expected:
              |""".trimMargin() + _infoDailyDocument + """
              |
              | Found:
              |""".trimMargin() + _existingDailyDocument)
        }
        // Twelve columns. id is key position 1, and itineraryId, declared ninth, is key position
        // 2.
        val _columnsDocument: HashMap<String, TableInfo.Column> = HashMap<String, TableInfo.Column>(12)
        _columnsDocument.put("id", TableInfo.Column("id", "INTEGER", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsDocument.put("name", TableInfo.Column("name", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        // The default keeps its quotes, 'File', because it is compared with the default text as it
        // appears in the table definition.
        _columnsDocument.put("type", TableInfo.Column("type", "TEXT", true, 0, "'File'",
            TableInfo.CREATED_FROM_ENTITY))
        _columnsDocument.put("displayMode", TableInfo.Column("displayMode", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsDocument.put("fileId", TableInfo.Column("fileId", "INTEGER", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsDocument.put("headers", TableInfo.Column("headers", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsDocument.put("editable", TableInfo.Column("editable", "INTEGER", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsDocument.put("remoteUrl", TableInfo.Column("remoteUrl", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsDocument.put("itineraryId", TableInfo.Column("itineraryId", "INTEGER", true, 2, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsDocument.put("trusted", TableInfo.Column("trusted", "INTEGER", true, 0, "false",
            TableInfo.CREATED_FROM_ENTITY))
        _columnsDocument.put("entryPoint", TableInfo.Column("entryPoint", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsDocument.put("data", TableInfo.Column("data", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysDocument: HashSet<TableInfo.ForeignKey> = HashSet<TableInfo.ForeignKey>(0)
        val _indicesDocument: HashSet<TableInfo.Index> = HashSet<TableInfo.Index>(0)
        val _infoDocument: TableInfo = TableInfo("document", _columnsDocument, _foreignKeysDocument,
            _indicesDocument)
        val _existingDocument: TableInfo = TableInfo.read(db, "document")
        if (!_infoDocument.equals(_existingDocument)) {
          return RoomOpenHelper.ValidationResult(false, """
              |document(galsatia.pgs.com.galsatia.components.database.model.DbDocument).
              | Expected:
              |""".trimMargin() + _infoDocument + """
              |
              | Found:
              |""".trimMargin() + _existingDocument)
        }
        // Seven columns, with id as the AUTOINCREMENT key.
        val _columnsClient: HashMap<String, TableInfo.Column> = HashMap<String, TableInfo.Column>(7)
        _columnsClient.put("id", TableInfo.Column("id", "INTEGER", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        // backendId expects default 0 and hasPersonalisedContent expects default false. A
        // migration that adds either without these defaults fails here.
        _columnsClient.put("backendId", TableInfo.Column("backendId", "INTEGER", true, 0, "0",
            TableInfo.CREATED_FROM_ENTITY))
        _columnsClient.put("fullName", TableInfo.Column("fullName", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsClient.put("friendlyName", TableInfo.Column("friendlyName", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsClient.put("hasPersonalisedContent", TableInfo.Column("hasPersonalisedContent",
            "INTEGER", true, 0, "false", TableInfo.CREATED_FROM_ENTITY))
        _columnsClient.put("isCurrentForAuthenticatedUser",
            TableInfo.Column("isCurrentForAuthenticatedUser", "INTEGER", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsClient.put("itineraryId", TableInfo.Column("itineraryId", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysClient: HashSet<TableInfo.ForeignKey> = HashSet<TableInfo.ForeignKey>(0)
        val _indicesClient: HashSet<TableInfo.Index> = HashSet<TableInfo.Index>(0)
        val _infoClient: TableInfo = TableInfo("client", _columnsClient, _foreignKeysClient,
            _indicesClient)
        val _existingClient: TableInfo = TableInfo.read(db, "client")
        if (!_infoClient.equals(_existingClient)) {
          return RoomOpenHelper.ValidationResult(false, """
              |client(galsatia.pgs.com.galsatia.components.database.model.DbClient).
              | Expected:
              |""".trimMargin() + _infoClient + """
              |
              | Found:
              |""".trimMargin() + _existingClient)
        }
        // itineraryId and poiId hold key positions 1 and 2 in the order of PRIMARY
        // KEY(`itineraryId`, `poiId`).
        val _columnsPoiItinerary: HashMap<String, TableInfo.Column> = HashMap<String, TableInfo.Column>(4)
        _columnsPoiItinerary.put("itineraryId", TableInfo.Column("itineraryId", "INTEGER", true, 1,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPoiItinerary.put("poiId", TableInfo.Column("poiId", "INTEGER", true, 2, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsPoiItinerary.put("type", TableInfo.Column("type", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsPoiItinerary.put("position", TableInfo.Column("position", "INTEGER", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysPoiItinerary: HashSet<TableInfo.ForeignKey> = HashSet<TableInfo.ForeignKey>(0)
        val _indicesPoiItinerary: HashSet<TableInfo.Index> = HashSet<TableInfo.Index>(0)
        val _infoPoiItinerary: TableInfo = TableInfo("poi_itinerary", _columnsPoiItinerary,
            _foreignKeysPoiItinerary, _indicesPoiItinerary)
        val _existingPoiItinerary: TableInfo = TableInfo.read(db, "poi_itinerary")
        if (!_infoPoiItinerary.equals(_existingPoiItinerary)) {
          return RoomOpenHelper.ValidationResult(false, """
              |poi_itinerary(galsatia.pgs.com.galsatia.components.database.model.maps.DbPoiItinerary).
              | Expected:
              |""".trimMargin() + _infoPoiItinerary + """
              |
              | Found:
              |""".trimMargin() + _existingPoiItinerary)
        }
        // Ten columns. Only id, latitude and longitude are NOT NULL.
        val _columnsPointOfInterest: HashMap<String, TableInfo.Column> = HashMap<String, TableInfo.Column>(10)
        _columnsPointOfInterest.put("id", TableInfo.Column("id", "INTEGER", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsPointOfInterest.put("latitude", TableInfo.Column("latitude", "REAL", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsPointOfInterest.put("longitude", TableInfo.Column("longitude", "REAL", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsPointOfInterest.put("infoLabel", TableInfo.Column("infoLabel", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsPointOfInterest.put("country", TableInfo.Column("country", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsPointOfInterest.put("iconId", TableInfo.Column("iconId", "INTEGER", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsPointOfInterest.put("iconLabel", TableInfo.Column("iconLabel", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsPointOfInterest.put("longDescription", TableInfo.Column("longDescription", "TEXT",
            false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPointOfInterest.put("documentId", TableInfo.Column("documentId", "INTEGER", false, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPointOfInterest.put("color", TableInfo.Column("color", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysPointOfInterest: HashSet<TableInfo.ForeignKey> = HashSet<TableInfo.ForeignKey>(0)
        val _indicesPointOfInterest: HashSet<TableInfo.Index> = HashSet<TableInfo.Index>(0)
        val _infoPointOfInterest: TableInfo = TableInfo("point_of_interest", _columnsPointOfInterest,
            _foreignKeysPointOfInterest, _indicesPointOfInterest)
        val _existingPointOfInterest: TableInfo = TableInfo.read(db, "point_of_interest")
        if (!_infoPointOfInterest.equals(_existingPointOfInterest)) {
          return RoomOpenHelper.ValidationResult(false, """
              |point_of_interest(galsatia.pgs.com.galsatia.components.database.model.maps.DbPointOfInterest).
              | Expected:
              |""".trimMargin() + _infoPointOfInterest + """
              |
              | Found:
              |""".trimMargin() + _existingPointOfInterest)
        }
        // Twenty-five columns, matching the map size. All departure and arrival columns except the
        // two nullable top-level ones, status and airlineCode, are NOT NULL.
        val _columnsDbFlight: HashMap<String, TableInfo.Column> = HashMap<String, TableInfo.Column>(25)
        _columnsDbFlight.put("id", TableInfo.Column("id", "INTEGER", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsDbFlight.put("status", TableInfo.Column("status", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsDbFlight.put("airlineCode", TableInfo.Column("airlineCode", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsDbFlight.put("flightNumber", TableInfo.Column("flightNumber", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsDbFlight.put("airlineName", TableInfo.Column("airlineName", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsDbFlight.put("departureAirportCode", TableInfo.Column("departureAirportCode", "TEXT",
            true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsDbFlight.put("departureAirportName", TableInfo.Column("departureAirportName", "TEXT",
            true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsDbFlight.put("departureCityName", TableInfo.Column("departureCityName", "TEXT", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsDbFlight.put("departureScheduledTimestamp",
            TableInfo.Column("departureScheduledTimestamp", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsDbFlight.put("departureEstimatedTimestamp",
            TableInfo.Column("departureEstimatedTimestamp", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsDbFlight.put("departureAirportTimeOffset",
            TableInfo.Column("departureAirportTimeOffset", "REAL", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        // An empty-string default is written as two single quotes, matching DEFAULT '' in the
        // CREATE statement. The same holds for arrivalTimeZoneName.
        _columnsDbFlight.put("departureTimeZoneName",
            TableInfo.Column("departureTimeZoneName", "TEXT", true, 0, "''",
            TableInfo.CREATED_FROM_ENTITY))
        _columnsDbFlight.put("departureTerminal", TableInfo.Column("departureTerminal", "TEXT", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsDbFlight.put("departureGate", TableInfo.Column("departureGate", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsDbFlight.put("arrivalAirportCode", TableInfo.Column("arrivalAirportCode", "TEXT", true,
            0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsDbFlight.put("arrivalAirportName", TableInfo.Column("arrivalAirportName", "TEXT", true,
            0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsDbFlight.put("arrivalCityName", TableInfo.Column("arrivalCityName", "TEXT", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsDbFlight.put("arrivalScheduledTimestamp",
            TableInfo.Column("arrivalScheduledTimestamp", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsDbFlight.put("arrivalEstimatedTimestamp",
            TableInfo.Column("arrivalEstimatedTimestamp", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsDbFlight.put("arrivalAirportTimeOffset",
            TableInfo.Column("arrivalAirportTimeOffset", "REAL", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsDbFlight.put("arrivalTimeZoneName", TableInfo.Column("arrivalTimeZoneName", "TEXT", true,
            0, "''", TableInfo.CREATED_FROM_ENTITY))
        _columnsDbFlight.put("arrivalTerminal", TableInfo.Column("arrivalTerminal", "TEXT", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsDbFlight.put("arrivalGate", TableInfo.Column("arrivalGate", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsDbFlight.put("dayNumber", TableInfo.Column("dayNumber", "INTEGER", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsDbFlight.put("mapDocumentId", TableInfo.Column("mapDocumentId", "INTEGER", false, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysDbFlight: HashSet<TableInfo.ForeignKey> = HashSet<TableInfo.ForeignKey>(0)
        val _indicesDbFlight: HashSet<TableInfo.Index> = HashSet<TableInfo.Index>(0)
        val _infoDbFlight: TableInfo = TableInfo("db_flight", _columnsDbFlight, _foreignKeysDbFlight,
            _indicesDbFlight)
        val _existingDbFlight: TableInfo = TableInfo.read(db, "db_flight")
        if (!_infoDbFlight.equals(_existingDbFlight)) {
          return RoomOpenHelper.ValidationResult(false, """
              |db_flight(galsatia.pgs.com.galsatia.features.flights.model.database.DbFlight).
              | Expected:
              |""".trimMargin() + _infoDbFlight + """
              |
              | Found:
              |""".trimMargin() + _existingDbFlight)
        }
        // Twelve columns. uuid is the TEXT key at position 1.
        val _columnsJournal: HashMap<String, TableInfo.Column> = HashMap<String, TableInfo.Column>(12)
        _columnsJournal.put("uuid", TableInfo.Column("uuid", "TEXT", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsJournal.put("addedAt", TableInfo.Column("addedAt", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsJournal.put("username", TableInfo.Column("username", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsJournal.put("day", TableInfo.Column("day", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsJournal.put("position", TableInfo.Column("position", "INTEGER", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsJournal.put("content", TableInfo.Column("content", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsJournal.put("isOwner", TableInfo.Column("isOwner", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsJournal.put("imageLastUpdated", TableInfo.Column("imageLastUpdated", "INTEGER", false,
            0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsJournal.put("lastUpdated", TableInfo.Column("lastUpdated", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsJournal.put("syncAction", TableInfo.Column("syncAction", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsJournal.put("itineraryId", TableInfo.Column("itineraryId", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsJournal.put("documentId", TableInfo.Column("documentId", "INTEGER", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysJournal: HashSet<TableInfo.ForeignKey> = HashSet<TableInfo.ForeignKey>(0)
        val _indicesJournal: HashSet<TableInfo.Index> = HashSet<TableInfo.Index>(0)
        val _infoJournal: TableInfo = TableInfo("journal", _columnsJournal, _foreignKeysJournal,
            _indicesJournal)
        val _existingJournal: TableInfo = TableInfo.read(db, "journal")
        if (!_infoJournal.equals(_existingJournal)) {
          return RoomOpenHelper.ValidationResult(false, """
              |journal(galsatia.pgs.com.galsatia.components.database.model.DbJournal).
              | Expected:
              |""".trimMargin() + _infoJournal + """
              |
              | Found:
              |""".trimMargin() + _existingJournal)
        }
        // Four columns, all NOT NULL, with id as the key.
        val _columnsReferenceHistory: HashMap<String, TableInfo.Column> = HashMap<String, TableInfo.Column>(4)
        _columnsReferenceHistory.put("id", TableInfo.Column("id", "INTEGER", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsReferenceHistory.put("refCode", TableInfo.Column("refCode", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsReferenceHistory.put("insertTime", TableInfo.Column("insertTime", "INTEGER", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsReferenceHistory.put("isInspiration", TableInfo.Column("isInspiration", "INTEGER", true,
            0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysReferenceHistory: HashSet<TableInfo.ForeignKey> = HashSet<TableInfo.ForeignKey>(0)
        val _indicesReferenceHistory: HashSet<TableInfo.Index> = HashSet<TableInfo.Index>(0)
        val _infoReferenceHistory: TableInfo = TableInfo("reference_history", _columnsReferenceHistory,
            _foreignKeysReferenceHistory, _indicesReferenceHistory)
        val _existingReferenceHistory: TableInfo = TableInfo.read(db, "reference_history")
        if (!_infoReferenceHistory.equals(_existingReferenceHistory)) {
          return RoomOpenHelper.ValidationResult(false, """
              |reference_history(galsatia.pgs.com.galsatia.components.database.model.DbReferenceHistory).
              | Expected:
              |""".trimMargin() + _infoReferenceHistory + """
              |
              | Found:
              |""".trimMargin() + _existingReferenceHistory)
        }
        // Forty-five expected columns. This is the table where a missing or differently defaulted
        // column is most likely to be introduced by a migration.
        val _columnsItinerary: HashMap<String, TableInfo.Column> = HashMap<String, TableInfo.Column>(45)
        _columnsItinerary.put("id", TableInfo.Column("id", "INTEGER", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsItinerary.put("refNumber", TableInfo.Column("refNumber", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsItinerary.put("type", TableInfo.Column("type", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsItinerary.put("currentNestingConfiguration",
            TableInfo.Column("currentNestingConfiguration", "INTEGER", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsItinerary.put("loggedSeparately", TableInfo.Column("loggedSeparately", "INTEGER", false,
            0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsItinerary.put("logoDocumentId", TableInfo.Column("logoDocumentId", "INTEGER", false, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsItinerary.put("destination", TableInfo.Column("destination", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsItinerary.put("departureDate", TableInfo.Column("departureDate", "INTEGER", false, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsItinerary.put("returnDate", TableInfo.Column("returnDate", "INTEGER", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsItinerary.put("homeScreenDescription", TableInfo.Column("homeScreenDescription", "TEXT",
            false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsItinerary.put("photoDocumentId", TableInfo.Column("photoDocumentId", "INTEGER", false, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsItinerary.put("holidayType", TableInfo.Column("holidayType", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsItinerary.put("timeZone", TableInfo.Column("timeZone", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsItinerary.put("isHideDays", TableInfo.Column("isHideDays", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsItinerary.put("leadName", TableInfo.Column("leadName", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsItinerary.put("leadSurname", TableInfo.Column("leadSurname", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsItinerary.put("isOperatorUserFeatureSbi",
            TableInfo.Column("isOperatorUserFeatureSbi", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsItinerary.put("inspirationId", TableInfo.Column("inspirationId", "INTEGER", false, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsItinerary.put("gcmRegisterId", TableInfo.Column("gcmRegisterId", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsItinerary.put("loginId", TableInfo.Column("loginId", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsItinerary.put("isOperatorUserFeatureNotifications",
            TableInfo.Column("isOperatorUserFeatureNotifications", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsItinerary.put("language", TableInfo.Column("language", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsItinerary.put("clientName", TableInfo.Column("clientName", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsItinerary.put("clientId", TableInfo.Column("clientId", "INTEGER", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsItinerary.put("weatherUpdateDate", TableInfo.Column("weatherUpdateDate", "INTEGER", true,
            0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsItinerary.put("flightsUpdateDate", TableInfo.Column("flightsUpdateDate", "INTEGER", true,
            0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsItinerary.put("loginTime", TableInfo.Column("loginTime", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsItinerary.put("dailyActivitiesDays", TableInfo.Column("dailyActivitiesDays", "INTEGER",
            true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsItinerary.put("dndCutOffTime", TableInfo.Column("dndCutOffTime", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsItinerary.put("isRequirePersonalDetails",
            TableInfo.Column("isRequirePersonalDetails", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsItinerary.put("longDescription", TableInfo.Column("longDescription", "TEXT", false, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsItinerary.put("shortDescription", TableInfo.Column("shortDescription", "TEXT", false, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsItinerary.put("downloadVideos", TableInfo.Column("downloadVideos", "INTEGER", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsItinerary.put("lastRefreshTimestamp", TableInfo.Column("lastRefreshTimestamp",
            "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsItinerary.put("checkInTime", TableInfo.Column("checkInTime", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsItinerary.put("temperatureScale", TableInfo.Column("temperatureScale", "TEXT", false, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsItinerary.put("inspirationsLabel", TableInfo.Column("inspirationsLabel", "TEXT", false,
            0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsItinerary.put("allowPasscodeEntry", TableInfo.Column("allowPasscodeEntry", "INTEGER",
            false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsItinerary.put("defaultReferenceCode", TableInfo.Column("defaultReferenceCode", "TEXT",
            false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsItinerary.put("photobookLink", TableInfo.Column("photobookLink", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        // The default text 0 matches DEFAULT 0 on homeScreenPhotoDarkening, a NOT NULL REAL
        // column.
        _columnsItinerary.put("homeScreenPhotoDarkening",
            TableInfo.Column("homeScreenPhotoDarkening", "REAL", true, 0, "0",
            TableInfo.CREATED_FROM_ENTITY))
        _columnsItinerary.put("canShareItinerary", TableInfo.Column("canShareItinerary", "INTEGER", false,
            0, null, TableInfo.CREATED_FROM_ENTITY))
        // This is the one nullable column in the table with a default. Both the nullability and
        // the default false are compared.
        _columnsItinerary.put("defaultPoiCategories",
            TableInfo.Column("defaultPoiCategories", "TEXT", false, 0, "false",
            TableInfo.CREATED_FROM_ENTITY))
        // The default keeps its quotes, 'none', as written in the CREATE statement.
        _columnsItinerary.put("refreshState", TableInfo.Column("refreshState", "TEXT", true, 0, "'none'",
            TableInfo.CREATED_FROM_ENTITY))
        _columnsItinerary.put("staysCarousel", TableInfo.Column("staysCarousel", "INTEGER", true, 0,
            "true", TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysItinerary: HashSet<TableInfo.ForeignKey> = HashSet<TableInfo.ForeignKey>(0)
        val _indicesItinerary: HashSet<TableInfo.Index> = HashSet<TableInfo.Index>(0)
        val _infoItinerary: TableInfo = TableInfo("itinerary", _columnsItinerary, _foreignKeysItinerary,
            _indicesItinerary)
        val _existingItinerary: TableInfo = TableInfo.read(db, "itinerary")
        // Example: an upgrade that never added staysCarousel leaves 44 columns in the file, so
        // this comparison fails and the message shows both column sets.
        if (!_infoItinerary.equals(_existingItinerary)) {
          return RoomOpenHelper.ValidationResult(false, """
              |itinerary(galsatia.pgs.com.galsatia.components.database.model.DbItinerary).
              | Expected:
              |""".trimMargin() + _infoItinerary + """
              |
              | Found:
              |""".trimMargin() + _existingItinerary)
        }
        // Five columns, all NOT NULL, with id as the key.
        val _columnsWaypoint: HashMap<String, TableInfo.Column> = HashMap<String, TableInfo.Column>(5)
        _columnsWaypoint.put("id", TableInfo.Column("id", "INTEGER", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsWaypoint.put("trackId", TableInfo.Column("trackId", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsWaypoint.put("latitude", TableInfo.Column("latitude", "REAL", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsWaypoint.put("longitude", TableInfo.Column("longitude", "REAL", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsWaypoint.put("position", TableInfo.Column("position", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysWaypoint: HashSet<TableInfo.ForeignKey> = HashSet<TableInfo.ForeignKey>(0)
        val _indicesWaypoint: HashSet<TableInfo.Index> = HashSet<TableInfo.Index>(0)
        val _infoWaypoint: TableInfo = TableInfo("waypoint", _columnsWaypoint, _foreignKeysWaypoint,
            _indicesWaypoint)
        val _existingWaypoint: TableInfo = TableInfo.read(db, "waypoint")
        if (!_infoWaypoint.equals(_existingWaypoint)) {
          return RoomOpenHelper.ValidationResult(false, """
              |waypoint(galsatia.pgs.com.galsatia.components.database.model.maps.DbWaypoint).
              | Expected:
              |""".trimMargin() + _infoWaypoint + """
              |
              | Found:
              |""".trimMargin() + _existingWaypoint)
        }
        // Two columns, both part of the key: trackId at position 1 and poiId at position 2.
        val _columnsTrackPoi: HashMap<String, TableInfo.Column> = HashMap<String, TableInfo.Column>(2)
        _columnsTrackPoi.put("trackId", TableInfo.Column("trackId", "INTEGER", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsTrackPoi.put("poiId", TableInfo.Column("poiId", "INTEGER", true, 2, null,
            TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysTrackPoi: HashSet<TableInfo.ForeignKey> = HashSet<TableInfo.ForeignKey>(0)
        val _indicesTrackPoi: HashSet<TableInfo.Index> = HashSet<TableInfo.Index>(0)
        val _infoTrackPoi: TableInfo = TableInfo("track_poi", _columnsTrackPoi, _foreignKeysTrackPoi,
            _indicesTrackPoi)
        val _existingTrackPoi: TableInfo = TableInfo.read(db, "track_poi")
        if (!_infoTrackPoi.equals(_existingTrackPoi)) {
          return RoomOpenHelper.ValidationResult(false, """
              |track_poi(galsatia.pgs.com.galsatia.components.database.model.maps.DbTrackPoi).
              | Expected:
              |""".trimMargin() + _infoTrackPoi + """
              |
              | Found:
              |""".trimMargin() + _existingTrackPoi)
        }
        // Twelve columns. uuid is expected as a BLOB key at position 1.
        val _columnsMapOverlay: HashMap<String, TableInfo.Column> = HashMap<String, TableInfo.Column>(12)
        _columnsMapOverlay.put("uuid", TableInfo.Column("uuid", "BLOB", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsMapOverlay.put("type", TableInfo.Column("type", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsMapOverlay.put("itineraryId", TableInfo.Column("itineraryId", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        // The default -1 is compared as the text -1, matching DEFAULT -1 in the CREATE statement.
        _columnsMapOverlay.put("documentId", TableInfo.Column("documentId", "INTEGER", true, 0, "-1",
            TableInfo.CREATED_FROM_ENTITY))
        _columnsMapOverlay.put("topLeftlatitude", TableInfo.Column("topLeftlatitude", "REAL", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsMapOverlay.put("topLeftlongitude", TableInfo.Column("topLeftlongitude", "REAL", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsMapOverlay.put("topRightlatitude", TableInfo.Column("topRightlatitude", "REAL", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsMapOverlay.put("topRightlongitude", TableInfo.Column("topRightlongitude", "REAL", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsMapOverlay.put("bottomRightlatitude", TableInfo.Column("bottomRightlatitude", "REAL",
            true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsMapOverlay.put("bottomRightlongitude", TableInfo.Column("bottomRightlongitude", "REAL",
            true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsMapOverlay.put("bottomLeftlatitude", TableInfo.Column("bottomLeftlatitude", "REAL", true,
            0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsMapOverlay.put("bottomLeftlongitude", TableInfo.Column("bottomLeftlongitude", "REAL",
            true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysMapOverlay: HashSet<TableInfo.ForeignKey> = HashSet<TableInfo.ForeignKey>(0)
        val _indicesMapOverlay: HashSet<TableInfo.Index> = HashSet<TableInfo.Index>(0)
        val _infoMapOverlay: TableInfo = TableInfo("map_overlay", _columnsMapOverlay,
            _foreignKeysMapOverlay, _indicesMapOverlay)
        val _existingMapOverlay: TableInfo = TableInfo.read(db, "map_overlay")
        if (!_infoMapOverlay.equals(_existingMapOverlay)) {
          return RoomOpenHelper.ValidationResult(false, """
              |map_overlay(galsatia.pgs.com.galsatia.components.database.model.maps.DbMapOverlay).
              | Expected:
              |""".trimMargin() + _infoMapOverlay + """
              |
              | Found:
              |""".trimMargin() + _existingMapOverlay)
        }
        // Three columns, with id as the key.
        val _columnsAuthUser: HashMap<String, TableInfo.Column> = HashMap<String, TableInfo.Column>(3)
        _columnsAuthUser.put("id", TableInfo.Column("id", "INTEGER", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsAuthUser.put("email", TableInfo.Column("email", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        // method expects an empty-string default, written as two single quotes.
        _columnsAuthUser.put("method", TableInfo.Column("method", "TEXT", true, 0, "''",
            TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysAuthUser: HashSet<TableInfo.ForeignKey> = HashSet<TableInfo.ForeignKey>(0)
        val _indicesAuthUser: HashSet<TableInfo.Index> = HashSet<TableInfo.Index>(0)
        val _infoAuthUser: TableInfo = TableInfo("auth_user", _columnsAuthUser, _foreignKeysAuthUser,
            _indicesAuthUser)
        val _existingAuthUser: TableInfo = TableInfo.read(db, "auth_user")
        if (!_infoAuthUser.equals(_existingAuthUser)) {
          return RoomOpenHelper.ValidationResult(false, """
              |auth_user(galsatia.pgs.com.galsatia.components.database.model.DbAuthUser).
              | Expected:
              |""".trimMargin() + _infoAuthUser + """
              |
              | Found:
              |""".trimMargin() + _existingAuthUser)
        }
        // Seventeen columns. id is the key, and itineraryId, refNumber, type, isDefault and
        // inProgress are NOT NULL.
        val _columnsAuthItinerary: HashMap<String, TableInfo.Column> = HashMap<String, TableInfo.Column>(17)
        _columnsAuthItinerary.put("id", TableInfo.Column("id", "INTEGER", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsAuthItinerary.put("itineraryId", TableInfo.Column("itineraryId", "INTEGER", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsAuthItinerary.put("refNumber", TableInfo.Column("refNumber", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsAuthItinerary.put("type", TableInfo.Column("type", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsAuthItinerary.put("label", TableInfo.Column("label", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsAuthItinerary.put("destination", TableInfo.Column("destination", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsAuthItinerary.put("holidayType", TableInfo.Column("holidayType", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsAuthItinerary.put("date", TableInfo.Column("date", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsAuthItinerary.put("authUserName", TableInfo.Column("authUserName", "TEXT", false, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsAuthItinerary.put("friendlyName", TableInfo.Column("friendlyName", "TEXT", false, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsAuthItinerary.put("bookingName", TableInfo.Column("bookingName", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsAuthItinerary.put("bookingEmail", TableInfo.Column("bookingEmail", "TEXT", false, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsAuthItinerary.put("bookingStartDate", TableInfo.Column("bookingStartDate", "TEXT", false,
            0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsAuthItinerary.put("bookingEndDate", TableInfo.Column("bookingEndDate", "TEXT", false, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsAuthItinerary.put("isDefault", TableInfo.Column("isDefault", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsAuthItinerary.put("inProgress", TableInfo.Column("inProgress", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsAuthItinerary.put("documentId", TableInfo.Column("documentId", "INTEGER", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysAuthItinerary: HashSet<TableInfo.ForeignKey> = HashSet<TableInfo.ForeignKey>(0)
        val _indicesAuthItinerary: HashSet<TableInfo.Index> = HashSet<TableInfo.Index>(0)
        val _infoAuthItinerary: TableInfo = TableInfo("auth_itinerary", _columnsAuthItinerary,
            _foreignKeysAuthItinerary, _indicesAuthItinerary)
        val _existingAuthItinerary: TableInfo = TableInfo.read(db, "auth_itinerary")
        if (!_infoAuthItinerary.equals(_existingAuthItinerary)) {
          return RoomOpenHelper.ValidationResult(false, """
              |auth_itinerary(galsatia.pgs.com.galsatia.components.database.model.DbAuthItinerary).
              | Expected:
              |""".trimMargin() + _infoAuthItinerary + """
              |
              | Found:
              |""".trimMargin() + _existingAuthItinerary)
        }
        // Two columns: id as the key and email as required text.
        val _columnsAuthEmail: HashMap<String, TableInfo.Column> = HashMap<String, TableInfo.Column>(2)
        _columnsAuthEmail.put("id", TableInfo.Column("id", "INTEGER", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsAuthEmail.put("email", TableInfo.Column("email", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysAuthEmail: HashSet<TableInfo.ForeignKey> = HashSet<TableInfo.ForeignKey>(0)
        val _indicesAuthEmail: HashSet<TableInfo.Index> = HashSet<TableInfo.Index>(0)
        val _infoAuthEmail: TableInfo = TableInfo("auth_email", _columnsAuthEmail, _foreignKeysAuthEmail,
            _indicesAuthEmail)
        val _existingAuthEmail: TableInfo = TableInfo.read(db, "auth_email")
        if (!_infoAuthEmail.equals(_existingAuthEmail)) {
          return RoomOpenHelper.ValidationResult(false, """
              |auth_email(galsatia.pgs.com.galsatia.components.database.model.DbAuthEmail).
              | Expected:
              |""".trimMargin() + _infoAuthEmail + """
              |
              | Found:
              |""".trimMargin() + _existingAuthEmail)
        }
        // Three-column key in the order scope at 1, key at 2, referenceCode at 3, matching the
        // CREATE statement's PRIMARY KEY order.
        val _columnsAuthEwaConfig: HashMap<String, TableInfo.Column> = HashMap<String, TableInfo.Column>(6)
        _columnsAuthEwaConfig.put("scope", TableInfo.Column("scope", "TEXT", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsAuthEwaConfig.put("key", TableInfo.Column("key", "TEXT", true, 2, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsAuthEwaConfig.put("referenceCode", TableInfo.Column("referenceCode", "TEXT", true, 3,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsAuthEwaConfig.put("value", TableInfo.Column("value", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsAuthEwaConfig.put("updateAt", TableInfo.Column("updateAt", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsAuthEwaConfig.put("isDirty", TableInfo.Column("isDirty", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysAuthEwaConfig: HashSet<TableInfo.ForeignKey> = HashSet<TableInfo.ForeignKey>(0)
        val _indicesAuthEwaConfig: HashSet<TableInfo.Index> = HashSet<TableInfo.Index>(0)
        val _infoAuthEwaConfig: TableInfo = TableInfo("auth_ewa_config", _columnsAuthEwaConfig,
            _foreignKeysAuthEwaConfig, _indicesAuthEwaConfig)
        val _existingAuthEwaConfig: TableInfo = TableInfo.read(db, "auth_ewa_config")
        if (!_infoAuthEwaConfig.equals(_existingAuthEwaConfig)) {
          return RoomOpenHelper.ValidationResult(false, """
              |auth_ewa_config(galsatia.pgs.com.galsatia.components.database.model.DbAuthEwaConfig).
              | Expected:
              |""".trimMargin() + _infoAuthEwaConfig + """
              |
              | Found:
              |""".trimMargin() + _existingAuthEwaConfig)
        }
        // Two key columns whose positions follow PRIMARY KEY(`flightId`, `itineraryId`), not the
        // order in which the columns are declared.
        val _columnsItineraryFlightCrossRef: HashMap<String, TableInfo.Column> = HashMap<String, TableInfo.Column>(2)
        // itineraryId is declared first in the table but holds key position 2.
        _columnsItineraryFlightCrossRef.put("itineraryId", TableInfo.Column("itineraryId", "INTEGER",
            true, 2, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsItineraryFlightCrossRef.put("flightId", TableInfo.Column("flightId", "INTEGER", true, 1,
            null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysItineraryFlightCrossRef: HashSet<TableInfo.ForeignKey> = HashSet<TableInfo.ForeignKey>(0)
        val _indicesItineraryFlightCrossRef: HashSet<TableInfo.Index> = HashSet<TableInfo.Index>(0)
        val _infoItineraryFlightCrossRef: TableInfo = TableInfo("ItineraryFlightCrossRef",
            _columnsItineraryFlightCrossRef, _foreignKeysItineraryFlightCrossRef,
            _indicesItineraryFlightCrossRef)
        val _existingItineraryFlightCrossRef: TableInfo = TableInfo.read(db, "ItineraryFlightCrossRef")
        // If the table had been created with PRIMARY KEY(`itineraryId`, `flightId`), the file
        // would report itineraryId at position 1 and this check would fail.
        if (!_infoItineraryFlightCrossRef.equals(_existingItineraryFlightCrossRef)) {
          return RoomOpenHelper.ValidationResult(false, """
              |ItineraryFlightCrossRef(galsatia.pgs.com.galsatia.features.flights.model.database.ItineraryFlightCrossRef).
              | Expected:
              |""".trimMargin() + _infoItineraryFlightCrossRef + """
              |
              | Found:
              |""".trimMargin() + _existingItineraryFlightCrossRef)
        }
        // Two key columns: parentId at position 1 and childId at position 2.
        val _columnsFolderEntry: HashMap<String, TableInfo.Column> = HashMap<String, TableInfo.Column>(2)
        _columnsFolderEntry.put("parentId", TableInfo.Column("parentId", "INTEGER", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsFolderEntry.put("childId", TableInfo.Column("childId", "INTEGER", true, 2, null,
            TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysFolderEntry: HashSet<TableInfo.ForeignKey> = HashSet<TableInfo.ForeignKey>(0)
        val _indicesFolderEntry: HashSet<TableInfo.Index> = HashSet<TableInfo.Index>(0)
        val _infoFolderEntry: TableInfo = TableInfo("folder_entry", _columnsFolderEntry,
            _foreignKeysFolderEntry, _indicesFolderEntry)
        val _existingFolderEntry: TableInfo = TableInfo.read(db, "folder_entry")
        if (!_infoFolderEntry.equals(_existingFolderEntry)) {
          return RoomOpenHelper.ValidationResult(false, """
              |folder_entry(galsatia.pgs.com.galsatia.components.database.model.directory.DbFolderEntry).
              | Expected:
              |""".trimMargin() + _infoFolderEntry + """
              |
              | Found:
              |""".trimMargin() + _existingFolderEntry)
        }
        // Reached only when all 36 tables match. The message is null because there is nothing to
        // report.
        return RoomOpenHelper.ValidationResult(true, null)
      }
    }, "48d11c04bc8ccc0ce06bac76053289d8", "b5939ec3c2c87f078958269d6bce9fb9")
    // The configuration carries the context, the file name from the Room configuration and the
    // RoomOpenHelper callback. A null name, as used for an in-memory database, means no file is
    // created.
    val _sqliteConfig: SupportSQLiteOpenHelper.Configuration =
        SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(_openCallback).build()
    // The factory comes from the Room configuration, so a builder that supplies a different SQLite
    // helper factory changes how the database is opened without any change to this class.
    val _helper: SupportSQLiteOpenHelper = config.sqliteOpenHelperFactory.create(_sqliteConfig)
    return _helper
  }

  /**
   * Returns a fresh list of the 18 Migration objects this database offers. Room picks which ones
   * to run by each Migration's own start and end version, not by list position. The specs map is
   * not read, in line with getRequiredAutoMigrationSpecs returning an empty set.
   */
  public override fun getAutoMigrations(autoMigrationSpecs: Map<Class<out AutoMigrationSpec>,
      AutoMigrationSpec>): List<Migration> {
    // Some chain of these steps, or of migrations given to the builder, must reach the delegate's
    // version in createOpenHelper. An older file with no such path cannot be opened unless
    // destructive migration is allowed.
    val _autoMigrations: MutableList<Migration> = ArrayList<Migration>()
    // Each entry is a new instance. For two entries with the same start and end version, Room's
    // migration container keeps only one of them.
    _autoMigrations.add(Migration7To8())
    _autoMigrations.add(Migration8To9())
    _autoMigrations.add(Migration9To10())
    _autoMigrations.add(PhotobookLinkMigration())
    _autoMigrations.add(AuthTablesMigration())
    _autoMigrations.add(ClientBackendIdMigration())
    _autoMigrations.add(ClientCurrentUserMigration())
    _autoMigrations.add(DirectoryMediaMigration15To16())
    _autoMigrations.add(ItineraryShareAuthMigration16To17())
    _autoMigrations.add(Migration18To19())
    _autoMigrations.add(AuthItineraryAssetMigration19To20())
    _autoMigrations.add(ItineraryLanguageMigration20To21())
    _autoMigrations.add(ItineraryPoiCategoriesMigration21To22())
    _autoMigrations.add(Migration22To23())
    _autoMigrations.add(Migration23To24())
    _autoMigrations.add(Migration24To25())
    _autoMigrations.add(Migration25To26())
    _autoMigrations.add(Migration26To27())
    return _autoMigrations
  }

  public override fun getRequiredAutoMigrationSpecs(): Set<Class<out AutoMigrationSpec>> {
    val _specsSet: HashSet<Class<out AutoMigrationSpec>> = HashSet<Class<out AutoMigrationSpec>>()
    return _specsSet
  }

  /**
   * Maps each DAO type to the converter classes its implementation declares. Room uses the map to
   * check that converters registered on the builder cover what the DAOs need. The keys are the
   * same types the accessors return.
   */
  protected override fun getRequiredTypeConverters(): Map<Class<out Any>, List<Class<out Any>>> {
    val _typeConvertersMap: HashMap<Class<out Any>, List<Class<out Any>>> = HashMap<Class<out Any>,
        List<Class<out Any>>>()
    // Key and value follow the same pairing as the lazy fields, MessageRepository with
    // MessageDaoImpl and so on down the list. A mismatch here would check one DAO's converters
    // under another's type.
    _typeConvertersMap.put(MessageRepository::class.java, MessageDaoImpl.getRequiredConverters())
    _typeConvertersMap.put(NotificationDao::class.java, NotificationDaoImpl.getRequiredConverters())
    _typeConvertersMap.put(StayRepository::class.java, StayDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(ItineraryDetailSource::class.java, OperatorDao.getRequiredConverters())
    _typeConvertersMap.put(DoNotDisturbDao::class.java, DoNotDisturbDaoImpl.getRequiredConverters())
    _typeConvertersMap.put(NestedItineraryDao::class.java, NestedItineraryDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(FeatureDao::class.java, FeatureDaoImpl.getRequiredConverters())
    _typeConvertersMap.put(TripRepository::class.java, DirectoryDaoImpl.getRequiredConverters())
    _typeConvertersMap.put(ButtonDao::class.java, ButtonDaoImpl.getRequiredConverters())
    _typeConvertersMap.put(AssetDao::class.java, FileAssetDaoImpl.getRequiredConverters())
    _typeConvertersMap.put(ScreenLabelDao::class.java, ScreenLabelDaoImpl.getRequiredConverters())
    _typeConvertersMap.put(MenuButtonDao::class.java, MenuButtonDaoImpl.getRequiredConverters())
    _typeConvertersMap.put(InspirationDao::class.java, InspirationDaoImpl.getRequiredConverters())
    // OverlayRowDao supplies both the key and the converter list, as it is the concrete class
    // built in _overlayRowDao.
    _typeConvertersMap.put(OverlayRowDao::class.java, OverlayRowDao.getRequiredConverters())
    _typeConvertersMap.put(OverlayImageDao::class.java, OverlayImageDaoImpl.getRequiredConverters())
    _typeConvertersMap.put(CityRepository::class.java, WeatherDaoImpl.getRequiredConverters())
    _typeConvertersMap.put(DailyRepository::class.java, LocationDaoImpl.getRequiredConverters())
    _typeConvertersMap.put(OverlayRowSource::class.java, DailyDaoImpl.getRequiredConverters())
    _typeConvertersMap.put(DailyDocumentDao::class.java, DailyDocumentDaoImpl.getRequiredConverters())
    _typeConvertersMap.put(DocumentDao::class.java, DocumentDaoImpl.getRequiredConverters())
    _typeConvertersMap.put(ClientDao::class.java, ClientDaoImpl.getRequiredConverters())
    _typeConvertersMap.put(PoiItineraryDao::class.java, PoiItineraryDaoImpl.getRequiredConverters())
    _typeConvertersMap.put(PointOfInterestDao::class.java,
        PointOfInterestDaoImpl.getRequiredConverters())
    _typeConvertersMap.put(ForecastSource::class.java, ItineraryFlightDaoImpl.getRequiredConverters())
    // ItineraryDao is paired with JournalDaoImpl, exactly as in _journalDao. The itinerary table's
    // DAO is keyed under ItineraryRepository three lines below.
    _typeConvertersMap.put(ItineraryDao::class.java, JournalDaoImpl.getRequiredConverters())
    _typeConvertersMap.put(ReferenceHistoryDao::class.java,
        ReferenceHistoryDao.getRequiredConverters())
    _typeConvertersMap.put(ItineraryRepository::class.java, ItineraryDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(WaypointDao::class.java, WaypointDaoImpl.getRequiredConverters())
    _typeConvertersMap.put(TrackPoiDao::class.java, TrackPoiDaoImpl.getRequiredConverters())
    _typeConvertersMap.put(MapOverlayDao::class.java, MapOverlayDaoImpl.getRequiredConverters())
    _typeConvertersMap.put(AuthUserDao::class.java, AuthUserDaoImpl.getRequiredConverters())
    _typeConvertersMap.put(AuthConfigRepository::class.java, AuthItineraryDaoImpl.getRequiredConverters())
    _typeConvertersMap.put(AuthEmailStore::class.java, AuthEmailStoreImpl.getRequiredConverters())
    _typeConvertersMap.put(AuthConfigDao::class.java, AuthConfigDaoImpl.getRequiredConverters())
    _typeConvertersMap.put(FolderEntryDao::class.java, FolderEntryDaoImpl.getRequiredConverters())
    // The map holds 35 entries, one per DAO field. A DAO added as a field without a line here
    // would not have its converters checked.
    return _typeConvertersMap
  }
}
