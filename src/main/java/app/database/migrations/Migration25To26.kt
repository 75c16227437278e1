/*
 * Moves the database from version 25 to 26 with no SQL of its own, only by running the
 * post-migrate hook of a DocumentMigration.
 */
package app.database.migrations

import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

class Migration25To26 : Migration(25, 26) {
    val schemaCallback: AutoMigrationSpec = DocumentMigration()

    override fun migrate(db: SupportSQLiteDatabase) {
        schemaCallback.onPostMigrate(db)
    }
}
