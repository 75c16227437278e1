/*
 * Runs after Room applies an automatic schema migration and empties the cached content tables.
 * Itinerary rows are kept but are all marked with a new refresh state. The deletes run one by one
 * in a fixed order through execSQL, and a single UPDATE comes last.
 */
package app.database.migrations

import androidx.room.migration.AutoMigrationSpec
import androidx.sqlite.db.SupportSQLiteDatabase

class ClearDataMigration : AutoMigrationSpec {
    /**
     * Room calls this after the auto-migration's schema changes, so the tables already have their
     * new shape when the rows are deleted.
     */
    override fun onPostMigrate(db: SupportSQLiteDatabase) {
        super.onPostMigrate(db)

        // Each statement removes every row of its table; a missing table makes execSQL throw,
        // which fails the migration.
        db.execSQL("DELETE FROM weather")
        db.execSQL("DELETE FROM waypoint")
        db.execSQL("DELETE FROM track_poi")
        db.execSQL("DELETE FROM screen_label")
        db.execSQL("DELETE FROM point_of_interest")
        db.execSQL("DELETE FROM poi_itinerary")
        db.execSQL("DELETE FROM overlay_row")
        db.execSQL("DELETE FROM overlay_image")
        db.execSQL("DELETE FROM operator_info")
        db.execSQL("DELETE FROM notification")
        db.execSQL("DELETE FROM poi_itinerary")
        db.execSQL("DELETE FROM poi_itinerary")
        db.execSQL("DELETE FROM menu_button")
        db.execSQL("DELETE FROM map_overlay")
        db.execSQL("DELETE FROM menu_button")
        db.execSQL("DELETE FROM location")
        db.execSQL("DELETE FROM inspiration")
        db.execSQL("DELETE FROM directories")
        db.execSQL("DELETE FROM db_flight")
        db.execSQL("DELETE FROM daily_document")
        db.execSQL("DELETE FROM daily")
        db.execSQL("DELETE FROM button")
        db.execSQL("DELETE FROM DbNestedItinerary")
        db.execSQL("DELETE FROM DbFeature")

        // Besides the deletes, this is the only row change: every remaining itinerary gets
        // refreshState set to v5.
        db.execSQL("UPDATE itinerary SET refreshState = \"v5\"")
    }
}
