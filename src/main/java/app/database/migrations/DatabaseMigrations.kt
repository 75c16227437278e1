/*
 * Defines Room schema migrations as top-level objects, each rewriting the SQLite schema from one
 * version number to the next through raw execSQL statements. Room runs an object's migrate when it
 * upgrades a database through that object's start version, and later steps build on earlier ones:
 * tables created in MIGRATION_3_4, such as itinerary, client, asset and file_assets, are later
 * altered, copied or dropped. Several steps rebuild a table by creating a new one, copying rows
 * across with INSERT ... SELECT and then dropping the old table. In those steps the create must
 * come before the copy, and the drop must come last.
 */
package app.database.migrations

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

// MIGRATIONS
val MIGRATION_1_2 = object : Migration(1, 2) {

    override fun migrate(database: SupportSQLiteDatabase) {
        // SQLite needs a default when ALTER TABLE adds a NOT NULL column, so every existing
        // donotdisturbs row gets itineraryId -1. The quoted '-1' is stored as an integer through
        // the column's INTEGER affinity.
        database.execSQL("""ALTER TABLE donotdisturbs ADD COLUMN itineraryId INTEGER NOT NULL DEFAULT '-1'""")
    }
}

val MIGRATION_2_3 = object : Migration(2, 3) {

    // DbNestedItinerary is keyed on locationId alone, so it holds at most one nested row per
    // location whatever its itineraryId. The name column added to operator_info is nullable and
    // reads NULL on rows already present.
    override fun migrate(database: SupportSQLiteDatabase) {
        // DbNestedItinerary
        database.execSQL("""CREATE TABLE IF NOT EXISTS `DbNestedItinerary` (`locationId` INTEGER NOT NULL, `itineraryId` INTEGER NOT NULL, `nestedItineraryId` INTEGER NOT NULL, `shortDescription` TEXT, `longDescription` TEXT, `displayBookNow` INTEGER, PRIMARY KEY(`locationId`))""".trimMargin())

        // DbFeature
        database.execSQL("""CREATE TABLE IF NOT EXISTS `DbFeature` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `backendId` INTEGER NOT NULL, `itineraryId` INTEGER NOT NULL, `iconId` INTEGER NOT NULL, `name` TEXT NOT NULL, `isFeatured` INTEGER NOT NULL, `groupName` TEXT NOT NULL)""".trimMargin())

        // OperatorInfo
        database.execSQL("""ALTER TABLE operator_info ADD COLUMN name TEXT""")
    }
}

/**
 * Creates most of the content tables. Every statement uses CREATE TABLE IF NOT EXISTS, so a table
 * that already exists under the same name is left as it is, with its current columns, instead of
 * failing the migration.
 */
val MIGRATION_3_4 = object : Migration(3, 4) {

    override fun migrate(database: SupportSQLiteDatabase) {
        // "directories" table
        database.execSQL("""CREATE TABLE IF NOT EXISTS `directories` (`backendDirectoryId` INTEGER NOT NULL, `title` TEXT NOT NULL, `description` TEXT NOT NULL, `type` TEXT, `itineraryId` INTEGER NOT NULL, `level` INTEGER NOT NULL, `backgroundImage` TEXT, `video` TEXT, `parentId` INTEGER, `weekdaysRestriction` INTEGER NOT NULL, `position` INTEGER NOT NULL, `entityType` TEXT NOT NULL, `lastUpdate` INTEGER NOT NULL, PRIMARY KEY(`backendDirectoryId`, `itineraryId`))""".trimMargin())

        // FileAsset
        database.execSQL("""CREATE TABLE IF NOT EXISTS `file_assets` (`fileAssetId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `url` TEXT NOT NULL, `type` TEXT NOT NULL, `localPath` TEXT NOT NULL)""".trimMargin())
        // This link table joins directories to file_assets. Its composite key allows many assets
        // per directory and many directories per asset, but each pair only once. MIGRATION_17_18
        // reads it to resolve directory images and videos, then drops it.
        database.execSQL("""CREATE TABLE IF NOT EXISTS `directory_to_file_asset` (`directoryId` INTEGER NOT NULL, `fileAssetId` INTEGER NOT NULL, PRIMARY KEY(`directoryId`, `fileAssetId`))""".trimMargin())

        // Button
        database.execSQL("""CREATE TABLE IF NOT EXISTS `buttons` (`buttonId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `label` TEXT NOT NULL, `segue` TEXT NOT NULL, `iconPath` TEXT NOT NULL, `lastUpdate` INTEGER NOT NULL, `fileUrl` TEXT, `webpageUrl` TEXT, `ownerId` INTEGER NOT NULL, `type` TEXT)""".trimMargin())
        // This is the same pair-keyed link for buttons. MIGRATION_17_18 folds it into a direct
        // assetId column on the new button table and then drops it.
        database.execSQL("""CREATE TABLE IF NOT EXISTS `button_to_file_asset` (`buttonId` INTEGER NOT NULL, `fileAssetId` INTEGER NOT NULL, PRIMARY KEY(`buttonId`, `fileAssetId`))""".trimMargin())

        // Screen labels
        database.execSQL("""CREATE TABLE IF NOT EXISTS `screen_label` (`itineraryId` INTEGER NOT NULL, `screen` TEXT NOT NULL, `label` TEXT NOT NULL, PRIMARY KEY(`itineraryId`, `screen`))""".trimMargin())

        // MenuButton
        database.execSQL("""CREATE TABLE IF NOT EXISTS `menu_button` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `itineraryId` INTEGER, `dailyId` INTEGER, `label` TEXT NOT NULL, `segue` TEXT NOT NULL, `segueId` INTEGER, `iconId` INTEGER NOT NULL, `startAt` INTEGER, `endAt` INTEGER, `startAtRelativeTo` TEXT, `endAtRelativeTo` TEXT, `requirePersonalDetails` INTEGER)""".trimMargin())

        // Inspiration
        database.execSQL("""CREATE TABLE IF NOT EXISTS `inspiration` (`id` INTEGER NOT NULL, `referenceCode` TEXT NOT NULL, `label` TEXT, `contactEmail` TEXT, `contactPhoneNumber` TEXT, `operatorLogo` TEXT, `operatorLogoLastUpdate` INTEGER, `updateTime` INTEGER, `firebaseToken` TEXT, `loginId` TEXT, PRIMARY KEY(`id`))""".trimMargin())
        // overlay_row carries an inspirationId and overlay_image an overlayRowId. No foreign key
        // constraints are declared, so deleting an inspiration or a row removes nothing from these
        // tables.
        database.execSQL("""CREATE TABLE IF NOT EXISTS `overlay_row` (`id` INTEGER NOT NULL, `title` TEXT, `position` INTEGER NOT NULL, `inspirationId` INTEGER NOT NULL, PRIMARY KEY(`id`))""".trimMargin())
        database.execSQL("""CREATE TABLE IF NOT EXISTS `overlay_image` (`id` INTEGER NOT NULL, `position` INTEGER NOT NULL, `imageLastUpdate` INTEGER NOT NULL, `description` TEXT, `imageUrl` TEXT, `overlayRowId` INTEGER NOT NULL, `assetId` INTEGER, PRIMARY KEY(`id`))""".trimMargin())

        // Weather
        database.execSQL("""CREATE TABLE IF NOT EXISTS `weather` (`locationId` INTEGER NOT NULL, `itineraryId` INTEGER NOT NULL, `json` TEXT NOT NULL, PRIMARY KEY(`locationId`))""".trimMargin())

        // Location
        database.execSQL("""CREATE TABLE IF NOT EXISTS `location` (`id` INTEGER NOT NULL, `name` TEXT NOT NULL, `latitude` REAL NOT NULL, `longitude` REAL NOT NULL, `itineraryId` INTEGER NOT NULL, `position` INTEGER NOT NULL, `pdfUrl` TEXT, `webpageUrl` TEXT, `pdfUrlLastUpdate` TEXT, `showInMaps` INTEGER NOT NULL, `showInWeather` INTEGER NOT NULL, `availableOffline` INTEGER NOT NULL, `timezoneName` TEXT, `assetId` INTEGER, PRIMARY KEY(`id`))""".trimMargin())

        // Daily
        database.execSQL("""CREATE TABLE IF NOT EXISTS `daily` (`id` INTEGER NOT NULL, `day` INTEGER NOT NULL, `position` INTEGER NOT NULL, `headline` TEXT, `shortInformation` TEXT, `lastUpdate` INTEGER NOT NULL, `assetId` INTEGER, `itineraryId` INTEGER NOT NULL, `locationId` INTEGER, PRIMARY KEY(`id`))""".trimMargin())
        database.execSQL("""CREATE TABLE IF NOT EXISTS `daily_document` (`id` INTEGER NOT NULL, `lastUpdate` INTEGER NOT NULL, `label` TEXT NOT NULL, `dailyId` INTEGER NOT NULL, `pdfAssetId` INTEGER, `webpageUrl` TEXT, PRIMARY KEY(`id`))""".trimMargin())
        database.execSQL("""CREATE TABLE IF NOT EXISTS `document` (`id` INTEGER NOT NULL, `name` TEXT NOT NULL, `url` TEXT, `webpageUrl` TEXT, `lastUpdate` INTEGER NOT NULL, `itineraryId` INTEGER NOT NULL, `position` INTEGER, `category` TEXT NOT NULL, `assetId` INTEGER, PRIMARY KEY(`id`))""".trimMargin())

        // Client
        database.execSQL("""CREATE TABLE IF NOT EXISTS `client` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `fullName` TEXT NOT NULL, `friendlyName` TEXT, `itineraryId` INTEGER NOT NULL)""".trimMargin())

        // PointsOfInterest
        database.execSQL("""CREATE TABLE IF NOT EXISTS `poi_itinerary` (`itineraryId` INTEGER NOT NULL, `poiId` INTEGER NOT NULL, PRIMARY KEY(`itineraryId`, `poiId`))""".trimMargin())
        // Points of interest have no itinerary column of their own. They reach itineraries only
        // through poi_itinerary, whose composite key lets one point appear in several itineraries.
        database.execSQL("""CREATE TABLE IF NOT EXISTS `point_of_interest` (`id` INTEGER NOT NULL, `latitude` REAL NOT NULL, `longitude` REAL NOT NULL, `infoLabel` TEXT, `country` TEXT, `fileUrl` TEXT, `webpageUrl` TEXT, `iconId` INTEGER, `iconLabel` TEXT, `lastUpdate` INTEGER NOT NULL, `longDescription` TEXT, `assetId` INTEGER, PRIMARY KEY(`id`))""".trimMargin())

        // Flight
        database.execSQL("""CREATE TABLE IF NOT EXISTS `flight` (`id` INTEGER NOT NULL, `lastUpdate` INTEGER NOT NULL, `status` TEXT, `airlineCode` TEXT, `flightNumber` TEXT NOT NULL, `airlineName` TEXT NOT NULL, `mapLastUpdate` INTEGER, `mapUrl` TEXT, `departureAirportCode` TEXT NOT NULL, `departureAirportName` TEXT NOT NULL, `departureCityName` TEXT NOT NULL, `departureScheduledTimestamp` INTEGER NOT NULL, `departureEstimatedTimestamp` INTEGER NOT NULL, `departureAirportTimeOffset` REAL NOT NULL, `departureTerminal` TEXT NOT NULL, `departureGate` TEXT NOT NULL, `arrivalAirportCode` TEXT NOT NULL, `arrivalAirportName` TEXT NOT NULL, `arrivalCityName` TEXT NOT NULL, `arrivalScheduledTimestamp` INTEGER NOT NULL, `arrivalEstimatedTimestamp` INTEGER NOT NULL, `arrivalAirportTimeOffset` REAL NOT NULL, `arrivalTerminal` TEXT NOT NULL, `arrivalGate` TEXT NOT NULL, `dailyId` INTEGER, `itineraryId` INTEGER NOT NULL, `mapAssetId` INTEGER, PRIMARY KEY(`id`))""".trimMargin())

        // Journal
        database.execSQL("""CREATE TABLE IF NOT EXISTS `journal` (`id` INTEGER, `uuid` TEXT NOT NULL, `addedAt` INTEGER NOT NULL, `username` TEXT, `photo` TEXT, `day` INTEGER NOT NULL, `content` TEXT, `isOwner` INTEGER NOT NULL, `imageLastUpdated` INTEGER, `lastUpdated` INTEGER NOT NULL, `syncAction` TEXT NOT NULL, `itineraryId` INTEGER NOT NULL, `assetId` INTEGER, PRIMARY KEY(`uuid`))""".trimMargin())

        // Reference history
        database.execSQL("""CREATE TABLE IF NOT EXISTS `reference_history` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `refCode` TEXT NOT NULL, `insertTime` INTEGER NOT NULL, `isInspiration` INTEGER NOT NULL)""".trimMargin())

        // Asset
        database.execSQL("""CREATE TABLE IF NOT EXISTS `asset` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `itineraryId` INTEGER, `localPath` TEXT, `fileName` TEXT, `url` TEXT, `type` TEXT NOT NULL)""".trimMargin())

        // Itinerary
        database.execSQL("""CREATE TABLE IF NOT EXISTS `itinerary` (`id` INTEGER NOT NULL, `refNumber` TEXT NOT NULL, `type` TEXT NOT NULL, `currentNestingConfiguration` INTEGER, `loggedSeparately` INTEGER, `operatorLogo` TEXT, `operatorLogoLastUpdate` INTEGER, `destination` TEXT, `travelerName` TEXT, `departureDate` INTEGER, `returnDate` INTEGER, `homeScreenDescription` TEXT, `photo` TEXT, `photoLastUpdate` INTEGER, `holidayType` TEXT, `timeZone` TEXT, `isHideDays` INTEGER NOT NULL, `leadName` TEXT, `leadSurname` TEXT, `isOperatorUserFeatureSbi` INTEGER NOT NULL, `inspiration` INTEGER, `gcmRegisterId` TEXT, `loginId` TEXT, `isOperatorUserFeatureNotifications` INTEGER NOT NULL, `clientName` TEXT, `weatherUpdateDate` INTEGER NOT NULL, `flightsUpdateDate` INTEGER NOT NULL, `loginTime` INTEGER NOT NULL, `dailyActivitiesDays` INTEGER NOT NULL, `dndCutOffTime` TEXT, `isRequirePersonalDetails` INTEGER NOT NULL, `longDescription` TEXT, `shortDescription` TEXT, `downloadVideos` INTEGER NOT NULL, `lastRefreshTimestamp` INTEGER, `checkInTime` TEXT, `temperatureScale` TEXT, `inspirationsLabel` TEXT, PRIMARY KEY(`id`))""".trimMargin())
    }
}

/**
 * Replaces flight with db_flight by copying. The new table is created with the same columns, every
 * row is copied across, and only then is flight dropped, because dropping it before the copy would
 * lose its rows.
 */
val MIGRATION_4_5 = object : Migration(4, 5) {

    override fun migrate(database: SupportSQLiteDatabase) {
        database.execSQL("""CREATE TABLE IF NOT EXISTS `db_flight` (`id` INTEGER NOT NULL, `lastUpdate` INTEGER NOT NULL, `status` TEXT, `airlineCode` TEXT, `flightNumber` TEXT NOT NULL, `airlineName` TEXT NOT NULL, `mapLastUpdate` INTEGER, `mapUrl` TEXT, `departureAirportCode` TEXT NOT NULL, `departureAirportName` TEXT NOT NULL, `departureCityName` TEXT NOT NULL, `departureScheduledTimestamp` INTEGER NOT NULL, `departureEstimatedTimestamp` INTEGER NOT NULL, `departureAirportTimeOffset` REAL NOT NULL, `departureTerminal` TEXT NOT NULL, `departureGate` TEXT NOT NULL, `arrivalAirportCode` TEXT NOT NULL, `arrivalAirportName` TEXT NOT NULL, `arrivalCityName` TEXT NOT NULL, `arrivalScheduledTimestamp` INTEGER NOT NULL, `arrivalEstimatedTimestamp` INTEGER NOT NULL, `arrivalAirportTimeOffset` REAL NOT NULL, `arrivalTerminal` TEXT NOT NULL, `arrivalGate` TEXT NOT NULL, `dailyId` INTEGER, `itineraryId` INTEGER NOT NULL, `mapAssetId` INTEGER, PRIMARY KEY(`id`))""".trimMargin())
        // Both column lists are written out in full, so each value goes to the column of the same
        // name and does not depend on the physical column order of either table.
        database.execSQL("""INSERT INTO db_flight (id, lastUpdate, status, airlineCode, flightNumber, airlineName, mapLastUpdate, mapUrl, departureAirportCode, departureAirportName, departureCityName, departureScheduledTimestamp, departureEstimatedTimestamp, departureAirportTimeOffset, departureTerminal, departureGate, arrivalAirportCode, arrivalAirportName, arrivalCityName, arrivalScheduledTimestamp, arrivalEstimatedTimestamp, arrivalAirportTimeOffset, arrivalTerminal, arrivalGate, dailyId, itineraryId, mapAssetId) SELECT id, lastUpdate, status, airlineCode, flightNumber, airlineName, mapLastUpdate, mapUrl, departureAirportCode, departureAirportName, departureCityName, departureScheduledTimestamp, departureEstimatedTimestamp, departureAirportTimeOffset, departureTerminal, departureGate, arrivalAirportCode, arrivalAirportName, arrivalCityName, arrivalScheduledTimestamp, arrivalEstimatedTimestamp, arrivalAirportTimeOffset, arrivalTerminal, arrivalGate, dailyId, itineraryId, mapAssetId FROM flight""".trimMargin())
        database.execSQL("DROP TABLE flight")
    }
}

val MIGRATION_5_6 = object : Migration(5, 6) {
    override fun migrate(database: SupportSQLiteDatabase) {
        // The three new itinerary columns are nullable with no default, so existing itineraries
        // read NULL for them.
        database.execSQL("ALTER TABLE itinerary ADD COLUMN language TEXT")
        database.execSQL("ALTER TABLE itinerary ADD COLUMN allowPasscodeEntry INTEGER")
        database.execSQL("ALTER TABLE itinerary ADD COLUMN defaultReferenceCode TEXT")

        // user_data is rebuilt through a backup table that keeps only these six columns. Any other
        // column the old table had is discarded together with it.
        database.execSQL(
                "CREATE TABLE IF NOT EXISTS `user_data_backup` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `itineraryId` INTEGER NOT NULL, `name` TEXT, `email` TEXT, `startTimestamp` INTEGER, `endTimestamp` INTEGER)")
        // The INSERT names no target columns, so the six expressions in the SELECT must stay in
        // the same order as the backup table's columns, with id first.
        database.execSQL(
                "INSERT INTO user_data_backup SELECT id, itineraryId, name, email, startTimestamp, endTimestamp FROM user_data")
        database.execSQL("DROP TABLE user_data")
        // Renaming the backup last restores the user_data name, now with the reduced column set,
        // which MIGRATION_12_13 later reads from.
        database.execSQL("ALTER TABLE user_data_backup RENAME to user_data")
    }
}

val MIGRATION_6_7 = object : Migration(6, 7) {

    override fun migrate(database: SupportSQLiteDatabase) {
        database.execSQL("CREATE TABLE IF NOT EXISTS `waypoint` (" +
                "`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
                "`trackId` INTEGER NOT NULL, " +
                "`latitude` REAL NOT NULL, " +
                "`longitude` REAL NOT NULL, " +
                "`position` INTEGER NOT NULL)")

        // track_poi links tracks to points of interest, and its composite key stops the same pair
        // from being stored twice.
        database.execSQL("CREATE TABLE IF NOT EXISTS `track_poi` (" +
                "`trackId` INTEGER NOT NULL, " +
                "`poiId` INTEGER NOT NULL, " +
                "PRIMARY KEY(`trackId`, `poiId`))")

        database.execSQL("ALTER TABLE point_of_interest ADD COLUMN color TEXT")
        // SQLite only accepts a NOT NULL column in ALTER TABLE ADD COLUMN when it has a non-NULL
        // default, so every existing poi_itinerary row becomes type 'poi'.
        database.execSQL("ALTER TABLE poi_itinerary ADD COLUMN type TEXT NOT NULL DEFAULT 'poi'")
        // position is nullable and stays NULL on existing links.
        database.execSQL("ALTER TABLE poi_itinerary ADD COLUMN position INTEGER")
    }
}

val MIGRATION_12_13 = object : Migration(12, 13) {

    override fun migrate(database: SupportSQLiteDatabase) {
        // stay_data is keyed on itineraryId alone, so it holds at most one record per itinerary,
        // whereas user_data was keyed on its own id.
        database.execSQL("CREATE TABLE IF NOT EXISTS `stay_data` (" +
                "`itineraryId` INTEGER NOT NULL, " +
                "`name` TEXT, " +
                "`email` TEXT, " +
                "`startTimestamp` INTEGER, " +
                "`endTimestamp` INTEGER, " +
                "PRIMARY KEY(`itineraryId`)" +
                ")")
        // INSERT OR REPLACE resolves collisions on that key. When user_data has several rows for
        // one itinerary, each later insert replaces the earlier one and only the last row inserted
        // survives. For example, two user_data rows with itineraryId 7 become a single stay_data
        // row.
        database.execSQL("INSERT OR REPLACE INTO stay_data SELECT itineraryId, name, email, startTimestamp, endTimestamp FROM user_data")
        // user_data is dropped only after the copy, because the SELECT above reads from it.
        database.execSQL("DROP TABLE user_data")
    }
}

/**
 * Gets rid of the old asset tables and stores the assets into the rows they
 * belonged to. The tables referenced by assetId are replaced with a new table
 * where the assetId is the PK, i.e. directly mapped to the owner of the asset/image.
 */
val MIGRATION_17_18 = object : Migration(17, 18) {
    override fun migrate(database: SupportSQLiteDatabase) {
        //Save the assets into the itinerary table
        database.execSQL("ALTER TABLE itinerary ADD COLUMN logoAssetId INTEGER DEFAULT NULL")
        database.execSQL("ALTER TABLE itinerary ADD COLUMN photoAssetId INTEGER DEFAULT NULL")
        // The scalar subquery yields NULL when no asset of that type belongs to the itinerary, so
        // such itineraries keep a NULL logoAssetId. When several assets match, SQLite takes the
        // first row it finds.
        database.execSQL("UPDATE itinerary SET logoAssetId = (SELECT asset.id FROM asset WHERE asset.itineraryId = itinerary.id AND asset.type = 'ITINERARY_LOGO_IMAGE')")
        // These ids stay valid after asset is dropped, because rows copied into file_asset keep
        // their asset id unless their type is POI_ICONS.
        database.execSQL("UPDATE itinerary SET photoAssetId = (SELECT asset.id FROM asset WHERE asset.itineraryId = itinerary.id AND asset.type = 'ITINERARY_BACKGROUND_IMAGE')")

        //Save the asset into the new file_asset table
        database.execSQL("CREATE TABLE IF NOT EXISTS `file_asset` (" +
                "`id` INTEGER NOT NULL, " +
                "`mimeType` TEXT NOT NULL, " +
                "`localPath` TEXT, " +
                "`fileName` TEXT, " +
                "`url` TEXT, " +
                "`shouldDownloadFreshFile` INTEGER NOT NULL, " +
                "PRIMARY KEY(`id`))")

        //Save assets from asset table (POI related)
        database.execSQL("INSERT OR REPLACE INTO file_asset " +
                "SELECT " +
                "CASE WHEN (type == 'POI_ICONS') THEN " +
                "0 " +
                "ELSE " +
                "id " +
                "END, " +

                "CASE type " +
                "WHEN 'POI_DOCS' THEN " +
                "'application/pdf' " +
                "WHEN 'POI_IMAGE' THEN " +
                "'image/*' " +
                "ELSE " +
                "'' " +
                "END, " +
                "localPath, " +
                "NULL, " +
                "url, " +
                "1 " +
                "FROM asset")

        // convert file assets from file_assets table on top of the remaining assets
        database.execSQL("INSERT OR REPLACE INTO file_asset " +
                "SELECT " +
                "IFNULL((SELECT MAX(id) FROM asset), 0) " +
                "+ fileAssetId, " + // add max id from asset table on top fileAssetId from file_assets table
                "'', " +
                "localPath, " +
                "NULL, " +
                "url, " +
                "1 " +
                "FROM file_assets")

        // Migrate directory file assets ids from file_assets table to the new file_asset ids
        database.execSQL("UPDATE directories " +
                "SET backgroundImageId = NULLIF(IFNULL((SELECT MAX(id) FROM asset), 0) + " +
                "(SELECT fa.fileAssetId FROM file_assets AS fa " +
                "INNER JOIN directory_to_file_asset AS dfa ON fa.fileAssetId = dfa.fileAssetId " +
                "WHERE dfa.directoryId = directories.backendDirectoryId " +
                "AND fa.type = 'BACKGROUND_IMAGE'), " +
                "NULL)")

        // Rows from file_assets were stored in file_asset at their fileAssetId plus the largest
        // asset id, or plus 0 when asset is empty, so that they don't collide with the ids copied
        // from asset. This update and the one before it apply the same offset. For example, when
        // the largest asset id is 40, a directory video with fileAssetId 3 maps to file_asset id
        // 43. When no VIDEO is linked to the directory, the sum is NULL and videoId becomes NULL.
        // The link is matched on backendDirectoryId only.
        database.execSQL("UPDATE directories " +
                "SET videoId = NULLIF(IFNULL((SELECT MAX(id) FROM asset), 0) + " +
                "(SELECT fa.fileAssetId FROM file_assets AS fa " +
                "INNER JOIN directory_to_file_asset AS dfa ON fa.fileAssetId = dfa.fileAssetId " +
                "WHERE dfa.directoryId = directories.backendDirectoryId " +
                "AND fa.type = 'VIDEO'), " +
                "NULL)")

        // Recreate buttons with a direct asset reference
        database.execSQL("CREATE TABLE IF NOT EXISTS " +
                "`button` (`buttonId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
                "`label` TEXT NOT NULL, " +
                "`segue` TEXT NOT NULL, " +
                "`iconPath` TEXT NOT NULL, " +
                "`lastUpdate` INTEGER NOT NULL, " +
                "`fileUrl` TEXT, " +
                "`webpageUrl` TEXT, " +
                "`ownerId` INTEGER NOT NULL, " +
                "`assetId` INTEGER)")

        // Copies each old button into the new button table and keeps its buttonId. Its link row in
        // button_to_file_asset becomes a direct assetId, using the same offset as the file_assets
        // ids, and a button with no link row gets a NULL assetId. The old type column is not
        // carried over.
        database.execSQL("INSERT OR REPLACE INTO button " +
                "SELECT " +
                "buttonId, " +
                "label, " +
                "segue, " +
                "iconPath, " +
                "lastUpdate, " +
                "fileUrl, " +
                "webpageUrl, " +
                "ownerId, " +
                "IFNULL((SELECT MAX(id) FROM asset), 0) + (SELECT fileAssetId FROM button_to_file_asset WHERE buttonId = butt.buttonId) " +
                "FROM buttons AS butt")

        // Clean old asset storage tables
        database.execSQL("DROP TABLE buttons")
        // The link tables, asset and file_assets are dropped only at this point, because the
        // offset subqueries and joins above read every one of them.
        database.execSQL("DROP TABLE button_to_file_asset")
        database.execSQL("DROP TABLE directory_to_file_asset")
        database.execSQL("DROP TABLE asset")
        database.execSQL("DROP TABLE file_assets")
    }
}
