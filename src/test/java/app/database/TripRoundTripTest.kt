/*
 * Checks that a trip written straight into the app's Room database is what the app's sync manager
 * returns when asked for it. Each test opens the database the way the app does, and inserts an
 * itinerary and one of its locations on a worker thread. It then reads them back through the app
 * graph's itinerarySyncManager and compares them with what was written. After each test the handle
 * is closed and the database file is deleted, so the next test starts empty.
 */
package app.database

import app.base2.AppGraph
import app.db.DbLocation
import galsatia.pgs.com.galsatia.components.base.app.BaseApp
import kotlinx.coroutines.runBlocking
import app.di.DatabaseModule
import app.db.Itinerary
import galsatia.app.com.galsatia.components.database.GalsatiaDatabase
import java.util.concurrent.Callable
import java.util.concurrent.Executors
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * A trip written through the DAOs comes back through the sync manager that the screens read it from.
 */
@RunWith(RobolectricTestRunner::class)
class TripRoundTripTest {
    private val context = RuntimeEnvironment.getApplication()
    /**
     * JUnit builds a new instance for each test, so each test opens its own handle.
     */
    private val database = openAppDatabase()

    @After
    fun close() {
        // The handle is closed before its file is deleted.
        database.close()
        context.deleteDatabase(DB_NAME)
    }

    @Test
    fun itineraryAndLocationAreReadBack() {
        // The 42 given to DbLocation below is this trip's id, and getItinerary(42) depends on both
        // ids matching.
        val trip = itinerary(id = 42, refNumber = "ABC123")
        // onWorker blocks until both inserts finish, so the read below always sees them.
        onWorker {
            database.itineraryDao().insertItineraryRecord(trip)
            database.locationDao().insertLocation(
                DbLocation(0, "Lisbon", 38.72, -9.14, 42, 1, true, true, "Europe/Lisbon", null)
            )
        }

        // Read back as the screens read it: through the app graph's sync manager.
        val graph = (context as BaseApp).generatedComponent() as AppGraph
        // runBlocking makes the test thread wait for the coroutine read.
        val stored = runBlocking { graph.itinerarySyncManager.getItinerary(42) }
        // Compares with equals, so every field set by itinerary(), including the category list,
        // must come back unchanged.
        assertEquals(trip, stored.dbItinerary)
        assertEquals(listOf("Lisbon"), stored.locations.map { it.name })
        // A delta of 0.0 demands the exact stored double, and single() also fails if more than one
        // location comes back.
        assertEquals(38.72, stored.locations.single().latitude, 0.0)
    }

    companion object {
        const val DB_NAME = "Galsatia.db"

        /** The database as the app opens it. */
        fun openAppDatabase(): GalsatiaDatabase = DatabaseModule.createDatabase(RuntimeEnvironment.getApplication())

        /** Room refuses queries on the main thread, as the app's callers do, so they run on a worker. */
        fun <T> onWorker(block: () -> T): T = Executors.newSingleThreadExecutor().let { worker ->
            try { worker.submit(Callable(block)).get() } finally { worker.shutdown() }
        }

        /**
         * Only id and refNumber vary; every other field is fixed, so the equality check covers
         * them all.
         */
        fun itinerary(id: Long, refNumber: String) = Itinerary(
            id = id, refNumber = refNumber, type = Itinerary.ActivityKind.TRIP,
            currentNestingConfiguration = null, loggedSeparately = true, logoDocumentId = null,
            destination = "Portugal", departureDate = 1_700_000_000_000, returnDate = 1_700_600_000_000,
            homeScreenDescription = null, photoDocumentId = null, holidayType = "city", timeZone = "Europe/Lisbon",
            isHideDays = false, leadName = "Ana", leadSurname = "Silva", isOperatorUserFeatureSbi = false,
            inspirationId = null, gcmRegisterId = null, loginId = null, isOperatorUserFeatureNotifications = true,
            language = "en", clientName = null, clientId = null, weatherUpdateDate = 0, flightsUpdateDate = 0,
            loginTime = 5, dailyActivitiesDays = 7, dndCutOffTime = null, isRequirePersonalDetails = false,
            longDescription = null, shortDescription = null, downloadVideos = false, lastRefreshTimestamp = null,
            checkInTime = null, temperatureScale = "C", inspirationsLabel = null, allowPasscodeEntry = null,
            defaultReferenceCode = null, photobookLink = null, canShareItinerary = true,
            defaultPoiCategories = listOf(1, 2),
        )
    }
}
