/*
 * Upgrades the Room database from schema version 24 to 25 by running SQL statements in a fixed
 * order on the connection it is given, then passing that connection to the post-migrate hook of a
 * ClearDataMigration. It first adds columns to existing tables and creates three new keyed tables.
 * It then rebuilds weather, document and thirteen more tables: it creates a `_new_` copy, fills
 * it, drops the old table and renames the copy. Columns added at the start to tables that are
 * later rebuilt never appear in a rebuild's copy list, so they take the new definition's default
 * or NULL. The hook runs last.
 */
package app.database.migrations

import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

/**
 * Room selects this object by its two constructor numbers, either for a direct upgrade from 24 to
 * 25 or as one step of a longer chain of migrations.
 */
class Migration24To25 : Migration(24, 25) {
    /**
     * Created once per migration instance and used only at the end of migrate. Room invokes
     * onPostMigrate by itself only for auto-migrations, so for this hand-written Migration the
     * explicit call in migrate is the only one.
     */
    val schemaCallback: AutoMigrationSpec = ClearDataMigration()

    /**
     * Runs every statement on db in the order written. A statement that fails throws out of this
     * method, so none of the later statements run, and neither does the hook. Each ADD COLUMN
     * below also throws if its table already has a column of that name.
     */
    override fun migrate(db: SupportSQLiteDatabase) {
        // DbNestedItinerary is not rebuilt further down, so this column keeps the definition given
        // here: nullable text, NULL in every existing row.
        db.execSQL(
            """
            ALTER TABLE `DbNestedItinerary`
            ADD COLUMN `referenceNumber` TEXT DEFAULT NULL
            """.trimIndent()
        )
        // The two directories columns added here and in the next statement hold NULL only until
        // directories is rebuilt further down. The rebuild defines them again and leaves them out
        // of its copy, so they stay NULL.
        db.execSQL(
            """
            ALTER TABLE `directories`
            ADD COLUMN `backgroundDocumentId` INTEGER DEFAULT NULL
            """.trimIndent()
        )
        db.execSQL(
            """
            ALTER TABLE `directories`
            ADD COLUMN `videoDocumentId` INTEGER DEFAULT NULL
            """.trimIndent()
        )
        // SQLite accepts ADD COLUMN with NOT NULL only together with a non-null default, because
        // existing rows have to be filled. Here every existing file_asset row gets false, stored
        // as 0. file_asset is not rebuilt, so the column keeps this definition.
        db.execSQL(
            """
            ALTER TABLE `file_asset`
            ADD COLUMN `isExpired` INTEGER NOT NULL DEFAULT false
            """.trimIndent()
        )
        // Every existing file_asset row gets true, stored as 1.
        db.execSQL(
            """
            ALTER TABLE `file_asset`
            ADD COLUMN `autoDownload` INTEGER NOT NULL DEFAULT true
            """.trimIndent()
        )
        // Existing buttons get 0 here. The button rebuild below declares the same default and does
        // not copy iconId, so they still read 0 afterwards.
        db.execSQL(
            """
            ALTER TABLE `button`
            ADD COLUMN `iconId` INTEGER NOT NULL DEFAULT 0
            """.trimIndent()
        )
        db.execSQL(
            """
            ALTER TABLE `button`
            ADD COLUMN `documentId` INTEGER DEFAULT NULL
            """.trimIndent()
        )
        // This column and those added below to overlay_image, location, daily, daily_document,
        // point_of_interest, db_flight, journal, itinerary, map_overlay and auth_itinerary follow
        // the same pattern as the button columns. Each is defined again in its table's rebuild and
        // left out of that rebuild's copy, so the value it gets here is the value it ends with.
        db.execSQL(
            """
            ALTER TABLE `inspiration`
            ADD COLUMN `logoDocumentId` INTEGER DEFAULT NULL
            """.trimIndent()
        )
        db.execSQL(
            """
            ALTER TABLE `overlay_image`
            ADD COLUMN `documentId` INTEGER DEFAULT NULL
            """.trimIndent()
        )
        db.execSQL(
            """
            ALTER TABLE `location`
            ADD COLUMN `documentId` INTEGER DEFAULT NULL
            """.trimIndent()
        )
        db.execSQL(
            """
            ALTER TABLE `daily`
            ADD COLUMN `backgroundDocumentId` INTEGER DEFAULT NULL
            """.trimIndent()
        )
        db.execSQL(
            """
            ALTER TABLE `daily_document`
            ADD COLUMN `pdfDocumentId` INTEGER DEFAULT NULL
            """.trimIndent()
        )
        db.execSQL(
            """
            ALTER TABLE `point_of_interest`
            ADD COLUMN `documentId` INTEGER DEFAULT NULL
            """.trimIndent()
        )
        db.execSQL(
            """
            ALTER TABLE `db_flight`
            ADD COLUMN `mapDocumentId` INTEGER DEFAULT NULL
            """.trimIndent()
        )
        db.execSQL(
            """
            ALTER TABLE `journal`
            ADD COLUMN `documentId` INTEGER DEFAULT NULL
            """.trimIndent()
        )
        // Existing rows get NULL, NULL, NULL and true in the four itinerary columns added from
        // here on. The itinerary rebuild leaves all four out of its copy, and the new table's own
        // definitions give them those same values.
        db.execSQL(
            """
            ALTER TABLE `itinerary`
            ADD COLUMN `logoDocumentId` INTEGER DEFAULT NULL
            """.trimIndent()
        )
        db.execSQL(
            """
            ALTER TABLE `itinerary`
            ADD COLUMN `photoDocumentId` INTEGER DEFAULT NULL
            """.trimIndent()
        )
        db.execSQL(
            """
            ALTER TABLE `itinerary`
            ADD COLUMN `inspirationId` INTEGER DEFAULT NULL
            """.trimIndent()
        )
        db.execSQL(
            """
            ALTER TABLE `itinerary`
            ADD COLUMN `staysCarousel` INTEGER NOT NULL DEFAULT true
            """.trimIndent()
        )
        // Existing map overlays get -1 in documentId. The map_overlay rebuild repeats this
        // default, so the value survives the rebuild.
        db.execSQL(
            """
            ALTER TABLE `map_overlay`
            ADD COLUMN `documentId` INTEGER NOT NULL DEFAULT -1
            """.trimIndent()
        )
        // auth_user is not rebuilt. NOT NULL makes a default mandatory for ADD COLUMN, and every
        // existing row takes that default.
        db.execSQL(
            """
            ALTER TABLE `auth_user`
            ADD COLUMN `method` TEXT NOT NULL DEFAULT ''
            """.trimIndent()
        )
        db.execSQL(
            """
            ALTER TABLE `auth_itinerary`
            ADD COLUMN `documentId` INTEGER DEFAULT NULL
            """.trimIndent()
        )
        // Holds at most one row per combination of scope, key and referenceCode. value may be
        // NULL, but updateAt and isDirty have no default, so every insert must supply them. IF NOT
        // EXISTS leaves an existing table of this name as it is, whatever its columns.
        db.execSQL(
            """
            CREATE TABLE IF NOT EXISTS `auth_ewa_config` (
                `scope` TEXT NOT NULL,
                `key` TEXT NOT NULL,
                `referenceCode` TEXT NOT NULL,
                `value` TEXT,
                `updateAt` INTEGER NOT NULL,
                `isDirty` INTEGER NOT NULL,
                PRIMARY KEY(`scope`, `key`, `referenceCode`)
            )
            """.trimIndent()
        )
        // Each (itineraryId, flightId) pair can appear only once. The key lists flightId first, so
        // the index SQLite builds for it serves lookups by flightId alone, while a lookup by
        // itineraryId alone cannot use it as a prefix.
        db.execSQL(
            """
            CREATE TABLE IF NOT EXISTS `ItineraryFlightCrossRef` (
                `itineraryId` INTEGER NOT NULL,
                `flightId` INTEGER NOT NULL,
                PRIMARY KEY(`flightId`, `itineraryId`)
            )
            """.trimIndent()
        )
        // Each (parentId, childId) pair can appear only once. Neither column is unique on its own,
        // so one parent can have many children and one child many parents.
        db.execSQL(
            """
            CREATE TABLE IF NOT EXISTS `folder_entry` (
                `parentId` INTEGER NOT NULL,
                `childId` INTEGER NOT NULL,
                PRIMARY KEY(`parentId`, `childId`)
            )
            """.trimIndent()
        )
        // Rebuilds weather so that locationId alone is its primary key. SQLite's ALTER TABLE
        // cannot change a table's key or column constraints. For that reason every table below
        // whose definition changes goes through the same four steps: create the `_new_` table,
        // copy rows, drop the old table, rename.
        db.execSQL(
            """
            CREATE TABLE IF NOT EXISTS `_new_weather` (
                `locationId` INTEGER NOT NULL,
                `itineraryId` INTEGER NOT NULL,
                `json` TEXT,
                PRIMARY KEY(`locationId`)
            )
            """.trimIndent()
        )
        // If two old rows share a locationId, they cannot both fit the new key. The INSERT then
        // fails with a constraint error and migrate throws before any later step runs.
        db.execSQL(
            """
            INSERT INTO `_new_weather` (`locationId`,`itineraryId`,`json`)
            SELECT `locationId`,`itineraryId`,`json`
            FROM `weather`
            """.trimIndent()
        )
        // The old table has to be dropped before the rename, because its name stays taken until
        // then. DROP TABLE also removes any index or trigger on the old table, and this method
        // creates none for the rebuilt tables.
        db.execSQL("DROP TABLE `weather`")
        db.execSQL("ALTER TABLE `_new_weather` RENAME TO `weather`")
        // The rebuilt document table keys rows by id together with itineraryId, so the same id may
        // occur under several itineraries. type and trusted default to 'File' and false. The other
        // columns have no default.
        db.execSQL(
            """
            CREATE TABLE IF NOT EXISTS `_new_document` (
                `id` INTEGER NOT NULL,
                `name` TEXT NOT NULL,
                `type` TEXT NOT NULL DEFAULT 'File',
                `displayMode` TEXT,
                `fileId` INTEGER,
                `headers` TEXT,
                `editable` INTEGER,
                `remoteUrl` TEXT,
                `itineraryId` INTEGER NOT NULL,
                `trusted` INTEGER NOT NULL DEFAULT false,
                `entryPoint` TEXT,
                `data` TEXT,
                PRIMARY KEY(`id`,`itineraryId`)
            )
            """.trimIndent()
        )
        // Only id, name and itineraryId come from the old table. In every migrated row, type
        // becomes 'File' and trusted becomes 0. displayMode, fileId, headers, editable, remoteUrl,
        // entryPoint and data are NULL. Anything else the old table held is gone after the DROP
        // that follows.
        db.execSQL(
            """
            INSERT INTO `_new_document` (`id`,`name`,`itineraryId`)
            SELECT `id`,`name`,`itineraryId`
            FROM `document`
            """.trimIndent()
        )
        db.execSQL("DROP TABLE `document`")
        db.execSQL("ALTER TABLE `_new_document` RENAME TO `document`")
        // buttonId remains an AUTOINCREMENT row id. The copy inserts each old buttonId explicitly,
        // so every button keeps its id. SQLite also raises the new table's AUTOINCREMENT counter
        // to the largest id inserted, so rows added later get higher ids.
        db.execSQL(
            """
            CREATE TABLE IF NOT EXISTS `_new_button` (
                `buttonId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,
                `label` TEXT NOT NULL,
                `segue` TEXT NOT NULL,
                `iconId` INTEGER NOT NULL DEFAULT 0,
                `ownerId` INTEGER NOT NULL,
                `documentId` INTEGER
            )
            """.trimIndent()
        )
        // iconId and documentId are left out of the copy, so every copied button gets 0 and NULL,
        // the same values the ADD COLUMN steps above gave it.
        db.execSQL(
            """
            INSERT INTO `_new_button` (`buttonId`,`label`,`segue`,`ownerId`)
            SELECT `buttonId`,`label`,`segue`,`ownerId`
            FROM `button`
            """.trimIndent()
        )
        db.execSQL("DROP TABLE `button`")
        db.execSQL("ALTER TABLE `_new_button` RENAME TO `button`")
        // Every NOT NULL column here, such as title, description, weekdaysRestriction, position
        // and entityType, must be non-null in each old row that is copied. Otherwise the INSERT in
        // the next step fails and migrate throws. The same holds for the NOT NULL columns of each
        // rebuild below.
        db.execSQL(
            """
            CREATE TABLE IF NOT EXISTS `_new_directories` (
                `backendDirectoryId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,
                `title` TEXT NOT NULL,
                `description` TEXT NOT NULL,
                `type` TEXT,
                `itineraryId` INTEGER NOT NULL,
                `backgroundDocumentId` INTEGER,
                `videoDocumentId` INTEGER,
                `parentId` INTEGER,
                `weekdaysRestriction` INTEGER NOT NULL,
                `position` INTEGER NOT NULL,
                `entityType` TEXT NOT NULL
            )
            """.trimIndent()
        )
        // backgroundDocumentId and videoDocumentId are the only columns of the new definition
        // missing from this copy, so every directory ends up with NULL in both.
        db.execSQL(
            """
            INSERT INTO `_new_directories` (`backendDirectoryId`,`title`,`description`,`type`,`itineraryId`,`parentId`,`weekdaysRestriction`,`position`,`entityType`)
            SELECT `backendDirectoryId`,`title`,`description`,`type`,`itineraryId`,`parentId`,`weekdaysRestriction`,`position`,`entityType`
            FROM `directories`
            """.trimIndent()
        )
        db.execSQL("DROP TABLE `directories`")
        db.execSQL("ALTER TABLE `_new_directories` RENAME TO `directories`")
        // Keyed by id without AUTOINCREMENT, unlike the button and directories rebuilds.
        // logoDocumentId is the only column of this definition that the copy below leaves out.
        db.execSQL(
            """
            CREATE TABLE IF NOT EXISTS `_new_inspiration` (
                `id` INTEGER NOT NULL,
                `referenceCode` TEXT NOT NULL,
                `label` TEXT,
                `contactEmail` TEXT,
                `contactPhoneNumber` TEXT,
                `logoDocumentId` INTEGER,
                `firebaseToken` TEXT,
                `loginId` TEXT,
                PRIMARY KEY(`id`)
            )
            """.trimIndent()
        )
        // Every migrated inspiration row gets NULL in logoDocumentId, because that column is not
        // in the copy.
        db.execSQL(
            """
            INSERT INTO `_new_inspiration` (`id`,`referenceCode`,`label`,`contactEmail`,`contactPhoneNumber`,`firebaseToken`,`loginId`)
            SELECT `id`,`referenceCode`,`label`,`contactEmail`,`contactPhoneNumber`,`firebaseToken`,`loginId`
            FROM `inspiration`
            """.trimIndent()
        )
        db.execSQL("DROP TABLE `inspiration`")
        db.execSQL("ALTER TABLE `_new_inspiration` RENAME TO `inspiration`")
        // The copy below takes every column except documentId, so each migrated overlay image has
        // NULL there. Copying id explicitly keeps the old ids under AUTOINCREMENT.
        db.execSQL(
            """
            CREATE TABLE IF NOT EXISTS `_new_overlay_image` (
                `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,
                `position` INTEGER NOT NULL,
                `description` TEXT,
                `overlayRowId` INTEGER NOT NULL,
                `documentId` INTEGER
            )
            """.trimIndent()
        )
        db.execSQL(
            """
            INSERT INTO `_new_overlay_image` (`id`,`position`,`description`,`overlayRowId`)
            SELECT `id`,`position`,`description`,`overlayRowId`
            FROM `overlay_image`
            """.trimIndent()
        )
        db.execSQL("DROP TABLE `overlay_image`")
        db.execSQL("ALTER TABLE `_new_overlay_image` RENAME TO `overlay_image`")
        // The copy below takes every column except documentId, so each migrated location has NULL
        // there. latitude and longitude must be non-null in every old row.
        db.execSQL(
            """
            CREATE TABLE IF NOT EXISTS `_new_location` (
                `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,
                `name` TEXT NOT NULL,
                `latitude` REAL NOT NULL,
                `longitude` REAL NOT NULL,
                `itineraryId` INTEGER NOT NULL,
                `position` INTEGER NOT NULL,
                `showInMaps` INTEGER NOT NULL,
                `showInWeather` INTEGER NOT NULL,
                `timezoneName` TEXT,
                `documentId` INTEGER
            )
            """.trimIndent()
        )
        db.execSQL(
            """
            INSERT INTO `_new_location` (`id`,`name`,`latitude`,`longitude`,`itineraryId`,`position`,`showInMaps`,`showInWeather`,`timezoneName`)
            SELECT `id`,`name`,`latitude`,`longitude`,`itineraryId`,`position`,`showInMaps`,`showInWeather`,`timezoneName`
            FROM `location`
            """.trimIndent()
        )
        db.execSQL("DROP TABLE `location`")
        db.execSQL("ALTER TABLE `_new_location` RENAME TO `location`")
        // hideDayInfo defaults to false but is copied from the old table, so its default applies
        // only to rows inserted later without the column. backgroundDocumentId is the only column
        // left out, so it is NULL in every migrated row.
        db.execSQL(
            """
            CREATE TABLE IF NOT EXISTS `_new_daily` (
                `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,
                `day` INTEGER NOT NULL,
                `position` INTEGER NOT NULL,
                `headline` TEXT,
                `shortInformation` TEXT,
                `hideDayInfo` INTEGER NOT NULL DEFAULT false,
                `backgroundDocumentId` INTEGER,
                `itineraryId` INTEGER NOT NULL,
                `locationId` INTEGER
            )
            """.trimIndent()
        )
        db.execSQL(
            """
            INSERT INTO `_new_daily` (`id`,`day`,`position`,`headline`,`shortInformation`,`hideDayInfo`,`itineraryId`,`locationId`)
            SELECT `id`,`day`,`position`,`headline`,`shortInformation`,`hideDayInfo`,`itineraryId`,`locationId`
            FROM `daily`
            """.trimIndent()
        )
        db.execSQL("DROP TABLE `daily`")
        db.execSQL("ALTER TABLE `_new_daily` RENAME TO `daily`")
        // The copy below leaves out only pdfDocumentId, so every migrated daily document has NULL
        // there while label, dailyId and webpageUrl carry over.
        db.execSQL(
            """
            CREATE TABLE IF NOT EXISTS `_new_daily_document` (
                `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,
                `label` TEXT NOT NULL,
                `dailyId` INTEGER NOT NULL,
                `pdfDocumentId` INTEGER,
                `webpageUrl` TEXT
            )
            """.trimIndent()
        )
        db.execSQL(
            """
            INSERT INTO `_new_daily_document` (`id`,`label`,`dailyId`,`webpageUrl`)
            SELECT `id`,`label`,`dailyId`,`webpageUrl`
            FROM `daily_document`
            """.trimIndent()
        )
        db.execSQL("DROP TABLE `daily_document`")
        db.execSQL("ALTER TABLE `_new_daily_document` RENAME TO `daily_document`")
        // point_of_interest keeps id as a plain primary key without AUTOINCREMENT. documentId is
        // the only column the copy below leaves out.
        db.execSQL(
            """
            CREATE TABLE IF NOT EXISTS `_new_point_of_interest` (
                `id` INTEGER NOT NULL,
                `latitude` REAL NOT NULL,
                `longitude` REAL NOT NULL,
                `infoLabel` TEXT,
                `country` TEXT,
                `iconId` INTEGER,
                `iconLabel` TEXT,
                `longDescription` TEXT,
                `documentId` INTEGER,
                `color` TEXT,
                PRIMARY KEY(`id`)
            )
            """.trimIndent()
        )
        db.execSQL(
            """
            INSERT INTO `_new_point_of_interest` (`id`,`latitude`,`longitude`,`infoLabel`,`country`,`iconId`,`iconLabel`,`longDescription`,`color`)
            SELECT `id`,`latitude`,`longitude`,`infoLabel`,`country`,`iconId`,`iconLabel`,`longDescription`,`color`
            FROM `point_of_interest`
            """.trimIndent()
        )
        db.execSQL("DROP TABLE `point_of_interest`")
        db.execSQL("ALTER TABLE `_new_point_of_interest` RENAME TO `point_of_interest`")
        // Most flight columns are NOT NULL with no default, so each old db_flight row must have a
        // value in every one of them for the copy to succeed. mapDocumentId is the only column not
        // copied and is NULL in every migrated flight.
        db.execSQL(
            """
            CREATE TABLE IF NOT EXISTS `_new_db_flight` (
                `id` INTEGER NOT NULL,
                `status` TEXT,
                `airlineCode` TEXT,
                `flightNumber` TEXT NOT NULL,
                `airlineName` TEXT NOT NULL,
                `departureAirportCode` TEXT NOT NULL,
                `departureAirportName` TEXT NOT NULL,
                `departureCityName` TEXT NOT NULL,
                `departureScheduledTimestamp` INTEGER NOT NULL,
                `departureEstimatedTimestamp` INTEGER NOT NULL,
                `departureAirportTimeOffset` REAL NOT NULL,
                `departureTerminal` TEXT NOT NULL,
                `departureGate` TEXT NOT NULL,
                `arrivalAirportCode` TEXT NOT NULL,
                `arrivalAirportName` TEXT NOT NULL,
                `arrivalCityName` TEXT NOT NULL,
                `arrivalScheduledTimestamp` INTEGER NOT NULL,
                `arrivalEstimatedTimestamp` INTEGER NOT NULL,
                `arrivalAirportTimeOffset` REAL NOT NULL,
                `arrivalTerminal` TEXT NOT NULL,
                `arrivalGate` TEXT NOT NULL,
                `dayNumber` INTEGER,
                `mapDocumentId` INTEGER,
                PRIMARY KEY(`id`)
            )
            """.trimIndent()
        )
        db.execSQL(
            """
            INSERT INTO `_new_db_flight` (`id`,`status`,`airlineCode`,`flightNumber`,`airlineName`,`departureAirportCode`,`departureAirportName`,`departureCityName`,`departureScheduledTimestamp`,`departureEstimatedTimestamp`,`departureAirportTimeOffset`,`departureTerminal`,`departureGate`,`arrivalAirportCode`,`arrivalAirportName`,`arrivalCityName`,`arrivalScheduledTimestamp`,`arrivalEstimatedTimestamp`,`arrivalAirportTimeOffset`,`arrivalTerminal`,`arrivalGate`,`dayNumber`)
            SELECT `id`,`status`,`airlineCode`,`flightNumber`,`airlineName`,`departureAirportCode`,`departureAirportName`,`departureCityName`,`departureScheduledTimestamp`,`departureEstimatedTimestamp`,`departureAirportTimeOffset`,`departureTerminal`,`departureGate`,`arrivalAirportCode`,`arrivalAirportName`,`arrivalCityName`,`arrivalScheduledTimestamp`,`arrivalEstimatedTimestamp`,`arrivalAirportTimeOffset`,`arrivalTerminal`,`arrivalGate`,`dayNumber`
            FROM `db_flight`
            """.trimIndent()
        )
        db.execSQL("DROP TABLE `db_flight`")
        db.execSQL("ALTER TABLE `_new_db_flight` RENAME TO `db_flight`")
        // journal rows are keyed by their text uuid, so the copy keeps each entry's identity
        // unchanged. documentId is the only column the copy below leaves out.
        db.execSQL(
            """
            CREATE TABLE IF NOT EXISTS `_new_journal` (
                `uuid` TEXT NOT NULL,
                `addedAt` INTEGER NOT NULL,
                `username` TEXT,
                `day` INTEGER NOT NULL,
                `position` INTEGER,
                `content` TEXT,
                `isOwner` INTEGER NOT NULL,
                `imageLastUpdated` INTEGER,
                `lastUpdated` INTEGER NOT NULL,
                `syncAction` TEXT NOT NULL,
                `itineraryId` INTEGER NOT NULL,
                `documentId` INTEGER,
                PRIMARY KEY(`uuid`)
            )
            """.trimIndent()
        )
        db.execSQL(
            """
            INSERT INTO `_new_journal` (`uuid`,`addedAt`,`username`,`day`,`position`,`content`,`isOwner`,`imageLastUpdated`,`lastUpdated`,`syncAction`,`itineraryId`)
            SELECT `uuid`,`addedAt`,`username`,`day`,`position`,`content`,`isOwner`,`imageLastUpdated`,`lastUpdated`,`syncAction`,`itineraryId`
            FROM `journal`
            """.trimIndent()
        )
        db.execSQL("DROP TABLE `journal`")
        db.execSQL("ALTER TABLE `_new_journal` RENAME TO `journal`")
        // homeScreenPhotoDarkening and refreshState declare defaults of 0 and 'none', but both are
        // copied from the old table. Their defaults therefore apply only to later inserts that
        // omit them.
        db.execSQL(
            """
            CREATE TABLE IF NOT EXISTS `_new_itinerary` (
                `id` INTEGER NOT NULL,
                `refNumber` TEXT NOT NULL,
                `type` TEXT NOT NULL,
                `currentNestingConfiguration` INTEGER,
                `loggedSeparately` INTEGER,
                `logoDocumentId` INTEGER,
                `destination` TEXT,
                `departureDate` INTEGER,
                `returnDate` INTEGER,
                `homeScreenDescription` TEXT,
                `photoDocumentId` INTEGER,
                `holidayType` TEXT,
                `timeZone` TEXT,
                `isHideDays` INTEGER NOT NULL,
                `leadName` TEXT,
                `leadSurname` TEXT,
                `isOperatorUserFeatureSbi` INTEGER NOT NULL,
                `inspirationId` INTEGER,
                `gcmRegisterId` TEXT,
                `loginId` TEXT,
                `isOperatorUserFeatureNotifications` INTEGER NOT NULL,
                `language` TEXT,
                `clientName` TEXT,
                `clientId` INTEGER,
                `weatherUpdateDate` INTEGER NOT NULL,
                `flightsUpdateDate` INTEGER NOT NULL,
                `loginTime` INTEGER NOT NULL,
                `dailyActivitiesDays` INTEGER NOT NULL,
                `dndCutOffTime` TEXT,
                `isRequirePersonalDetails` INTEGER NOT NULL,
                `longDescription` TEXT,
                `shortDescription` TEXT,
                `downloadVideos` INTEGER NOT NULL,
                `lastRefreshTimestamp` INTEGER,
                `checkInTime` TEXT,
                `temperatureScale` TEXT,
                `inspirationsLabel` TEXT,
                `allowPasscodeEntry` INTEGER,
                `defaultReferenceCode` TEXT,
                `photobookLink` TEXT,
                `homeScreenPhotoDarkening` REAL NOT NULL DEFAULT 0,
                `canShareItinerary` INTEGER,
                `defaultPoiCategories` TEXT DEFAULT false,
                `refreshState` TEXT NOT NULL DEFAULT 'none',
                `staysCarousel` INTEGER NOT NULL DEFAULT true,
                PRIMARY KEY(`id`)
            )
            """.trimIndent()
        )
        // The copy takes every column of the new definition except logoDocumentId,
        // photoDocumentId, inspirationId and staysCarousel. Each migrated itinerary therefore gets
        // NULL, NULL, NULL and 1 in those four.
        db.execSQL(
            """
            INSERT INTO `_new_itinerary` (`id`,`refNumber`,`type`,`currentNestingConfiguration`,`loggedSeparately`,`destination`,`departureDate`,`returnDate`,`homeScreenDescription`,`holidayType`,`timeZone`,`isHideDays`,`leadName`,`leadSurname`,`isOperatorUserFeatureSbi`,`gcmRegisterId`,`loginId`,`isOperatorUserFeatureNotifications`,`language`,`clientName`,`clientId`,`weatherUpdateDate`,`flightsUpdateDate`,`loginTime`,`dailyActivitiesDays`,`dndCutOffTime`,`isRequirePersonalDetails`,`longDescription`,`shortDescription`,`downloadVideos`,`lastRefreshTimestamp`,`checkInTime`,`temperatureScale`,`inspirationsLabel`,`allowPasscodeEntry`,`defaultReferenceCode`,`photobookLink`,`homeScreenPhotoDarkening`,`canShareItinerary`,`defaultPoiCategories`,`refreshState`)
            SELECT `id`,`refNumber`,`type`,`currentNestingConfiguration`,`loggedSeparately`,`destination`,`departureDate`,`returnDate`,`homeScreenDescription`,`holidayType`,`timeZone`,`isHideDays`,`leadName`,`leadSurname`,`isOperatorUserFeatureSbi`,`gcmRegisterId`,`loginId`,`isOperatorUserFeatureNotifications`,`language`,`clientName`,`clientId`,`weatherUpdateDate`,`flightsUpdateDate`,`loginTime`,`dailyActivitiesDays`,`dndCutOffTime`,`isRequirePersonalDetails`,`longDescription`,`shortDescription`,`downloadVideos`,`lastRefreshTimestamp`,`checkInTime`,`temperatureScale`,`inspirationsLabel`,`allowPasscodeEntry`,`defaultReferenceCode`,`photobookLink`,`homeScreenPhotoDarkening`,`canShareItinerary`,`defaultPoiCategories`,`refreshState`
            FROM `itinerary`
            """.trimIndent()
        )
        db.execSQL("DROP TABLE `itinerary`")
        db.execSQL("ALTER TABLE `_new_itinerary` RENAME TO `itinerary`")
        // Overlays are keyed by the raw uuid bytes. documentId again defaults to -1, so every
        // migrated overlay gets -1 because documentId is not copied below. The eight corner
        // coordinates must be non-null in every old row.
        db.execSQL(
            """
            CREATE TABLE IF NOT EXISTS `_new_map_overlay` (
                `uuid` BLOB NOT NULL,
                `type` TEXT NOT NULL,
                `itineraryId` INTEGER NOT NULL,
                `documentId` INTEGER NOT NULL DEFAULT -1,
                `topLeftlatitude` REAL NOT NULL,
                `topLeftlongitude` REAL NOT NULL,
                `topRightlatitude` REAL NOT NULL,
                `topRightlongitude` REAL NOT NULL,
                `bottomRightlatitude` REAL NOT NULL,
                `bottomRightlongitude` REAL NOT NULL,
                `bottomLeftlatitude` REAL NOT NULL,
                `bottomLeftlongitude` REAL NOT NULL,
                PRIMARY KEY(`uuid`)
            )
            """.trimIndent()
        )
        db.execSQL(
            """
            INSERT INTO `_new_map_overlay` (`uuid`,`type`,`itineraryId`,`topLeftlatitude`,`topLeftlongitude`,`topRightlatitude`,`topRightlongitude`,`bottomRightlatitude`,`bottomRightlongitude`,`bottomLeftlatitude`,`bottomLeftlongitude`)
            SELECT `uuid`,`type`,`itineraryId`,`topLeftlatitude`,`topLeftlongitude`,`topRightlatitude`,`topRightlongitude`,`bottomRightlatitude`,`bottomRightlongitude`,`bottomLeftlatitude`,`bottomLeftlongitude`
            FROM `map_overlay`
            """.trimIndent()
        )
        db.execSQL("DROP TABLE `map_overlay`")
        db.execSQL("ALTER TABLE `_new_map_overlay` RENAME TO `map_overlay`")
        // The copy below takes every column except documentId, so each migrated auth itinerary has
        // NULL there. isDefault and inProgress must be non-null in every old row.
        db.execSQL(
            """
            CREATE TABLE IF NOT EXISTS `_new_auth_itinerary` (
                `id` INTEGER NOT NULL,
                `itineraryId` INTEGER NOT NULL,
                `refNumber` TEXT NOT NULL,
                `type` TEXT NOT NULL,
                `label` TEXT,
                `destination` TEXT,
                `holidayType` TEXT,
                `date` TEXT,
                `authUserName` TEXT,
                `friendlyName` TEXT,
                `bookingName` TEXT,
                `bookingEmail` TEXT,
                `bookingStartDate` TEXT,
                `bookingEndDate` TEXT,
                `isDefault` INTEGER NOT NULL,
                `inProgress` INTEGER NOT NULL,
                `documentId` INTEGER,
                PRIMARY KEY(`id`)
            )
            """.trimIndent()
        )
        db.execSQL(
            """
            INSERT INTO `_new_auth_itinerary` (`id`,`itineraryId`,`refNumber`,`type`,`label`,`destination`,`holidayType`,`date`,`authUserName`,`friendlyName`,`bookingName`,`bookingEmail`,`bookingStartDate`,`bookingEndDate`,`isDefault`,`inProgress`)
            SELECT `id`,`itineraryId`,`refNumber`,`type`,`label`,`destination`,`holidayType`,`date`,`authUserName`,`friendlyName`,`bookingName`,`bookingEmail`,`bookingStartDate`,`bookingEndDate`,`isDefault`,`inProgress`
            FROM `auth_itinerary`
            """.trimIndent()
        )
        db.execSQL("DROP TABLE `auth_itinerary`")
        db.execSQL("ALTER TABLE `_new_auth_itinerary` RENAME TO `auth_itinerary`")
        // Runs after the last rename, so the hook sees every table in its version-25 shape. If it
        // throws, migrate throws after all schema statements have already run.
        schemaCallback.onPostMigrate(db)
    }
}
