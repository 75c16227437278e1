/*
 * Upgrades the schema from version 21 to 22 by adding a nullable defaultPoiCategories text column
 * to itinerary, which existing rows read as NULL.
 */
package app.database.migrations

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

class ItineraryPoiCategoriesMigration21To22 : Migration(21, 22) {
    override fun migrate(db: SupportSQLiteDatabase) {
        db.execSQL("ALTER TABLE `itinerary` ADD COLUMN `defaultPoiCategories` TEXT DEFAULT NULL")
    }
}
