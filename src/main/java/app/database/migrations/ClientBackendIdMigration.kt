/*
 * Moves the schema from version 13 to 14 by adding three columns. Existing client rows get
 * backendId 0 and hasPersonalisedContent false, and existing itineraries get a NULL clientId.
 */
package app.database.migrations

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

class ClientBackendIdMigration() : Migration(13, 14) {

    override fun migrate(database: SupportSQLiteDatabase) {
        database.execSQL("ALTER TABLE `client` ADD COLUMN `backendId` INTEGER NOT NULL DEFAULT 0")
        database.execSQL("ALTER TABLE `client` ADD COLUMN `hasPersonalisedContent` INTEGER NOT NULL DEFAULT false")
        database.execSQL("ALTER TABLE `itinerary` ADD COLUMN `clientId` INTEGER DEFAULT NULL")
    }
}
