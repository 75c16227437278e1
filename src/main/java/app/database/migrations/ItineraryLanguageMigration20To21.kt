package app.database.migrations

import z8.b_2
import d9.g_2

class ItineraryLanguageMigration20To21 : b_2(20, 21) {
    override fun a(db: g_2) {
        // Rows created before version 21 read NULL for language.
        db.I("ALTER TABLE `itinerary` ADD COLUMN `language` TEXT DEFAULT NULL")
    }
}
