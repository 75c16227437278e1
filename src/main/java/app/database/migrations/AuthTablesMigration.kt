/*
 * Moves the Room schema from version 11 to 12 by creating two tables, one for signed-in users and
 * one for their itineraries. Both statements use IF NOT EXISTS, so a table already present under
 * either name is kept with its existing columns instead of failing the migration.
 */
package app.database.migrations

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

class AuthTablesMigration() : Migration(11, 12) {

    override fun migrate(database: SupportSQLiteDatabase) {
        database.execSQL(
            "CREATE TABLE IF NOT EXISTS `auth_user` (" +
                    "`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
                    "`email` TEXT NOT NULL)"
        )

        // The id of auth_itinerary is a plain primary key without AUTOINCREMENT, and isDefault and
        // inProgress are NOT NULL with no default, so every insert must supply both.
        database.execSQL(
            "CREATE TABLE IF NOT EXISTS `auth_itinerary` (" +
                    "`id` INTEGER NOT NULL, " +
                    "`itineraryId` INTEGER NOT NULL, " +
                    "`refNumber` TEXT NOT NULL, " +
                    "`type` TEXT NOT NULL, " +
                    "`label` TEXT, " +
                    "`destination` TEXT, " +
                    "`holidayType` TEXT, " +
                    "`date` TEXT, " +
                    "`authUserName` TEXT, " +
                    "`friendlyName` TEXT, " +
                    "`bookingName` TEXT, " +
                    "`bookingEmail` TEXT, " +
                    "`bookingStartDate` TEXT, " +
                    "`bookingEndDate` TEXT, " +
                    "`isDefault` INTEGER NOT NULL, " +
                    "`inProgress` INTEGER NOT NULL, " +
                    "PRIMARY KEY(`id`))"
        )
    }
}
