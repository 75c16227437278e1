/*
 * Moves a Room database from version 8 to 9 by adding hideDayInfo to daily, with existing rows set
 * to false.
 */
package app.database.migrations

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

class Migration8To9: Migration(8, 9) {
    override fun migrate(db: SupportSQLiteDatabase) {
        db.execSQL("ALTER TABLE `daily` ADD COLUMN `hideDayInfo` INTEGER NOT NULL DEFAULT false")
    }
}
