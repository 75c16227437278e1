package app.database.migrations

import z8.b_2
import d9.g_2

class DirectoryMediaMigration15To16 : b_2(15, 16) {
    override fun a(db: g_2) {
        // Both columns are nullable with a NULL default, so existing directory rows need no
        // backfill.
        db.I("ALTER TABLE `directories` ADD COLUMN `backgroundImageId` INTEGER DEFAULT NULL")
        db.I("ALTER TABLE `directories` ADD COLUMN `videoId` INTEGER DEFAULT NULL")
    }
}
