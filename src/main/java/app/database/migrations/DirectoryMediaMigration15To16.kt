/*
 * Upgrades the schema from version 15 to 16 by giving directories two nullable integer columns, so
 * existing rows read NULL for both.
 */
package app.database.migrations

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

class DirectoryMediaMigration15To16 : Migration(15, 16) {
    override fun migrate(db: SupportSQLiteDatabase) {
        db.execSQL("ALTER TABLE `directories` ADD COLUMN `backgroundImageId` INTEGER DEFAULT NULL")
        db.execSQL("ALTER TABLE `directories` ADD COLUMN `videoId` INTEGER DEFAULT NULL")
    }
}
