package app.database.migrations

import z8.b_2
import d9.g_2

class ItineraryPoiCategoriesMigration21To22 : b_2(21, 22) {
    override fun a(db: g_2) {
        // Nullable, so existing itinerary rows take NULL without a backfill.
        db.I("ALTER TABLE `itinerary` ADD COLUMN `defaultPoiCategories` TEXT DEFAULT NULL")
    }
}
