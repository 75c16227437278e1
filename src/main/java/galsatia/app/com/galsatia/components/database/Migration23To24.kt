/*
 * Moves the schema from version 23 to 24 with no SQL of its own; the only work is the callback's
 * onPostMigrate on the open database.
 */
package galsatia.app.com.galsatia.components.database

import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

class Migration23To24 : Migration(23, 24) {
    @JvmField
    val callback: AutoMigrationSpec = GalsatiaDatabase.StayDataCleanupCallback()
    override fun migrate(db: SupportSQLiteDatabase) {
        callback.onPostMigrate(db)
    }
}
