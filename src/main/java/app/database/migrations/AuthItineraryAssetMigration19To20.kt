package app.database.migrations

import z8.b_2
import d9.g_2

class AuthItineraryAssetMigration19To20 : b_2(19, 20) {
    override fun a(db: g_2) {
        // Existing auth_itinerary rows get NULL here; nothing is backfilled.
        db.I("ALTER TABLE `auth_itinerary` ADD COLUMN `assetId` INTEGER DEFAULT NULL")
    }
}
