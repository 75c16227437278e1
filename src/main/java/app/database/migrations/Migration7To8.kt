/*
 * Moves a Room database from schema version 7 to 8 with three SQL statements run in order: two new
 * columns, then a new table.
 */
package app.database.migrations

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

class Migration7To8 : Migration(7, 8) {
    override fun migrate(db: SupportSQLiteDatabase) {
        db.execSQL("ALTER TABLE `journal` ADD COLUMN `position` INTEGER DEFAULT NULL")

        // The column is NOT NULL, so the default fills every existing asset row with false.
        db.execSQL("ALTER TABLE `asset` ADD COLUMN `shouldDownloadFreshFile` INTEGER NOT NULL DEFAULT false")
        // IF NOT EXISTS keeps this from failing when map_overlay is already present; uuid alone
        // forms the primary key.
        db.execSQL("CREATE TABLE IF NOT EXISTS `map_overlay` (`uuid` BLOB NOT NULL, `type` TEXT NOT NULL, " +
                "`itineraryId` INTEGER NOT NULL, `fileId` INTEGER NOT NULL, " +
                "`fileTimestampInSeconds` INTEGER NOT NULL, `assetId` INTEGER NOT NULL, " +
                "`topLeftlatitude` REAL NOT NULL, `topLeftlongitude` REAL NOT NULL, " +
                "`topRightlatitude` REAL NOT NULL, `topRightlongitude` REAL NOT NULL, " +
                "`bottomRightlatitude` REAL NOT NULL, `bottomRightlongitude` REAL NOT NULL, " +
                "`bottomLeftlatitude` REAL NOT NULL, `bottomLeftlongitude` REAL NOT NULL, PRIMARY KEY(`uuid`))")
    }
}
