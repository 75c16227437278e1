package app.database.migrations

import z8.b_2
import d9.g_2

class ItineraryShareAuthMigration16To17 : b_2(16, 17) {
    override fun a(db: g_2) {
        // SQLite requires a default when adding a NOT NULL column; existing rows get 0.
        db.I("ALTER TABLE `itinerary` ADD COLUMN `homeScreenPhotoDarkening` REAL NOT NULL DEFAULT 0")
        db.I("ALTER TABLE `itinerary` ADD COLUMN `canShareItinerary` INTEGER DEFAULT NULL")
        // IF NOT EXISTS tolerates an already existing table.
        db.I(
            "CREATE TABLE IF NOT EXISTS `auth_email` (" +
                "`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
                "`email` TEXT NOT NULL" +
            ")"
        )
    }
}
