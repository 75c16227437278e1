package app.di

import android.content.Context
import app.database.migrations.AppDatabase
import app.database.migrations.DatabaseMigrations
import galsatia.app.com.galsatia.components.database.GalsatiaDatabase
import y8.r_2

object DatabaseModule {
    fun createDatabase(applicationContext: Context): GalsatiaDatabase {
        // Builds the GalsatiaDatabase kept in the file Galsatia.db, passing every migration object to
        // b before d finishes the build.
        return r_2.a(
            applicationContext,
            GalsatiaDatabase::class.java,
            "Galsatia.db"
        )
            .b(
                DatabaseMigrations.getMigration1To22(),
                DatabaseMigrations.getMigration2To3(),
                DatabaseMigrations.getMigration3To4(),
                DatabaseMigrations.getMigration4To5(),
                DatabaseMigrations.getMigration5To6(),
                DatabaseMigrations.getMigration6To7(),
                DatabaseMigrations.getMigration1To2(),
                DatabaseMigrations.getMigration17To18()
            )
            .d()
    }

    /**
     * Returns the AppDatabase obtained from AppDatabase.factory for this context, not a Logger.
     */
    fun createLogger(applicationContext: Context): AppDatabase =
        AppDatabase.factory.getInstance(applicationContext)
}
