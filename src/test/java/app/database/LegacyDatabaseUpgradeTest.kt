package app.database

import android.database.DatabaseUtils
import android.database.sqlite.SQLiteDatabase
import android.widget.TextView
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.longPreferencesKey
import app.base2.AppGraph
import app.database.migrations.AppDatabase
import com.j256.ormlite.android.apptools.OpenHelperManager
import galsatia.com.galsatia.features.home.view.MainActivity
import galsatia.pgs.com.galsatia.R
import galsatia.pgs.com.galsatia.components.base.app.BaseApp
import galsatia.pgs.com.galsatia.features.start.StartActivity
import host.Screens
import host.StandInRunner
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.LooperMode

/** An installed database of the OrmLite era (hello.db at version 40) is copied into Room when the launcher opens it, and the trip opens. */
@RunWith(StandInRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
class LegacyDatabaseUpgradeTest {

    @Test
    fun legacyTripIsCopiedIntoRoomAndOpens() {
        val app = RuntimeEnvironment.getApplication() as BaseApp
        val graph = app.generatedComponent() as AppGraph
        // The legacy helper is kept in statics, which the sandbox keeps from an earlier test's app: this app opens its own.
        AppDatabase.instance = null
        OpenHelperManager.setHelper(null)
        SQLiteDatabase.openOrCreateDatabase(app.getDatabasePath("hello.db").apply { parentFile!!.mkdirs() }, null).apply {
            LEGACY_TABLES.forEach { execSQL("CREATE TABLE $it (_id INTEGER)") }
            execSQL("CREATE TABLE inspiration (_id INTEGER, separateInspiration INTEGER)")
            execSQL("CREATE TABLE Itinerary ($ITINERARY_COLUMNS)")
            execSQL("INSERT INTO Itinerary (_id, refNumber, type, homeScreenDescription) VALUES (?, ?, ?, ?)",
                arrayOf(1001, "ALPS-T1001", "trip", "Walking in the Bernese Oberland"))
            version = 40
            close()
        }
        // The installed app's setting names the trip it had open.
        runBlocking { graph.preferenceStore.edit { it[longPreferencesKey("itinerary_id")] = 1001L } }

        Screens.prepareNativeBuffers()
        Robolectric.buildActivity(StartActivity::class.java, app.packageManager.getLaunchIntentForPackage(app.packageName)).setup()
        val home = Screens.open(Screens.nextStarted()).get() as MainActivity

        Screens.waitFor { home.findViewById<TextView>(R.id.submitView).text.toString().takeIf { it == "Walking in the Bernese Oberland" } }
        assertEquals("ALPS-T1001", runBlocking { graph.itinerarySyncManager.getItinerary(1001) }.dbItinerary.refNumber)
        SQLiteDatabase.openDatabase(app.getDatabasePath("hello.db").path, null, SQLiteDatabase.OPEN_READONLY).use {
            val tables = "SELECT count(*) FROM sqlite_master WHERE type = 'table' AND name NOT IN ('android_metadata', 'sqlite_sequence')"
            assertEquals(0L, DatabaseUtils.longForQuery(it, tables, null))
            assertEquals(50, it.version)
        }
    }

    private companion object {
        val LEGACY_TABLES = listOf("directories", "vouchers", "daily_activities", "screen_label", "menu_button", "overlay_image",
            "overlay_row", "Weather", "location", "daily", "daily_document", "document", "client", "points_of_interests",
            "POI_ITINERARY", "Flight", "journal", "history_trip")

        /** The columns of the version-40 Itinerary table that the copy reads. */
        const val ITINERARY_COLUMNS = "_id, refNumber, type, currentNestingConfiguration, isLoggedSeparately, destination, " +
            "departureDate, returnDate, homeScreenDescription, holidayType, mTimeZone, hideDays, leadName, leadSurname, " +
            "operatorUserFeatureSbi, inspiration_id, gcmRegisterId, loginId, operatorUserFeatureNotifications, clientName, " +
            "weatherUpdateDate, flightsUpdateDate, loginTime, dailyActivitiesDays, dndCutOffTime, requirePersonalDetails, " +
            "longDescription, shortDescription, downloadVideos, lastRefreshTimestamp, checkInTime, temperatureScale"
    }
}
