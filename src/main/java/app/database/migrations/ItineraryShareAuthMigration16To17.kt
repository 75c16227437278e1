package app.database.migrations

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

class ItineraryShareAuthMigration16To17 : Migration(16, 17) {
    override fun migrate(db: SupportSQLiteDatabase) {
        // SQLite requires a non-null default for an added NOT NULL column, so existing rows get 0.
        db.execSQL("ALTER TABLE `itinerary` ADD COLUMN `homeScreenPhotoDarkening` REAL NOT NULL DEFAULT 0")
        db.execSQL("ALTER TABLE `itinerary` ADD COLUMN `canShareItinerary` INTEGER DEFAULT NULL")
        db.execSQL(
            "CREATE TABLE IF NOT EXISTS `auth_email` (" +
                "`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
                "`email` TEXT NOT NULL" +
            ")"
        )
    }
}
