/*
 * Adds departure and arrival time-zone name columns to db_flight from version 26 to 27; being NOT
 * NULL, existing flights take the declared default.
 */
package app.database.migrations

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

class Migration26To27 : Migration(26, 27) {
    override fun migrate(db: SupportSQLiteDatabase) {
        db.execSQL("ALTER TABLE `db_flight` ADD COLUMN `departureTimeZoneName` TEXT NOT NULL DEFAULT ''")
        db.execSQL("ALTER TABLE `db_flight` ADD COLUMN `arrivalTimeZoneName` TEXT NOT NULL DEFAULT ''")
    }
}
