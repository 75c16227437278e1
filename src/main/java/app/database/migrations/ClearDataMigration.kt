package app.database.migrations

import migration.MigrationSpec
import sqlite.Database

class ClearDataMigration : MigrationSpec {
    override fun onPostMigrate(db: Database) {
        super.onPostMigrate(db)

        db.execSql("DELETE FROM weather")
        db.execSql("DELETE FROM waypoint")
        db.execSql("DELETE FROM track_poi")
        db.execSql("DELETE FROM screen_label")
        db.execSql("DELETE FROM point_of_interest")
        db.execSql("DELETE FROM poi_itinerary")
        db.execSql("DELETE FROM overlay_row")
        db.execSql("DELETE FROM overlay_image")
        db.execSql("DELETE FROM operator_info")
        db.execSql("DELETE FROM notification")
        db.execSql("DELETE FROM poi_itinerary")
        db.execSql("DELETE FROM poi_itinerary")
        db.execSql("DELETE FROM menu_button")
        db.execSql("DELETE FROM map_overlay")
        db.execSql("DELETE FROM menu_button")
        db.execSql("DELETE FROM location")
        db.execSql("DELETE FROM inspiration")
        db.execSql("DELETE FROM directories")
        db.execSql("DELETE FROM db_flight")
        db.execSql("DELETE FROM daily_document")
        db.execSql("DELETE FROM daily")
        db.execSql("DELETE FROM button")
        db.execSql("DELETE FROM DbNestedItinerary")
        db.execSql("DELETE FROM DbFeature")

        db.execSql("UPDATE itinerary SET refreshState = \"v5\"")
    }
}
