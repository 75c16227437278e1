/*
 * Rebuilds the db_flight table from schema 9 to 10 so that it ends with a nullable dayNumber
 * column placed before itineraryId. A column is first added to the old table, then a new table is
 * created, filled and swapped in by drop and rename. The callback's onPostMigrate runs last, on
 * the final table.
 */
package galsatia.app.com.galsatia.components.database

import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

class Migration9To10 : Migration(9, 10) {
    @JvmField
    val callback: AutoMigrationSpec = GalsatiaDatabase.NoopCallbackB()
    override fun migrate(db: SupportSQLiteDatabase) {
        // The value added here is not carried over: the copy below leaves dayNumber out, so every
        // migrated flight ends with NULL in dayNumber.
        db.execSQL("ALTER TABLE `db_flight` ADD COLUMN `dayNumber` INTEGER DEFAULT NULL")
        db.execSQL("CREATE TABLE IF NOT EXISTS `_new_db_flight` (`id` INTEGER NOT NULL, `lastUpdate` INTEGER NOT NULL, `status` TEXT, `airlineCode` TEXT, `flightNumber` TEXT NOT NULL, `airlineName` TEXT NOT NULL, `mapLastUpdate` INTEGER, `mapUrl` TEXT, `departureAirportCode` TEXT NOT NULL, `departureAirportName` TEXT NOT NULL, `departureCityName` TEXT NOT NULL, `departureScheduledTimestamp` INTEGER NOT NULL, `departureEstimatedTimestamp` INTEGER NOT NULL, `departureAirportTimeOffset` REAL NOT NULL, `departureTerminal` TEXT NOT NULL, `departureGate` TEXT NOT NULL, `arrivalAirportCode` TEXT NOT NULL, `arrivalAirportName` TEXT NOT NULL, `arrivalCityName` TEXT NOT NULL, `arrivalScheduledTimestamp` INTEGER NOT NULL, `arrivalEstimatedTimestamp` INTEGER NOT NULL, `arrivalAirportTimeOffset` REAL NOT NULL, `arrivalTerminal` TEXT NOT NULL, `arrivalGate` TEXT NOT NULL, `dayNumber` INTEGER, `itineraryId` INTEGER NOT NULL, `mapAssetId` INTEGER, PRIMARY KEY(`id`))")
        // Both column lists match by name, so dayNumber sitting at a different position in the new
        // table shifts no value. A NULL in an old column marked NOT NULL here would make the
        // insert fail.
        db.execSQL("INSERT INTO `_new_db_flight` (`id`,`lastUpdate`,`status`,`airlineCode`,`flightNumber`,`airlineName`,`mapLastUpdate`,`mapUrl`,`departureAirportCode`,`departureAirportName`,`departureCityName`,`departureScheduledTimestamp`,`departureEstimatedTimestamp`,`departureAirportTimeOffset`,`departureTerminal`,`departureGate`,`arrivalAirportCode`,`arrivalAirportName`,`arrivalCityName`,`arrivalScheduledTimestamp`,`arrivalEstimatedTimestamp`,`arrivalAirportTimeOffset`,`arrivalTerminal`,`arrivalGate`,`itineraryId`,`mapAssetId`) SELECT `id`,`lastUpdate`,`status`,`airlineCode`,`flightNumber`,`airlineName`,`mapLastUpdate`,`mapUrl`,`departureAirportCode`,`departureAirportName`,`departureCityName`,`departureScheduledTimestamp`,`departureEstimatedTimestamp`,`departureAirportTimeOffset`,`departureTerminal`,`departureGate`,`arrivalAirportCode`,`arrivalAirportName`,`arrivalCityName`,`arrivalScheduledTimestamp`,`arrivalEstimatedTimestamp`,`arrivalAirportTimeOffset`,`arrivalTerminal`,`arrivalGate`,`itineraryId`,`mapAssetId` FROM `db_flight`")
        db.execSQL("DROP TABLE `db_flight`")
        db.execSQL("ALTER TABLE `_new_db_flight` RENAME TO `db_flight`")
        callback.onPostMigrate(db)
    }
}
