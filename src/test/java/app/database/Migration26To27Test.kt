package app.database

import android.database.sqlite.SQLiteDatabase
import app.database.TripRoundTripTest.Companion.DB_NAME
import app.database.TripRoundTripTest.Companion.itinerary
import app.database.TripRoundTripTest.Companion.onWorker
import app.database.TripRoundTripTest.Companion.openAppDatabase
import app.flight.FlightEntity
import app.flight.FlightLink
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * A version-26 database file opened by the app is migrated to 27 and keeps its rows.
 */
@RunWith(RobolectricTestRunner::class)
class Migration26To27Test {
    private val context = RuntimeEnvironment.getApplication()

    @After
    fun delete() {
        context.deleteDatabase(DB_NAME)
    }

    @Test
    fun version26FileMigratesAndKeepsItsRows() {
        writeVersion26File()

        val database = openAppDatabase()
        try {
            assertEquals("ABC123", onWorker { database.itineraryDao().findByReference("ABC123") }?.refNumber)
            val flight = onWorker { database.flightDao().listForecasts(42) }.single()
            assertEquals("TP1350", flight.flightNumber)
            assertEquals("", flight.departureTimeZoneName)
            assertEquals("", flight.arrivalTimeZoneName)
            assertEquals(27, database.openHelper.readableDatabase.version)
        } finally {
            database.close()
        }
    }

    /**
     * Room creates the file at 27 and the rows go in through the DAOs; then db_flight takes back
     * its version-26 shape (without the two time-zone columns) and the file is marked 26.
     */
    private fun writeVersion26File() {
        val database = openAppDatabase()
        onWorker {
            database.itineraryDao().insertItineraryRecord(itinerary(id = 42, refNumber = "ABC123"))
            database.flightDao().insertFlight(flight(id = 7))
            database.flightDao().saveForecast(FlightLink(itineraryId = 42, flightId = 7))
        }
        database.close()

        val file = SQLiteDatabase.openDatabase(context.getDatabasePath(DB_NAME).path, null, SQLiteDatabase.OPEN_READWRITE)
        file.execSQL("ALTER TABLE `db_flight` RENAME TO `db_flight_27`")
        file.execSQL(
            "CREATE TABLE `db_flight` (`id` INTEGER NOT NULL, `status` TEXT, `airlineCode` TEXT, " +
                "`flightNumber` TEXT NOT NULL, `airlineName` TEXT NOT NULL, `departureAirportCode` TEXT NOT NULL, " +
                "`departureAirportName` TEXT NOT NULL, `departureCityName` TEXT NOT NULL, " +
                "`departureScheduledTimestamp` INTEGER NOT NULL, `departureEstimatedTimestamp` INTEGER NOT NULL, " +
                "`departureAirportTimeOffset` REAL NOT NULL, `departureTerminal` TEXT NOT NULL, " +
                "`departureGate` TEXT NOT NULL, `arrivalAirportCode` TEXT NOT NULL, `arrivalAirportName` TEXT NOT NULL, " +
                "`arrivalCityName` TEXT NOT NULL, `arrivalScheduledTimestamp` INTEGER NOT NULL, " +
                "`arrivalEstimatedTimestamp` INTEGER NOT NULL, `arrivalAirportTimeOffset` REAL NOT NULL, " +
                "`arrivalTerminal` TEXT NOT NULL, `arrivalGate` TEXT NOT NULL, `dayNumber` INTEGER, " +
                "`mapDocumentId` INTEGER, PRIMARY KEY(`id`))"
        )
        file.execSQL(
            "INSERT INTO `db_flight` SELECT `id`,`status`,`airlineCode`,`flightNumber`,`airlineName`," +
                "`departureAirportCode`,`departureAirportName`,`departureCityName`,`departureScheduledTimestamp`," +
                "`departureEstimatedTimestamp`,`departureAirportTimeOffset`,`departureTerminal`,`departureGate`," +
                "`arrivalAirportCode`,`arrivalAirportName`,`arrivalCityName`,`arrivalScheduledTimestamp`," +
                "`arrivalEstimatedTimestamp`,`arrivalAirportTimeOffset`,`arrivalTerminal`,`arrivalGate`," +
                "`dayNumber`,`mapDocumentId` FROM `db_flight_27`"
        )
        file.execSQL("DROP TABLE `db_flight_27`")
        file.version = 26
        file.close()
    }

    private fun flight(id: Long) = FlightEntity(
        id = id, status = "scheduled", airlineCode = "TP", flightNumber = "TP1350", airlineName = "TAP",
        departureAirportCode = "LIS", departureAirportName = "Humberto Delgado", departureCityName = "Lisbon",
        departureScheduledTimestamp = 1_700_000_000_000, departureEstimatedTimestamp = 1_700_000_000_000,
        departureAirportTimeOffset = 0.0, departureTimeZoneName = "Europe/Lisbon", departureTerminal = "1",
        departureGate = "A3", arrivalAirportCode = "LHR", arrivalAirportName = "Heathrow", arrivalCityName = "London",
        arrivalScheduledTimestamp = 1_700_010_000_000, arrivalEstimatedTimestamp = 1_700_010_000_000,
        arrivalAirportTimeOffset = 0.0, arrivalTimeZoneName = "Europe/London", arrivalTerminal = "2",
        arrivalGate = "B7", dayNumber = 1, mapDocumentId = null,
    )
}
