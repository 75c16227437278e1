/*
 * Upgrades the database schema from version 18 to 19 by hand. It first adds two columns with plain
 * ALTER TABLE. It then rebuilds sixteen tables one after another with the same four steps: create
 * a `_new_` copy with the version-19 definition, copy rows across by an explicit column list, drop
 * the old table, and rename the copy into its place. Once all rebuilds are done, it calls the
 * post-migrate hook of a Migration18To19Spec.
 */
package galsatia.app.com.galsatia.components.database

import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

/**
 * The constructor arguments are the start and end schema versions, so Room applies this object to
 * a step from 18 straight to 19.
 */
class Migration18To19() : Migration(18, 19) {
    /**
     * A fresh spec is created for each migration object, and it is used only at the end of
     * migrate, after every table has been rebuilt.
     */
    val callback: AutoMigrationSpec = GalsatiaDatabase.Migration18To19Spec()

    /**
     * Each execSQL runs immediately. If any statement throws, for example on a NOT NULL violation
     * while copying rows, the exception leaves migrate and none of the later statements or the
     * hook run.
     */
    override fun migrate(database: SupportSQLiteDatabase) {
        // Gives the old inspiration table a logoAssetId column that holds NULL in every row. The
        // inspiration rebuild below leaves logoAssetId out of its copy list, so the rebuilt column
        // is also NULL in every row.
        database.execSQL("ALTER TABLE `inspiration` ADD COLUMN `logoAssetId` INTEGER DEFAULT NULL")
        // Adds shouldRefresh to the old itinerary table. The itinerary rebuild below does not copy
        // this column, so each existing row ends up with the rebuilt table's DEFAULT for it.
        database.execSQL("ALTER TABLE `itinerary` ADD COLUMN `shouldRefresh` INTEGER NOT NULL DEFAULT false")
        // SQLite's ALTER TABLE cannot change an existing column's type, nullability or key, so the
        // table is recreated under a temporary name with the target definition. Because of IF NOT
        // EXISTS, an already existing `_new_directories` keeps its own definition and receives the
        // copied rows.
        database.execSQL(
            "CREATE TABLE IF NOT EXISTS `_new_directories` (`backendDirectoryId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
                "`title` TEXT NOT NULL, `description` TEXT NOT NULL, `type` TEXT, `itineraryId` INTEGER NOT NULL, " +
                "`backgroundImageId` INTEGER, `videoId` INTEGER, `parentId` INTEGER, `weekdaysRestriction` INTEGER NOT NULL, " +
                "`position` INTEGER NOT NULL, `entityType` TEXT NOT NULL)"
        )
        // Columns are named on both sides, so the copy does not depend on column order in the old
        // table. Every NOT NULL column here must be non-null in every old row, or the insert fails
        // and the migration stops. Copying backendDirectoryId keeps each row's existing key
        // instead of assigning new AUTOINCREMENT values.
        database.execSQL(
            "INSERT INTO `_new_directories` (`backendDirectoryId`,`title`,`description`,`type`,`itineraryId`,`backgroundImageId`,`videoId`,`parentId`,`weekdaysRestriction`,`position`,`entityType`) SELECT `backendDirectoryId`,`title`,`description`,`type`,`itineraryId`,`backgroundImageId`,`videoId`,`parentId`,`weekdaysRestriction`,`position`,`entityType` FROM `directories`"
        )
        // The drop comes after the copy, so the rows already live in `_new_directories`. It must
        // also come before the rename, because the target name is taken until the old table is
        // gone.
        database.execSQL("DROP TABLE `directories`")
        // The rebuilt table takes over the original name, and the `_new_` name is free again.
        database.execSQL("ALTER TABLE `_new_directories` RENAME TO `directories`")
        // The same create, copy, drop and rename sequence repeats for overlay_row. Any old column
        // not named in the copy list is discarded along with the old table.
        database.execSQL(
            "CREATE TABLE IF NOT EXISTS `_new_overlay_row` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
                "`title` TEXT, `position` INTEGER NOT NULL, `inspirationId` INTEGER NOT NULL)"
        )
        database.execSQL(
            "INSERT INTO `_new_overlay_row` (`id`,`title`,`position`,`inspirationId`) SELECT `id`,`title`,`position`,`inspirationId` FROM `overlay_row`"
        )
        database.execSQL("DROP TABLE `overlay_row`")
        database.execSQL("ALTER TABLE `_new_overlay_row` RENAME TO `overlay_row`")
        // Only description and assetId are nullable here, so their NULLs copy unchanged while id,
        // position and overlayRowId must be filled in every old row.
        database.execSQL(
            "CREATE TABLE IF NOT EXISTS `_new_overlay_image` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
                "`position` INTEGER NOT NULL, `description` TEXT, `overlayRowId` INTEGER NOT NULL, `assetId` INTEGER)"
        )
        database.execSQL(
            "INSERT INTO `_new_overlay_image` (`id`,`position`,`description`,`overlayRowId`,`assetId`) SELECT `id`,`position`,`description`,`overlayRowId`,`assetId` FROM `overlay_image`"
        )
        database.execSQL("DROP TABLE `overlay_image`")
        database.execSQL("ALTER TABLE `_new_overlay_image` RENAME TO `overlay_image`")
        // latitude and longitude are REAL NOT NULL, so a location row with NULL coordinates would
        // make the copy fail. webpageUrl, timezoneName and assetId stay nullable.
        database.execSQL(
            "CREATE TABLE IF NOT EXISTS `_new_location` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
                "`name` TEXT NOT NULL, `latitude` REAL NOT NULL, `longitude` REAL NOT NULL, `itineraryId` INTEGER NOT NULL, " +
                "`position` INTEGER NOT NULL, `webpageUrl` TEXT, `showInMaps` INTEGER NOT NULL, `showInWeather` INTEGER NOT NULL, " +
                "`availableOffline` INTEGER NOT NULL, `timezoneName` TEXT, `assetId` INTEGER)"
        )
        database.execSQL(
            "INSERT INTO `_new_location` (`id`,`name`,`latitude`,`longitude`,`itineraryId`,`position`,`webpageUrl`,`showInMaps`,`showInWeather`,`availableOffline`,`timezoneName`,`assetId`) SELECT `id`,`name`,`latitude`,`longitude`,`itineraryId`,`position`,`webpageUrl`,`showInMaps`,`showInWeather`,`availableOffline`,`timezoneName`,`assetId` FROM `location`"
        )
        database.execSQL("DROP TABLE `location`")
        database.execSQL("ALTER TABLE `_new_location` RENAME TO `location`")
        // hideDayInfo has DEFAULT false, but the copy names hideDayInfo explicitly. The default
        // therefore applies only to rows inserted later without that column, not to copied rows.
        database.execSQL(
            "CREATE TABLE IF NOT EXISTS `_new_daily` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
                "`day` INTEGER NOT NULL, `position` INTEGER NOT NULL, `headline` TEXT, `shortInformation` TEXT, " +
                "`hideDayInfo` INTEGER NOT NULL DEFAULT false, `assetId` INTEGER, `itineraryId` INTEGER NOT NULL, " +
                "`locationId` INTEGER)"
        )
        database.execSQL(
            "INSERT INTO `_new_daily` (`id`,`day`,`position`,`headline`,`shortInformation`,`hideDayInfo`,`assetId`,`itineraryId`,`locationId`) SELECT `id`,`day`,`position`,`headline`,`shortInformation`,`hideDayInfo`,`assetId`,`itineraryId`,`locationId` FROM `daily`"
        )
        database.execSQL("DROP TABLE `daily`")
        database.execSQL("ALTER TABLE `_new_daily` RENAME TO `daily`")
        // label and dailyId are NOT NULL, while pdfAssetId and webpageUrl may be NULL.
        database.execSQL(
            "CREATE TABLE IF NOT EXISTS `_new_daily_document` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
                "`label` TEXT NOT NULL, `dailyId` INTEGER NOT NULL, `pdfAssetId` INTEGER, `webpageUrl` TEXT)"
        )
        database.execSQL(
            "INSERT INTO `_new_daily_document` (`id`,`label`,`dailyId`,`pdfAssetId`,`webpageUrl`) SELECT `id`,`label`,`dailyId`,`pdfAssetId`,`webpageUrl` FROM `daily_document`"
        )
        database.execSQL("DROP TABLE `daily_document`")
        database.execSQL("ALTER TABLE `_new_daily_document` RENAME TO `daily_document`")
        // position is nullable here, unlike in directories, overlay_row, overlay_image, location
        // and daily. category is NOT NULL text.
        database.execSQL(
            "CREATE TABLE IF NOT EXISTS `_new_document` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
                "`name` TEXT NOT NULL, `webpageUrl` TEXT, `itineraryId` INTEGER NOT NULL, `position` INTEGER, " +
                "`category` TEXT NOT NULL, `assetId` INTEGER)"
        )
        database.execSQL(
            "INSERT INTO `_new_document` (`id`,`name`,`webpageUrl`,`itineraryId`,`position`,`category`,`assetId`) SELECT `id`,`name`,`webpageUrl`,`itineraryId`,`position`,`category`,`assetId` FROM `document`"
        )
        database.execSQL("DROP TABLE `document`")
        database.execSQL("ALTER TABLE `_new_document` RENAME TO `document`")
        // The key is a plain PRIMARY KEY(id) without AUTOINCREMENT, so ids come only from the
        // copied rows. The scheduled and estimated timestamps and the REAL airport time offsets of
        // both legs are NOT NULL, so every old flight row must have them filled.
        database.execSQL(
            "CREATE TABLE IF NOT EXISTS `_new_db_flight` (`id` INTEGER NOT NULL, `status` TEXT, `airlineCode` TEXT, " +
                "`flightNumber` TEXT NOT NULL, `airlineName` TEXT NOT NULL, `departureAirportCode` TEXT NOT NULL, " +
                "`departureAirportName` TEXT NOT NULL, `departureCityName` TEXT NOT NULL, " +
                "`departureScheduledTimestamp` INTEGER NOT NULL, `departureEstimatedTimestamp` INTEGER NOT NULL, " +
                "`departureAirportTimeOffset` REAL NOT NULL, `departureTerminal` TEXT NOT NULL, `departureGate` TEXT NOT NULL, " +
                "`arrivalAirportCode` TEXT NOT NULL, `arrivalAirportName` TEXT NOT NULL, `arrivalCityName` TEXT NOT NULL, " +
                "`arrivalScheduledTimestamp` INTEGER NOT NULL, `arrivalEstimatedTimestamp` INTEGER NOT NULL, " +
                "`arrivalAirportTimeOffset` REAL NOT NULL, `arrivalTerminal` TEXT NOT NULL, `arrivalGate` TEXT NOT NULL, " +
                "`dayNumber` INTEGER, `itineraryId` INTEGER NOT NULL, `mapAssetId` INTEGER, PRIMARY KEY(`id`))"
        )
        database.execSQL(
            "INSERT INTO `_new_db_flight` (`id`,`status`,`airlineCode`,`flightNumber`,`airlineName`,`departureAirportCode`,`departureAirportName`,`departureCityName`,`departureScheduledTimestamp`,`departureEstimatedTimestamp`,`departureAirportTimeOffset`,`departureTerminal`,`departureGate`,`arrivalAirportCode`,`arrivalAirportName`,`arrivalCityName`,`arrivalScheduledTimestamp`,`arrivalEstimatedTimestamp`,`arrivalAirportTimeOffset`,`arrivalTerminal`,`arrivalGate`,`dayNumber`,`itineraryId`,`mapAssetId`) SELECT `id`,`status`,`airlineCode`,`flightNumber`,`airlineName`,`departureAirportCode`,`departureAirportName`,`departureCityName`,`departureScheduledTimestamp`,`departureEstimatedTimestamp`,`departureAirportTimeOffset`,`departureTerminal`,`departureGate`,`arrivalAirportCode`,`arrivalAirportName`,`arrivalCityName`,`arrivalScheduledTimestamp`,`arrivalEstimatedTimestamp`,`arrivalAirportTimeOffset`,`arrivalTerminal`,`arrivalGate`,`dayNumber`,`itineraryId`,`mapAssetId` FROM `db_flight`"
        )
        database.execSQL("DROP TABLE `db_flight`")
        database.execSQL("ALTER TABLE `_new_db_flight` RENAME TO `db_flight`")
        // Keyed by the uuid TEXT column rather than an integer id. lastUpdated and syncAction are
        // NOT NULL, so each copied journal row must carry both.
        database.execSQL(
            "CREATE TABLE IF NOT EXISTS `_new_journal` (`uuid` TEXT NOT NULL, `addedAt` INTEGER NOT NULL, " +
                "`username` TEXT, `day` INTEGER NOT NULL, `position` INTEGER, `content` TEXT, `isOwner` INTEGER NOT NULL, " +
                "`imageLastUpdated` INTEGER, `lastUpdated` INTEGER NOT NULL, `syncAction` TEXT NOT NULL, " +
                "`itineraryId` INTEGER NOT NULL, `assetId` INTEGER, PRIMARY KEY(`uuid`))"
        )
        database.execSQL(
            "INSERT INTO `_new_journal` (`uuid`,`addedAt`,`username`,`day`,`position`,`content`,`isOwner`,`imageLastUpdated`,`lastUpdated`,`syncAction`,`itineraryId`,`assetId`) SELECT `uuid`,`addedAt`,`username`,`day`,`position`,`content`,`isOwner`,`imageLastUpdated`,`lastUpdated`,`syncAction`,`itineraryId`,`assetId` FROM `journal`"
        )
        database.execSQL("DROP TABLE `journal`")
        database.execSQL("ALTER TABLE `_new_journal` RENAME TO `journal`")
        // id is a plain key with no AUTOINCREMENT, so ids come from the copied rows. Every column
        // except id, latitude and longitude is nullable.
        database.execSQL(
            "CREATE TABLE IF NOT EXISTS `_new_point_of_interest` (`id` INTEGER NOT NULL, `latitude` REAL NOT NULL, " +
                "`longitude` REAL NOT NULL, `infoLabel` TEXT, `country` TEXT, `webpageUrl` TEXT, `iconId` INTEGER, " +
                "`iconLabel` TEXT, `longDescription` TEXT, `assetId` INTEGER, `color` TEXT, PRIMARY KEY(`id`))"
        )
        database.execSQL(
            "INSERT INTO `_new_point_of_interest` (`id`,`latitude`,`longitude`,`infoLabel`,`country`,`webpageUrl`,`iconId`,`iconLabel`,`longDescription`,`assetId`,`color`) SELECT `id`,`latitude`,`longitude`,`infoLabel`,`country`,`webpageUrl`,`iconId`,`iconLabel`,`longDescription`,`assetId`,`color` FROM `point_of_interest`"
        )
        database.execSQL("DROP TABLE `point_of_interest`")
        database.execSQL("ALTER TABLE `_new_point_of_interest` RENAME TO `point_of_interest`")
        // Apart from id, referenceCode is the only NOT NULL column, so every old inspiration row
        // needs one.
        database.execSQL(
            "CREATE TABLE IF NOT EXISTS `_new_inspiration` (`id` INTEGER NOT NULL, `referenceCode` TEXT NOT NULL, " +
                "`label` TEXT, `contactEmail` TEXT, `contactPhoneNumber` TEXT, `logoAssetId` INTEGER, `updateTime` INTEGER, " +
                "`firebaseToken` TEXT, `loginId` TEXT, PRIMARY KEY(`id`))"
        )
        // logoAssetId is the one column of the new table that this list leaves out.
        database.execSQL(
            "INSERT INTO `_new_inspiration` (`id`,`referenceCode`,`label`,`contactEmail`,`contactPhoneNumber`,`updateTime`,`firebaseToken`,`loginId`) SELECT `id`,`referenceCode`,`label`,`contactEmail`,`contactPhoneNumber`,`updateTime`,`firebaseToken`,`loginId` FROM `inspiration`"
        )
        database.execSQL("DROP TABLE `inspiration`")
        database.execSQL("ALTER TABLE `_new_inspiration` RENAME TO `inspiration`")
        // Keyed by a BLOB uuid. Each of the four corners is stored as separate latitude and
        // longitude REAL columns, all NOT NULL, so an old row missing any corner coordinate would
        // stop the copy.
        database.execSQL(
            "CREATE TABLE IF NOT EXISTS `_new_map_overlay` (`uuid` BLOB NOT NULL, `type` TEXT NOT NULL, " +
                "`itineraryId` INTEGER NOT NULL, `assetId` INTEGER NOT NULL, `topLeftlatitude` REAL NOT NULL, " +
                "`topLeftlongitude` REAL NOT NULL, `topRightlatitude` REAL NOT NULL, `topRightlongitude` REAL NOT NULL, " +
                "`bottomRightlatitude` REAL NOT NULL, `bottomRightlongitude` REAL NOT NULL, " +
                "`bottomLeftlatitude` REAL NOT NULL, `bottomLeftlongitude` REAL NOT NULL, PRIMARY KEY(`uuid`))"
        )
        database.execSQL(
            "INSERT INTO `_new_map_overlay` (`uuid`,`type`,`itineraryId`,`assetId`,`topLeftlatitude`,`topLeftlongitude`,`topRightlatitude`,`topRightlongitude`,`bottomRightlatitude`,`bottomRightlongitude`,`bottomLeftlatitude`,`bottomLeftlongitude`) SELECT `uuid`,`type`,`itineraryId`,`assetId`,`topLeftlatitude`,`topLeftlongitude`,`topRightlatitude`,`topRightlongitude`,`bottomRightlatitude`,`bottomRightlongitude`,`bottomLeftlatitude`,`bottomLeftlongitude` FROM `map_overlay`"
        )
        database.execSQL("DROP TABLE `map_overlay`")
        database.execSQL("ALTER TABLE `_new_map_overlay` RENAME TO `map_overlay`")
        // shouldRefresh is the one column of this definition that the copy below leaves out, so it
        // falls back to its DEFAULT. homeScreenPhotoDarkening is copied, so its DEFAULT 0 applies
        // only to later inserts that omit it.
        database.execSQL(
            "CREATE TABLE IF NOT EXISTS `_new_itinerary` (`id` INTEGER NOT NULL, `refNumber` TEXT NOT NULL, " +
                "`type` TEXT NOT NULL, `currentNestingConfiguration` INTEGER, `loggedSeparately` INTEGER, `logoAssetId` INTEGER, " +
                "`destination` TEXT, `travelerName` TEXT, `departureDate` INTEGER, `returnDate` INTEGER, " +
                "`homeScreenDescription` TEXT, `photoAssetId` INTEGER, `holidayType` TEXT, `timeZone` TEXT, " +
                "`isHideDays` INTEGER NOT NULL, `leadName` TEXT, `leadSurname` TEXT, `isOperatorUserFeatureSbi` INTEGER NOT NULL, " +
                "`inspiration` INTEGER, `gcmRegisterId` TEXT, `loginId` TEXT, " +
                "`isOperatorUserFeatureNotifications` INTEGER NOT NULL, `clientName` TEXT, `clientId` INTEGER, " +
                "`weatherUpdateDate` INTEGER NOT NULL, `flightsUpdateDate` INTEGER NOT NULL, `loginTime` INTEGER NOT NULL, " +
                "`dailyActivitiesDays` INTEGER NOT NULL, `dndCutOffTime` TEXT, `isRequirePersonalDetails` INTEGER NOT NULL, " +
                "`longDescription` TEXT, `shortDescription` TEXT, `downloadVideos` INTEGER NOT NULL, " +
                "`lastRefreshTimestamp` INTEGER, `checkInTime` TEXT, `temperatureScale` TEXT, `inspirationsLabel` TEXT, " +
                "`allowPasscodeEntry` INTEGER, `defaultReferenceCode` TEXT, `photobookLink` TEXT, " +
                "`homeScreenPhotoDarkening` REAL NOT NULL DEFAULT 0, `canShareItinerary` INTEGER, " +
                "`shouldRefresh` INTEGER NOT NULL DEFAULT false, PRIMARY KEY(`id`))"
        )
        // Reads from the old itinerary table, which now also holds the shouldRefresh column added
        // earlier in migrate. That value is not carried into the new table.
        database.execSQL(
            "INSERT INTO `_new_itinerary` (`id`,`refNumber`,`type`,`currentNestingConfiguration`,`loggedSeparately`,`logoAssetId`,`destination`,`travelerName`,`departureDate`,`returnDate`,`homeScreenDescription`,`photoAssetId`,`holidayType`,`timeZone`,`isHideDays`,`leadName`,`leadSurname`,`isOperatorUserFeatureSbi`,`inspiration`,`gcmRegisterId`,`loginId`,`isOperatorUserFeatureNotifications`,`clientName`,`clientId`,`weatherUpdateDate`,`flightsUpdateDate`,`loginTime`,`dailyActivitiesDays`,`dndCutOffTime`,`isRequirePersonalDetails`,`longDescription`,`shortDescription`,`downloadVideos`,`lastRefreshTimestamp`,`checkInTime`,`temperatureScale`,`inspirationsLabel`,`allowPasscodeEntry`,`defaultReferenceCode`,`photobookLink`,`homeScreenPhotoDarkening`,`canShareItinerary`) SELECT `id`,`refNumber`,`type`,`currentNestingConfiguration`,`loggedSeparately`,`logoAssetId`,`destination`,`travelerName`,`departureDate`,`returnDate`,`homeScreenDescription`,`photoAssetId`,`holidayType`,`timeZone`,`isHideDays`,`leadName`,`leadSurname`,`isOperatorUserFeatureSbi`,`inspiration`,`gcmRegisterId`,`loginId`,`isOperatorUserFeatureNotifications`,`clientName`,`clientId`,`weatherUpdateDate`,`flightsUpdateDate`,`loginTime`,`dailyActivitiesDays`,`dndCutOffTime`,`isRequirePersonalDetails`,`longDescription`,`shortDescription`,`downloadVideos`,`lastRefreshTimestamp`,`checkInTime`,`temperatureScale`,`inspirationsLabel`,`allowPasscodeEntry`,`defaultReferenceCode`,`photobookLink`,`homeScreenPhotoDarkening`,`canShareItinerary` FROM `itinerary`"
        )
        database.execSQL("DROP TABLE `itinerary`")
        database.execSQL("ALTER TABLE `_new_itinerary` RENAME TO `itinerary`")
        // Keyed by buttonId with AUTOINCREMENT. The copy keeps each buttonId and ownerId exactly
        // as stored.
        database.execSQL(
            "CREATE TABLE IF NOT EXISTS `_new_button` (`buttonId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
                "`label` TEXT NOT NULL, `segue` TEXT NOT NULL, `iconPath` TEXT NOT NULL, `webpageUrl` TEXT, " +
                "`ownerId` INTEGER NOT NULL, `assetId` INTEGER)"
        )
        database.execSQL(
            "INSERT INTO `_new_button` (`buttonId`,`label`,`segue`,`iconPath`,`webpageUrl`,`ownerId`,`assetId`) SELECT `buttonId`,`label`,`segue`,`iconPath`,`webpageUrl`,`ownerId`,`assetId` FROM `button`"
        )
        database.execSQL("DROP TABLE `button`")
        database.execSQL("ALTER TABLE `_new_button` RENAME TO `button`")
        // Backticks keep the mixed-case name DbFeature exactly as written in the create, the copy
        // and the rename.
        database.execSQL(
            "CREATE TABLE IF NOT EXISTS `_new_DbFeature` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
                "`itineraryId` INTEGER NOT NULL, `iconId` INTEGER NOT NULL, `name` TEXT NOT NULL, " +
                "`isFeatured` INTEGER NOT NULL, `groupName` TEXT NOT NULL)"
        )
        database.execSQL(
            "INSERT INTO `_new_DbFeature` (`id`,`itineraryId`,`iconId`,`name`,`isFeatured`,`groupName`) SELECT `id`,`itineraryId`,`iconId`,`name`,`isFeatured`,`groupName` FROM `DbFeature`"
        )
        database.execSQL("DROP TABLE `DbFeature`")
        database.execSQL("ALTER TABLE `_new_DbFeature` RENAME TO `DbFeature`")
        // Only id, content, type, notifiedAt, isRead and isShowed are NOT NULL. The location,
        // day-range and timing columns may be NULL, so notifications without them copy unchanged.
        database.execSQL(
            "CREATE TABLE IF NOT EXISTS `_new_notification` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
                "`content` TEXT NOT NULL, `url` TEXT, `type` INTEGER NOT NULL, `notifiedAt` INTEGER NOT NULL, " +
                "`isRead` INTEGER NOT NULL, `isShowed` INTEGER NOT NULL, `itinerary` INTEGER, `inspiration` INTEGER, " +
                "`locationOfDay` INTEGER, `latitude` REAL, `longitude` REAL, `fromDay` INTEGER, `toDay` INTEGER, " +
                "`locationName` TEXT, `showAt` INTEGER, `deliveryAt` INTEGER, `relativeTo` TEXT, `createdAt` INTEGER, `flightId` INTEGER)"
        )
        database.execSQL(
            "INSERT INTO `_new_notification` (`id`,`content`,`url`,`type`,`notifiedAt`,`isRead`,`isShowed`,`itinerary`,`inspiration`,`locationOfDay`,`latitude`,`longitude`,`fromDay`,`toDay`,`locationName`,`showAt`,`deliveryAt`,`relativeTo`,`createdAt`,`flightId`) SELECT `id`,`content`,`url`,`type`,`notifiedAt`,`isRead`,`isShowed`,`itinerary`,`inspiration`,`locationOfDay`,`latitude`,`longitude`,`fromDay`,`toDay`,`locationName`,`showAt`,`deliveryAt`,`relativeTo`,`createdAt`,`flightId` FROM `notification`"
        )
        database.execSQL("DROP TABLE `notification`")
        database.execSQL("ALTER TABLE `_new_notification` RENAME TO `notification`")
        // Runs last, so the hook sees the finished version-19 tables. Migration18To19Spec defines
        // no onPostMigrate, so this call runs the interface's empty default.
        callback.onPostMigrate(database)
    }
}
