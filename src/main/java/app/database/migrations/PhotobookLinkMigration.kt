/*
 * Moves the schema from version 10 to 11 by adding a nullable photobookLink column to itinerary.
 */
package app.database.migrations

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

class PhotobookLinkMigration() : Migration(10, 11) {

    override fun migrate(database: SupportSQLiteDatabase) {
        database.execSQL("ALTER TABLE `itinerary` ADD COLUMN `photobookLink` TEXT DEFAULT NULL")
    }
}
