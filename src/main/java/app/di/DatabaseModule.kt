package app.di

import android.content.Context
import app.database.migrations.AppDatabase
import app.database.migrations.MIGRATION_12_13
import app.database.migrations.MIGRATION_17_18
import app.database.migrations.MIGRATION_1_2
import app.database.migrations.MIGRATION_2_3
import app.database.migrations.MIGRATION_3_4
import app.database.migrations.MIGRATION_4_5
import app.database.migrations.MIGRATION_5_6
import app.database.migrations.MIGRATION_6_7
import androidx.room.Room
import galsatia.app.com.galsatia.components.database.GalsatiaDatabase

object DatabaseModule {
    fun createDatabase(applicationContext: Context): GalsatiaDatabase {
        // Builds the GalsatiaDatabase kept in the file Galsatia.db with the hand-written steps of
        // the chain; the other steps come from the database's getAutoMigrations.
        return Room.databaseBuilder(
            applicationContext,
            GalsatiaDatabase::class.java,
            "Galsatia.db"
        )
            .addMigrations(
                MIGRATION_12_13,
                MIGRATION_2_3,
                MIGRATION_3_4,
                MIGRATION_4_5,
                MIGRATION_5_6,
                MIGRATION_6_7,
                MIGRATION_1_2,
                MIGRATION_17_18
            )
            .build()
    }

    /**
     * Returns the AppDatabase obtained from AppDatabase's factory for this context, not a Logger.
     */
    fun createLogger(applicationContext: Context): AppDatabase =
        AppDatabase.getDatabase(applicationContext)
}
