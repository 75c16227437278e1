/*
 * Reads and writes the auth_itinerary table through Room. Results come back as DbAuthItinerary
 * rows, or as rows paired with a DbFileAsset found through the document table. The three read
 * paths (getById, observeAll and countAll) decode each cursor row the same way. Column positions
 * are resolved by name, nullable columns are checked with isNull, and integer flags become
 * Booleans. The write paths (clear, upsertAll and replaceAll) run inside Room transactions, using
 * statement adapters built once in init. The shared TypeConverters instance turns ActivityKind
 * into text on write and back on read. observeAll has a required order: it collects document keys
 * in a first pass, batch-loads the assets, then rewinds and builds results in a second pass.
 */
package app.itinerary6

import android.database.Cursor
import android.os.CancellationSignal
import androidx.collection.LongSparseArray
import androidx.room.CoroutinesRoom
import androidx.room.EntityDeletionOrUpdateAdapter
import androidx.room.EntityInsertionAdapter
import androidx.room.EntityUpsertionAdapter
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.room.SharedSQLiteStatement
import androidx.room.util.appendPlaceholders
import androidx.room.util.createCancellationSignal
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.newStringBuilder
import androidx.room.util.query
import androidx.room.util.recursiveFetchLongSparseArray
import androidx.room.withTransaction
import androidx.sqlite.db.SupportSQLiteStatement
import app.asset.DbFileAsset
import app.database.migrations.TypeConverters
import app.db.DbAuthItinerary
import app.db.DbAuthItineraryWithAsset
import app.db.Itinerary.ActivityKind
import kotlinx.coroutines.flow.Flow
import java.util.concurrent.Callable
import kotlin.reflect.KClass

/**
 * Implements AuthConfigRepository over a single RoomDatabase. Every query, transaction and adapter
 * here goes through __db, so all of them share that database's connection pool and invalidation
 * tracking.
 */
class AuthItineraryDaoImpl(
    private val __db: RoomDatabase
) : AuthConfigRepository {

    /**
     * One converter instance serves every read and write. stringToActivityKind decodes the type
     * column on read, and activityKindToString encodes it in each adapter's bind. A change to one
     * direction must stay the inverse of the other, or rows will not round-trip.
     */
    private val __converter: TypeConverters = TypeConverters()
    private val __insertAdapter: InsertAdapter
    private val __deleteAdapter: DeleteAdapter
    private val __updateAdapter: UpdateAdapter
    private val __deleteAllStatement: DeleteAllStatement
    /**
     * Pairs a plain INSERT with a plain UPDATE. Room's upsertion adapter tries the insert first
     * and falls back to the update when the insert hits a unique-constraint conflict.
     */
    private val __upsertAdapter: EntityUpsertionAdapter<DbAuthItinerary>

    /**
     * Each adapter and shared statement is built once per DAO, so its compiled SQL can be reused
     * across calls instead of being prepared again each time.
     */
    init {
        this.__insertAdapter = InsertAdapter(__db)
        this.__deleteAdapter = DeleteAdapter(__db)
        this.__updateAdapter = UpdateAdapter(__db)
        this.__deleteAllStatement = DeleteAllStatement(__db)
        this.__upsertAdapter = EntityUpsertionAdapter(
            insertionAdapter = UpsertInsertAdapter(__db),
            updateAdapter = UpsertUpdateAdapter(__db)
        )
    }

    /**
     * Deletes every row of auth_itinerary in one statement. CoroutinesRoom.execute with
     * inTransaction = true runs the callable on Room's transaction executor and suspends the
     * caller until it finishes.
     */
    override suspend fun clear() {
        CoroutinesRoom.execute(
            db = this.__db,
            inTransaction = true,
            callable = Callable<Unit> {
                // The statement is acquired before the transaction opens. It is released in the
                // outer finally, so it returns to the shared pool even if beginTransaction or the
                // delete throws.
                val _stmt = this.__deleteAllStatement.acquire()
                try {
                    // setTransactionSuccessful is reached only when executeUpdateDelete returns
                    // normally. On an exception, endTransaction rolls back and no rows are
                    // removed.
                    this.__db.beginTransaction()
                    try {
                        _stmt.executeUpdateDelete()
                        this.__db.setTransactionSuccessful()
                    } finally {
                        this.__db.endTransaction()
                    }
                } finally {
                    this.__deleteAllStatement.release(_stmt)
                }
            }
        )
    }

    /**
     * Runs the interface's default replaceAll body inside withTransaction. Every database step
     * that body performs then commits together, or rolls back together if any step throws.
     */
    override suspend fun replaceAll(items: List<DbAuthItinerary>) {
        this.__db.withTransaction {
            // The super<AuthConfigRepository> qualifier selects the interface's own
            // implementation. Calling replaceAll unqualified here would recurse into this override
            // forever.
            super<AuthConfigRepository>.replaceAll(items)
        }
    }

    /**
     * Blocking lookup of at most one row matched on itineraryId, not on the id primary key. It
     * returns null when no row matches. The statement is released and the cursor closed on every
     * exit path, including exceptions thrown while decoding.
     */
    override fun getById(id: Long): DbAuthItinerary? {
        // With LIMIT 1, if several rows share an itineraryId, only the first one SQLite returns is
        // read. The query has no ORDER BY, so which row that is is not fixed by this code.
        val _sql = "SELECT * FROM auth_itinerary WHERE itineraryId = ? LIMIT 1"
        val _statement = RoomSQLiteQuery.acquire(_sql, 1)
        _statement.bindLong(1, id)
        // This is a blocking call. Room raises here if the current thread is inside a suspending
        // transaction such as replaceAll's withTransaction block, instead of running a query
        // outside that transaction.
        this.__db.assertNotSuspendingTransaction()
        // The false argument differs from observeAll, which passes true to the same helper. The
        // null is the absent cancellation signal, so this query cannot be cancelled once started.
        val _cursor = query(this.__db, _statement, false, null)
        try {
            // Columns are located by name, not by position, so SELECT * keeps working if the
            // table's column order changes. A renamed or removed column throws here before any row
            // is read.
            val _cursorIndexOfId = getColumnIndexOrThrow(_cursor, "id")
            val _cursorIndexOfItineraryId = getColumnIndexOrThrow(_cursor, "itineraryId")
            val _cursorIndexOfRefNumber = getColumnIndexOrThrow(_cursor, "refNumber")
            val _cursorIndexOfType = getColumnIndexOrThrow(_cursor, "type")
            val _cursorIndexOfLabel = getColumnIndexOrThrow(_cursor, "label")
            val _cursorIndexOfDestination = getColumnIndexOrThrow(_cursor, "destination")
            val _cursorIndexOfHolidayType = getColumnIndexOrThrow(_cursor, "holidayType")
            val _cursorIndexOfDate = getColumnIndexOrThrow(_cursor, "date")
            val _cursorIndexOfAuthUserName = getColumnIndexOrThrow(_cursor, "authUserName")
            val _cursorIndexOfFriendlyName = getColumnIndexOrThrow(_cursor, "friendlyName")
            val _cursorIndexOfBookingName = getColumnIndexOrThrow(_cursor, "bookingName")
            val _cursorIndexOfBookingEmail = getColumnIndexOrThrow(_cursor, "bookingEmail")
            val _cursorIndexOfBookingStartDate = getColumnIndexOrThrow(_cursor, "bookingStartDate")
            val _cursorIndexOfBookingEndDate = getColumnIndexOrThrow(_cursor, "bookingEndDate")
            val _cursorIndexOfIsDefault = getColumnIndexOrThrow(_cursor, "isDefault")
            val _cursorIndexOfInProgress = getColumnIndexOrThrow(_cursor, "inProgress")
            val _cursorIndexOfDocumentId = getColumnIndexOrThrow(_cursor, "documentId")
            val _result: DbAuthItinerary?
            if (_cursor.moveToFirst()) {
                val _tmpId: Long
                _tmpId = _cursor.getLong(_cursorIndexOfId)
                val _tmpItineraryId: Long
                _tmpItineraryId = _cursor.getLong(_cursorIndexOfItineraryId)
                val _tmpRefNumber: String
                _tmpRefNumber = _cursor.getString(_cursorIndexOfRefNumber)
                val _tmpType: ActivityKind
                // The type column is read as text and decoded by the converter. Whatever the
                // converter does with an unknown string determines what happens to an unrecognized
                // type value.
                val _tmp = _cursor.getString(_cursorIndexOfType)
                _tmpType = __converter.stringToActivityKind(_tmp)
                val _tmpLabel: String?
                if (_cursor.isNull(_cursorIndexOfLabel)) {
                    _tmpLabel = null
                } else {
                    _tmpLabel = _cursor.getString(_cursorIndexOfLabel)
                }
                val _tmpDestination: String?
                if (_cursor.isNull(_cursorIndexOfDestination)) {
                    _tmpDestination = null
                } else {
                    _tmpDestination = _cursor.getString(_cursorIndexOfDestination)
                }
                val _tmpHolidayType: String?
                if (_cursor.isNull(_cursorIndexOfHolidayType)) {
                    _tmpHolidayType = null
                } else {
                    _tmpHolidayType = _cursor.getString(_cursorIndexOfHolidayType)
                }
                val _tmpDate: String?
                if (_cursor.isNull(_cursorIndexOfDate)) {
                    _tmpDate = null
                } else {
                    _tmpDate = _cursor.getString(_cursorIndexOfDate)
                }
                val _tmpAuthUserName: String?
                if (_cursor.isNull(_cursorIndexOfAuthUserName)) {
                    _tmpAuthUserName = null
                } else {
                    _tmpAuthUserName = _cursor.getString(_cursorIndexOfAuthUserName)
                }
                val _tmpFriendlyName: String?
                if (_cursor.isNull(_cursorIndexOfFriendlyName)) {
                    _tmpFriendlyName = null
                } else {
                    _tmpFriendlyName = _cursor.getString(_cursorIndexOfFriendlyName)
                }
                val _tmpBookingName: String?
                if (_cursor.isNull(_cursorIndexOfBookingName)) {
                    _tmpBookingName = null
                } else {
                    _tmpBookingName = _cursor.getString(_cursorIndexOfBookingName)
                }
                val _tmpBookingEmail: String?
                if (_cursor.isNull(_cursorIndexOfBookingEmail)) {
                    _tmpBookingEmail = null
                } else {
                    _tmpBookingEmail = _cursor.getString(_cursorIndexOfBookingEmail)
                }
                val _tmpBookingStartDate: String?
                if (_cursor.isNull(_cursorIndexOfBookingStartDate)) {
                    _tmpBookingStartDate = null
                } else {
                    _tmpBookingStartDate = _cursor.getString(_cursorIndexOfBookingStartDate)
                }
                val _tmpBookingEndDate: String?
                if (_cursor.isNull(_cursorIndexOfBookingEndDate)) {
                    _tmpBookingEndDate = null
                } else {
                    _tmpBookingEndDate = _cursor.getString(_cursorIndexOfBookingEndDate)
                }
                val _tmpIsDefault: Boolean
                val _tmp_1: Int
                _tmp_1 = _cursor.getInt(_cursorIndexOfIsDefault)
                // SQLite has no boolean type. The flag is stored as an integer, and any non-zero
                // value counts as true: a stored 1 or 2 both give true, and only 0 gives false.
                _tmpIsDefault = _tmp_1 != 0
                val _tmpInProgress: Boolean
                val _tmp_2: Int
                _tmp_2 = _cursor.getInt(_cursorIndexOfInProgress)
                _tmpInProgress = _tmp_2 != 0
                val _tmpDocumentId: Long?
                if (_cursor.isNull(_cursorIndexOfDocumentId)) {
                    _tmpDocumentId = null
                } else {
                    _tmpDocumentId = _cursor.getLong(_cursorIndexOfDocumentId)
                }
                _result = DbAuthItinerary(
                    id = _tmpId,
                    itineraryId = _tmpItineraryId,
                    refNumber = _tmpRefNumber,
                    type = _tmpType,
                    label = _tmpLabel,
                    destination = _tmpDestination,
                    holidayType = _tmpHolidayType,
                    date = _tmpDate,
                    authUserName = _tmpAuthUserName,
                    friendlyName = _tmpFriendlyName,
                    bookingName = _tmpBookingName,
                    bookingEmail = _tmpBookingEmail,
                    bookingStartDate = _tmpBookingStartDate,
                    bookingEndDate = _tmpBookingEndDate,
                    isDefault = _tmpIsDefault,
                    inProgress = _tmpInProgress,
                    documentId = _tmpDocumentId
                )
            } else {
                _result = null
            }
            return _result
        } finally {
            _cursor.close()
            _statement.release()
        }
    }

    /**
     * Writes the whole list in one transaction through the INSERT OR REPLACE adapter. A row whose
     * key already exists is replaced rather than rejected. An empty list inserts nothing and
     * commits an empty transaction.
     */
    override suspend fun upsertAll(list: List<DbAuthItinerary>) {
        CoroutinesRoom.execute(
            db = this.__db,
            inTransaction = true,
            callable = Callable<Unit> {
                // If any row's insert throws, setTransactionSuccessful is skipped and
                // endTransaction rolls back. No row of the list is kept, not even the ones
                // inserted before the failure.
                this.__db.beginTransaction()
                try {
                    this.__insertAdapter.insert(list)
                    this.__db.setTransactionSuccessful()
                } finally {
                    this.__db.endTransaction()
                }
            }
        )
    }

    /**
     * Returns a Flow that re-runs the query and emits a fresh list whenever Room reports a change
     * to any table named below. Each item pairs an auth_itinerary row, in ascending id order, with
     * the file asset reached through its documentId, or with null.
     */
    override fun observeAll(): Flow<List<DbAuthItineraryWithAsset>> {
        val _sql =
            "SELECT * FROM auth_itinerary ORDER BY id ASC"
        // The query takes no arguments, so a single acquired statement can be reused by every
        // re-run of the callable. For that reason it is not released inside call.
        val _statement = RoomSQLiteQuery.acquire(_sql, 0)
        return CoroutinesRoom.createFlow(
            db = this.__db,
            inTransaction = false,
            tableNames = arrayOf<String>(
                "document",
                "file_asset",
                "auth_itinerary"
            ),
            callable = object : Callable<List<DbAuthItineraryWithAsset>> {
                // Runs once per emission. It passes over the cursor twice: first to gather
                // document keys, then to build the result after those assets are loaded in one
                // batch rather than one query per row.
                override fun call(): List<DbAuthItineraryWithAsset> {
                    // Passes true as the helper's third argument where getById and countAll pass
                    // false. The cursor is rewound with moveToPosition(-1) later in this method.
                    val _cursor = query(__db, _statement, true, null)
                    try {
                        val _cursorIndexOfId = getColumnIndexOrThrow(_cursor, "id")
                        val _cursorIndexOfItineraryId = getColumnIndexOrThrow(_cursor, "itineraryId")
                        val _cursorIndexOfRefNumber = getColumnIndexOrThrow(_cursor, "refNumber")
                        val _cursorIndexOfType = getColumnIndexOrThrow(_cursor, "type")
                        val _cursorIndexOfLabel = getColumnIndexOrThrow(_cursor, "label")
                        val _cursorIndexOfDestination = getColumnIndexOrThrow(_cursor, "destination")
                        val _cursorIndexOfHolidayType = getColumnIndexOrThrow(_cursor, "holidayType")
                        val _cursorIndexOfDate = getColumnIndexOrThrow(_cursor, "date")
                        val _cursorIndexOfAuthUserName = getColumnIndexOrThrow(_cursor, "authUserName")
                        val _cursorIndexOfFriendlyName = getColumnIndexOrThrow(_cursor, "friendlyName")
                        val _cursorIndexOfBookingName = getColumnIndexOrThrow(_cursor, "bookingName")
                        val _cursorIndexOfBookingEmail = getColumnIndexOrThrow(_cursor, "bookingEmail")
                        val _cursorIndexOfBookingStartDate =
                            getColumnIndexOrThrow(_cursor, "bookingStartDate")
                        val _cursorIndexOfBookingEndDate = getColumnIndexOrThrow(_cursor, "bookingEndDate")
                        val _cursorIndexOfIsDefault = getColumnIndexOrThrow(_cursor, "isDefault")
                        val _cursorIndexOfInProgress = getColumnIndexOrThrow(_cursor, "inProgress")
                        val _cursorIndexOfDocumentId = getColumnIndexOrThrow(_cursor, "documentId")
                        // Maps each distinct documentId to its asset. Keys go in with null values,
                        // and the relationship fetch later fills them. Putting the same key twice
                        // keeps one entry, so rows with documentIds 5, 5 and 9 produce two keys
                        // and one lookup each.
                        val _collectionDocument =
                            LongSparseArray<DbFileAsset?>()
                        while (_cursor.moveToNext()) {
                            val _tmpKey: Long?
                            if (_cursor.isNull(_cursorIndexOfDocumentId)) {
                                _tmpKey = null
                            } else {
                                _tmpKey = _cursor.getLong(_cursorIndexOfDocumentId)
                            }
                            // Rows with a NULL documentId add no key. They never take part in the
                            // fetch and end up with a null asset.
                            if (_tmpKey != null) {
                                _collectionDocument.put(_tmpKey, null)
                            }
                        }
                        // Rewinding to -1, before the first row, lets the next loop's moveToNext
                        // start from the first row again. Without it, the second pass would find
                        // the cursor already exhausted and return an empty list.
                        _cursor.moveToPosition(-1)
                        // Fills the map in place before any result item is built. Every
                        // second-pass lookup depends on this call having completed.
                        __fetchRelationshipFileAssetAsappAssetDbFileAsset(_collectionDocument)
                        // Sizing the list from getCount avoids growing it while adding one item
                        // per cursor row.
                        val _result: MutableList<DbAuthItineraryWithAsset> =
                            ArrayList<DbAuthItineraryWithAsset>(_cursor.getCount())
                        while (_cursor.moveToNext()) {
                            val _item: DbAuthItineraryWithAsset
                            val _tmpItineraryId_: DbAuthItinerary
                            val _tmpId: Long
                            _tmpId = _cursor.getLong(_cursorIndexOfId)
                            val _tmpItineraryId: Long
                            _tmpItineraryId = _cursor.getLong(_cursorIndexOfItineraryId)
                            val _tmpRefNumber: String
                            _tmpRefNumber = _cursor.getString(_cursorIndexOfRefNumber)
                            val _tmpType: ActivityKind
                            val _tmp = _cursor.getString(_cursorIndexOfType)
                            _tmpType = __converter.stringToActivityKind(_tmp)
                            val _tmpLabel: String?
                            if (_cursor.isNull(_cursorIndexOfLabel)) {
                                _tmpLabel = null
                            } else {
                                _tmpLabel = _cursor.getString(_cursorIndexOfLabel)
                            }
                            val _tmpDestination: String?
                            if (_cursor.isNull(_cursorIndexOfDestination)) {
                                _tmpDestination = null
                            } else {
                                _tmpDestination = _cursor.getString(_cursorIndexOfDestination)
                            }
                            val _tmpHolidayType: String?
                            if (_cursor.isNull(_cursorIndexOfHolidayType)) {
                                _tmpHolidayType = null
                            } else {
                                _tmpHolidayType = _cursor.getString(_cursorIndexOfHolidayType)
                            }
                            val _tmpDate: String?
                            if (_cursor.isNull(_cursorIndexOfDate)) {
                                _tmpDate = null
                            } else {
                                _tmpDate = _cursor.getString(_cursorIndexOfDate)
                            }
                            val _tmpAuthUserName: String?
                            if (_cursor.isNull(_cursorIndexOfAuthUserName)) {
                                _tmpAuthUserName = null
                            } else {
                                _tmpAuthUserName = _cursor.getString(_cursorIndexOfAuthUserName)
                            }
                            val _tmpFriendlyName: String?
                            if (_cursor.isNull(_cursorIndexOfFriendlyName)) {
                                _tmpFriendlyName = null
                            } else {
                                _tmpFriendlyName = _cursor.getString(_cursorIndexOfFriendlyName)
                            }
                            val _tmpBookingName: String?
                            if (_cursor.isNull(_cursorIndexOfBookingName)) {
                                _tmpBookingName = null
                            } else {
                                _tmpBookingName = _cursor.getString(_cursorIndexOfBookingName)
                            }
                            val _tmpBookingEmail: String?
                            if (_cursor.isNull(_cursorIndexOfBookingEmail)) {
                                _tmpBookingEmail = null
                            } else {
                                _tmpBookingEmail = _cursor.getString(_cursorIndexOfBookingEmail)
                            }
                            val _tmpBookingStartDate: String?
                            if (_cursor.isNull(_cursorIndexOfBookingStartDate)) {
                                _tmpBookingStartDate = null
                            } else {
                                _tmpBookingStartDate =
                                    _cursor.getString(_cursorIndexOfBookingStartDate)
                            }
                            val _tmpBookingEndDate: String?
                            if (_cursor.isNull(_cursorIndexOfBookingEndDate)) {
                                _tmpBookingEndDate = null
                            } else {
                                _tmpBookingEndDate = _cursor.getString(_cursorIndexOfBookingEndDate)
                            }
                            val _tmpIsDefault: Boolean
                            val _tmp_1: Int
                            _tmp_1 = _cursor.getInt(_cursorIndexOfIsDefault)
                            _tmpIsDefault = _tmp_1 != 0
                            val _tmpInProgress: Boolean
                            val _tmp_2: Int
                            _tmp_2 = _cursor.getInt(_cursorIndexOfInProgress)
                            _tmpInProgress = _tmp_2 != 0
                            val _tmpDocumentId: Long?
                            if (_cursor.isNull(_cursorIndexOfDocumentId)) {
                                _tmpDocumentId = null
                            } else {
                                _tmpDocumentId = _cursor.getLong(_cursorIndexOfDocumentId)
                            }
                            _tmpItineraryId_ = DbAuthItinerary(
                                id = _tmpId,
                                itineraryId = _tmpItineraryId,
                                refNumber = _tmpRefNumber,
                                type = _tmpType,
                                label = _tmpLabel,
                                destination = _tmpDestination,
                                holidayType = _tmpHolidayType,
                                date = _tmpDate,
                                authUserName = _tmpAuthUserName,
                                friendlyName = _tmpFriendlyName,
                                bookingName = _tmpBookingName,
                                bookingEmail = _tmpBookingEmail,
                                bookingStartDate = _tmpBookingStartDate,
                                bookingEndDate = _tmpBookingEndDate,
                                isDefault = _tmpIsDefault,
                                inProgress = _tmpInProgress,
                                documentId = _tmpDocumentId
                            )
                            val _tmpDocument_1: DbFileAsset?
                            val _tmpKey_1: Long?
                            if (_cursor.isNull(_cursorIndexOfDocumentId)) {
                                _tmpKey_1 = null
                            } else {
                                _tmpKey_1 = _cursor.getLong(_cursorIndexOfDocumentId)
                            }
                            // A key put into the map but matched by no joined asset row still
                            // holds null, so this get returns null for it. For example, a
                            // documentId with no document row, or a document whose fileId matches
                            // no file_asset, yields a null asset.
                            if (_tmpKey_1 != null) {
                                _tmpDocument_1 = _collectionDocument.get(_tmpKey_1)
                            } else {
                                _tmpDocument_1 = null
                            }
                            _item = DbAuthItineraryWithAsset(
                                dbAuthItinerary = _tmpItineraryId_,
                                asset = _tmpDocument_1
                            )
                            _result.add(_item)
                        }
                        return _result
                    } finally {
                        _cursor.close()
                    }
                }

                // The query is shared by every emission of the flow, so it is only released once the callable is collected.
                fun finalize() {
                    _statement.release()
                }
            }
        )
    }

    /**
     * Despite its name, this returns every row of auth_itinerary in ascending id order, not a
     * count. It runs as a suspend call on Room's query executor, without a transaction and without
     * the asset lookup that observeAll performs.
     */
    override suspend fun countAll(): List<DbAuthItinerary> {
        val _sql =
            "SELECT * FROM auth_itinerary ORDER BY id ASC"
        val _statement = RoomSQLiteQuery.acquire(_sql, 0)
        // The cancellation signal is handed to CoroutinesRoom.execute. Cancelling the calling
        // coroutine can then interrupt the query rather than only discarding its result.
        val _cancellationSignal: CancellationSignal? =
            createCancellationSignal()
        return CoroutinesRoom.execute(
            db = this.__db,
            inTransaction = false,
            cancellationSignal = _cancellationSignal,
            callable = Callable<List<DbAuthItinerary>> {
                // The cursor is opened on this statement, which belongs to this single call. Both
                // are released in the finally below, unlike observeAll's long-lived statement.
                val _cursor: Cursor = query(this.__db, _statement, false, null)
                try {
                    val _cursorIndexOfId: Int = getColumnIndexOrThrow(_cursor, "id")
                    val _cursorIndexOfItineraryId: Int = getColumnIndexOrThrow(_cursor, "itineraryId")
                    val _cursorIndexOfRefNumber: Int = getColumnIndexOrThrow(_cursor, "refNumber")
                    val _cursorIndexOfType: Int = getColumnIndexOrThrow(_cursor, "type")
                    val _cursorIndexOfLabel: Int = getColumnIndexOrThrow(_cursor, "label")
                    val _cursorIndexOfDestination: Int = getColumnIndexOrThrow(_cursor, "destination")
                    val _cursorIndexOfHolidayType: Int = getColumnIndexOrThrow(_cursor, "holidayType")
                    val _cursorIndexOfDate: Int = getColumnIndexOrThrow(_cursor, "date")
                    val _cursorIndexOfAuthUserName: Int = getColumnIndexOrThrow(_cursor, "authUserName")
                    val _cursorIndexOfFriendlyName: Int = getColumnIndexOrThrow(_cursor, "friendlyName")
                    val _cursorIndexOfBookingName: Int = getColumnIndexOrThrow(_cursor, "bookingName")
                    val _cursorIndexOfBookingEmail: Int = getColumnIndexOrThrow(_cursor, "bookingEmail")
                    val _cursorIndexOfBookingStartDate: Int =
                        getColumnIndexOrThrow(_cursor, "bookingStartDate")
                    val _cursorIndexOfBookingEndDate: Int =
                        getColumnIndexOrThrow(_cursor, "bookingEndDate")
                    val _cursorIndexOfIsDefault: Int = getColumnIndexOrThrow(_cursor, "isDefault")
                    val _cursorIndexOfInProgress: Int = getColumnIndexOrThrow(_cursor, "inProgress")
                    val _cursorIndexOfDocumentId: Int = getColumnIndexOrThrow(_cursor, "documentId")
                    // An empty table gives getCount 0, so the loop never runs and an empty list is
                    // returned rather than null.
                    val _result: MutableList<DbAuthItinerary> =
                        ArrayList<DbAuthItinerary>(
                            _cursor.getCount()
                        )
                    while (_cursor.moveToNext()) {
                        val _item: DbAuthItinerary
                        val _tmpId: Long
                        _tmpId = _cursor.getLong(_cursorIndexOfId)
                        val _tmpItineraryId: Long
                        _tmpItineraryId = _cursor.getLong(_cursorIndexOfItineraryId)
                        val _tmpRefNumber: String
                        _tmpRefNumber = _cursor.getString(_cursorIndexOfRefNumber)
                        val _tmpType: ActivityKind
                        val _tmp = _cursor.getString(_cursorIndexOfType)
                        _tmpType = __converter.stringToActivityKind(_tmp)
                        val _tmpLabel: String?
                        if (_cursor.isNull(_cursorIndexOfLabel)) {
                            _tmpLabel = null
                        } else {
                            _tmpLabel = _cursor.getString(_cursorIndexOfLabel)
                        }
                        val _tmpDestination: String?
                        if (_cursor.isNull(_cursorIndexOfDestination)) {
                            _tmpDestination = null
                        } else {
                            _tmpDestination = _cursor.getString(_cursorIndexOfDestination)
                        }
                        val _tmpHolidayType: String?
                        if (_cursor.isNull(_cursorIndexOfHolidayType)) {
                            _tmpHolidayType = null
                        } else {
                            _tmpHolidayType = _cursor.getString(_cursorIndexOfHolidayType)
                        }
                        val _tmpDate: String?
                        if (_cursor.isNull(_cursorIndexOfDate)) {
                            _tmpDate = null
                        } else {
                            _tmpDate = _cursor.getString(_cursorIndexOfDate)
                        }
                        val _tmpAuthUserName: String?
                        if (_cursor.isNull(_cursorIndexOfAuthUserName)) {
                            _tmpAuthUserName = null
                        } else {
                            _tmpAuthUserName =
                                _cursor.getString(_cursorIndexOfAuthUserName)
                        }
                        val _tmpFriendlyName: String?
                        if (_cursor.isNull(_cursorIndexOfFriendlyName)) {
                            _tmpFriendlyName = null
                        } else {
                            _tmpFriendlyName =
                                _cursor.getString(_cursorIndexOfFriendlyName)
                        }
                        val _tmpBookingName: String?
                        if (_cursor.isNull(_cursorIndexOfBookingName)) {
                            _tmpBookingName = null
                        } else {
                            _tmpBookingName = _cursor.getString(_cursorIndexOfBookingName)
                        }
                        val _tmpBookingEmail: String?
                        if (_cursor.isNull(_cursorIndexOfBookingEmail)) {
                            _tmpBookingEmail = null
                        } else {
                            _tmpBookingEmail =
                                _cursor.getString(_cursorIndexOfBookingEmail)
                        }
                        val _tmpBookingStartDate: String?
                        if (_cursor.isNull(_cursorIndexOfBookingStartDate)) {
                            _tmpBookingStartDate = null
                        } else {
                            _tmpBookingStartDate =
                                _cursor.getString(_cursorIndexOfBookingStartDate)
                        }
                        val _tmpBookingEndDate: String?
                        if (_cursor.isNull(_cursorIndexOfBookingEndDate)) {
                            _tmpBookingEndDate = null
                        } else {
                            _tmpBookingEndDate =
                                _cursor.getString(_cursorIndexOfBookingEndDate)
                        }
                        val _tmpIsDefault: Boolean
                        val _tmp_1: Int
                        _tmp_1 = _cursor.getInt(_cursorIndexOfIsDefault)
                        _tmpIsDefault = _tmp_1 != 0
                        val _tmpInProgress: Boolean
                        val _tmp_2: Int
                        _tmp_2 = _cursor.getInt(_cursorIndexOfInProgress)
                        _tmpInProgress = _tmp_2 != 0
                        val _tmpDocumentId: Long?
                        if (_cursor.isNull(_cursorIndexOfDocumentId)) {
                            _tmpDocumentId = null
                        } else {
                            _tmpDocumentId = _cursor.getLong(_cursorIndexOfDocumentId)
                        }
                        _item = DbAuthItinerary(
                            id = _tmpId,
                            itineraryId = _tmpItineraryId,
                            refNumber = _tmpRefNumber,
                            type = _tmpType,
                            label = _tmpLabel,
                            destination = _tmpDestination,
                            holidayType = _tmpHolidayType,
                            date = _tmpDate,
                            authUserName = _tmpAuthUserName,
                            friendlyName = _tmpFriendlyName,
                            bookingName = _tmpBookingName,
                            bookingEmail = _tmpBookingEmail,
                            bookingStartDate = _tmpBookingStartDate,
                            bookingEndDate = _tmpBookingEndDate,
                            isDefault = _tmpIsDefault,
                            inProgress = _tmpInProgress,
                            documentId = _tmpDocumentId
                        )
                        _result.add(_item)
                    }
                    return@Callable _result
                } finally {
                    _cursor.close()
                    // Releasing here is correct only because this statement is not reused. A new
                    // one is acquired on every countAll call.
                    _statement.release()
                }
            }
        )
    }

    /**
     * Loads file assets for the document ids held as keys in _map and writes each result back into
     * _map under its key. Keys that match nothing keep their null value. The method returns
     * nothing and communicates only through the map.
     */
    private fun __fetchRelationshipFileAssetAsappAssetDbFileAsset(_map: LongSparseArray<DbFileAsset?>) {
        // An empty map needs no query. It also avoids building an IN () clause with zero
        // placeholders.
        if (_map.isEmpty()) {
            return
        }
        // Split large key sets so the IN clause stays under SQLite's bind-variable limit.
        if (_map.size() > 999) {
            // The helper splits the map into smaller maps, calls this method again on each, and
            // copies the loaded values back into _map. Each recursive call then falls through to
            // the single-query path below.
            recursiveFetchLongSparseArray(
                map = _map,
                isRelationCollection = false
            ) { _tmpMap ->
                __fetchRelationshipFileAssetAsappAssetDbFileAsset(
                    _tmpMap
                )
            }
            return
        }
        val _stringBuilder: StringBuilder = newStringBuilder()
        // Keys are document ids, not file ids. document acts as a junction, and its fileId column
        // leads to the file_asset row. The ninth selected column, _junction.id, carries back the
        // key each asset row belongs to.
        _stringBuilder.append("SELECT `file_asset`.`id` AS `id`,`file_asset`.`mimeType` AS `mimeType`,`file_asset`.`localPath` AS `localPath`,`file_asset`.`fileName` AS `fileName`,`file_asset`.`url` AS `url`,`file_asset`.`shouldDownloadFreshFile` AS `shouldDownloadFreshFile`,`file_asset`.`isExpired` AS `isExpired`,`file_asset`.`autoDownload` AS `autoDownload`,_junction.`id` FROM `document` AS _junction INNER JOIN `file_asset` ON (_junction.`fileId` = `file_asset`.`id`) WHERE _junction.`id` IN (")
        val _inputSize: Int = _map.size()
        // Appends one comma-separated ? per key. A map of 3 keys gives IN (?,?,?), matching the
        // argument count bound below.
        appendPlaceholders(_stringBuilder, _inputSize)
        _stringBuilder.append(")")
        val _sql: String = _stringBuilder.toString()
        // The query has no parameters besides the placeholders, so the argument count equals the
        // key count. The 0 + form keeps room for preceding parameters.
        val _argCount: Int = 0 + _inputSize
        val _stmt: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, _argCount)
        // SQLite bind indexes start at 1, while keyAt indexes start at 0. Map position i is bound
        // to parameter i + 1, so keys 4 and 7 fill parameters 1 and 2.
        var _argIndex: Int = 1
        for (i in 0 until _map.size()) {
            val _item: Long = _map.keyAt(i)
            _stmt.bindLong(_argIndex, _item)
            _argIndex++
        }
        // This query is not cancellable. It uses the same database as the enclosing flow callable
        // and runs on whatever thread called it.
        val _cursor: Cursor = query(this.__db, _stmt, false, null)
        try {
            // Index 8 is the zero-based position of _junction.id in the select list, after the
            // eight file_asset columns at 0 to 7. Adding or reordering selected columns means
            // updating this index and the fixed indexes below.
            val _itemKeyIndex: Int = 8
            while (_cursor.moveToNext()) {
                val _tmpKey: Long
                _tmpKey = _cursor.getLong(_itemKeyIndex)
                // Only keys that were requested are filled. A joined row whose key is not in the
                // map is skipped rather than adding a new entry.
                if (_map.containsKey(_tmpKey)) {
                    val _item_1: DbFileAsset?
                    val _tmpId: Long
                    // Positions 0 to 7 follow the order of the select list: id, mimeType,
                    // localPath, fileName, url, then the three integer flags.
                    _tmpId = _cursor.getLong(0)
                    val _tmpMimeType: String
                    _tmpMimeType = _cursor.getString(1)
                    val _tmpLocalPath: String?
                    if (_cursor.isNull(2)) {
                        _tmpLocalPath = null
                    } else {
                        _tmpLocalPath = _cursor.getString(2)
                    }
                    val _tmpFileName: String?
                    if (_cursor.isNull(3)) {
                        _tmpFileName = null
                    } else {
                        _tmpFileName = _cursor.getString(3)
                    }
                    val _tmpUrl: String?
                    if (_cursor.isNull(4)) {
                        _tmpUrl = null
                    } else {
                        _tmpUrl = _cursor.getString(4)
                    }
                    // Like the itinerary flags, these three flags are integers in SQLite, and any
                    // non-zero value decodes to true.
                    val _tmpShouldDownloadFreshFile: Boolean
                    val _tmp: Int
                    _tmp = _cursor.getInt(5)
                    _tmpShouldDownloadFreshFile = _tmp != 0
                    val _tmpIsExpired: Boolean
                    val _tmp_1: Int
                    _tmp_1 = _cursor.getInt(6)
                    _tmpIsExpired = _tmp_1 != 0
                    val _tmpAutoDownload: Boolean
                    val _tmp_2: Int
                    _tmp_2 = _cursor.getInt(7)
                    _tmpAutoDownload = _tmp_2 != 0
                    _item_1 = DbFileAsset(
                        id = _tmpId,
                        mimeType = _tmpMimeType,
                        localPath = _tmpLocalPath,
                        fileName = _tmpFileName,
                        url = _tmpUrl,
                        shouldDownloadFreshFile = _tmpShouldDownloadFreshFile,
                        isExpired = _tmpIsExpired,
                        autoDownload = _tmpAutoDownload
                    )
                    // Overwrites the null placeholder for this key. If the join returned more than
                    // one row for the same key, the last row read would be the one kept.
                    _map.put(_tmpKey, _item_1)
                }
            }
        } finally {
            _cursor.close()
        }
    }

    /**
     * An inner class, so bind can reach the outer class's __converter to encode the type column.
     * upsertAll uses it for every write.
     */
    private inner class InsertAdapter(
        database: RoomDatabase
    ) : EntityInsertionAdapter<DbAuthItinerary>(database) {
        /**
         * OR REPLACE resolves a primary-key or unique conflict by deleting the existing row and
         * inserting this one. A repeated id therefore replaces the old row completely instead of
         * failing the batch.
         */
        override fun createQuery(): String =
            "INSERT OR REPLACE INTO `auth_itinerary` (`id`,`itineraryId`,`refNumber`,`type`,`label`,`destination`,`holidayType`,`date`,`authUserName`,`friendlyName`,`bookingName`,`bookingEmail`,`bookingStartDate`,`bookingEndDate`,`isDefault`,`inProgress`,`documentId`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"

        /**
         * Parameters 1 to 17 follow the column order in createQuery exactly. Adding a column means
         * inserting its name, a ?, and a bind call at the matching index, or values will shift
         * into the wrong columns.
         */
        override fun bind(statement: SupportSQLiteStatement, entity: DbAuthItinerary) {
            statement.bindLong(index = 1, value = entity.id)
            statement.bindLong(index = 2, value = entity.itineraryId)
            statement.bindString(index = 3, value = entity.refNumber)
            // The enum is stored as the converter's string form. Reads decode it with
            // stringToActivityKind, so the two must agree.
            statement.bindString(index = 4, value = __converter.activityKindToString(entity.type))
            val _tmpLabel: String? = entity.label
            // A null property is bound as SQL NULL explicitly, leaving no earlier value in the
            // parameter slot when the statement is reused for the next entity.
            if (_tmpLabel == null) {
                statement.bindNull(index = 5)
            } else {
                statement.bindString(index = 5, value = _tmpLabel)
            }
            val _tmpDestination: String? = entity.destination
            if (_tmpDestination == null) {
                statement.bindNull(index = 6)
            } else {
                statement.bindString(index = 6, value = _tmpDestination)
            }
            val _tmpHolidayType: String? = entity.holidayType
            if (_tmpHolidayType == null) {
                statement.bindNull(index = 7)
            } else {
                statement.bindString(index = 7, value = _tmpHolidayType)
            }
            val _tmpDate: String? = entity.date
            if (_tmpDate == null) {
                statement.bindNull(index = 8)
            } else {
                statement.bindString(index = 8, value = _tmpDate)
            }
            val _tmpAuthUserName: String? = entity.authUserName
            if (_tmpAuthUserName == null) {
                statement.bindNull(index = 9)
            } else {
                statement.bindString(index = 9, value = _tmpAuthUserName)
            }
            val _tmpFriendlyName: String? = entity.friendlyName
            if (_tmpFriendlyName == null) {
                statement.bindNull(index = 10)
            } else {
                statement.bindString(index = 10, value = _tmpFriendlyName)
            }
            val _tmpBookingName: String? = entity.bookingName
            if (_tmpBookingName == null) {
                statement.bindNull(index = 11)
            } else {
                statement.bindString(index = 11, value = _tmpBookingName)
            }
            val _tmpBookingEmail: String? = entity.bookingEmail
            if (_tmpBookingEmail == null) {
                statement.bindNull(index = 12)
            } else {
                statement.bindString(index = 12, value = _tmpBookingEmail)
            }
            val _tmpBookingStartDate: String? = entity.bookingStartDate
            if (_tmpBookingStartDate == null) {
                statement.bindNull(index = 13)
            } else {
                statement.bindString(index = 13, value = _tmpBookingStartDate)
            }
            val _tmpBookingEndDate: String? = entity.bookingEndDate
            if (_tmpBookingEndDate == null) {
                statement.bindNull(index = 14)
            } else {
                statement.bindString(index = 14, value = _tmpBookingEndDate)
            }
            // Booleans are written as 1 or 0, matching the non-zero test used on read.
            val _tmp: Int = if (entity.isDefault) 1 else 0
            statement.bindLong(index = 15, value = _tmp.toLong())
            val _tmp_1: Int = if (entity.inProgress) 1 else 0
            statement.bindLong(index = 16, value = _tmp_1.toLong())
            val _tmpDocumentId: Long? = entity.documentId
            if (_tmpDocumentId == null) {
                statement.bindNull(index = 17)
            } else {
                statement.bindLong(index = 17, value = _tmpDocumentId)
            }
        }
    }

    /**
     * Deletes by primary key only, so bind needs no converter. This is why it is a nested class
     * rather than an inner class.
     */
    private class DeleteAdapter(
        database: RoomDatabase
    ) : EntityDeletionOrUpdateAdapter<DbAuthItinerary>(database) {
        override fun createQuery(): String = "DELETE FROM `auth_itinerary` WHERE `id` = ?"

        /**
         * Only id is bound. Two entities with the same id but different other fields delete the
         * same row.
         */
        override fun bind(statement: SupportSQLiteStatement, entity: DbAuthItinerary) {
            statement.bindLong(index = 1, value = entity.id)
        }
    }

    /**
     * An update keyed by id that rewrites all seventeen columns, id included.
     */
    private inner class UpdateAdapter(
        database: RoomDatabase
    ) : EntityDeletionOrUpdateAdapter<DbAuthItinerary>(database) {
        /**
         * OR ABORT makes a constraint violation fail the statement and undo its changes without
         * ending an enclosing transaction.
         */
        override fun createQuery(): String =
            "UPDATE OR ABORT `auth_itinerary` SET `id` = ?,`itineraryId` = ?,`refNumber` = ?,`type` = ?,`label` = ?,`destination` = ?,`holidayType` = ?,`date` = ?,`authUserName` = ?,`friendlyName` = ?,`bookingName` = ?,`bookingEmail` = ?,`bookingStartDate` = ?,`bookingEndDate` = ?,`isDefault` = ?,`inProgress` = ?,`documentId` = ? WHERE `id` = ?"

        override fun bind(statement: SupportSQLiteStatement, entity: DbAuthItinerary) {
            statement.bindLong(index = 1, value = entity.id)
            statement.bindLong(index = 2, value = entity.itineraryId)
            statement.bindString(index = 3, value = entity.refNumber)
            statement.bindString(index = 4, value = __converter.activityKindToString(entity.type))
            val _tmpLabel: String? = entity.label
            if (_tmpLabel == null) {
                statement.bindNull(index = 5)
            } else {
                statement.bindString(index = 5, value = _tmpLabel)
            }
            val _tmpDestination: String? = entity.destination
            if (_tmpDestination == null) {
                statement.bindNull(index = 6)
            } else {
                statement.bindString(index = 6, value = _tmpDestination)
            }
            val _tmpHolidayType: String? = entity.holidayType
            if (_tmpHolidayType == null) {
                statement.bindNull(index = 7)
            } else {
                statement.bindString(index = 7, value = _tmpHolidayType)
            }
            val _tmpDate: String? = entity.date
            if (_tmpDate == null) {
                statement.bindNull(index = 8)
            } else {
                statement.bindString(index = 8, value = _tmpDate)
            }
            val _tmpAuthUserName: String? = entity.authUserName
            if (_tmpAuthUserName == null) {
                statement.bindNull(index = 9)
            } else {
                statement.bindString(index = 9, value = _tmpAuthUserName)
            }
            val _tmpFriendlyName: String? = entity.friendlyName
            if (_tmpFriendlyName == null) {
                statement.bindNull(index = 10)
            } else {
                statement.bindString(index = 10, value = _tmpFriendlyName)
            }
            val _tmpBookingName: String? = entity.bookingName
            if (_tmpBookingName == null) {
                statement.bindNull(index = 11)
            } else {
                statement.bindString(index = 11, value = _tmpBookingName)
            }
            val _tmpBookingEmail: String? = entity.bookingEmail
            if (_tmpBookingEmail == null) {
                statement.bindNull(index = 12)
            } else {
                statement.bindString(index = 12, value = _tmpBookingEmail)
            }
            val _tmpBookingStartDate: String? = entity.bookingStartDate
            if (_tmpBookingStartDate == null) {
                statement.bindNull(index = 13)
            } else {
                statement.bindString(index = 13, value = _tmpBookingStartDate)
            }
            val _tmpBookingEndDate: String? = entity.bookingEndDate
            if (_tmpBookingEndDate == null) {
                statement.bindNull(index = 14)
            } else {
                statement.bindString(index = 14, value = _tmpBookingEndDate)
            }
            val _tmp: Int = if (entity.isDefault) 1 else 0
            statement.bindLong(index = 15, value = _tmp.toLong())
            val _tmp_1: Int = if (entity.inProgress) 1 else 0
            statement.bindLong(index = 16, value = _tmp_1.toLong())
            val _tmpDocumentId: Long? = entity.documentId
            if (_tmpDocumentId == null) {
                statement.bindNull(index = 17)
            } else {
                statement.bindLong(index = 17, value = _tmpDocumentId)
            }
            // The 18th parameter is the WHERE id. Because parameter 1 sets id to the same value,
            // the row's key stays unchanged.
            statement.bindLong(index = 18, value = entity.id)
        }
    }

    /**
     * A shared statement: acquire hands out a cached compiled statement when one is free, and
     * release returns it. clear must therefore release exactly what it acquired.
     */
    private class DeleteAllStatement(database: RoomDatabase) :
        SharedSQLiteStatement(database) {
        override fun createQuery(): String = "DELETE FROM auth_itinerary"
    }

    /**
     * The insert half of the upsert pair. It has no conflict clause, so an existing key raises a
     * constraint error, and the upsertion adapter treats that error as its signal to run
     * UpsertUpdateAdapter instead.
     */
    private inner class UpsertInsertAdapter(
        database: RoomDatabase
    ) : EntityInsertionAdapter<DbAuthItinerary>(database) {
        override fun createQuery(): String =
            "INSERT INTO `auth_itinerary` (`id`,`itineraryId`,`refNumber`,`type`,`label`,`destination`,`holidayType`,`date`,`authUserName`,`friendlyName`,`bookingName`,`bookingEmail`,`bookingStartDate`,`bookingEndDate`,`isDefault`,`inProgress`,`documentId`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"

        /**
         * Binds the same seventeen parameters in the same order as InsertAdapter. Only the
         * conflict behaviour of the SQL differs between the two.
         */
        override fun bind(statement: SupportSQLiteStatement, entity: DbAuthItinerary) {
            statement.bindLong(index = 1, value = entity.id)
            statement.bindLong(index = 2, value = entity.itineraryId)
            statement.bindString(index = 3, value = entity.refNumber)
            statement.bindString(index = 4, value = __converter.activityKindToString(entity.type))
            val _tmpLabel: String? = entity.label
            if (_tmpLabel == null) {
                statement.bindNull(index = 5)
            } else {
                statement.bindString(index = 5, value = _tmpLabel)
            }
            val _tmpDestination: String? = entity.destination
            if (_tmpDestination == null) {
                statement.bindNull(index = 6)
            } else {
                statement.bindString(index = 6, value = _tmpDestination)
            }
            val _tmpHolidayType: String? = entity.holidayType
            if (_tmpHolidayType == null) {
                statement.bindNull(index = 7)
            } else {
                statement.bindString(index = 7, value = _tmpHolidayType)
            }
            val _tmpDate: String? = entity.date
            if (_tmpDate == null) {
                statement.bindNull(index = 8)
            } else {
                statement.bindString(index = 8, value = _tmpDate)
            }
            val _tmpAuthUserName: String? = entity.authUserName
            if (_tmpAuthUserName == null) {
                statement.bindNull(index = 9)
            } else {
                statement.bindString(index = 9, value = _tmpAuthUserName)
            }
            val _tmpFriendlyName: String? = entity.friendlyName
            if (_tmpFriendlyName == null) {
                statement.bindNull(index = 10)
            } else {
                statement.bindString(index = 10, value = _tmpFriendlyName)
            }
            val _tmpBookingName: String? = entity.bookingName
            if (_tmpBookingName == null) {
                statement.bindNull(index = 11)
            } else {
                statement.bindString(index = 11, value = _tmpBookingName)
            }
            val _tmpBookingEmail: String? = entity.bookingEmail
            if (_tmpBookingEmail == null) {
                statement.bindNull(index = 12)
            } else {
                statement.bindString(index = 12, value = _tmpBookingEmail)
            }
            val _tmpBookingStartDate: String? = entity.bookingStartDate
            if (_tmpBookingStartDate == null) {
                statement.bindNull(index = 13)
            } else {
                statement.bindString(index = 13, value = _tmpBookingStartDate)
            }
            val _tmpBookingEndDate: String? = entity.bookingEndDate
            if (_tmpBookingEndDate == null) {
                statement.bindNull(index = 14)
            } else {
                statement.bindString(index = 14, value = _tmpBookingEndDate)
            }
            val _tmp: Int = if (entity.isDefault) 1 else 0
            statement.bindLong(index = 15, value = _tmp.toLong())
            val _tmp_1: Int = if (entity.inProgress) 1 else 0
            statement.bindLong(index = 16, value = _tmp_1.toLong())
            val _tmpDocumentId: Long? = entity.documentId
            if (_tmpDocumentId == null) {
                statement.bindNull(index = 17)
            } else {
                statement.bindLong(index = 17, value = _tmpDocumentId)
            }
        }
    }

    /**
     * The update half of the upsert pair. It runs only after the matching insert has hit a
     * conflict, and it changes the row whose id equals the entity's id.
     */
    private inner class UpsertUpdateAdapter(
        database: RoomDatabase
    ) : EntityDeletionOrUpdateAdapter<DbAuthItinerary>(database) {
        /**
         * Unlike UpdateAdapter, this statement has no conflict clause, so SQLite's default
         * resolution applies to any constraint it breaks.
         */
        override fun createQuery(): String =
            "UPDATE `auth_itinerary` SET `id` = ?,`itineraryId` = ?,`refNumber` = ?,`type` = ?,`label` = ?,`destination` = ?,`holidayType` = ?,`date` = ?,`authUserName` = ?,`friendlyName` = ?,`bookingName` = ?,`bookingEmail` = ?,`bookingStartDate` = ?,`bookingEndDate` = ?,`isDefault` = ?,`inProgress` = ?,`documentId` = ? WHERE `id` = ?"

        override fun bind(statement: SupportSQLiteStatement, entity: DbAuthItinerary) {
            statement.bindLong(index = 1, value = entity.id)
            statement.bindLong(index = 2, value = entity.itineraryId)
            statement.bindString(index = 3, value = entity.refNumber)
            statement.bindString(index = 4, value = __converter.activityKindToString(entity.type))
            val _tmpLabel: String? = entity.label
            if (_tmpLabel == null) {
                statement.bindNull(index = 5)
            } else {
                statement.bindString(index = 5, value = _tmpLabel)
            }
            val _tmpDestination: String? = entity.destination
            if (_tmpDestination == null) {
                statement.bindNull(index = 6)
            } else {
                statement.bindString(index = 6, value = _tmpDestination)
            }
            val _tmpHolidayType: String? = entity.holidayType
            if (_tmpHolidayType == null) {
                statement.bindNull(index = 7)
            } else {
                statement.bindString(index = 7, value = _tmpHolidayType)
            }
            val _tmpDate: String? = entity.date
            if (_tmpDate == null) {
                statement.bindNull(index = 8)
            } else {
                statement.bindString(index = 8, value = _tmpDate)
            }
            val _tmpAuthUserName: String? = entity.authUserName
            if (_tmpAuthUserName == null) {
                statement.bindNull(index = 9)
            } else {
                statement.bindString(index = 9, value = _tmpAuthUserName)
            }
            val _tmpFriendlyName: String? = entity.friendlyName
            if (_tmpFriendlyName == null) {
                statement.bindNull(index = 10)
            } else {
                statement.bindString(index = 10, value = _tmpFriendlyName)
            }
            val _tmpBookingName: String? = entity.bookingName
            if (_tmpBookingName == null) {
                statement.bindNull(index = 11)
            } else {
                statement.bindString(index = 11, value = _tmpBookingName)
            }
            val _tmpBookingEmail: String? = entity.bookingEmail
            if (_tmpBookingEmail == null) {
                statement.bindNull(index = 12)
            } else {
                statement.bindString(index = 12, value = _tmpBookingEmail)
            }
            val _tmpBookingStartDate: String? = entity.bookingStartDate
            if (_tmpBookingStartDate == null) {
                statement.bindNull(index = 13)
            } else {
                statement.bindString(index = 13, value = _tmpBookingStartDate)
            }
            val _tmpBookingEndDate: String? = entity.bookingEndDate
            if (_tmpBookingEndDate == null) {
                statement.bindNull(index = 14)
            } else {
                statement.bindString(index = 14, value = _tmpBookingEndDate)
            }
            val _tmp: Int = if (entity.isDefault) 1 else 0
            statement.bindLong(index = 15, value = _tmp.toLong())
            val _tmp_1: Int = if (entity.inProgress) 1 else 0
            statement.bindLong(index = 16, value = _tmp_1.toLong())
            val _tmpDocumentId: Long? = entity.documentId
            if (_tmpDocumentId == null) {
                statement.bindNull(index = 17)
            } else {
                statement.bindLong(index = 17, value = _tmpDocumentId)
            }
            // Binds the WHERE id last. Parameter 18 must stay in step with the number of SET
            // columns before it.
            statement.bindLong(index = 18, value = entity.id)
        }
    }

    companion object {
        /**
         * Returns no classes because this DAO creates its own TypeConverters instance in a field
         * instead of receiving converters from the database.
         */
        public fun getRequiredConverters(): List<Class<*>> = emptyList()
    }
}
