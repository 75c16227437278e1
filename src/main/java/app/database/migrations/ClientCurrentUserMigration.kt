/*
 * Moves the schema from version 14 to 15 by adding a nullable client column, which stays NULL on
 * rows already present.
 */
package app.database.migrations

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

class ClientCurrentUserMigration() : Migration(14, 15) {

    override fun migrate(database: SupportSQLiteDatabase) {
        database.execSQL("ALTER TABLE `client` ADD COLUMN `isCurrentForAuthenticatedUser` INTEGER DEFAULT NULL")
    }
}
