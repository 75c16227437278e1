/*
 * Stores flight rows in db_flight and links between itineraries and flights in
 * ItineraryFlightCrossRef, using Room's low-level adapters and hand-written cursor mapping. Write
 * methods pass a FlightEntity or FlightLink to an insertion, upsertion or deletion adapter, or
 * bind ids into a shared DELETE statement. Each write runs inside a transaction that commits only
 * if the statement returns without throwing. Read methods acquire a RoomSQLiteQuery, bind its
 * arguments, walk the cursor and build FlightEntity objects column by column. Blocking methods run
 * on the caller's thread, suspend methods go through CoroutinesRoom.execute, and Rx methods defer
 * the query until subscription through Single.fromCallable; every acquired query or statement must
 * be released after use.
 */
package app.itinerary6

import androidx.room.CoroutinesRoom
import androidx.room.EmptyResultSetException
import androidx.room.EntityDeletionOrUpdateAdapter
import androidx.room.EntityInsertionAdapter
import androidx.room.EntityUpsertionAdapter
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.room.RxRoom
import androidx.room.SharedSQLiteStatement
import androidx.room.util.getColumnIndexOrThrow
import androidx.sqlite.db.SupportSQLiteStatement
import app.flight.FlightEntity
import app.flight.FlightLink
import io.reactivex.Single
import java.util.concurrent.Callable

/**
 * Implements ForecastSource over one RoomDatabase. All adapters and shared statements below are
 * built once, when the object is constructed, bound to that database and reused by every call.
 * Callers should therefore keep one instance per database and not create one per operation.
 */
class ItineraryFlightDaoImpl(
  private val database: RoomDatabase,
) : ForecastSource {

  /**
   * Used by insertFlight. Its SQL is INSERT OR REPLACE, so a flight whose id already exists does
   * not make the call fail. SQLite removes the conflicting row and writes the new values in its
   * place.
   */
  private val flightReplaceAdapter: EntityInsertionAdapter<FlightEntity> =
    FlightReplaceAdapter(database)

  /**
   * Used by insertForecast. Its SQL is INSERT OR ABORT, so a link that violates a constraint of
   * the cross-ref table throws instead of being skipped. The surrounding transaction is then
   * rolled back.
   */
  private val crossRefAbortInsertAdapter: EntityInsertionAdapter<FlightLink> =
    CrossRefAbortInsertAdapter(database)

  /**
   * Used by delete. The row is matched on id alone, so the other fields of the passed FlightEntity
   * play no part in which row goes.
   */
  private val flightDeleteAdapter: EntityDeletionOrUpdateAdapter<FlightEntity> =
    FlightDeleteAdapter(database)

  private val flightAbortUpdateAdapter: EntityDeletionOrUpdateAdapter<FlightEntity> =
    FlightAbortUpdateAdapter(database)

  /**
   * Backs upsertFlight and upsertFlightSuspend. Room first tries FlightInsertAdapter, which uses a
   * plain INSERT. Only if that insert fails with a uniqueness conflict does it run
   * FlightUpdateAdapter, which is keyed on id.
   */
  private val flightUpsertionAdapter: EntityUpsertionAdapter<FlightEntity> =
    EntityUpsertionAdapter(
      FlightInsertAdapter(database),
      FlightUpdateAdapter(database)
    )

  /**
   * Backs saveForecast, with the same insert-then-update fallback as flightUpsertionAdapter but
   * applied to link rows.
   */
  private val crossRefUpsertionAdapter: EntityUpsertionAdapter<FlightLink> =
    EntityUpsertionAdapter(
      CrossRefInsertAdapter(database),
      CrossRefUpdateAdapter(database)
    )

  /**
   * Each SharedSQLiteStatement compiles its SQL once. acquire hands out that compiled statement
   * and release gives it back for the next caller, so every acquire below is paired with a release
   * in a finally block. This one deletes one link by itinerary id and flight id.
   */
  private val deleteCrossRefStatement: SharedSQLiteStatement = DeleteCrossRefStatement(database)
  /**
   * Deletes every link of one itinerary. Used by refreshForecast.
   */
  private val deleteCrossRefsByItineraryStatement: SharedSQLiteStatement = DeleteCrossRefsByItineraryStatement(database)
  /**
   * Deletes flights that no link row points to. Used by clearForecasts.
   */
  private val deleteOrphanFlightsStatement: SharedSQLiteStatement = DeleteOrphanFlightsStatement(database)

  /**
   * Returns the count reported by the deletion adapter: 1 when a row with flight.id existed and 0
   * when none did. A zero result is not an error.
   */
  override fun delete(flight: FlightEntity): Int {
    // This blocking method must not be called from inside a coroutine-based Room transaction.
    // Room's check throws in that case, so it fails at once rather than running outside that
    // transaction.
    database.assertNotSuspendingTransaction()
    database.beginTransaction()
    try {
      val result = flightDeleteAdapter.handle(flight)
      // setTransactionSuccessful comes after the work on purpose. If the adapter throws, this line
      // is skipped, and endTransaction then rolls back instead of committing.
      database.setTransactionSuccessful()
      return result
    } finally {
      // endTransaction is in finally so the transaction is always closed, committing or rolling
      // back, even when an exception escapes.
      database.endTransaction()
    }
  }

  /**
   * Returns the row id produced by the INSERT OR REPLACE. An existing flight with the same id is
   * replaced rather than rejected.
   */
  override fun insertFlight(flight: FlightEntity): Long {
    database.assertNotSuspendingTransaction()
    database.beginTransaction()
    try {
      val result = flightReplaceAdapter.insertAndReturnId(flight)
      database.setTransactionSuccessful()
      return result
    } finally {
      database.endTransaction()
    }
  }

  /**
   * Suspending upsert of one flight. The true flag makes CoroutinesRoom.execute run the callable
   * on Room's transaction path, and the explicit begin and end inside give the same
   * commit-or-rollback behaviour as the blocking twin.
   */
  override suspend fun upsertFlightSuspend(flight: FlightEntity): Long {
    return CoroutinesRoom.execute(
      database,
      true,
      Callable {
        database.beginTransaction()
        try {
          // Example: for a new id 42 the insert succeeds and its row id is returned. If id 42
          // already exists, the insert hits the uniqueness conflict and the update rewrites row 42
          // instead. In that case Room's upsertion adapter returns -1 rather than a row id.
          val result = flightUpsertionAdapter.upsertAndReturnId(flight)
          database.setTransactionSuccessful()
          result
        } finally {
          database.endTransaction()
        }
      }
    )
  }

  /**
   * Blocking counterpart of upsertFlightSuspend, with the same insert-then-update logic and the
   * same return values. It runs on the caller's thread.
   */
  override fun upsertFlight(flight: FlightEntity): Long {
    database.assertNotSuspendingTransaction()
    database.beginTransaction()
    try {
      val result = flightUpsertionAdapter.upsertAndReturnId(flight)
      database.setTransactionSuccessful()
      return result
    } finally {
      database.endTransaction()
    }
  }

  /**
   * Emits the flights linked to itinerary ref whose dayNumber equals day, ordered by scheduled
   * departure. Nothing is read until the Single is subscribed.
   */
  override fun forecastSingle(ref: Long, day: Int): Single<List<FlightEntity>> {
    // dayNumber is not qualified with a table, so it resolves to the db_flight column, since the
    // cross-ref table only has itineraryId and flightId. Flights with a NULL dayNumber never
    // satisfy "dayNumber = ?". Flights with equal departure timestamps come back in no guaranteed
    // order.
    val query = RoomSQLiteQuery.acquire(
      "SELECT * FROM db_flight JOIN ItineraryFlightCrossRef as ref ON db_flight.id = ref.flightId WHERE (ref.itineraryId = ? AND dayNumber = ?) ORDER BY db_flight.departureScheduledTimestamp",
      2
    )
    // Placeholder 1 takes the itinerary id and placeholder 2 takes day, widened from Int to Long
    // for SQLite binding.
    query.bindLong(1, ref)
    query.bindLong(2, day.toLong())
    // Single.fromCallable runs call() once for each subscription, on whatever scheduler the
    // subscriber chooses. Every run reuses this same bound query, so it cannot be released at the
    // end of call().
    return Single.fromCallable(object : Callable<List<FlightEntity>> {
      override fun call(): List<FlightEntity> {
        // The false argument asks Room not to copy the cursor into memory first, and no
        // cancellation signal is passed. The cursor reads straight from the database.
        val cursor = androidx.room.util.query(database, query, false, null)
        try {
          // Column positions are looked up by name once, before the loop. A missing column throws
          // IllegalArgumentException here. The join adds the cross-ref columns to SELECT *, but
          // only db_flight has a column named id, so the lookup is not ambiguous.
          val idIndex = getColumnIndexOrThrow(cursor, "id")
          val statusIndex = getColumnIndexOrThrow(cursor, "status")
          val airlineCodeIndex = getColumnIndexOrThrow(cursor, "airlineCode")
          val flightNumberIndex = getColumnIndexOrThrow(cursor, "flightNumber")
          val airlineNameIndex = getColumnIndexOrThrow(cursor, "airlineName")
          val depAirportCodeIndex = getColumnIndexOrThrow(cursor, "departureAirportCode")
          val depAirportNameIndex = getColumnIndexOrThrow(cursor, "departureAirportName")
          val depCityNameIndex = getColumnIndexOrThrow(cursor, "departureCityName")
          val depScheduledIndex = getColumnIndexOrThrow(cursor, "departureScheduledTimestamp")
          val depEstimatedIndex = getColumnIndexOrThrow(cursor, "departureEstimatedTimestamp")
          val depTimeOffsetIndex = getColumnIndexOrThrow(cursor, "departureAirportTimeOffset")
          val depTimeZoneNameIndex = getColumnIndexOrThrow(cursor, "departureTimeZoneName")
          val depTerminalIndex = getColumnIndexOrThrow(cursor, "departureTerminal")
          val depGateIndex = getColumnIndexOrThrow(cursor, "departureGate")
          val arrAirportCodeIndex = getColumnIndexOrThrow(cursor, "arrivalAirportCode")
          val arrAirportNameIndex = getColumnIndexOrThrow(cursor, "arrivalAirportName")
          val arrCityNameIndex = getColumnIndexOrThrow(cursor, "arrivalCityName")
          val arrScheduledIndex = getColumnIndexOrThrow(cursor, "arrivalScheduledTimestamp")
          val arrEstimatedIndex = getColumnIndexOrThrow(cursor, "arrivalEstimatedTimestamp")
          val arrTimeOffsetIndex = getColumnIndexOrThrow(cursor, "arrivalAirportTimeOffset")
          val arrTimeZoneNameIndex = getColumnIndexOrThrow(cursor, "arrivalTimeZoneName")
          val arrTerminalIndex = getColumnIndexOrThrow(cursor, "arrivalTerminal")
          val arrGateIndex = getColumnIndexOrThrow(cursor, "arrivalGate")
          val dayNumberIndex = getColumnIndexOrThrow(cursor, "dayNumber")
          val mapDocIdIndex = getColumnIndexOrThrow(cursor, "mapDocumentId")
          // The list is sized from the row count. With no matching rows the loop body never runs
          // and an empty list is emitted, not an error.
          val result = ArrayList<FlightEntity>(cursor.count)
          while (cursor.moveToNext()) {
            // Only status, airlineCode, dayNumber and mapDocumentId are checked with isNull and
            // mapped to null. All other columns are read directly. dayNumber is read as Int and
            // mapDocumentId as Long.
            val flight = FlightEntity(
              id = cursor.getLong(idIndex),
              status = if (cursor.isNull(statusIndex)) null else cursor.getString(statusIndex),
              airlineCode = if (cursor.isNull(airlineCodeIndex)) null else cursor.getString(airlineCodeIndex),
              flightNumber = cursor.getString(flightNumberIndex),
              airlineName = cursor.getString(airlineNameIndex),
              departureAirportCode = cursor.getString(depAirportCodeIndex),
              departureAirportName = cursor.getString(depAirportNameIndex),
              departureCityName = cursor.getString(depCityNameIndex),
              departureScheduledTimestamp = cursor.getLong(depScheduledIndex),
              departureEstimatedTimestamp = cursor.getLong(depEstimatedIndex),
              departureAirportTimeOffset = cursor.getDouble(depTimeOffsetIndex),
              departureTimeZoneName = cursor.getString(depTimeZoneNameIndex),
              departureTerminal = cursor.getString(depTerminalIndex),
              departureGate = cursor.getString(depGateIndex),
              arrivalAirportCode = cursor.getString(arrAirportCodeIndex),
              arrivalAirportName = cursor.getString(arrAirportNameIndex),
              arrivalCityName = cursor.getString(arrCityNameIndex),
              arrivalScheduledTimestamp = cursor.getLong(arrScheduledIndex),
              arrivalEstimatedTimestamp = cursor.getLong(arrEstimatedIndex),
              arrivalAirportTimeOffset = cursor.getDouble(arrTimeOffsetIndex),
              arrivalTimeZoneName = cursor.getString(arrTimeZoneNameIndex),
              arrivalTerminal = cursor.getString(arrTerminalIndex),
              arrivalGate = cursor.getString(arrGateIndex),
              dayNumber = if (cursor.isNull(dayNumberIndex)) null else cursor.getInt(dayNumberIndex),
              mapDocumentId = if (cursor.isNull(mapDocIdIndex)) null else cursor.getLong(mapDocIdIndex)
            )
            result.add(flight)
          }
          return result
        } finally {
          // Only the cursor is closed after each run. The query is kept so later subscriptions can
          // run it again.
          cursor.close()
        }
      }

      // The query is released when this callable object is finalized by the garbage collector,
      // after no subscription can use it any more.
      protected fun finalize() {
        query.release()
      }
    })
  }

  /**
   * Saves one link with an upsert. Example: if link (itinerary 7, flight 42) is new, it is
   * inserted. If it already exists and the insert hits a uniqueness conflict, the update rewrites
   * the same pair, leaving the row unchanged instead of throwing.
   */
  override fun saveForecast(ref: FlightLink) {
    database.assertNotSuspendingTransaction()
    database.beginTransaction()
    try {
      crossRefUpsertionAdapter.upsert(ref)
      database.setTransactionSuccessful()
    } finally {
      database.endTransaction()
    }
  }

  /**
   * Deletes every link of itinerary ref. The flights stay in db_flight, and clearForecasts is what
   * removes flights left with no link.
   */
  override suspend fun refreshForecast(ref: Long) {
    CoroutinesRoom.execute(
      database,
      true,
      Callable {
        // The shared statement is acquired and bound before the transaction starts. Its single
        // placeholder is the itinerary id.
        val stmt = deleteCrossRefsByItineraryStatement.acquire()
        stmt.bindLong(1, ref)
        try {
          database.beginTransaction()
          try {
            stmt.executeUpdateDelete()
            database.setTransactionSuccessful()
          } finally {
            database.endTransaction()
          }
        } finally {
          // The statement is released even when the delete throws; otherwise it would stay checked
          // out.
          deleteCrossRefsByItineraryStatement.release(stmt)
        }
      }
    )
  }

  /**
   * Deletes every flight that no link row references. Example: after refreshForecast removes
   * itinerary 7's links, a flight linked only to itinerary 7 is deleted here. A flight still
   * linked to another itinerary survives.
   */
  override suspend fun clearForecasts() {
    CoroutinesRoom.execute(
      database,
      true,
      Callable {
        // This statement has no placeholders, so nothing is bound between acquire and execute.
        val stmt = deleteOrphanFlightsStatement.acquire()
        try {
          database.beginTransaction()
          try {
            stmt.executeUpdateDelete()
            database.setTransactionSuccessful()
          } finally {
            database.endTransaction()
          }
        } finally {
          deleteOrphanFlightsStatement.release(stmt)
        }
      }
    )
  }

  /**
   * Blocking lookup of one flight by id. Returns null when no row matches; it never throws for a
   * missing row.
   */
  override fun observeForecast(flightId: Long): FlightEntity? {
    val query = RoomSQLiteQuery.acquire("SELECT * FROM db_flight WHERE id = ?", 1)
    query.bindLong(1, flightId)
    database.assertNotSuspendingTransaction()
    val cursor = androidx.room.util.query(database, query, false, null)
    try {
      val idIndex = getColumnIndexOrThrow(cursor, "id")
      val statusIndex = getColumnIndexOrThrow(cursor, "status")
      val airlineCodeIndex = getColumnIndexOrThrow(cursor, "airlineCode")
      val flightNumberIndex = getColumnIndexOrThrow(cursor, "flightNumber")
      val airlineNameIndex = getColumnIndexOrThrow(cursor, "airlineName")
      val depAirportCodeIndex = getColumnIndexOrThrow(cursor, "departureAirportCode")
      val depAirportNameIndex = getColumnIndexOrThrow(cursor, "departureAirportName")
      val depCityNameIndex = getColumnIndexOrThrow(cursor, "departureCityName")
      val depScheduledIndex = getColumnIndexOrThrow(cursor, "departureScheduledTimestamp")
      val depEstimatedIndex = getColumnIndexOrThrow(cursor, "departureEstimatedTimestamp")
      val depTimeOffsetIndex = getColumnIndexOrThrow(cursor, "departureAirportTimeOffset")
      val depTimeZoneNameIndex = getColumnIndexOrThrow(cursor, "departureTimeZoneName")
      val depTerminalIndex = getColumnIndexOrThrow(cursor, "departureTerminal")
      val depGateIndex = getColumnIndexOrThrow(cursor, "departureGate")
      val arrAirportCodeIndex = getColumnIndexOrThrow(cursor, "arrivalAirportCode")
      val arrAirportNameIndex = getColumnIndexOrThrow(cursor, "arrivalAirportName")
      val arrCityNameIndex = getColumnIndexOrThrow(cursor, "arrivalCityName")
      val arrScheduledIndex = getColumnIndexOrThrow(cursor, "arrivalScheduledTimestamp")
      val arrEstimatedIndex = getColumnIndexOrThrow(cursor, "arrivalEstimatedTimestamp")
      val arrTimeOffsetIndex = getColumnIndexOrThrow(cursor, "arrivalAirportTimeOffset")
      val arrTimeZoneNameIndex = getColumnIndexOrThrow(cursor, "arrivalTimeZoneName")
      val arrTerminalIndex = getColumnIndexOrThrow(cursor, "arrivalTerminal")
      val arrGateIndex = getColumnIndexOrThrow(cursor, "arrivalGate")
      val dayNumberIndex = getColumnIndexOrThrow(cursor, "dayNumber")
      val mapDocIdIndex = getColumnIndexOrThrow(cursor, "mapDocumentId")
      // Only the first row is read. If moveToFirst finds no row, the result is null and the column
      // indexes above go unused.
      return if (cursor.moveToFirst()) {
        FlightEntity(
          id = cursor.getLong(idIndex),
          status = if (cursor.isNull(statusIndex)) null else cursor.getString(statusIndex),
          airlineCode = if (cursor.isNull(airlineCodeIndex)) null else cursor.getString(airlineCodeIndex),
          flightNumber = cursor.getString(flightNumberIndex),
          airlineName = cursor.getString(airlineNameIndex),
          departureAirportCode = cursor.getString(depAirportCodeIndex),
          departureAirportName = cursor.getString(depAirportNameIndex),
          departureCityName = cursor.getString(depCityNameIndex),
          departureScheduledTimestamp = cursor.getLong(depScheduledIndex),
          departureEstimatedTimestamp = cursor.getLong(depEstimatedIndex),
          departureAirportTimeOffset = cursor.getDouble(depTimeOffsetIndex),
          departureTimeZoneName = cursor.getString(depTimeZoneNameIndex),
          departureTerminal = cursor.getString(depTerminalIndex),
          departureGate = cursor.getString(depGateIndex),
          arrivalAirportCode = cursor.getString(arrAirportCodeIndex),
          arrivalAirportName = cursor.getString(arrAirportNameIndex),
          arrivalCityName = cursor.getString(arrCityNameIndex),
          arrivalScheduledTimestamp = cursor.getLong(arrScheduledIndex),
          arrivalEstimatedTimestamp = cursor.getLong(arrEstimatedIndex),
          arrivalAirportTimeOffset = cursor.getDouble(arrTimeOffsetIndex),
          arrivalTimeZoneName = cursor.getString(arrTimeZoneNameIndex),
          arrivalTerminal = cursor.getString(arrTerminalIndex),
          arrivalGate = cursor.getString(arrGateIndex),
          dayNumber = if (cursor.isNull(dayNumberIndex)) null else cursor.getInt(dayNumberIndex),
          mapDocumentId = if (cursor.isNull(mapDocIdIndex)) null else cursor.getLong(mapDocIdIndex)
        )
      } else null
    } finally {
      // Both the cursor and the query are released here, because this query runs exactly once.
      cursor.close()
      query.release()
    }
  }

  /**
   * Inserts one link with INSERT OR ABORT. On a constraint conflict the insert throws,
   * setTransactionSuccessful is skipped, the transaction rolls back, and the exception reaches the
   * calling coroutine.
   */
  override suspend fun insertForecast(ref: FlightLink) {
    CoroutinesRoom.execute(
      database,
      true,
      Callable {
        database.beginTransaction()
        try {
          crossRefAbortInsertAdapter.insert(ref)
          database.setTransactionSuccessful()
        } finally {
          database.endTransaction()
        }
      }
    )
  }

  /**
   * Suspending read of all flights linked to itineraryId, ordered by scheduled departure. It
   * deletes nothing. It runs the same SQL as listForecasts.
   */
  override suspend fun removeForecast(itineraryId: Long): List<FlightEntity> {
    val query = RoomSQLiteQuery.acquire(
      "SELECT * FROM db_flight JOIN ItineraryFlightCrossRef as ref ON db_flight.id = ref.flightId WHERE ref.itineraryId = ? ORDER BY db_flight.departureScheduledTimestamp",
      1
    )
    query.bindLong(1, itineraryId)
    // The false flag keeps this read off Room's transaction path. The signal goes to
    // CoroutinesRoom.execute, while the cursor itself is opened with no signal.
    val cancellationSignal = androidx.room.util.createCancellationSignal()
    return CoroutinesRoom.execute(
      database,
      false,
      cancellationSignal,
      Callable<List<FlightEntity>> {
        val cursor = androidx.room.util.query(database, query, false, null)
        try {
          val idIndex = getColumnIndexOrThrow(cursor, "id")
          val statusIndex = getColumnIndexOrThrow(cursor, "status")
          val airlineCodeIndex = getColumnIndexOrThrow(cursor, "airlineCode")
          val flightNumberIndex = getColumnIndexOrThrow(cursor, "flightNumber")
          val airlineNameIndex = getColumnIndexOrThrow(cursor, "airlineName")
          val depAirportCodeIndex = getColumnIndexOrThrow(cursor, "departureAirportCode")
          val depAirportNameIndex = getColumnIndexOrThrow(cursor, "departureAirportName")
          val depCityNameIndex = getColumnIndexOrThrow(cursor, "departureCityName")
          val depScheduledIndex = getColumnIndexOrThrow(cursor, "departureScheduledTimestamp")
          val depEstimatedIndex = getColumnIndexOrThrow(cursor, "departureEstimatedTimestamp")
          val depTimeOffsetIndex = getColumnIndexOrThrow(cursor, "departureAirportTimeOffset")
          val depTimeZoneNameIndex = getColumnIndexOrThrow(cursor, "departureTimeZoneName")
          val depTerminalIndex = getColumnIndexOrThrow(cursor, "departureTerminal")
          val depGateIndex = getColumnIndexOrThrow(cursor, "departureGate")
          val arrAirportCodeIndex = getColumnIndexOrThrow(cursor, "arrivalAirportCode")
          val arrAirportNameIndex = getColumnIndexOrThrow(cursor, "arrivalAirportName")
          val arrCityNameIndex = getColumnIndexOrThrow(cursor, "arrivalCityName")
          val arrScheduledIndex = getColumnIndexOrThrow(cursor, "arrivalScheduledTimestamp")
          val arrEstimatedIndex = getColumnIndexOrThrow(cursor, "arrivalEstimatedTimestamp")
          val arrTimeOffsetIndex = getColumnIndexOrThrow(cursor, "arrivalAirportTimeOffset")
          val arrTimeZoneNameIndex = getColumnIndexOrThrow(cursor, "arrivalTimeZoneName")
          val arrTerminalIndex = getColumnIndexOrThrow(cursor, "arrivalTerminal")
          val arrGateIndex = getColumnIndexOrThrow(cursor, "arrivalGate")
          val dayNumberIndex = getColumnIndexOrThrow(cursor, "dayNumber")
          val mapDocIdIndex = getColumnIndexOrThrow(cursor, "mapDocumentId")
          // An itinerary with no links gives an empty list.
          val result = ArrayList<FlightEntity>(cursor.count)
          while (cursor.moveToNext()) {
            val flight = FlightEntity(
              id = cursor.getLong(idIndex),
              status = if (cursor.isNull(statusIndex)) null else cursor.getString(statusIndex),
              airlineCode = if (cursor.isNull(airlineCodeIndex)) null else cursor.getString(airlineCodeIndex),
              flightNumber = cursor.getString(flightNumberIndex),
              airlineName = cursor.getString(airlineNameIndex),
              departureAirportCode = cursor.getString(depAirportCodeIndex),
              departureAirportName = cursor.getString(depAirportNameIndex),
              departureCityName = cursor.getString(depCityNameIndex),
              departureScheduledTimestamp = cursor.getLong(depScheduledIndex),
              departureEstimatedTimestamp = cursor.getLong(depEstimatedIndex),
              departureAirportTimeOffset = cursor.getDouble(depTimeOffsetIndex),
              departureTimeZoneName = cursor.getString(depTimeZoneNameIndex),
              departureTerminal = cursor.getString(depTerminalIndex),
              departureGate = cursor.getString(depGateIndex),
              arrivalAirportCode = cursor.getString(arrAirportCodeIndex),
              arrivalAirportName = cursor.getString(arrAirportNameIndex),
              arrivalCityName = cursor.getString(arrCityNameIndex),
              arrivalScheduledTimestamp = cursor.getLong(arrScheduledIndex),
              arrivalEstimatedTimestamp = cursor.getLong(arrEstimatedIndex),
              arrivalAirportTimeOffset = cursor.getDouble(arrTimeOffsetIndex),
              arrivalTimeZoneName = cursor.getString(arrTimeZoneNameIndex),
              arrivalTerminal = cursor.getString(arrTerminalIndex),
              arrivalGate = cursor.getString(arrGateIndex),
              dayNumber = if (cursor.isNull(dayNumberIndex)) null else cursor.getInt(dayNumberIndex),
              mapDocumentId = if (cursor.isNull(mapDocIdIndex)) null else cursor.getLong(mapDocIdIndex)
            )
            result.add(flight)
          }
          result
        } finally {
          cursor.close()
          // The query is released inside the callable, since this query runs only once.
          query.release()
        }
      }
    )
  }

  /**
   * Returns the ids of every itinerary linked to flightId, in the order SQLite returns them. The
   * list is empty when the flight has no links.
   */
  override suspend fun fetchForecast(flightId: Long): List<Long> {
    val query = RoomSQLiteQuery.acquire(
      "SELECT itineraryId FROM ItineraryFlightCrossRef WHERE flightId = ?",
      1
    )
    query.bindLong(1, flightId)
    val cancellationSignal = androidx.room.util.createCancellationSignal()
    return CoroutinesRoom.execute(
      database,
      false,
      cancellationSignal,
      Callable<List<Long>> {
        val cursor = androidx.room.util.query(database, query, false, null)
        try {
          val result = ArrayList<Long>(cursor.count)
          while (cursor.moveToNext()) {
            // The projection holds only itineraryId, so column 0 is read directly instead of
            // looking it up by name.
            result.add(cursor.getLong(0))
          }
          result
        } finally {
          cursor.close()
          query.release()
        }
      }
    )
  }

  /**
   * Emits the flight with this id when subscribed. Unlike observeForecast, a missing row becomes
   * an error instead of null, because a Single cannot emit null.
   */
  override fun fetchForecastSingle(flightId: Long): Single<FlightEntity> {
    val query = RoomSQLiteQuery.acquire("SELECT * FROM db_flight WHERE id = ?", 1)
    query.bindLong(1, flightId)
    return Single.fromCallable(object : Callable<FlightEntity> {
      override fun call(): FlightEntity {
        val cursor = androidx.room.util.query(database, query, false, null)
        try {
          val idIndex = getColumnIndexOrThrow(cursor, "id")
          val statusIndex = getColumnIndexOrThrow(cursor, "status")
          val airlineCodeIndex = getColumnIndexOrThrow(cursor, "airlineCode")
          val flightNumberIndex = getColumnIndexOrThrow(cursor, "flightNumber")
          val airlineNameIndex = getColumnIndexOrThrow(cursor, "airlineName")
          val depAirportCodeIndex = getColumnIndexOrThrow(cursor, "departureAirportCode")
          val depAirportNameIndex = getColumnIndexOrThrow(cursor, "departureAirportName")
          val depCityNameIndex = getColumnIndexOrThrow(cursor, "departureCityName")
          val depScheduledIndex = getColumnIndexOrThrow(cursor, "departureScheduledTimestamp")
          val depEstimatedIndex = getColumnIndexOrThrow(cursor, "departureEstimatedTimestamp")
          val depTimeOffsetIndex = getColumnIndexOrThrow(cursor, "departureAirportTimeOffset")
          val depTimeZoneNameIndex = getColumnIndexOrThrow(cursor, "departureTimeZoneName")
          val depTerminalIndex = getColumnIndexOrThrow(cursor, "departureTerminal")
          val depGateIndex = getColumnIndexOrThrow(cursor, "departureGate")
          val arrAirportCodeIndex = getColumnIndexOrThrow(cursor, "arrivalAirportCode")
          val arrAirportNameIndex = getColumnIndexOrThrow(cursor, "arrivalAirportName")
          val arrCityNameIndex = getColumnIndexOrThrow(cursor, "arrivalCityName")
          val arrScheduledIndex = getColumnIndexOrThrow(cursor, "arrivalScheduledTimestamp")
          val arrEstimatedIndex = getColumnIndexOrThrow(cursor, "arrivalEstimatedTimestamp")
          val arrTimeOffsetIndex = getColumnIndexOrThrow(cursor, "arrivalAirportTimeOffset")
          val arrTimeZoneNameIndex = getColumnIndexOrThrow(cursor, "arrivalTimeZoneName")
          val arrTerminalIndex = getColumnIndexOrThrow(cursor, "arrivalTerminal")
          val arrGateIndex = getColumnIndexOrThrow(cursor, "arrivalGate")
          val dayNumberIndex = getColumnIndexOrThrow(cursor, "dayNumber")
          val mapDocIdIndex = getColumnIndexOrThrow(cursor, "mapDocumentId")
          // Only the first row is mapped. No row yields null, which the check below turns into an
          // error.
          val item = if (cursor.moveToFirst()) {
            FlightEntity(
              id = cursor.getLong(idIndex),
              status = if (cursor.isNull(statusIndex)) null else cursor.getString(statusIndex),
              airlineCode = if (cursor.isNull(airlineCodeIndex)) null else cursor.getString(airlineCodeIndex),
              flightNumber = cursor.getString(flightNumberIndex),
              airlineName = cursor.getString(airlineNameIndex),
              departureAirportCode = cursor.getString(depAirportCodeIndex),
              departureAirportName = cursor.getString(depAirportNameIndex),
              departureCityName = cursor.getString(depCityNameIndex),
              departureScheduledTimestamp = cursor.getLong(depScheduledIndex),
              departureEstimatedTimestamp = cursor.getLong(depEstimatedIndex),
              departureAirportTimeOffset = cursor.getDouble(depTimeOffsetIndex),
              departureTimeZoneName = cursor.getString(depTimeZoneNameIndex),
              departureTerminal = cursor.getString(depTerminalIndex),
              departureGate = cursor.getString(depGateIndex),
              arrivalAirportCode = cursor.getString(arrAirportCodeIndex),
              arrivalAirportName = cursor.getString(arrAirportNameIndex),
              arrivalCityName = cursor.getString(arrCityNameIndex),
              arrivalScheduledTimestamp = cursor.getLong(arrScheduledIndex),
              arrivalEstimatedTimestamp = cursor.getLong(arrEstimatedIndex),
              arrivalAirportTimeOffset = cursor.getDouble(arrTimeOffsetIndex),
              arrivalTimeZoneName = cursor.getString(arrTimeZoneNameIndex),
              arrivalTerminal = cursor.getString(arrTerminalIndex),
              arrivalGate = cursor.getString(arrGateIndex),
              dayNumber = if (cursor.isNull(dayNumberIndex)) null else cursor.getInt(dayNumberIndex),
              mapDocumentId = if (cursor.isNull(mapDocIdIndex)) null else cursor.getLong(mapDocIdIndex)
            )
          } else null
          // EmptyResultSetException reaches the subscriber as onError. Its message includes the
          // query's SQL text.
          if (item == null) {
            throw EmptyResultSetException("Query returned empty result set: ${query.sql}")
          }
          return item
        } finally {
          cursor.close()
        }
      }

      // Released at finalization for the same reason as in forecastSingle: every subscription
      // reruns call() with this one bound query.
      protected fun finalize() {
        query.release()
      }
    })
  }

  /**
   * Deletes at most one link. Placeholder 1 takes ref as itineraryId, and placeholder 2 takes day
   * as flightId. Example: ref 7 and day 42 delete link (7, 42). If no such link exists, nothing
   * changes and no error is raised.
   */
  override fun updateForecastRange(ref: Long, day: Long) {
    database.assertNotSuspendingTransaction()
    val stmt = deleteCrossRefStatement.acquire()
    stmt.bindLong(1, ref)
    stmt.bindLong(2, day)
    try {
      database.beginTransaction()
      try {
        stmt.executeUpdateDelete()
        database.setTransactionSuccessful()
      } finally {
        database.endTransaction()
      }
    } finally {
      deleteCrossRefStatement.release(stmt)
    }
  }

  /**
   * Blocking form of removeForecast with the same SQL, ordering and empty-list behaviour. It runs
   * on the caller's thread after the transaction check.
   */
  override fun listForecasts(itineraryId: Long): List<FlightEntity> {
    val query = RoomSQLiteQuery.acquire(
      "SELECT * FROM db_flight JOIN ItineraryFlightCrossRef as ref ON db_flight.id = ref.flightId WHERE ref.itineraryId = ? ORDER BY db_flight.departureScheduledTimestamp",
      1
    )
    query.bindLong(1, itineraryId)
    database.assertNotSuspendingTransaction()
    val cursor = androidx.room.util.query(database, query, false, null)
    try {
      val idIndex = getColumnIndexOrThrow(cursor, "id")
      val statusIndex = getColumnIndexOrThrow(cursor, "status")
      val airlineCodeIndex = getColumnIndexOrThrow(cursor, "airlineCode")
      val flightNumberIndex = getColumnIndexOrThrow(cursor, "flightNumber")
      val airlineNameIndex = getColumnIndexOrThrow(cursor, "airlineName")
      val depAirportCodeIndex = getColumnIndexOrThrow(cursor, "departureAirportCode")
      val depAirportNameIndex = getColumnIndexOrThrow(cursor, "departureAirportName")
      val depCityNameIndex = getColumnIndexOrThrow(cursor, "departureCityName")
      val depScheduledIndex = getColumnIndexOrThrow(cursor, "departureScheduledTimestamp")
      val depEstimatedIndex = getColumnIndexOrThrow(cursor, "departureEstimatedTimestamp")
      val depTimeOffsetIndex = getColumnIndexOrThrow(cursor, "departureAirportTimeOffset")
      val depTimeZoneNameIndex = getColumnIndexOrThrow(cursor, "departureTimeZoneName")
      val depTerminalIndex = getColumnIndexOrThrow(cursor, "departureTerminal")
      val depGateIndex = getColumnIndexOrThrow(cursor, "departureGate")
      val arrAirportCodeIndex = getColumnIndexOrThrow(cursor, "arrivalAirportCode")
      val arrAirportNameIndex = getColumnIndexOrThrow(cursor, "arrivalAirportName")
      val arrCityNameIndex = getColumnIndexOrThrow(cursor, "arrivalCityName")
      val arrScheduledIndex = getColumnIndexOrThrow(cursor, "arrivalScheduledTimestamp")
      val arrEstimatedIndex = getColumnIndexOrThrow(cursor, "arrivalEstimatedTimestamp")
      val arrTimeOffsetIndex = getColumnIndexOrThrow(cursor, "arrivalAirportTimeOffset")
      val arrTimeZoneNameIndex = getColumnIndexOrThrow(cursor, "arrivalTimeZoneName")
      val arrTerminalIndex = getColumnIndexOrThrow(cursor, "arrivalTerminal")
      val arrGateIndex = getColumnIndexOrThrow(cursor, "arrivalGate")
      val dayNumberIndex = getColumnIndexOrThrow(cursor, "dayNumber")
      val mapDocIdIndex = getColumnIndexOrThrow(cursor, "mapDocumentId")
      val result = ArrayList<FlightEntity>(cursor.count)
      while (cursor.moveToNext()) {
        val flight = FlightEntity(
          id = cursor.getLong(idIndex),
          status = if (cursor.isNull(statusIndex)) null else cursor.getString(statusIndex),
          airlineCode = if (cursor.isNull(airlineCodeIndex)) null else cursor.getString(airlineCodeIndex),
          flightNumber = cursor.getString(flightNumberIndex),
          airlineName = cursor.getString(airlineNameIndex),
          departureAirportCode = cursor.getString(depAirportCodeIndex),
          departureAirportName = cursor.getString(depAirportNameIndex),
          departureCityName = cursor.getString(depCityNameIndex),
          departureScheduledTimestamp = cursor.getLong(depScheduledIndex),
          departureEstimatedTimestamp = cursor.getLong(depEstimatedIndex),
          departureAirportTimeOffset = cursor.getDouble(depTimeOffsetIndex),
          departureTimeZoneName = cursor.getString(depTimeZoneNameIndex),
          departureTerminal = cursor.getString(depTerminalIndex),
          departureGate = cursor.getString(depGateIndex),
          arrivalAirportCode = cursor.getString(arrAirportCodeIndex),
          arrivalAirportName = cursor.getString(arrAirportNameIndex),
          arrivalCityName = cursor.getString(arrCityNameIndex),
          arrivalScheduledTimestamp = cursor.getLong(arrScheduledIndex),
          arrivalEstimatedTimestamp = cursor.getLong(arrEstimatedIndex),
          arrivalAirportTimeOffset = cursor.getDouble(arrTimeOffsetIndex),
          arrivalTimeZoneName = cursor.getString(arrTimeZoneNameIndex),
          arrivalTerminal = cursor.getString(arrTerminalIndex),
          arrivalGate = cursor.getString(arrGateIndex),
          dayNumber = if (cursor.isNull(dayNumberIndex)) null else cursor.getInt(dayNumberIndex),
          mapDocumentId = if (cursor.isNull(mapDocIdIndex)) null else cursor.getLong(mapDocIdIndex)
        )
        result.add(flight)
      }
      return result
    } finally {
      cursor.close()
      // Both the cursor and the query are released here, because this query runs only once.
      query.release()
    }
  }

  companion object {
    /**
     * Returns an empty list: the reads and binds here handle only strings, longs, ints and doubles
     * directly, so this DAO declares no type converters.
     */
    fun getRequiredConverters(): List<Class<*>> = emptyList()
  }

  /**
   * Placeholder 1 is itineraryId and placeholder 2 is flightId. updateForecastRange binds its
   * arguments in that order.
   */
  private class DeleteCrossRefStatement(database: RoomDatabase) : SharedSQLiteStatement(database) {
    override fun createQuery(): String {
      return "DELETE FROM ItineraryFlightCrossRef WHERE itineraryId = ? AND flightId = ?"
    }
  }

  /**
   * Has a single placeholder, the itinerary id, bound by refreshForecast.
   */
  private class DeleteCrossRefsByItineraryStatement(database: RoomDatabase) : SharedSQLiteStatement(database) {
    override fun createQuery(): String {
      return "DELETE FROM ItineraryFlightCrossRef WHERE itineraryId = ?"
    }
  }

  /**
   * The lowercase table name in the subquery refers to ItineraryFlightCrossRef, since SQLite
   * matches table names without regard to case.
   */
  private class DeleteOrphanFlightsStatement(database: RoomDatabase) : SharedSQLiteStatement(database) {
    override fun createQuery(): String {
      return "DELETE FROM db_flight WHERE id NOT IN (SELECT flightId FROM itineraryflightcrossref)"
    }
  }

  /**
   * Update half of the link upsert. It sets both columns to the same values it matches on, so on a
   * conflicting pair the row content stays as it was and the call simply succeeds.
   */
  private class CrossRefUpdateAdapter(database: RoomDatabase) : EntityDeletionOrUpdateAdapter<FlightLink>(database) {
    override fun createQuery(): String {
      return "UPDATE `ItineraryFlightCrossRef` SET `itineraryId` = ?,`flightId` = ? WHERE `flightId` = ? AND `itineraryId` = ?"
    }

    /**
     * Positions 1 and 2 fill the SET clause and 3 and 4 fill the WHERE clause. Note that the WHERE
     * clause names flightId before itineraryId, so the bind order flips there.
     */
    override fun bind(statement: SupportSQLiteStatement, entity: FlightLink) {
      statement.bindLong(1, entity.itineraryId)
      statement.bindLong(2, entity.flightId)
      statement.bindLong(3, entity.flightId)
      statement.bindLong(4, entity.itineraryId)
    }
  }

  /**
   * Insert half of the link upsert. Plain INSERT aborts on a conflict, and that raised exception
   * is what makes the upsertion adapter fall back to CrossRefUpdateAdapter.
   */
  private class CrossRefInsertAdapter(database: RoomDatabase) : EntityInsertionAdapter<FlightLink>(database) {
    override fun createQuery(): String {
      return "INSERT INTO `ItineraryFlightCrossRef` (`itineraryId`,`flightId`) VALUES (?,?)"
    }

    override fun bind(statement: SupportSQLiteStatement, entity: FlightLink) {
      statement.bindLong(1, entity.itineraryId)
      statement.bindLong(2, entity.flightId)
    }
  }

  /**
   * Update half of the flight upsert. It has 26 placeholders: 25 SET columns followed by the WHERE
   * id. Because id is bound both as the new value and as the match key, this update can rewrite
   * every column of a row except its id.
   */
  private class FlightUpdateAdapter(database: RoomDatabase) : EntityDeletionOrUpdateAdapter<FlightEntity>(database) {
    override fun createQuery(): String {
      return "UPDATE `db_flight` SET `id` = ?,`status` = ?,`airlineCode` = ?,`flightNumber` = ?,`airlineName` = ?,`departureAirportCode` = ?,`departureAirportName` = ?,`departureCityName` = ?,`departureScheduledTimestamp` = ?,`departureEstimatedTimestamp` = ?,`departureAirportTimeOffset` = ?,`departureTimeZoneName` = ?,`departureTerminal` = ?,`departureGate` = ?,`arrivalAirportCode` = ?,`arrivalAirportName` = ?,`arrivalCityName` = ?,`arrivalScheduledTimestamp` = ?,`arrivalEstimatedTimestamp` = ?,`arrivalAirportTimeOffset` = ?,`arrivalTimeZoneName` = ?,`arrivalTerminal` = ?,`arrivalGate` = ?,`dayNumber` = ?,`mapDocumentId` = ? WHERE `id` = ?"
    }

    /**
     * Positions 1 to 25 must follow the column order of the SET list exactly. Shifting one bind
     * would write values into the wrong columns without any error.
     */
    override fun bind(statement: SupportSQLiteStatement, entity: FlightEntity) {
      statement.bindLong(1, entity.id)
      if (entity.status == null) statement.bindNull(2) else statement.bindString(2, entity.status)
      if (entity.airlineCode == null) statement.bindNull(3) else statement.bindString(3, entity.airlineCode)
      statement.bindString(4, entity.flightNumber)
      statement.bindString(5, entity.airlineName)
      statement.bindString(6, entity.departureAirportCode)
      statement.bindString(7, entity.departureAirportName)
      statement.bindString(8, entity.departureCityName)
      statement.bindLong(9, entity.departureScheduledTimestamp)
      statement.bindLong(10, entity.departureEstimatedTimestamp)
      statement.bindDouble(11, entity.departureAirportTimeOffset)
      statement.bindString(12, entity.departureTimeZoneName)
      statement.bindString(13, entity.departureTerminal)
      statement.bindString(14, entity.departureGate)
      statement.bindString(15, entity.arrivalAirportCode)
      statement.bindString(16, entity.arrivalAirportName)
      statement.bindString(17, entity.arrivalCityName)
      statement.bindLong(18, entity.arrivalScheduledTimestamp)
      statement.bindLong(19, entity.arrivalEstimatedTimestamp)
      statement.bindDouble(20, entity.arrivalAirportTimeOffset)
      statement.bindString(21, entity.arrivalTimeZoneName)
      statement.bindString(22, entity.arrivalTerminal)
      statement.bindString(23, entity.arrivalGate)
      // dayNumber is an Int on the entity and is widened to Long for binding. A null value is
      // bound as SQL NULL.
      if (entity.dayNumber == null) statement.bindNull(24) else statement.bindLong(24, entity.dayNumber.toLong())
      if (entity.mapDocumentId == null) statement.bindNull(25) else statement.bindLong(25, entity.mapDocumentId)
      // Position 26 is the WHERE id. It is filled with the same entity.id as position 1.
      statement.bindLong(26, entity.id)
    }
  }

  /**
   * Insert half of the flight upsert. The id is bound explicitly rather than generated, so
   * inserting an existing id conflicts, and that conflict is what triggers the update fallback.
   */
  private class FlightInsertAdapter(database: RoomDatabase) : EntityInsertionAdapter<FlightEntity>(database) {
    override fun createQuery(): String {
      return "INSERT INTO `db_flight` (`id`,`status`,`airlineCode`,`flightNumber`,`airlineName`,`departureAirportCode`,`departureAirportName`,`departureCityName`,`departureScheduledTimestamp`,`departureEstimatedTimestamp`,`departureAirportTimeOffset`,`departureTimeZoneName`,`departureTerminal`,`departureGate`,`arrivalAirportCode`,`arrivalAirportName`,`arrivalCityName`,`arrivalScheduledTimestamp`,`arrivalEstimatedTimestamp`,`arrivalAirportTimeOffset`,`arrivalTimeZoneName`,`arrivalTerminal`,`arrivalGate`,`dayNumber`,`mapDocumentId`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"
    }

    /**
     * Position order matches the column list in the INSERT and the order in which the read methods
     * map columns into FlightEntity.
     */
    override fun bind(statement: SupportSQLiteStatement, entity: FlightEntity) {
      statement.bindLong(1, entity.id)
      if (entity.status == null) statement.bindNull(2) else statement.bindString(2, entity.status)
      if (entity.airlineCode == null) statement.bindNull(3) else statement.bindString(3, entity.airlineCode)
      statement.bindString(4, entity.flightNumber)
      statement.bindString(5, entity.airlineName)
      statement.bindString(6, entity.departureAirportCode)
      statement.bindString(7, entity.departureAirportName)
      statement.bindString(8, entity.departureCityName)
      statement.bindLong(9, entity.departureScheduledTimestamp)
      statement.bindLong(10, entity.departureEstimatedTimestamp)
      statement.bindDouble(11, entity.departureAirportTimeOffset)
      statement.bindString(12, entity.departureTimeZoneName)
      statement.bindString(13, entity.departureTerminal)
      statement.bindString(14, entity.departureGate)
      statement.bindString(15, entity.arrivalAirportCode)
      statement.bindString(16, entity.arrivalAirportName)
      statement.bindString(17, entity.arrivalCityName)
      statement.bindLong(18, entity.arrivalScheduledTimestamp)
      statement.bindLong(19, entity.arrivalEstimatedTimestamp)
      statement.bindDouble(20, entity.arrivalAirportTimeOffset)
      statement.bindString(21, entity.arrivalTimeZoneName)
      statement.bindString(22, entity.arrivalTerminal)
      statement.bindString(23, entity.arrivalGate)
      if (entity.dayNumber == null) statement.bindNull(24) else statement.bindLong(24, entity.dayNumber.toLong())
      if (entity.mapDocumentId == null) statement.bindNull(25) else statement.bindLong(25, entity.mapDocumentId)
    }
  }

  /**
   * The conflict clause is written out as OR ABORT here, while CrossRefInsertAdapter leaves it
   * implicit. A conflicting pair therefore throws to insertForecast.
   */
  private class CrossRefAbortInsertAdapter(database: RoomDatabase) : EntityInsertionAdapter<FlightLink>(database) {
    override fun createQuery(): String {
      return "INSERT OR ABORT INTO `ItineraryFlightCrossRef` (`itineraryId`,`flightId`) VALUES (?,?)"
    }

    override fun bind(statement: SupportSQLiteStatement, entity: FlightLink) {
      statement.bindLong(1, entity.itineraryId)
      statement.bindLong(2, entity.flightId)
    }
  }

  /**
   * The same 25 columns as FlightInsertAdapter, but OR REPLACE turns an id conflict into a
   * replacement of the old row, so insertFlight does not throw on an existing id.
   */
  private class FlightReplaceAdapter(database: RoomDatabase) : EntityInsertionAdapter<FlightEntity>(database) {
    override fun createQuery(): String {
      return "INSERT OR REPLACE INTO `db_flight` (`id`,`status`,`airlineCode`,`flightNumber`,`airlineName`,`departureAirportCode`,`departureAirportName`,`departureCityName`,`departureScheduledTimestamp`,`departureEstimatedTimestamp`,`departureAirportTimeOffset`,`departureTimeZoneName`,`departureTerminal`,`departureGate`,`arrivalAirportCode`,`arrivalAirportName`,`arrivalCityName`,`arrivalScheduledTimestamp`,`arrivalEstimatedTimestamp`,`arrivalAirportTimeOffset`,`arrivalTimeZoneName`,`arrivalTerminal`,`arrivalGate`,`dayNumber`,`mapDocumentId`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"
    }

    override fun bind(statement: SupportSQLiteStatement, entity: FlightEntity) {
      statement.bindLong(1, entity.id)
      if (entity.status == null) statement.bindNull(2) else statement.bindString(2, entity.status)
      if (entity.airlineCode == null) statement.bindNull(3) else statement.bindString(3, entity.airlineCode)
      statement.bindString(4, entity.flightNumber)
      statement.bindString(5, entity.airlineName)
      statement.bindString(6, entity.departureAirportCode)
      statement.bindString(7, entity.departureAirportName)
      statement.bindString(8, entity.departureCityName)
      statement.bindLong(9, entity.departureScheduledTimestamp)
      statement.bindLong(10, entity.departureEstimatedTimestamp)
      statement.bindDouble(11, entity.departureAirportTimeOffset)
      statement.bindString(12, entity.departureTimeZoneName)
      statement.bindString(13, entity.departureTerminal)
      statement.bindString(14, entity.departureGate)
      statement.bindString(15, entity.arrivalAirportCode)
      statement.bindString(16, entity.arrivalAirportName)
      statement.bindString(17, entity.arrivalCityName)
      statement.bindLong(18, entity.arrivalScheduledTimestamp)
      statement.bindLong(19, entity.arrivalEstimatedTimestamp)
      statement.bindDouble(20, entity.arrivalAirportTimeOffset)
      statement.bindString(21, entity.arrivalTimeZoneName)
      statement.bindString(22, entity.arrivalTerminal)
      statement.bindString(23, entity.arrivalGate)
      if (entity.dayNumber == null) statement.bindNull(24) else statement.bindLong(24, entity.dayNumber.toLong())
      if (entity.mapDocumentId == null) statement.bindNull(25) else statement.bindLong(25, entity.mapDocumentId)
    }
  }

  private class FlightAbortUpdateAdapter(database: RoomDatabase) : EntityDeletionOrUpdateAdapter<FlightEntity>(database) {
    override fun createQuery(): String {
      return "UPDATE OR ABORT `db_flight` SET `id` = ?,`status` = ?,`airlineCode` = ?,`flightNumber` = ?,`airlineName` = ?,`departureAirportCode` = ?,`departureAirportName` = ?,`departureCityName` = ?,`departureScheduledTimestamp` = ?,`departureEstimatedTimestamp` = ?,`departureAirportTimeOffset` = ?,`departureTimeZoneName` = ?,`departureTerminal` = ?,`departureGate` = ?,`arrivalAirportCode` = ?,`arrivalAirportName` = ?,`arrivalCityName` = ?,`arrivalScheduledTimestamp` = ?,`arrivalEstimatedTimestamp` = ?,`arrivalAirportTimeOffset` = ?,`arrivalTimeZoneName` = ?,`arrivalTerminal` = ?,`arrivalGate` = ?,`dayNumber` = ?,`mapDocumentId` = ? WHERE `id` = ?"
    }

    override fun bind(statement: SupportSQLiteStatement, entity: FlightEntity) {
      statement.bindLong(1, entity.id)
      if (entity.status == null) statement.bindNull(2) else statement.bindString(2, entity.status)
      if (entity.airlineCode == null) statement.bindNull(3) else statement.bindString(3, entity.airlineCode)
      statement.bindString(4, entity.flightNumber)
      statement.bindString(5, entity.airlineName)
      statement.bindString(6, entity.departureAirportCode)
      statement.bindString(7, entity.departureAirportName)
      statement.bindString(8, entity.departureCityName)
      statement.bindLong(9, entity.departureScheduledTimestamp)
      statement.bindLong(10, entity.departureEstimatedTimestamp)
      statement.bindDouble(11, entity.departureAirportTimeOffset)
      statement.bindString(12, entity.departureTimeZoneName)
      statement.bindString(13, entity.departureTerminal)
      statement.bindString(14, entity.departureGate)
      statement.bindString(15, entity.arrivalAirportCode)
      statement.bindString(16, entity.arrivalAirportName)
      statement.bindString(17, entity.arrivalCityName)
      statement.bindLong(18, entity.arrivalScheduledTimestamp)
      statement.bindLong(19, entity.arrivalEstimatedTimestamp)
      statement.bindDouble(20, entity.arrivalAirportTimeOffset)
      statement.bindString(21, entity.arrivalTimeZoneName)
      statement.bindString(22, entity.arrivalTerminal)
      statement.bindString(23, entity.arrivalGate)
      if (entity.dayNumber == null) statement.bindNull(24) else statement.bindLong(24, entity.dayNumber.toLong())
      if (entity.mapDocumentId == null) statement.bindNull(25) else statement.bindLong(25, entity.mapDocumentId)
      statement.bindLong(26, entity.id)
    }
  }

  /**
   * Deletes by primary key only. The affected-row count reaches delete through handle.
   */
  private class FlightDeleteAdapter(database: RoomDatabase) : EntityDeletionOrUpdateAdapter<FlightEntity>(database) {
    override fun createQuery(): String {
      return "DELETE FROM `db_flight` WHERE `id` = ?"
    }

    /**
     * Only the id is bound, so an entity with stale field values still deletes the row with its
     * id.
     */
    override fun bind(statement: SupportSQLiteStatement, entity: FlightEntity) {
      statement.bindLong(1, entity.id)
    }
  }
}
