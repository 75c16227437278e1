/*
 * Implements ItineraryRepository over a Room database for the itinerary table. The constructor
 * builds insert, update and upsert adapters that bind all 45 itinerary columns by position, plus
 * prepared statements for single-column updates. Each write runs inside a begin, mark-successful,
 * end transaction. Blocking reads map each column to an Itinerary by name. Flow reads re-run
 * whenever a listed table changes. observeById and observeUpcoming also collect ids into
 * LongSparseArray maps, and batched IN queries fill those maps with auth itinerary, stay data,
 * client and photo asset rows. One TypeConverters instance turns enums and integer lists into
 * strings and back.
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
import androidx.room.util.getColumnIndex
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.newStringBuilder
import androidx.room.util.query
import androidx.room.util.recursiveFetchLongSparseArray
import androidx.sqlite.db.SupportSQLiteStatement
import app.asset.DbFileAsset
import app.database.migrations.TypeConverters
import app.db.DbAuthItinerary
import app.db.DbClient
import app.db.Itinerary
import app.db.Itinerary.ActivityKind
import app.db.Itinerary.ActivityType
import app.trip.StayData
import java.util.concurrent.Callable
import kotlin.reflect.KClass
import kotlinx.coroutines.flow.Flow

/**
 * These suppressions only silence compiler warnings for the whole class and have no effect at run
 * time. The class itself holds no mutable state beyond the adapters and statements created in
 * init. Every public method therefore depends only on its arguments and the current database
 * contents.
 */
@Suppress("CAST_NEVER_SUCCEEDS", "UNCHECKED_CAST", "DEPRECATION", "DEPRECATION_ERROR")
public class ItineraryDao_Impl public constructor(
  __db: RoomDatabase,
) : ItineraryRepository {
  /**
   * Every adapter, prepared statement, query and transaction in this class runs against this one
   * database. It is set from the constructor argument at the top of init. The relation helpers
   * also read this field, so they must run on a thread where that database may be queried.
   */
  val __db: RoomDatabase

  /**
   * A single converter instance is built here rather than passed in. Every bind and every read in
   * the class shares it. It maps ActivityKind and ActivityType values to text and back, and
   * integer lists to a CSV string and back. Changing its string forms therefore changes both what
   * is written and how existing rows are read back.
   */
  val __typeConverters: TypeConverters = TypeConverters()

  /**
   * insertItineraryRecord uses this adapter. Because its SQL is INSERT OR REPLACE, a row whose id
   * or other unique value clashes is deleted and written again, not rejected. Any column the
   * entity leaves null becomes NULL in the stored row.
   */
  val __insertAdapterOfItinerary: EntityInsertionAdapter<Itinerary>

  val __deletionAdapterOfItinerary: EntityDeletionOrUpdateAdapter<Itinerary>

  /**
   * update uses this adapter. It finds the target row by id and rewrites all 45 columns from the
   * entity, so a caller must pass a fully populated Itinerary. Fields left at null or false
   * overwrite whatever was stored before.
   */
  val __updateAdapterOfItinerary: EntityDeletionOrUpdateAdapter<Itinerary>

  val __preparedStmtOfDeleteAll: SharedSQLiteStatement

  /**
   * updateDates uses this statement. The SQL sets inspirationId on the row chosen by id. Its first
   * placeholder takes the value and its second takes the row id.
   */
  val __preparedStmtOfUpdateInspiration: SharedSQLiteStatement

  /**
   * setFetchState uses this statement to write a converted ActivityType into refreshState on one
   * row matched by id. The number of changed rows is not returned.
   */
  val __preparedStmtOfUpdateRefreshState: SharedSQLiteStatement

  /**
   * setFetchStateByReference uses this statement. It is the refreshState update matched on
   * refNumber instead of id, so every row sharing that reference number changes together.
   */
  val __preparedStmtOfUpdateRefreshStateByRefNumber: SharedSQLiteStatement

  /**
   * saveItinerary uses this statement. Its three placeholders are, in order, the new
   * gcmRegisterId, the new loginId and the refNumber that picks the rows.
   */
  val __preparedStmtOfUpdateLogin: SharedSQLiteStatement

  /**
   * updateReference uses this statement. The SQL writes its first placeholder into
   * temperatureScale on the row whose id matches the second placeholder.
   */
  val __preparedStmtOfUpdateLoginId: SharedSQLiteStatement

  /**
   * clearItems uses this statement to remove the itinerary row with the given id. It touches no
   * other table.
   */
  val __preparedStmtOfDeleteById: SharedSQLiteStatement

  val __preparedStmtOfClear: SharedSQLiteStatement

  /**
   * insertItineraryWithId uses this adapter. It pairs a plain INSERT with a plain UPDATE, so a
   * clash on insert is answered by updating the existing row, not by deleting and re-inserting it
   * as the OR REPLACE adapters do.
   */
  val __upsertionAdapterOfItinerary: EntityUpsertionAdapter<Itinerary>

  /**
   * Each adapter and statement is built once per instance. Its SQL text comes from createQuery,
   * which is compiled on first acquisition and then reused. That is why the statements below are
   * acquired and released around each call rather than rebuilt.
   */
  init {
    this.__db = __db
    // The bind method below and the column list in createQuery must agree position by position.
    // For example, the 14th name in the list is isHideDays, and the 14th bind writes isHideDays as
    // 1 or 0.
    this.__insertAdapterOfItinerary = object : EntityInsertionAdapter<Itinerary>(__db) {
      // The names and the question marks each number 45. Adding a column means adding a name, a
      // placeholder and a bind at the same new position. If the counts differ, binding fails or
      // writes into the wrong column.
      protected override fun createQuery(): String =
          "INSERT OR REPLACE INTO `itinerary` (`id`,`refNumber`,`type`,`currentNestingConfiguration`,`loggedSeparately`,`logoDocumentId`,`destination`,`departureDate`,`returnDate`,`homeScreenDescription`,`photoDocumentId`,`holidayType`,`timeZone`,`isHideDays`,`leadName`,`leadSurname`,`isOperatorUserFeatureSbi`,`inspirationId`,`gcmRegisterId`,`loginId`,`isOperatorUserFeatureNotifications`,`language`,`clientName`,`clientId`,`weatherUpdateDate`,`flightsUpdateDate`,`loginTime`,`dailyActivitiesDays`,`dndCutOffTime`,`isRequirePersonalDetails`,`longDescription`,`shortDescription`,`downloadVideos`,`lastRefreshTimestamp`,`checkInTime`,`temperatureScale`,`inspirationsLabel`,`allowPasscodeEntry`,`defaultReferenceCode`,`photobookLink`,`homeScreenPhotoDarkening`,`canShareItinerary`,`defaultPoiCategories`,`refreshState`,`staysCarousel`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"

      // Called once per entity with a statement whose earlier bindings may remain. Every position
      // from 1 to 45 is therefore bound on each call, with explicit NULLs where values are
      // missing, so nothing from the previous entity leaks into this row.
      protected override fun bind(statement: SupportSQLiteStatement, entity: Itinerary) {
        // id and refNumber are bound without a null check because the entity's types do not allow
        // null there. refNumber is bound as text.
        statement.bindLong(1, entity.id)
        statement.bindString(2, entity.refNumber)
        // The converter may return null. The adapter then binds NULL rather than letting
        // bindString reject a null argument. Reads later convert the column back with
        // stringToActivityKind, which receives whatever text was stored.
        val _tmp: String? = __typeConverters.activityKindToString(entity.type)
        if (_tmp == null) {
          statement.bindNull(3)
        } else {
          statement.bindString(3, _tmp)
        }
        // Nullable number fields all follow this pattern: NULL when the property is null,
        // otherwise bindLong. The same pattern repeats below for logoDocumentId, the two dates,
        // photoDocumentId, inspirationId, clientId and lastRefreshTimestamp.
        if (entity.currentNestingConfiguration == null) {
          statement.bindNull(4)
        } else {
          statement.bindLong(4, entity.currentNestingConfiguration)
        }
        // Nullable Booleans keep three states: null is stored as NULL, true as 1 and false as 0.
        // Reads turn NULL back into null and any non-zero value into true. getLoggedSeparately
        // matches only the value 1, so rows holding NULL or 0 are left out there.
        val _tmpLoggedSeparately: Int? = entity.loggedSeparately?.let { if (it) 1 else 0 }
        if (_tmpLoggedSeparately == null) {
          statement.bindNull(5)
        } else {
          statement.bindLong(5, _tmpLoggedSeparately.toLong())
        }
        if (entity.logoDocumentId == null) {
          statement.bindNull(6)
        } else {
          statement.bindLong(6, entity.logoDocumentId)
        }
        // Nullable text fields bind NULL or the string. An empty string is stored as an empty
        // string, not as NULL, so a later isNull check on read tells the two apart.
        if (entity.destination == null) {
          statement.bindNull(7)
        } else {
          statement.bindString(7, entity.destination)
        }
        if (entity.departureDate == null) {
          statement.bindNull(8)
        } else {
          statement.bindLong(8, entity.departureDate)
        }
        if (entity.returnDate == null) {
          statement.bindNull(9)
        } else {
          statement.bindLong(9, entity.returnDate)
        }
        if (entity.homeScreenDescription == null) {
          statement.bindNull(10)
        } else {
          statement.bindString(10, entity.homeScreenDescription)
        }
        if (entity.photoDocumentId == null) {
          statement.bindNull(11)
        } else {
          statement.bindLong(11, entity.photoDocumentId)
        }
        if (entity.holidayType == null) {
          statement.bindNull(12)
        } else {
          statement.bindString(12, entity.holidayType)
        }
        if (entity.timeZone == null) {
          statement.bindNull(13)
        } else {
          statement.bindString(13, entity.timeZone)
        }
        // Non-null Booleans such as isHideDays always bind 1 or 0, never NULL. Reads convert back
        // with getInt(...) != 0, so false round-trips as 0 and true as 1.
        val _tmp_1: Int = if (entity.isHideDays) 1 else 0
        statement.bindLong(14, _tmp_1.toLong())
        if (entity.leadName == null) {
          statement.bindNull(15)
        } else {
          statement.bindString(15, entity.leadName)
        }
        if (entity.leadSurname == null) {
          statement.bindNull(16)
        } else {
          statement.bindString(16, entity.leadSurname)
        }
        val _tmp_2: Int = if (entity.isOperatorUserFeatureSbi) 1 else 0
        statement.bindLong(17, _tmp_2.toLong())
        if (entity.inspirationId == null) {
          statement.bindNull(18)
        } else {
          statement.bindLong(18, entity.inspirationId)
        }
        if (entity.gcmRegisterId == null) {
          statement.bindNull(19)
        } else {
          statement.bindString(19, entity.gcmRegisterId)
        }
        if (entity.loginId == null) {
          statement.bindNull(20)
        } else {
          statement.bindString(20, entity.loginId)
        }
        val _tmp_3: Int = if (entity.isOperatorUserFeatureNotifications) 1 else 0
        statement.bindLong(21, _tmp_3.toLong())
        if (entity.language == null) {
          statement.bindNull(22)
        } else {
          statement.bindString(22, entity.language)
        }
        if (entity.clientName == null) {
          statement.bindNull(23)
        } else {
          statement.bindString(23, entity.clientName)
        }
        if (entity.clientId == null) {
          statement.bindNull(24)
        } else {
          statement.bindLong(24, entity.clientId)
        }
        // These three timestamps and dailyActivitiesDays are non-null in the entity, so no NULL
        // branch exists. dailyActivitiesDays is an Int and is widened to Long, because bindLong is
        // the only integer bind.
        statement.bindLong(25, entity.weatherUpdateDate)
        statement.bindLong(26, entity.flightsUpdateDate)
        statement.bindLong(27, entity.loginTime)
        statement.bindLong(28, entity.dailyActivitiesDays.toLong())
        if (entity.dndCutOffTime == null) {
          statement.bindNull(29)
        } else {
          statement.bindString(29, entity.dndCutOffTime)
        }
        val _tmp_4: Int = if (entity.isRequirePersonalDetails) 1 else 0
        statement.bindLong(30, _tmp_4.toLong())
        if (entity.longDescription == null) {
          statement.bindNull(31)
        } else {
          statement.bindString(31, entity.longDescription)
        }
        if (entity.shortDescription == null) {
          statement.bindNull(32)
        } else {
          statement.bindString(32, entity.shortDescription)
        }
        val _tmp_5: Int = if (entity.downloadVideos) 1 else 0
        statement.bindLong(33, _tmp_5.toLong())
        if (entity.lastRefreshTimestamp == null) {
          statement.bindNull(34)
        } else {
          statement.bindLong(34, entity.lastRefreshTimestamp)
        }
        if (entity.checkInTime == null) {
          statement.bindNull(35)
        } else {
          statement.bindString(35, entity.checkInTime)
        }
        if (entity.temperatureScale == null) {
          statement.bindNull(36)
        } else {
          statement.bindString(36, entity.temperatureScale)
        }
        if (entity.inspirationsLabel == null) {
          statement.bindNull(37)
        } else {
          statement.bindString(37, entity.inspirationsLabel)
        }
        val _tmpAllowPasscodeEntry: Int? = entity.allowPasscodeEntry?.let { if (it) 1 else 0 }
        if (_tmpAllowPasscodeEntry == null) {
          statement.bindNull(38)
        } else {
          statement.bindLong(38, _tmpAllowPasscodeEntry.toLong())
        }
        if (entity.defaultReferenceCode == null) {
          statement.bindNull(39)
        } else {
          statement.bindString(39, entity.defaultReferenceCode)
        }
        if (entity.photobookLink == null) {
          statement.bindNull(40)
        } else {
          statement.bindString(40, entity.photobookLink)
        }
        // The Float is widened to Double before binding. For example, 0.3f is stored as
        // 0.30000001192092896. Reads use getFloat, which narrows it back to 0.3f, so the value
        // round-trips unchanged.
        statement.bindDouble(41, entity.homeScreenPhotoDarkening.toDouble())
        val _tmpCanShareItinerary: Int? = entity.canShareItinerary?.let { if (it) 1 else 0 }
        if (_tmpCanShareItinerary == null) {
          statement.bindNull(42)
        } else {
          statement.bindLong(42, _tmpCanShareItinerary.toLong())
        }
        // listToCsv is called only when the list is present. A null list therefore binds NULL and
        // never reaches the converter. A present but empty list is passed to the converter, which
        // decides the text stored for it.
        val _tmp_6: String? = entity.defaultPoiCategories?.let {
          __typeConverters.listToCsv(it)
        }
        if (_tmp_6 == null) {
          statement.bindNull(43)
        } else {
          statement.bindString(43, _tmp_6)
        }
        // refreshState is converted through activityTypeToString. On read, the column is fetched
        // with getString and no NULL check, so rows are expected to hold a value here.
        val _tmp_7: String? = __typeConverters.activityTypeToString(entity.refreshState)
        if (_tmp_7 == null) {
          statement.bindNull(44)
        } else {
          statement.bindString(44, _tmp_7)
        }
        // staysCarousel is the last column, at position 45. For the update adapters, position 46
        // is the id in the WHERE clause, so a new column added after this one shifts that id
        // position as well.
        val _tmp_8: Int = if (entity.staysCarousel) 1 else 0
        statement.bindLong(45, _tmp_8.toLong())
      }
    }
    this.__deletionAdapterOfItinerary = object : EntityDeletionOrUpdateAdapter<Itinerary>(__db) {
      protected override fun createQuery(): String = "DELETE FROM `itinerary` WHERE `id` = ?"

      protected override fun bind(statement: SupportSQLiteStatement, entity: Itinerary) {
        statement.bindLong(1, entity.id)
      }
    }
    // UPDATE OR REPLACE means that if the new values break a unique constraint held by another
    // row, SQLite deletes that other row and completes the update. The row to update is chosen
    // only by the id bound last.
    this.__updateAdapterOfItinerary = object : EntityDeletionOrUpdateAdapter<Itinerary>(__db) {
      protected override fun createQuery(): String =
          "UPDATE OR REPLACE `itinerary` SET `id` = ?,`refNumber` = ?,`type` = ?,`currentNestingConfiguration` = ?,`loggedSeparately` = ?,`logoDocumentId` = ?,`destination` = ?,`departureDate` = ?,`returnDate` = ?,`homeScreenDescription` = ?,`photoDocumentId` = ?,`holidayType` = ?,`timeZone` = ?,`isHideDays` = ?,`leadName` = ?,`leadSurname` = ?,`isOperatorUserFeatureSbi` = ?,`inspirationId` = ?,`gcmRegisterId` = ?,`loginId` = ?,`isOperatorUserFeatureNotifications` = ?,`language` = ?,`clientName` = ?,`clientId` = ?,`weatherUpdateDate` = ?,`flightsUpdateDate` = ?,`loginTime` = ?,`dailyActivitiesDays` = ?,`dndCutOffTime` = ?,`isRequirePersonalDetails` = ?,`longDescription` = ?,`shortDescription` = ?,`downloadVideos` = ?,`lastRefreshTimestamp` = ?,`checkInTime` = ?,`temperatureScale` = ?,`inspirationsLabel` = ?,`allowPasscodeEntry` = ?,`defaultReferenceCode` = ?,`photobookLink` = ?,`homeScreenPhotoDarkening` = ?,`canShareItinerary` = ?,`defaultPoiCategories` = ?,`refreshState` = ?,`staysCarousel` = ? WHERE `id` = ?"

      // Positions 1 to 45 are bound exactly as in the insert adapter. The shared order is what
      // lets insert and update handle the same Itinerary interchangeably.
      protected override fun bind(statement: SupportSQLiteStatement, entity: Itinerary) {
        statement.bindLong(1, entity.id)
        statement.bindString(2, entity.refNumber)
        val _tmp: String? = __typeConverters.activityKindToString(entity.type)
        if (_tmp == null) {
          statement.bindNull(3)
        } else {
          statement.bindString(3, _tmp)
        }
        if (entity.currentNestingConfiguration == null) {
          statement.bindNull(4)
        } else {
          statement.bindLong(4, entity.currentNestingConfiguration)
        }
        val _tmpLoggedSeparately: Int? = entity.loggedSeparately?.let { if (it) 1 else 0 }
        if (_tmpLoggedSeparately == null) {
          statement.bindNull(5)
        } else {
          statement.bindLong(5, _tmpLoggedSeparately.toLong())
        }
        if (entity.logoDocumentId == null) {
          statement.bindNull(6)
        } else {
          statement.bindLong(6, entity.logoDocumentId)
        }
        if (entity.destination == null) {
          statement.bindNull(7)
        } else {
          statement.bindString(7, entity.destination)
        }
        if (entity.departureDate == null) {
          statement.bindNull(8)
        } else {
          statement.bindLong(8, entity.departureDate)
        }
        if (entity.returnDate == null) {
          statement.bindNull(9)
        } else {
          statement.bindLong(9, entity.returnDate)
        }
        if (entity.homeScreenDescription == null) {
          statement.bindNull(10)
        } else {
          statement.bindString(10, entity.homeScreenDescription)
        }
        if (entity.photoDocumentId == null) {
          statement.bindNull(11)
        } else {
          statement.bindLong(11, entity.photoDocumentId)
        }
        if (entity.holidayType == null) {
          statement.bindNull(12)
        } else {
          statement.bindString(12, entity.holidayType)
        }
        if (entity.timeZone == null) {
          statement.bindNull(13)
        } else {
          statement.bindString(13, entity.timeZone)
        }
        val _tmp_1: Int = if (entity.isHideDays) 1 else 0
        statement.bindLong(14, _tmp_1.toLong())
        if (entity.leadName == null) {
          statement.bindNull(15)
        } else {
          statement.bindString(15, entity.leadName)
        }
        if (entity.leadSurname == null) {
          statement.bindNull(16)
        } else {
          statement.bindString(16, entity.leadSurname)
        }
        val _tmp_2: Int = if (entity.isOperatorUserFeatureSbi) 1 else 0
        statement.bindLong(17, _tmp_2.toLong())
        if (entity.inspirationId == null) {
          statement.bindNull(18)
        } else {
          statement.bindLong(18, entity.inspirationId)
        }
        if (entity.gcmRegisterId == null) {
          statement.bindNull(19)
        } else {
          statement.bindString(19, entity.gcmRegisterId)
        }
        if (entity.loginId == null) {
          statement.bindNull(20)
        } else {
          statement.bindString(20, entity.loginId)
        }
        val _tmp_3: Int = if (entity.isOperatorUserFeatureNotifications) 1 else 0
        statement.bindLong(21, _tmp_3.toLong())
        if (entity.language == null) {
          statement.bindNull(22)
        } else {
          statement.bindString(22, entity.language)
        }
        if (entity.clientName == null) {
          statement.bindNull(23)
        } else {
          statement.bindString(23, entity.clientName)
        }
        if (entity.clientId == null) {
          statement.bindNull(24)
        } else {
          statement.bindLong(24, entity.clientId)
        }
        statement.bindLong(25, entity.weatherUpdateDate)
        statement.bindLong(26, entity.flightsUpdateDate)
        statement.bindLong(27, entity.loginTime)
        statement.bindLong(28, entity.dailyActivitiesDays.toLong())
        if (entity.dndCutOffTime == null) {
          statement.bindNull(29)
        } else {
          statement.bindString(29, entity.dndCutOffTime)
        }
        val _tmp_4: Int = if (entity.isRequirePersonalDetails) 1 else 0
        statement.bindLong(30, _tmp_4.toLong())
        if (entity.longDescription == null) {
          statement.bindNull(31)
        } else {
          statement.bindString(31, entity.longDescription)
        }
        if (entity.shortDescription == null) {
          statement.bindNull(32)
        } else {
          statement.bindString(32, entity.shortDescription)
        }
        val _tmp_5: Int = if (entity.downloadVideos) 1 else 0
        statement.bindLong(33, _tmp_5.toLong())
        if (entity.lastRefreshTimestamp == null) {
          statement.bindNull(34)
        } else {
          statement.bindLong(34, entity.lastRefreshTimestamp)
        }
        if (entity.checkInTime == null) {
          statement.bindNull(35)
        } else {
          statement.bindString(35, entity.checkInTime)
        }
        if (entity.temperatureScale == null) {
          statement.bindNull(36)
        } else {
          statement.bindString(36, entity.temperatureScale)
        }
        if (entity.inspirationsLabel == null) {
          statement.bindNull(37)
        } else {
          statement.bindString(37, entity.inspirationsLabel)
        }
        val _tmpAllowPasscodeEntry: Int? = entity.allowPasscodeEntry?.let { if (it) 1 else 0 }
        if (_tmpAllowPasscodeEntry == null) {
          statement.bindNull(38)
        } else {
          statement.bindLong(38, _tmpAllowPasscodeEntry.toLong())
        }
        if (entity.defaultReferenceCode == null) {
          statement.bindNull(39)
        } else {
          statement.bindString(39, entity.defaultReferenceCode)
        }
        if (entity.photobookLink == null) {
          statement.bindNull(40)
        } else {
          statement.bindString(40, entity.photobookLink)
        }
        statement.bindDouble(41, entity.homeScreenPhotoDarkening.toDouble())
        val _tmpCanShareItinerary: Int? = entity.canShareItinerary?.let { if (it) 1 else 0 }
        if (_tmpCanShareItinerary == null) {
          statement.bindNull(42)
        } else {
          statement.bindLong(42, _tmpCanShareItinerary.toLong())
        }
        val _tmp_6: String? = entity.defaultPoiCategories?.let {
          __typeConverters.listToCsv(it)
        }
        if (_tmp_6 == null) {
          statement.bindNull(43)
        } else {
          statement.bindString(43, _tmp_6)
        }
        val _tmp_7: String? = __typeConverters.activityTypeToString(entity.refreshState)
        if (_tmp_7 == null) {
          statement.bindNull(44)
        } else {
          statement.bindString(44, _tmp_7)
        }
        val _tmp_8: Int = if (entity.staysCarousel) 1 else 0
        statement.bindLong(45, _tmp_8.toLong())
        // The same entity.id fills both the SET id at position 1 and the WHERE id at position 46.
        // An update through this adapter therefore rewrites the row in place and never moves it to
        // a different id.
        statement.bindLong(46, entity.id)
      }
    }
    this.__preparedStmtOfDeleteAll = object : SharedSQLiteStatement(__db) {
      public override fun createQuery(): String = "UPDATE document SET isExpired = 1"
    }
    this.__preparedStmtOfUpdateInspiration = object : SharedSQLiteStatement(__db) {
      public override fun createQuery(): String = "UPDATE itinerary SET inspirationId = ? WHERE id = ?"
    }
    this.__preparedStmtOfUpdateRefreshState = object : SharedSQLiteStatement(__db) {
      public override fun createQuery(): String = "UPDATE itinerary SET refreshState = ? WHERE id = ?"
    }
    this.__preparedStmtOfUpdateRefreshStateByRefNumber = object : SharedSQLiteStatement(__db) {
      public override fun createQuery(): String = "UPDATE itinerary SET refreshState = ? WHERE refNumber = ?"
    }
    this.__preparedStmtOfUpdateLogin = object : SharedSQLiteStatement(__db) {
      public override fun createQuery(): String = "UPDATE itinerary SET gcmRegisterId = ?, loginId = ? WHERE refNumber = ?"
    }
    this.__preparedStmtOfUpdateLoginId = object : SharedSQLiteStatement(__db) {
      public override fun createQuery(): String = "UPDATE itinerary SET temperatureScale = ? WHERE id = ?"
    }
    this.__preparedStmtOfDeleteById = object : SharedSQLiteStatement(__db) {
      public override fun createQuery(): String = "DELETE FROM itinerary WHERE id = ?"
    }
    this.__preparedStmtOfClear = object : SharedSQLiteStatement(__db) {
      public override fun createQuery(): String = "UPDATE document SET itineraryId = 0 WHERE itineraryId = ?"
    }
    // Room's upsertion adapter first tries the insert half. Only when that insert fails on a
    // unique constraint does it run the update half with the same entity. The two halves are
    // therefore two separate statements rather than one SQL command.
    this.__upsertionAdapterOfItinerary =
        EntityUpsertionAdapter<Itinerary>(object : EntityInsertionAdapter<Itinerary>(__db) {
          // This INSERT has no OR clause, unlike the insert adapter. A duplicate id raises a
          // constraint error, which the upsertion adapter catches to switch to the update half,
          // instead of silently replacing the row.
          protected override fun createQuery(): String = "INSERT INTO `itinerary` (`id`,`refNumber`,`type`,`currentNestingConfiguration`,`loggedSeparately`,`logoDocumentId`,`destination`,`departureDate`,`returnDate`,`homeScreenDescription`,`photoDocumentId`,`holidayType`,`timeZone`,`isHideDays`,`leadName`,`leadSurname`,`isOperatorUserFeatureSbi`,`inspirationId`,`gcmRegisterId`,`loginId`,`isOperatorUserFeatureNotifications`,`language`,`clientName`,`clientId`,`weatherUpdateDate`,`flightsUpdateDate`,`loginTime`,`dailyActivitiesDays`,`dndCutOffTime`,`isRequirePersonalDetails`,`longDescription`,`shortDescription`,`downloadVideos`,`lastRefreshTimestamp`,`checkInTime`,`temperatureScale`,`inspirationsLabel`,`allowPasscodeEntry`,`defaultReferenceCode`,`photobookLink`,`homeScreenPhotoDarkening`,`canShareItinerary`,`defaultPoiCategories`,`refreshState`,`staysCarousel`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"

          // This binding is identical to the other adapters, position for position. Keep all four
          // bind methods in step when a column is added, or the upsert path will write values into
          // different columns than the insert path.
          protected override fun bind(statement: SupportSQLiteStatement, entity: Itinerary) {
            statement.bindLong(1, entity.id)
            statement.bindString(2, entity.refNumber)
            val _tmp: String? = __typeConverters.activityKindToString(entity.type)
            if (_tmp == null) {
              statement.bindNull(3)
            } else {
              statement.bindString(3, _tmp)
            }
            if (entity.currentNestingConfiguration == null) {
              statement.bindNull(4)
            } else {
              statement.bindLong(4, entity.currentNestingConfiguration)
            }
            val _tmpLoggedSeparately: Int? = entity.loggedSeparately?.let { if (it) 1 else 0 }
            if (_tmpLoggedSeparately == null) {
              statement.bindNull(5)
            } else {
              statement.bindLong(5, _tmpLoggedSeparately.toLong())
            }
            if (entity.logoDocumentId == null) {
              statement.bindNull(6)
            } else {
              statement.bindLong(6, entity.logoDocumentId)
            }
            if (entity.destination == null) {
              statement.bindNull(7)
            } else {
              statement.bindString(7, entity.destination)
            }
            if (entity.departureDate == null) {
              statement.bindNull(8)
            } else {
              statement.bindLong(8, entity.departureDate)
            }
            if (entity.returnDate == null) {
              statement.bindNull(9)
            } else {
              statement.bindLong(9, entity.returnDate)
            }
            if (entity.homeScreenDescription == null) {
              statement.bindNull(10)
            } else {
              statement.bindString(10, entity.homeScreenDescription)
            }
            if (entity.photoDocumentId == null) {
              statement.bindNull(11)
            } else {
              statement.bindLong(11, entity.photoDocumentId)
            }
            if (entity.holidayType == null) {
              statement.bindNull(12)
            } else {
              statement.bindString(12, entity.holidayType)
            }
            if (entity.timeZone == null) {
              statement.bindNull(13)
            } else {
              statement.bindString(13, entity.timeZone)
            }
            val _tmp_1: Int = if (entity.isHideDays) 1 else 0
            statement.bindLong(14, _tmp_1.toLong())
            if (entity.leadName == null) {
              statement.bindNull(15)
            } else {
              statement.bindString(15, entity.leadName)
            }
            if (entity.leadSurname == null) {
              statement.bindNull(16)
            } else {
              statement.bindString(16, entity.leadSurname)
            }
            val _tmp_2: Int = if (entity.isOperatorUserFeatureSbi) 1 else 0
            statement.bindLong(17, _tmp_2.toLong())
            if (entity.inspirationId == null) {
              statement.bindNull(18)
            } else {
              statement.bindLong(18, entity.inspirationId)
            }
            if (entity.gcmRegisterId == null) {
              statement.bindNull(19)
            } else {
              statement.bindString(19, entity.gcmRegisterId)
            }
            if (entity.loginId == null) {
              statement.bindNull(20)
            } else {
              statement.bindString(20, entity.loginId)
            }
            val _tmp_3: Int = if (entity.isOperatorUserFeatureNotifications) 1 else 0
            statement.bindLong(21, _tmp_3.toLong())
            if (entity.language == null) {
              statement.bindNull(22)
            } else {
              statement.bindString(22, entity.language)
            }
            if (entity.clientName == null) {
              statement.bindNull(23)
            } else {
              statement.bindString(23, entity.clientName)
            }
            if (entity.clientId == null) {
              statement.bindNull(24)
            } else {
              statement.bindLong(24, entity.clientId)
            }
            statement.bindLong(25, entity.weatherUpdateDate)
            statement.bindLong(26, entity.flightsUpdateDate)
            statement.bindLong(27, entity.loginTime)
            statement.bindLong(28, entity.dailyActivitiesDays.toLong())
            if (entity.dndCutOffTime == null) {
              statement.bindNull(29)
            } else {
              statement.bindString(29, entity.dndCutOffTime)
            }
            val _tmp_4: Int = if (entity.isRequirePersonalDetails) 1 else 0
            statement.bindLong(30, _tmp_4.toLong())
            if (entity.longDescription == null) {
              statement.bindNull(31)
            } else {
              statement.bindString(31, entity.longDescription)
            }
            if (entity.shortDescription == null) {
              statement.bindNull(32)
            } else {
              statement.bindString(32, entity.shortDescription)
            }
            val _tmp_5: Int = if (entity.downloadVideos) 1 else 0
            statement.bindLong(33, _tmp_5.toLong())
            if (entity.lastRefreshTimestamp == null) {
              statement.bindNull(34)
            } else {
              statement.bindLong(34, entity.lastRefreshTimestamp)
            }
            if (entity.checkInTime == null) {
              statement.bindNull(35)
            } else {
              statement.bindString(35, entity.checkInTime)
            }
            if (entity.temperatureScale == null) {
              statement.bindNull(36)
            } else {
              statement.bindString(36, entity.temperatureScale)
            }
            if (entity.inspirationsLabel == null) {
              statement.bindNull(37)
            } else {
              statement.bindString(37, entity.inspirationsLabel)
            }
            val _tmpAllowPasscodeEntry: Int? = entity.allowPasscodeEntry?.let { if (it) 1 else 0 }
            if (_tmpAllowPasscodeEntry == null) {
              statement.bindNull(38)
            } else {
              statement.bindLong(38, _tmpAllowPasscodeEntry.toLong())
            }
            if (entity.defaultReferenceCode == null) {
              statement.bindNull(39)
            } else {
              statement.bindString(39, entity.defaultReferenceCode)
            }
            if (entity.photobookLink == null) {
              statement.bindNull(40)
            } else {
              statement.bindString(40, entity.photobookLink)
            }
            statement.bindDouble(41, entity.homeScreenPhotoDarkening.toDouble())
            val _tmpCanShareItinerary: Int? = entity.canShareItinerary?.let { if (it) 1 else 0 }
            if (_tmpCanShareItinerary == null) {
              statement.bindNull(42)
            } else {
              statement.bindLong(42, _tmpCanShareItinerary.toLong())
            }
            val _tmp_6: String? = entity.defaultPoiCategories?.let {
              __typeConverters.listToCsv(it)
            }
            if (_tmp_6 == null) {
              statement.bindNull(43)
            } else {
              statement.bindString(43, _tmp_6)
            }
            val _tmp_7: String? = __typeConverters.activityTypeToString(entity.refreshState)
            if (_tmp_7 == null) {
              statement.bindNull(44)
            } else {
              statement.bindString(44, _tmp_7)
            }
            val _tmp_8: Int = if (entity.staysCarousel) 1 else 0
            statement.bindLong(45, _tmp_8.toLong())
          }
        }, object : EntityDeletionOrUpdateAdapter<Itinerary>(__db) {
          // This plain UPDATE has no OR clause. If the new values clash with some other row's
          // unique constraint, the statement fails and the upsert call throws, rather than
          // deleting that other row.
          protected override fun createQuery(): String = "UPDATE `itinerary` SET `id` = ?,`refNumber` = ?,`type` = ?,`currentNestingConfiguration` = ?,`loggedSeparately` = ?,`logoDocumentId` = ?,`destination` = ?,`departureDate` = ?,`returnDate` = ?,`homeScreenDescription` = ?,`photoDocumentId` = ?,`holidayType` = ?,`timeZone` = ?,`isHideDays` = ?,`leadName` = ?,`leadSurname` = ?,`isOperatorUserFeatureSbi` = ?,`inspirationId` = ?,`gcmRegisterId` = ?,`loginId` = ?,`isOperatorUserFeatureNotifications` = ?,`language` = ?,`clientName` = ?,`clientId` = ?,`weatherUpdateDate` = ?,`flightsUpdateDate` = ?,`loginTime` = ?,`dailyActivitiesDays` = ?,`dndCutOffTime` = ?,`isRequirePersonalDetails` = ?,`longDescription` = ?,`shortDescription` = ?,`downloadVideos` = ?,`lastRefreshTimestamp` = ?,`checkInTime` = ?,`temperatureScale` = ?,`inspirationsLabel` = ?,`allowPasscodeEntry` = ?,`defaultReferenceCode` = ?,`photobookLink` = ?,`homeScreenPhotoDarkening` = ?,`canShareItinerary` = ?,`defaultPoiCategories` = ?,`refreshState` = ?,`staysCarousel` = ? WHERE `id` = ?"

          protected override fun bind(statement: SupportSQLiteStatement, entity: Itinerary) {
            statement.bindLong(1, entity.id)
            statement.bindString(2, entity.refNumber)
            val _tmp: String? = __typeConverters.activityKindToString(entity.type)
            if (_tmp == null) {
              statement.bindNull(3)
            } else {
              statement.bindString(3, _tmp)
            }
            if (entity.currentNestingConfiguration == null) {
              statement.bindNull(4)
            } else {
              statement.bindLong(4, entity.currentNestingConfiguration)
            }
            val _tmpLoggedSeparately: Int? = entity.loggedSeparately?.let { if (it) 1 else 0 }
            if (_tmpLoggedSeparately == null) {
              statement.bindNull(5)
            } else {
              statement.bindLong(5, _tmpLoggedSeparately.toLong())
            }
            if (entity.logoDocumentId == null) {
              statement.bindNull(6)
            } else {
              statement.bindLong(6, entity.logoDocumentId)
            }
            if (entity.destination == null) {
              statement.bindNull(7)
            } else {
              statement.bindString(7, entity.destination)
            }
            if (entity.departureDate == null) {
              statement.bindNull(8)
            } else {
              statement.bindLong(8, entity.departureDate)
            }
            if (entity.returnDate == null) {
              statement.bindNull(9)
            } else {
              statement.bindLong(9, entity.returnDate)
            }
            if (entity.homeScreenDescription == null) {
              statement.bindNull(10)
            } else {
              statement.bindString(10, entity.homeScreenDescription)
            }
            if (entity.photoDocumentId == null) {
              statement.bindNull(11)
            } else {
              statement.bindLong(11, entity.photoDocumentId)
            }
            if (entity.holidayType == null) {
              statement.bindNull(12)
            } else {
              statement.bindString(12, entity.holidayType)
            }
            if (entity.timeZone == null) {
              statement.bindNull(13)
            } else {
              statement.bindString(13, entity.timeZone)
            }
            val _tmp_1: Int = if (entity.isHideDays) 1 else 0
            statement.bindLong(14, _tmp_1.toLong())
            if (entity.leadName == null) {
              statement.bindNull(15)
            } else {
              statement.bindString(15, entity.leadName)
            }
            if (entity.leadSurname == null) {
              statement.bindNull(16)
            } else {
              statement.bindString(16, entity.leadSurname)
            }
            val _tmp_2: Int = if (entity.isOperatorUserFeatureSbi) 1 else 0
            statement.bindLong(17, _tmp_2.toLong())
            if (entity.inspirationId == null) {
              statement.bindNull(18)
            } else {
              statement.bindLong(18, entity.inspirationId)
            }
            if (entity.gcmRegisterId == null) {
              statement.bindNull(19)
            } else {
              statement.bindString(19, entity.gcmRegisterId)
            }
            if (entity.loginId == null) {
              statement.bindNull(20)
            } else {
              statement.bindString(20, entity.loginId)
            }
            val _tmp_3: Int = if (entity.isOperatorUserFeatureNotifications) 1 else 0
            statement.bindLong(21, _tmp_3.toLong())
            if (entity.language == null) {
              statement.bindNull(22)
            } else {
              statement.bindString(22, entity.language)
            }
            if (entity.clientName == null) {
              statement.bindNull(23)
            } else {
              statement.bindString(23, entity.clientName)
            }
            if (entity.clientId == null) {
              statement.bindNull(24)
            } else {
              statement.bindLong(24, entity.clientId)
            }
            statement.bindLong(25, entity.weatherUpdateDate)
            statement.bindLong(26, entity.flightsUpdateDate)
            statement.bindLong(27, entity.loginTime)
            statement.bindLong(28, entity.dailyActivitiesDays.toLong())
            if (entity.dndCutOffTime == null) {
              statement.bindNull(29)
            } else {
              statement.bindString(29, entity.dndCutOffTime)
            }
            val _tmp_4: Int = if (entity.isRequirePersonalDetails) 1 else 0
            statement.bindLong(30, _tmp_4.toLong())
            if (entity.longDescription == null) {
              statement.bindNull(31)
            } else {
              statement.bindString(31, entity.longDescription)
            }
            if (entity.shortDescription == null) {
              statement.bindNull(32)
            } else {
              statement.bindString(32, entity.shortDescription)
            }
            val _tmp_5: Int = if (entity.downloadVideos) 1 else 0
            statement.bindLong(33, _tmp_5.toLong())
            if (entity.lastRefreshTimestamp == null) {
              statement.bindNull(34)
            } else {
              statement.bindLong(34, entity.lastRefreshTimestamp)
            }
            if (entity.checkInTime == null) {
              statement.bindNull(35)
            } else {
              statement.bindString(35, entity.checkInTime)
            }
            if (entity.temperatureScale == null) {
              statement.bindNull(36)
            } else {
              statement.bindString(36, entity.temperatureScale)
            }
            if (entity.inspirationsLabel == null) {
              statement.bindNull(37)
            } else {
              statement.bindString(37, entity.inspirationsLabel)
            }
            val _tmpAllowPasscodeEntry: Int? = entity.allowPasscodeEntry?.let { if (it) 1 else 0 }
            if (_tmpAllowPasscodeEntry == null) {
              statement.bindNull(38)
            } else {
              statement.bindLong(38, _tmpAllowPasscodeEntry.toLong())
            }
            if (entity.defaultReferenceCode == null) {
              statement.bindNull(39)
            } else {
              statement.bindString(39, entity.defaultReferenceCode)
            }
            if (entity.photobookLink == null) {
              statement.bindNull(40)
            } else {
              statement.bindString(40, entity.photobookLink)
            }
            statement.bindDouble(41, entity.homeScreenPhotoDarkening.toDouble())
            val _tmpCanShareItinerary: Int? = entity.canShareItinerary?.let { if (it) 1 else 0 }
            if (_tmpCanShareItinerary == null) {
              statement.bindNull(42)
            } else {
              statement.bindLong(42, _tmpCanShareItinerary.toLong())
            }
            val _tmp_6: String? = entity.defaultPoiCategories?.let {
              __typeConverters.listToCsv(it)
            }
            if (_tmp_6 == null) {
              statement.bindNull(43)
            } else {
              statement.bindString(43, _tmp_6)
            }
            val _tmp_7: String? = __typeConverters.activityTypeToString(entity.refreshState)
            if (_tmp_7 == null) {
              statement.bindNull(44)
            } else {
              statement.bindString(44, _tmp_7)
            }
            val _tmp_8: Int = if (entity.staysCarousel) 1 else 0
            statement.bindLong(45, _tmp_8.toLong())
            // Position 46 is again the WHERE id. Because the update half runs only after an insert
            // clash on the same entity, it targets the row that already holds this id.
            statement.bindLong(46, entity.id)
          }
        })
  }

  /**
   * This method fills a map that the caller has already keyed by itinerary id, with every value
   * set to null. For each key it stores the auth_itinerary row whose itineraryId matches. Keys
   * with no such row keep null. observeById and observeUpcoming call it inside their read
   * transaction, after collecting the keys from the main cursor.
   */
  fun __fetchRelationshipauthItinerary(_map: LongSparseArray<DbAuthItinerary?>) {
    // With no keys there is nothing to look up. Returning early avoids building an empty IN list
    // and running a pointless query.
    if (_map.isEmpty()) {
      return
    }
    // SQLite limits the number of bound parameters in one statement, and 999 is its default cap. A
    // larger map is split into chunks. For example, 2500 keys become calls with 999, 999 and 502
    // keys. The false flag marks values as single objects that the helper copies back into the
    // original map.
    if (_map.size() > 999) {
      recursiveFetchLongSparseArray(_map, false) {
        __fetchRelationshipauthItinerary(it)
      }
      return
    }
    // The SQL is built per call because the number of placeholders equals the key count. For three
    // keys, appendPlaceholders produces ?,?,? inside the parentheses.
    val _stringBuilder: StringBuilder = newStringBuilder()
    _stringBuilder.append("SELECT `id`,`itineraryId`,`refNumber`,`type`,`label`,`destination`,`holidayType`,`date`,`authUserName`,`friendlyName`,`bookingName`,`bookingEmail`,`bookingStartDate`,`bookingEndDate`,`isDefault`,`inProgress`,`documentId` FROM `auth_itinerary` WHERE `itineraryId` IN (")
    val _inputSize: Int = _map.size()
    appendPlaceholders(_stringBuilder, _inputSize)
    _stringBuilder.append(")")
    val _sql: String = _stringBuilder.toString()
    val _argCount: Int = 0 + _inputSize
    val _stmt: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, _argCount)
    var _argIndex: Int = 1
    // LongSparseArray keeps its keys sorted, so keyAt walks them in ascending order. The ids are
    // bound at positions 1, 2, 3 and so on in that order. The order does not affect the result,
    // because rows are matched back by key.
    for (i in 0 until _map.size()) {
      val _item: Long = _map.keyAt(i)
      _stmt.bindLong(_argIndex, _item)
      _argIndex++
    }
    // No cancellation signal is passed. This lookup runs to completion within the caller's
    // transaction and cursor handling.
    val _cursor: Cursor = query(__db, _stmt, false, null)
    try {
      // The key column is located by name. If it is missing, the method returns at once and leaves
      // every value null rather than failing. The other columns use fixed indexes that follow the
      // SELECT list order.
      val _itemKeyIndex: Int = getColumnIndex(_cursor, "itineraryId")
      if (_itemKeyIndex == -1) {
        return
      }
      val _cursorIndexOfId: Int = 0
      val _cursorIndexOfItineraryId: Int = 1
      val _cursorIndexOfRefNumber: Int = 2
      val _cursorIndexOfType: Int = 3
      val _cursorIndexOfLabel: Int = 4
      val _cursorIndexOfDestination: Int = 5
      val _cursorIndexOfHolidayType: Int = 6
      val _cursorIndexOfDate: Int = 7
      val _cursorIndexOfAuthUserName: Int = 8
      val _cursorIndexOfFriendlyName: Int = 9
      val _cursorIndexOfBookingName: Int = 10
      val _cursorIndexOfBookingEmail: Int = 11
      val _cursorIndexOfBookingStartDate: Int = 12
      val _cursorIndexOfBookingEndDate: Int = 13
      val _cursorIndexOfIsDefault: Int = 14
      val _cursorIndexOfInProgress: Int = 15
      val _cursorIndexOfDocumentId: Int = 16
      while (_cursor.moveToNext()) {
        val _tmpKey: Long = _cursor.getLong(_itemKeyIndex)
        // Rows whose itineraryId was not requested are skipped. When several auth_itinerary rows
        // share one itineraryId, each put replaces the previous one, so the row the cursor returns
        // last is the one kept.
        if (_map.containsKey(_tmpKey)) {
          val _item_1: DbAuthItinerary
          val _tmpId: Long
          _tmpId = _cursor.getLong(_cursorIndexOfId)
          val _tmpItineraryId: Long
          _tmpItineraryId = _cursor.getLong(_cursorIndexOfItineraryId)
          val _tmpRefNumber: String
          // refNumber and type are read without isNull checks, so these columns are expected to be
          // non-null for every auth_itinerary row. type goes through stringToActivityKind, the
          // same converter the itinerary rows use.
          _tmpRefNumber = _cursor.getString(_cursorIndexOfRefNumber)
          val _tmpType: ActivityKind
          val _tmp: String
          _tmp = _cursor.getString(_cursorIndexOfType)
          _tmpType = __typeConverters.stringToActivityKind(_tmp)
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
          // Flags are stored as integers, and any non-zero value counts as true. For example, 0
          // gives false, while 1 or 2 give true.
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
          _item_1 = DbAuthItinerary(_tmpId,_tmpItineraryId,_tmpRefNumber,_tmpType,_tmpLabel,_tmpDestination,_tmpHolidayType,_tmpDate,_tmpAuthUserName,_tmpFriendlyName,_tmpBookingName,_tmpBookingEmail,_tmpBookingStartDate,_tmpBookingEndDate,_tmpIsDefault,_tmpInProgress,_tmpDocumentId)
          // The stored object replaces the null placeholder under the same key. The caller later
          // reads it back with get, using the itinerary id from its own cursor.
          _map.put(_tmpKey, _item_1)
        }
      }
    } finally {
      // The cursor is closed whether the loop finishes or a read or conversion throws. Its
      // resources are therefore not held until garbage collection.
      _cursor.close()
    }
  }

  /**
   * This is a one-to-many fetch. The caller pre-creates an empty ArrayList for each itinerary id,
   * and this method appends every client row whose itineraryId matches. An id with no clients
   * keeps its empty list, never null, which the caller's checkNotNull relies on.
   */
  fun __fetchRelationshipclient(_map: LongSparseArray<ArrayList<DbClient>?>) {
    if (_map.isEmpty()) {
      return
    }
    // The true flag tells the chunking helper that values are lists filled in place. Because the
    // same list objects are shared with each chunk, the helper does not need to copy results back.
    if (_map.size() > 999) {
      recursiveFetchLongSparseArray(_map, true) {
        __fetchRelationshipclient(it)
      }
      return
    }
    val _stringBuilder: StringBuilder = newStringBuilder()
    _stringBuilder.append("SELECT `id`,`backendId`,`fullName`,`friendlyName`,`hasPersonalisedContent`,`isCurrentForAuthenticatedUser`,`itineraryId` FROM `client` WHERE `itineraryId` IN (")
    val _inputSize: Int = _map.size()
    appendPlaceholders(_stringBuilder, _inputSize)
    _stringBuilder.append(")")
    val _sql: String = _stringBuilder.toString()
    val _argCount: Int = 0 + _inputSize
    val _stmt: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, _argCount)
    var _argIndex: Int = 1
    for (i in 0 until _map.size()) {
      val _item: Long = _map.keyAt(i)
      _stmt.bindLong(_argIndex, _item)
      _argIndex++
    }
    val _cursor: Cursor = query(__db, _stmt, false, null)
    try {
      val _itemKeyIndex: Int = getColumnIndex(_cursor, "itineraryId")
      // If the key column is missing, the method returns and every list stays empty. Callers then
      // see itineraries with no clients rather than an error.
      if (_itemKeyIndex == -1) {
        return
      }
      val _cursorIndexOfId: Int = 0
      val _cursorIndexOfBackendId: Int = 1
      val _cursorIndexOfFullName: Int = 2
      val _cursorIndexOfFriendlyName: Int = 3
      val _cursorIndexOfHasPersonalisedContent: Int = 4
      val _cursorIndexOfIsCurrentForAuthenticatedUser: Int = 5
      val _cursorIndexOfItineraryId: Int = 6
      while (_cursor.moveToNext()) {
        val _tmpKey: Long = _cursor.getLong(_itemKeyIndex)
        // get returns null for a key that was never requested. Only rows for requested ids are
        // turned into DbClient objects, so no separate containsKey check is needed.
        val _tmpRelation: ArrayList<DbClient>? = _map.get(_tmpKey)
        if (_tmpRelation != null) {
          val _item_1: DbClient
          val _tmpId: Long
          _tmpId = _cursor.getLong(_cursorIndexOfId)
          val _tmpBackendId: Long
          _tmpBackendId = _cursor.getLong(_cursorIndexOfBackendId)
          val _tmpFullName: String
          _tmpFullName = _cursor.getString(_cursorIndexOfFullName)
          val _tmpFriendlyName: String?
          if (_cursor.isNull(_cursorIndexOfFriendlyName)) {
            _tmpFriendlyName = null
          } else {
            _tmpFriendlyName = _cursor.getString(_cursorIndexOfFriendlyName)
          }
          val _tmpHasPersonalisedContent: Boolean
          val _tmp: Int
          _tmp = _cursor.getInt(_cursorIndexOfHasPersonalisedContent)
          _tmpHasPersonalisedContent = _tmp != 0
          val _tmpIsCurrentForAuthenticatedUser: Boolean?
          val _tmp_1: Int?
          if (_cursor.isNull(_cursorIndexOfIsCurrentForAuthenticatedUser)) {
            _tmp_1 = null
          } else {
            _tmp_1 = _cursor.getInt(_cursorIndexOfIsCurrentForAuthenticatedUser)
          }
          // isCurrentForAuthenticatedUser keeps three states: NULL becomes null, 0 becomes false
          // and any other value becomes true. hasPersonalisedContent, read just above, is non-null
          // and maps only to true or false.
          _tmpIsCurrentForAuthenticatedUser = if (_tmp_1 == null) null else _tmp_1 != 0
          val _tmpItineraryId_1: Long
          _tmpItineraryId_1 = _cursor.getLong(_cursorIndexOfItineraryId)
          _item_1 = DbClient(_tmpId,_tmpBackendId,_tmpFullName,_tmpFriendlyName,_tmpHasPersonalisedContent,_tmpIsCurrentForAuthenticatedUser,_tmpItineraryId_1)
          // Clients are appended in the order the cursor returns them. The query has no ORDER BY,
          // so that order is not guaranteed to be stable.
          _tmpRelation.add(_item_1)
        }
      }
    } finally {
      _cursor.close()
    }
  }

  /**
   * This fetch reaches a file asset through the document table. The map keys are document ids,
   * taken from itinerary photoDocumentId. For each key it finds the document with that id, follows
   * its fileId to file_asset, and stores the asset under the document id.
   */
  private fun __fetchRelationshipfileAsset(_map: LongSparseArray<DbFileAsset?>) {
    if (_map.isEmpty()) {
      return
    }
    // The same parameter-limit chunking applies here as for the auth itinerary fetch. false means
    // each value is one asset that the helper copies back into the caller's map.
    if (_map.size() > 999) {
      recursiveFetchLongSparseArray(_map, false) {
        __fetchRelationshipfileAsset(it)
      }
      return
    }
    val _stringBuilder: StringBuilder = newStringBuilder()
    // Each file_asset column is aliased to its own name, and the junction's document id comes
    // ninth. Documents whose fileId matches no file_asset row are dropped by the INNER JOIN, so
    // their keys keep null.
    _stringBuilder.append("SELECT `file_asset`.`id` AS `id`,`file_asset`.`mimeType` AS `mimeType`,`file_asset`.`localPath` AS `localPath`,`file_asset`.`fileName` AS `fileName`,`file_asset`.`url` AS `url`,`file_asset`.`shouldDownloadFreshFile` AS `shouldDownloadFreshFile`,`file_asset`.`isExpired` AS `isExpired`,`file_asset`.`autoDownload` AS `autoDownload`,_junction.`id` FROM `document` AS _junction INNER JOIN `file_asset` ON (_junction.`fileId` = `file_asset`.`id`) WHERE _junction.`id` IN (")
    val _inputSize: Int = _map.size()
    appendPlaceholders(_stringBuilder, _inputSize)
    _stringBuilder.append(")")
    val _sql: String = _stringBuilder.toString()
    val _argCount: Int = 0 + _inputSize
    val _stmt: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, _argCount)
    var _argIndex: Int = 1
    for (i in 0 until _map.size()) {
      val _item: Long = _map.keyAt(i)
      _stmt.bindLong(_argIndex, _item)
      _argIndex++
    }
    val _cursor: Cursor = query(__db, _stmt, false, null)
    try {
      // The junction's document id is the last selected column.
      val _itemKeyIndex: Int = 8
      // The indexes are fixed to the SELECT order. Reordering or inserting a column in the SQL
      // must be mirrored here, including the key index set just above.
      val _cursorIndexOfId: Int = 0
      val _cursorIndexOfMimeType: Int = 1
      val _cursorIndexOfLocalPath: Int = 2
      val _cursorIndexOfFileName: Int = 3
      val _cursorIndexOfUrl: Int = 4
      val _cursorIndexOfShouldDownloadFreshFile: Int = 5
      val _cursorIndexOfIsExpired: Int = 6
      val _cursorIndexOfAutoDownload: Int = 7
      while (_cursor.moveToNext()) {
        val _tmpKey: Long = _cursor.getLong(_itemKeyIndex)
        // Results are keyed by document id, not by asset id. For example, photoDocumentId 42
        // pointing to fileId 7 stores asset 7 under key 42, which is the key the caller looks up.
        if (_map.containsKey(_tmpKey)) {
          val _item_1: DbFileAsset
          val _tmpId: Long
          _tmpId = _cursor.getLong(_cursorIndexOfId)
          val _tmpMimeType: String
          // mimeType is read without a NULL check, while localPath, fileName and url may be NULL
          // and become null.
          _tmpMimeType = _cursor.getString(_cursorIndexOfMimeType)
          val _tmpLocalPath: String?
          if (_cursor.isNull(_cursorIndexOfLocalPath)) {
            _tmpLocalPath = null
          } else {
            _tmpLocalPath = _cursor.getString(_cursorIndexOfLocalPath)
          }
          val _tmpFileName: String?
          if (_cursor.isNull(_cursorIndexOfFileName)) {
            _tmpFileName = null
          } else {
            _tmpFileName = _cursor.getString(_cursorIndexOfFileName)
          }
          val _tmpUrl: String?
          if (_cursor.isNull(_cursorIndexOfUrl)) {
            _tmpUrl = null
          } else {
            _tmpUrl = _cursor.getString(_cursorIndexOfUrl)
          }
          val _tmpShouldDownloadFreshFile: Boolean
          val _tmp: Int
          _tmp = _cursor.getInt(_cursorIndexOfShouldDownloadFreshFile)
          // Each of the three flags is 1 or 0 in storage, and any non-zero value reads as true.
          _tmpShouldDownloadFreshFile = _tmp != 0
          val _tmpIsExpired: Boolean
          val _tmp_1: Int
          _tmp_1 = _cursor.getInt(_cursorIndexOfIsExpired)
          _tmpIsExpired = _tmp_1 != 0
          val _tmpAutoDownload: Boolean
          val _tmp_2: Int
          _tmp_2 = _cursor.getInt(_cursorIndexOfAutoDownload)
          _tmpAutoDownload = _tmp_2 != 0
          _item_1 = DbFileAsset(_tmpId,_tmpMimeType,_tmpLocalPath,_tmpFileName,_tmpUrl,_tmpShouldDownloadFreshFile,_tmpIsExpired,_tmpAutoDownload)
          _map.put(_tmpKey, _item_1)
        }
      }
    } finally {
      _cursor.close()
    }
  }

  /**
   * This is a one-to-one fetch of stay_data rows by itineraryId into a map whose values start as
   * null. An itinerary with no stay_data row keeps null. observeById and observeUpcoming pass that
   * null into CurrentItineraryData unchanged.
   */
  fun __fetchRelationshipstayData(_map: LongSparseArray<StayData?>) {
    if (_map.isEmpty()) {
      return
    }
    if (_map.size() > 999) {
      recursiveFetchLongSparseArray(_map, false) {
        __fetchRelationshipstayData(it)
      }
      return
    }
    val _stringBuilder: StringBuilder = newStringBuilder()
    _stringBuilder.append("SELECT `itineraryId`,`name`,`email`,`startTimestamp`,`endTimestamp` FROM `stay_data` WHERE `itineraryId` IN (")
    val _inputSize: Int = _map.size()
    appendPlaceholders(_stringBuilder, _inputSize)
    _stringBuilder.append(")")
    val _sql: String = _stringBuilder.toString()
    val _argCount: Int = 0 + _inputSize
    val _stmt: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, _argCount)
    var _argIndex: Int = 1
    for (i in 0 until _map.size()) {
      val _item: Long = _map.keyAt(i)
      _stmt.bindLong(_argIndex, _item)
      _argIndex++
    }
    val _cursor: Cursor = query(__db, _stmt, false, null)
    try {
      // As in the other fetches, a missing key column ends the method early and leaves every value
      // null.
      val _itemKeyIndex: Int = getColumnIndex(_cursor, "itineraryId")
      if (_itemKeyIndex == -1) {
        return
      }
      val _cursorIndexOfItineraryId: Int = 0
      val _cursorIndexOfName: Int = 1
      val _cursorIndexOfEmail: Int = 2
      val _cursorIndexOfStartTimestamp: Int = 3
      val _cursorIndexOfEndTimestamp: Int = 4
      while (_cursor.moveToNext()) {
        val _tmpKey: Long = _cursor.getLong(_itemKeyIndex)
        if (_map.containsKey(_tmpKey)) {
          val _item_1: StayData
          val _tmpItineraryId: Long
          // The itineraryId stored inside StayData is the same value as the map key. The object
          // therefore carries its own link back to the itinerary.
          _tmpItineraryId = _cursor.getLong(_cursorIndexOfItineraryId)
          val _tmpName: String?
          if (_cursor.isNull(_cursorIndexOfName)) {
            _tmpName = null
          } else {
            _tmpName = _cursor.getString(_cursorIndexOfName)
          }
          val _tmpEmail: String?
          if (_cursor.isNull(_cursorIndexOfEmail)) {
            _tmpEmail = null
          } else {
            _tmpEmail = _cursor.getString(_cursorIndexOfEmail)
          }
          // Both timestamps are nullable. NULL becomes null, not zero, so callers can tell a
          // missing time from the epoch.
          val _tmpStartTimestamp: Long?
          if (_cursor.isNull(_cursorIndexOfStartTimestamp)) {
            _tmpStartTimestamp = null
          } else {
            _tmpStartTimestamp = _cursor.getLong(_cursorIndexOfStartTimestamp)
          }
          val _tmpEndTimestamp: Long?
          if (_cursor.isNull(_cursorIndexOfEndTimestamp)) {
            _tmpEndTimestamp = null
          } else {
            _tmpEndTimestamp = _cursor.getLong(_cursorIndexOfEndTimestamp)
          }
          _item_1 = StayData(_tmpItineraryId,_tmpName,_tmpEmail,_tmpStartTimestamp,_tmpEndTimestamp)
          // If several stay_data rows share an itineraryId, each put overwrites the last, and only
          // the final row the cursor returns is kept.
          _map.put(_tmpKey, _item_1)
        }
      }
    } finally {
      _cursor.close()
    }
  }

  /**
   * This method inserts or replaces one Itinerary through the INSERT OR REPLACE adapter and
   * returns the row id SQLite reports for the written row. The call blocks, so it must run off the
   * main thread.
   */
  public override fun insertItineraryRecord(obj: Itinerary): Long {
    // This fails fast when the call happens inside a coroutine-based Room transaction, where a
    // blocking write on this thread could stall that transaction.
    __db.assertNotSuspendingTransaction()
    __db.beginTransaction()
    try {
      val _result: Long = __insertAdapterOfItinerary.insertAndReturnId(obj)
      // The transaction is marked successful only after the insert returns. If the insert throws,
      // endTransaction in finally rolls back, and the exception reaches the caller with no row
      // written.
      __db.setTransactionSuccessful()
      return _result
    } finally {
      __db.endTransaction()
    }
  }

  /**
   * This method rewrites the stored row whose id equals obj.id and returns how many rows changed.
   * It returns 0 when no row has that id. Nothing is inserted in that case.
   */
  public override fun update(obj: Itinerary): Int {
    __db.assertNotSuspendingTransaction()
    __db.beginTransaction()
    try {
      val _result: Int = __updateAdapterOfItinerary.handle(obj)
      __db.setTransactionSuccessful()
      return _result
    } finally {
      __db.endTransaction()
    }
  }

  /**
   * This counts all itinerary rows. COUNT(*) always returns one row, but the moveToFirst check
   * still falls back to 0 if the cursor is empty.
   */
  public override fun count(): Int {
    val _sql: String = "SELECT COUNT(*) FROM itinerary"
    // The query object comes from Room's shared pool. It is released in finally, after the cursor
    // is closed, so the pooled object can be reused.
    val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 0)
    __db.assertNotSuspendingTransaction()
    val _cursor: Cursor = query(__db, _statement, false, null)
    try {
      val _result: Int
      if (_cursor.moveToFirst()) {
        _result = _cursor.getInt(0)
      } else {
        _result = 0
      }
      return _result
    } finally {
      _cursor.close()
      _statement.release()
    }
  }

  /**
   * This returns every itinerary ordered by departureDate ascending. SQLite sorts NULL values
   * first in ascending order, so itineraries without a departure date come before dated ones.
   */
  public override fun getAll(): List<Itinerary> {
    val _sql: String = "SELECT * FROM itinerary ORDER BY departureDate"
    val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 0)
    __db.assertNotSuspendingTransaction()
    val _cursor: Cursor = query(__db, _statement, false, null)
    try {
      // Columns are found by name because SELECT * returns them in table order, which this code
      // does not fix. A missing column throws IllegalArgumentException before any row is read.
      val _cursorIndexOfId: Int = getColumnIndexOrThrow(_cursor, "id")
      val _cursorIndexOfRefNumber: Int = getColumnIndexOrThrow(_cursor, "refNumber")
      val _cursorIndexOfType: Int = getColumnIndexOrThrow(_cursor, "type")
      val _cursorIndexOfCurrentNestingConfiguration: Int =
          getColumnIndexOrThrow(_cursor, "currentNestingConfiguration")
      val _cursorIndexOfLoggedSeparately: Int = getColumnIndexOrThrow(_cursor,
          "loggedSeparately")
      val _cursorIndexOfLogoDocumentId: Int = getColumnIndexOrThrow(_cursor,
          "logoDocumentId")
      val _cursorIndexOfDestination: Int = getColumnIndexOrThrow(_cursor, "destination")
      val _cursorIndexOfDepartureDate: Int = getColumnIndexOrThrow(_cursor,
          "departureDate")
      val _cursorIndexOfReturnDate: Int = getColumnIndexOrThrow(_cursor, "returnDate")
      val _cursorIndexOfHomeScreenDescription: Int =
          getColumnIndexOrThrow(_cursor, "homeScreenDescription")
      val _cursorIndexOfPhotoDocumentId: Int = getColumnIndexOrThrow(_cursor,
          "photoDocumentId")
      val _cursorIndexOfHolidayType: Int = getColumnIndexOrThrow(_cursor, "holidayType")
      val _cursorIndexOfTimeZone: Int = getColumnIndexOrThrow(_cursor, "timeZone")
      val _cursorIndexOfIsHideDays: Int = getColumnIndexOrThrow(_cursor, "isHideDays")
      val _cursorIndexOfLeadName: Int = getColumnIndexOrThrow(_cursor, "leadName")
      val _cursorIndexOfLeadSurname: Int = getColumnIndexOrThrow(_cursor, "leadSurname")
      val _cursorIndexOfIsOperatorUserFeatureSbi: Int =
          getColumnIndexOrThrow(_cursor, "isOperatorUserFeatureSbi")
      val _cursorIndexOfInspirationId: Int = getColumnIndexOrThrow(_cursor,
          "inspirationId")
      val _cursorIndexOfGcmRegisterId: Int = getColumnIndexOrThrow(_cursor,
          "gcmRegisterId")
      val _cursorIndexOfLoginId: Int = getColumnIndexOrThrow(_cursor, "loginId")
      val _cursorIndexOfIsOperatorUserFeatureNotifications: Int =
          getColumnIndexOrThrow(_cursor, "isOperatorUserFeatureNotifications")
      val _cursorIndexOfLanguage: Int = getColumnIndexOrThrow(_cursor, "language")
      val _cursorIndexOfClientName: Int = getColumnIndexOrThrow(_cursor, "clientName")
      val _cursorIndexOfClientId: Int = getColumnIndexOrThrow(_cursor, "clientId")
      val _cursorIndexOfWeatherUpdateDate: Int =
          getColumnIndexOrThrow(_cursor, "weatherUpdateDate")
      val _cursorIndexOfFlightsUpdateDate: Int =
          getColumnIndexOrThrow(_cursor, "flightsUpdateDate")
      val _cursorIndexOfLoginTime: Int = getColumnIndexOrThrow(_cursor, "loginTime")
      val _cursorIndexOfDailyActivitiesDays: Int =
          getColumnIndexOrThrow(_cursor, "dailyActivitiesDays")
      val _cursorIndexOfDndCutOffTime: Int = getColumnIndexOrThrow(_cursor,
          "dndCutOffTime")
      val _cursorIndexOfIsRequirePersonalDetails: Int =
          getColumnIndexOrThrow(_cursor, "isRequirePersonalDetails")
      val _cursorIndexOfLongDescription: Int = getColumnIndexOrThrow(_cursor,
          "longDescription")
      val _cursorIndexOfShortDescription: Int = getColumnIndexOrThrow(_cursor,
          "shortDescription")
      val _cursorIndexOfDownloadVideos: Int = getColumnIndexOrThrow(_cursor,
          "downloadVideos")
      val _cursorIndexOfLastRefreshTimestamp: Int =
          getColumnIndexOrThrow(_cursor, "lastRefreshTimestamp")
      val _cursorIndexOfCheckInTime: Int = getColumnIndexOrThrow(_cursor, "checkInTime")
      val _cursorIndexOfTemperatureScale: Int =
          getColumnIndexOrThrow(_cursor, "temperatureScale")
      val _cursorIndexOfInspirationsLabel: Int =
          getColumnIndexOrThrow(_cursor, "inspirationsLabel")
      val _cursorIndexOfAllowPasscodeEntry: Int =
          getColumnIndexOrThrow(_cursor, "allowPasscodeEntry")
      val _cursorIndexOfDefaultReferenceCode: Int =
          getColumnIndexOrThrow(_cursor, "defaultReferenceCode")
      val _cursorIndexOfPhotobookLink: Int = getColumnIndexOrThrow(_cursor,
          "photobookLink")
      val _cursorIndexOfHomeScreenPhotoDarkening: Int =
          getColumnIndexOrThrow(_cursor, "homeScreenPhotoDarkening")
      val _cursorIndexOfCanShareItinerary: Int =
          getColumnIndexOrThrow(_cursor, "canShareItinerary")
      val _cursorIndexOfDefaultPoiCategories: Int =
          getColumnIndexOrThrow(_cursor, "defaultPoiCategories")
      val _cursorIndexOfRefreshState: Int = getColumnIndexOrThrow(_cursor, "refreshState")
      val _cursorIndexOfStaysCarousel: Int = getColumnIndexOrThrow(_cursor,
          "staysCarousel")
      // The list is sized to the cursor's row count up front, so adding the rows does not force it
      // to grow.
      val _result: MutableList<Itinerary> = ArrayList<Itinerary>(_cursor.getCount())
      while (_cursor.moveToNext()) {
        val _item: Itinerary
        val _tmpId: Long
        _tmpId = _cursor.getLong(_cursorIndexOfId)
        val _tmpRefNumber: String
        // refNumber and type are read with no isNull check. A NULL in either would reach the
        // non-null Kotlin field or the converter as null.
        _tmpRefNumber = _cursor.getString(_cursorIndexOfRefNumber)
        val _tmpType: ActivityKind
        val _tmp: String
        _tmp = _cursor.getString(_cursorIndexOfType)
        _tmpType = __typeConverters.stringToActivityKind(_tmp)
        val _tmpCurrentNestingConfiguration: Long?
        if (_cursor.isNull(_cursorIndexOfCurrentNestingConfiguration)) {
          _tmpCurrentNestingConfiguration = null
        } else {
          _tmpCurrentNestingConfiguration = _cursor.getLong(_cursorIndexOfCurrentNestingConfiguration)
        }
        val _tmpLoggedSeparately: Boolean?
        val _tmp_1: Int?
        if (_cursor.isNull(_cursorIndexOfLoggedSeparately)) {
          _tmp_1 = null
        } else {
          _tmp_1 = _cursor.getInt(_cursorIndexOfLoggedSeparately)
        }
        // NULL becomes null, 0 becomes false and anything else becomes true. This mirrors how the
        // adapters write nullable Booleans.
        _tmpLoggedSeparately = if (_tmp_1 == null) null else _tmp_1 != 0
        val _tmpLogoDocumentId: Long?
        if (_cursor.isNull(_cursorIndexOfLogoDocumentId)) {
          _tmpLogoDocumentId = null
        } else {
          _tmpLogoDocumentId = _cursor.getLong(_cursorIndexOfLogoDocumentId)
        }
        val _tmpDestination: String?
        if (_cursor.isNull(_cursorIndexOfDestination)) {
          _tmpDestination = null
        } else {
          _tmpDestination = _cursor.getString(_cursorIndexOfDestination)
        }
        val _tmpDepartureDate: Long?
        if (_cursor.isNull(_cursorIndexOfDepartureDate)) {
          _tmpDepartureDate = null
        } else {
          _tmpDepartureDate = _cursor.getLong(_cursorIndexOfDepartureDate)
        }
        val _tmpReturnDate: Long?
        if (_cursor.isNull(_cursorIndexOfReturnDate)) {
          _tmpReturnDate = null
        } else {
          _tmpReturnDate = _cursor.getLong(_cursorIndexOfReturnDate)
        }
        val _tmpHomeScreenDescription: String?
        if (_cursor.isNull(_cursorIndexOfHomeScreenDescription)) {
          _tmpHomeScreenDescription = null
        } else {
          _tmpHomeScreenDescription = _cursor.getString(_cursorIndexOfHomeScreenDescription)
        }
        val _tmpPhotoDocumentId: Long?
        if (_cursor.isNull(_cursorIndexOfPhotoDocumentId)) {
          _tmpPhotoDocumentId = null
        } else {
          _tmpPhotoDocumentId = _cursor.getLong(_cursorIndexOfPhotoDocumentId)
        }
        val _tmpHolidayType: String?
        if (_cursor.isNull(_cursorIndexOfHolidayType)) {
          _tmpHolidayType = null
        } else {
          _tmpHolidayType = _cursor.getString(_cursorIndexOfHolidayType)
        }
        val _tmpTimeZone: String?
        if (_cursor.isNull(_cursorIndexOfTimeZone)) {
          _tmpTimeZone = null
        } else {
          _tmpTimeZone = _cursor.getString(_cursorIndexOfTimeZone)
        }
        val _tmpIsHideDays: Boolean
        val _tmp_2: Int
        _tmp_2 = _cursor.getInt(_cursorIndexOfIsHideDays)
        _tmpIsHideDays = _tmp_2 != 0
        val _tmpLeadName: String?
        if (_cursor.isNull(_cursorIndexOfLeadName)) {
          _tmpLeadName = null
        } else {
          _tmpLeadName = _cursor.getString(_cursorIndexOfLeadName)
        }
        val _tmpLeadSurname: String?
        if (_cursor.isNull(_cursorIndexOfLeadSurname)) {
          _tmpLeadSurname = null
        } else {
          _tmpLeadSurname = _cursor.getString(_cursorIndexOfLeadSurname)
        }
        val _tmpIsOperatorUserFeatureSbi: Boolean
        val _tmp_3: Int
        _tmp_3 = _cursor.getInt(_cursorIndexOfIsOperatorUserFeatureSbi)
        _tmpIsOperatorUserFeatureSbi = _tmp_3 != 0
        val _tmpInspirationId: Long?
        if (_cursor.isNull(_cursorIndexOfInspirationId)) {
          _tmpInspirationId = null
        } else {
          _tmpInspirationId = _cursor.getLong(_cursorIndexOfInspirationId)
        }
        val _tmpGcmRegisterId: String?
        if (_cursor.isNull(_cursorIndexOfGcmRegisterId)) {
          _tmpGcmRegisterId = null
        } else {
          _tmpGcmRegisterId = _cursor.getString(_cursorIndexOfGcmRegisterId)
        }
        val _tmpLoginId: String?
        if (_cursor.isNull(_cursorIndexOfLoginId)) {
          _tmpLoginId = null
        } else {
          _tmpLoginId = _cursor.getString(_cursorIndexOfLoginId)
        }
        val _tmpIsOperatorUserFeatureNotifications: Boolean
        val _tmp_4: Int
        _tmp_4 = _cursor.getInt(_cursorIndexOfIsOperatorUserFeatureNotifications)
        _tmpIsOperatorUserFeatureNotifications = _tmp_4 != 0
        val _tmpLanguage: String?
        if (_cursor.isNull(_cursorIndexOfLanguage)) {
          _tmpLanguage = null
        } else {
          _tmpLanguage = _cursor.getString(_cursorIndexOfLanguage)
        }
        val _tmpClientName: String?
        if (_cursor.isNull(_cursorIndexOfClientName)) {
          _tmpClientName = null
        } else {
          _tmpClientName = _cursor.getString(_cursorIndexOfClientName)
        }
        val _tmpClientId: Long?
        if (_cursor.isNull(_cursorIndexOfClientId)) {
          _tmpClientId = null
        } else {
          _tmpClientId = _cursor.getLong(_cursorIndexOfClientId)
        }
        val _tmpWeatherUpdateDate: Long
        _tmpWeatherUpdateDate = _cursor.getLong(_cursorIndexOfWeatherUpdateDate)
        val _tmpFlightsUpdateDate: Long
        _tmpFlightsUpdateDate = _cursor.getLong(_cursorIndexOfFlightsUpdateDate)
        val _tmpLoginTime: Long
        _tmpLoginTime = _cursor.getLong(_cursorIndexOfLoginTime)
        val _tmpDailyActivitiesDays: Int
        _tmpDailyActivitiesDays = _cursor.getInt(_cursorIndexOfDailyActivitiesDays)
        val _tmpDndCutOffTime: String?
        if (_cursor.isNull(_cursorIndexOfDndCutOffTime)) {
          _tmpDndCutOffTime = null
        } else {
          _tmpDndCutOffTime = _cursor.getString(_cursorIndexOfDndCutOffTime)
        }
        val _tmpIsRequirePersonalDetails: Boolean
        val _tmp_5: Int
        _tmp_5 = _cursor.getInt(_cursorIndexOfIsRequirePersonalDetails)
        _tmpIsRequirePersonalDetails = _tmp_5 != 0
        val _tmpLongDescription: String?
        if (_cursor.isNull(_cursorIndexOfLongDescription)) {
          _tmpLongDescription = null
        } else {
          _tmpLongDescription = _cursor.getString(_cursorIndexOfLongDescription)
        }
        val _tmpShortDescription: String?
        if (_cursor.isNull(_cursorIndexOfShortDescription)) {
          _tmpShortDescription = null
        } else {
          _tmpShortDescription = _cursor.getString(_cursorIndexOfShortDescription)
        }
        val _tmpDownloadVideos: Boolean
        val _tmp_6: Int
        _tmp_6 = _cursor.getInt(_cursorIndexOfDownloadVideos)
        _tmpDownloadVideos = _tmp_6 != 0
        val _tmpLastRefreshTimestamp: Long?
        if (_cursor.isNull(_cursorIndexOfLastRefreshTimestamp)) {
          _tmpLastRefreshTimestamp = null
        } else {
          _tmpLastRefreshTimestamp = _cursor.getLong(_cursorIndexOfLastRefreshTimestamp)
        }
        val _tmpCheckInTime: String?
        if (_cursor.isNull(_cursorIndexOfCheckInTime)) {
          _tmpCheckInTime = null
        } else {
          _tmpCheckInTime = _cursor.getString(_cursorIndexOfCheckInTime)
        }
        val _tmpTemperatureScale: String?
        if (_cursor.isNull(_cursorIndexOfTemperatureScale)) {
          _tmpTemperatureScale = null
        } else {
          _tmpTemperatureScale = _cursor.getString(_cursorIndexOfTemperatureScale)
        }
        val _tmpInspirationsLabel: String?
        if (_cursor.isNull(_cursorIndexOfInspirationsLabel)) {
          _tmpInspirationsLabel = null
        } else {
          _tmpInspirationsLabel = _cursor.getString(_cursorIndexOfInspirationsLabel)
        }
        val _tmpAllowPasscodeEntry: Boolean?
        val _tmp_7: Int?
        if (_cursor.isNull(_cursorIndexOfAllowPasscodeEntry)) {
          _tmp_7 = null
        } else {
          _tmp_7 = _cursor.getInt(_cursorIndexOfAllowPasscodeEntry)
        }
        _tmpAllowPasscodeEntry = if (_tmp_7 == null) null else _tmp_7 != 0
        val _tmpDefaultReferenceCode: String?
        if (_cursor.isNull(_cursorIndexOfDefaultReferenceCode)) {
          _tmpDefaultReferenceCode = null
        } else {
          _tmpDefaultReferenceCode = _cursor.getString(_cursorIndexOfDefaultReferenceCode)
        }
        val _tmpPhotobookLink: String?
        if (_cursor.isNull(_cursorIndexOfPhotobookLink)) {
          _tmpPhotobookLink = null
        } else {
          _tmpPhotobookLink = _cursor.getString(_cursorIndexOfPhotobookLink)
        }
        val _tmpHomeScreenPhotoDarkening: Float
        // Stored as a double, this is read back with getFloat. The extra digits added by widening
        // on write are dropped again.
        _tmpHomeScreenPhotoDarkening = _cursor.getFloat(_cursorIndexOfHomeScreenPhotoDarkening)
        val _tmpCanShareItinerary: Boolean?
        val _tmp_8: Int?
        if (_cursor.isNull(_cursorIndexOfCanShareItinerary)) {
          _tmp_8 = null
        } else {
          _tmp_8 = _cursor.getInt(_cursorIndexOfCanShareItinerary)
        }
        _tmpCanShareItinerary = if (_tmp_8 == null) null else _tmp_8 != 0
        val _tmpDefaultPoiCategories: List<Int>?
        val _tmp_9: String?
        if (_cursor.isNull(_cursorIndexOfDefaultPoiCategories)) {
          _tmp_9 = null
        } else {
          _tmp_9 = _cursor.getString(_cursorIndexOfDefaultPoiCategories)
        }
        // csvToIntList is called even when the column is NULL, so the converter decides what a
        // missing list reads as. The write side stores NULL only for a null list.
        _tmpDefaultPoiCategories = __typeConverters.csvToIntList(_tmp_9)
        val _tmpRefreshState: ActivityType
        val _tmp_10: String
        _tmp_10 = _cursor.getString(_cursorIndexOfRefreshState)
        // refreshState is expected to be non-null text that stringToActivityType can map back to
        // an ActivityType.
        _tmpRefreshState = __typeConverters.stringToActivityType(_tmp_10)
        val _tmpStaysCarousel: Boolean
        val _tmp_11: Int
        _tmp_11 = _cursor.getInt(_cursorIndexOfStaysCarousel)
        _tmpStaysCarousel = _tmp_11 != 0
        // The arguments are positional and must follow the Itinerary constructor's parameter order
        // exactly. A swapped pair of same-typed fields would compile but put values into the wrong
        // properties.
        _item =
            Itinerary(_tmpId,_tmpRefNumber,_tmpType,_tmpCurrentNestingConfiguration,_tmpLoggedSeparately,_tmpLogoDocumentId,_tmpDestination,_tmpDepartureDate,_tmpReturnDate,_tmpHomeScreenDescription,_tmpPhotoDocumentId,_tmpHolidayType,_tmpTimeZone,_tmpIsHideDays,_tmpLeadName,_tmpLeadSurname,_tmpIsOperatorUserFeatureSbi,_tmpInspirationId,_tmpGcmRegisterId,_tmpLoginId,_tmpIsOperatorUserFeatureNotifications,_tmpLanguage,_tmpClientName,_tmpClientId,_tmpWeatherUpdateDate,_tmpFlightsUpdateDate,_tmpLoginTime,_tmpDailyActivitiesDays,_tmpDndCutOffTime,_tmpIsRequirePersonalDetails,_tmpLongDescription,_tmpShortDescription,_tmpDownloadVideos,_tmpLastRefreshTimestamp,_tmpCheckInTime,_tmpTemperatureScale,_tmpInspirationsLabel,_tmpAllowPasscodeEntry,_tmpDefaultReferenceCode,_tmpPhotobookLink,_tmpHomeScreenPhotoDarkening,_tmpCanShareItinerary,_tmpDefaultPoiCategories,_tmpRefreshState,_tmpStaysCarousel)
        _result.add(_item)
      }
      return _result
    } finally {
      _cursor.close()
      _statement.release()
    }
  }

  /**
   * This suspending version runs its read on Room's query executor. Unlike the blocking reads, it
   * needs no assertNotSuspendingTransaction check.
   */
  public override suspend fun getLoggedSeparately(): List<Itinerary> {
    // Only rows whose loggedSeparately is exactly 1 match. Rows holding NULL or 0 are left out,
    // and the results are sorted by departureDate with NULL dates first.
    val _sql: String = "SELECT * FROM itinerary WHERE loggedSeparately = 1 ORDER BY departureDate"
    val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 0)
    // The signal lets cancelling the calling coroutine cancel the running query as well.
    val _cancellationSignal: CancellationSignal? = createCancellationSignal()
    // The false argument means the read runs without a surrounding transaction. A single SELECT
    // needs none.
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, object :
        Callable<List<Itinerary>> {
      public override fun call(): List<Itinerary> {
        val _cursor: Cursor = query(__db, _statement, false, _cancellationSignal)
        try {
          val _cursorIndexOfId: Int = getColumnIndexOrThrow(_cursor, "id")
          val _cursorIndexOfRefNumber: Int = getColumnIndexOrThrow(_cursor, "refNumber")
          val _cursorIndexOfType: Int = getColumnIndexOrThrow(_cursor, "type")
          val _cursorIndexOfCurrentNestingConfiguration: Int =
              getColumnIndexOrThrow(_cursor, "currentNestingConfiguration")
          val _cursorIndexOfLoggedSeparately: Int = getColumnIndexOrThrow(_cursor,
              "loggedSeparately")
          val _cursorIndexOfLogoDocumentId: Int = getColumnIndexOrThrow(_cursor,
              "logoDocumentId")
          val _cursorIndexOfDestination: Int = getColumnIndexOrThrow(_cursor, "destination")
          val _cursorIndexOfDepartureDate: Int = getColumnIndexOrThrow(_cursor,
              "departureDate")
          val _cursorIndexOfReturnDate: Int = getColumnIndexOrThrow(_cursor, "returnDate")
          val _cursorIndexOfHomeScreenDescription: Int =
              getColumnIndexOrThrow(_cursor, "homeScreenDescription")
          val _cursorIndexOfPhotoDocumentId: Int = getColumnIndexOrThrow(_cursor,
              "photoDocumentId")
          val _cursorIndexOfHolidayType: Int = getColumnIndexOrThrow(_cursor, "holidayType")
          val _cursorIndexOfTimeZone: Int = getColumnIndexOrThrow(_cursor, "timeZone")
          val _cursorIndexOfIsHideDays: Int = getColumnIndexOrThrow(_cursor, "isHideDays")
          val _cursorIndexOfLeadName: Int = getColumnIndexOrThrow(_cursor, "leadName")
          val _cursorIndexOfLeadSurname: Int = getColumnIndexOrThrow(_cursor, "leadSurname")
          val _cursorIndexOfIsOperatorUserFeatureSbi: Int =
              getColumnIndexOrThrow(_cursor, "isOperatorUserFeatureSbi")
          val _cursorIndexOfInspirationId: Int = getColumnIndexOrThrow(_cursor,
              "inspirationId")
          val _cursorIndexOfGcmRegisterId: Int = getColumnIndexOrThrow(_cursor,
              "gcmRegisterId")
          val _cursorIndexOfLoginId: Int = getColumnIndexOrThrow(_cursor, "loginId")
          val _cursorIndexOfIsOperatorUserFeatureNotifications: Int =
              getColumnIndexOrThrow(_cursor, "isOperatorUserFeatureNotifications")
          val _cursorIndexOfLanguage: Int = getColumnIndexOrThrow(_cursor, "language")
          val _cursorIndexOfClientName: Int = getColumnIndexOrThrow(_cursor, "clientName")
          val _cursorIndexOfClientId: Int = getColumnIndexOrThrow(_cursor, "clientId")
          val _cursorIndexOfWeatherUpdateDate: Int =
              getColumnIndexOrThrow(_cursor, "weatherUpdateDate")
          val _cursorIndexOfFlightsUpdateDate: Int =
              getColumnIndexOrThrow(_cursor, "flightsUpdateDate")
          val _cursorIndexOfLoginTime: Int = getColumnIndexOrThrow(_cursor, "loginTime")
          val _cursorIndexOfDailyActivitiesDays: Int =
              getColumnIndexOrThrow(_cursor, "dailyActivitiesDays")
          val _cursorIndexOfDndCutOffTime: Int = getColumnIndexOrThrow(_cursor,
              "dndCutOffTime")
          val _cursorIndexOfIsRequirePersonalDetails: Int =
              getColumnIndexOrThrow(_cursor, "isRequirePersonalDetails")
          val _cursorIndexOfLongDescription: Int = getColumnIndexOrThrow(_cursor,
              "longDescription")
          val _cursorIndexOfShortDescription: Int = getColumnIndexOrThrow(_cursor,
              "shortDescription")
          val _cursorIndexOfDownloadVideos: Int = getColumnIndexOrThrow(_cursor,
              "downloadVideos")
          val _cursorIndexOfLastRefreshTimestamp: Int =
              getColumnIndexOrThrow(_cursor, "lastRefreshTimestamp")
          val _cursorIndexOfCheckInTime: Int = getColumnIndexOrThrow(_cursor, "checkInTime")
          val _cursorIndexOfTemperatureScale: Int =
              getColumnIndexOrThrow(_cursor, "temperatureScale")
          val _cursorIndexOfInspirationsLabel: Int =
              getColumnIndexOrThrow(_cursor, "inspirationsLabel")
          val _cursorIndexOfAllowPasscodeEntry: Int =
              getColumnIndexOrThrow(_cursor, "allowPasscodeEntry")
          val _cursorIndexOfDefaultReferenceCode: Int =
              getColumnIndexOrThrow(_cursor, "defaultReferenceCode")
          val _cursorIndexOfPhotobookLink: Int = getColumnIndexOrThrow(_cursor,
              "photobookLink")
          val _cursorIndexOfHomeScreenPhotoDarkening: Int =
              getColumnIndexOrThrow(_cursor, "homeScreenPhotoDarkening")
          val _cursorIndexOfCanShareItinerary: Int =
              getColumnIndexOrThrow(_cursor, "canShareItinerary")
          val _cursorIndexOfDefaultPoiCategories: Int =
              getColumnIndexOrThrow(_cursor, "defaultPoiCategories")
          val _cursorIndexOfRefreshState: Int = getColumnIndexOrThrow(_cursor, "refreshState")
          val _cursorIndexOfStaysCarousel: Int = getColumnIndexOrThrow(_cursor,
              "staysCarousel")
          val _result: MutableList<Itinerary> = ArrayList<Itinerary>(_cursor.getCount())
          while (_cursor.moveToNext()) {
            val _item: Itinerary
            val _tmpId: Long
            _tmpId = _cursor.getLong(_cursorIndexOfId)
            val _tmpRefNumber: String
            _tmpRefNumber = _cursor.getString(_cursorIndexOfRefNumber)
            val _tmpType: ActivityKind
            val _tmp: String
            _tmp = _cursor.getString(_cursorIndexOfType)
            _tmpType = __typeConverters.stringToActivityKind(_tmp)
            val _tmpCurrentNestingConfiguration: Long?
            if (_cursor.isNull(_cursorIndexOfCurrentNestingConfiguration)) {
              _tmpCurrentNestingConfiguration = null
            } else {
              _tmpCurrentNestingConfiguration = _cursor.getLong(_cursorIndexOfCurrentNestingConfiguration)
            }
            val _tmpLoggedSeparately: Boolean?
            val _tmp_1: Int?
            if (_cursor.isNull(_cursorIndexOfLoggedSeparately)) {
              _tmp_1 = null
            } else {
              _tmp_1 = _cursor.getInt(_cursorIndexOfLoggedSeparately)
            }
            _tmpLoggedSeparately = if (_tmp_1 == null) null else _tmp_1 != 0
            val _tmpLogoDocumentId: Long?
            if (_cursor.isNull(_cursorIndexOfLogoDocumentId)) {
              _tmpLogoDocumentId = null
            } else {
              _tmpLogoDocumentId = _cursor.getLong(_cursorIndexOfLogoDocumentId)
            }
            val _tmpDestination: String?
            if (_cursor.isNull(_cursorIndexOfDestination)) {
              _tmpDestination = null
            } else {
              _tmpDestination = _cursor.getString(_cursorIndexOfDestination)
            }
            val _tmpDepartureDate: Long?
            if (_cursor.isNull(_cursorIndexOfDepartureDate)) {
              _tmpDepartureDate = null
            } else {
              _tmpDepartureDate = _cursor.getLong(_cursorIndexOfDepartureDate)
            }
            val _tmpReturnDate: Long?
            if (_cursor.isNull(_cursorIndexOfReturnDate)) {
              _tmpReturnDate = null
            } else {
              _tmpReturnDate = _cursor.getLong(_cursorIndexOfReturnDate)
            }
            val _tmpHomeScreenDescription: String?
            if (_cursor.isNull(_cursorIndexOfHomeScreenDescription)) {
              _tmpHomeScreenDescription = null
            } else {
              _tmpHomeScreenDescription = _cursor.getString(_cursorIndexOfHomeScreenDescription)
            }
            val _tmpPhotoDocumentId: Long?
            if (_cursor.isNull(_cursorIndexOfPhotoDocumentId)) {
              _tmpPhotoDocumentId = null
            } else {
              _tmpPhotoDocumentId = _cursor.getLong(_cursorIndexOfPhotoDocumentId)
            }
            val _tmpHolidayType: String?
            if (_cursor.isNull(_cursorIndexOfHolidayType)) {
              _tmpHolidayType = null
            } else {
              _tmpHolidayType = _cursor.getString(_cursorIndexOfHolidayType)
            }
            val _tmpTimeZone: String?
            if (_cursor.isNull(_cursorIndexOfTimeZone)) {
              _tmpTimeZone = null
            } else {
              _tmpTimeZone = _cursor.getString(_cursorIndexOfTimeZone)
            }
            val _tmpIsHideDays: Boolean
            val _tmp_2: Int
            _tmp_2 = _cursor.getInt(_cursorIndexOfIsHideDays)
            _tmpIsHideDays = _tmp_2 != 0
            val _tmpLeadName: String?
            if (_cursor.isNull(_cursorIndexOfLeadName)) {
              _tmpLeadName = null
            } else {
              _tmpLeadName = _cursor.getString(_cursorIndexOfLeadName)
            }
            val _tmpLeadSurname: String?
            if (_cursor.isNull(_cursorIndexOfLeadSurname)) {
              _tmpLeadSurname = null
            } else {
              _tmpLeadSurname = _cursor.getString(_cursorIndexOfLeadSurname)
            }
            val _tmpIsOperatorUserFeatureSbi: Boolean
            val _tmp_3: Int
            _tmp_3 = _cursor.getInt(_cursorIndexOfIsOperatorUserFeatureSbi)
            _tmpIsOperatorUserFeatureSbi = _tmp_3 != 0
            val _tmpInspirationId: Long?
            if (_cursor.isNull(_cursorIndexOfInspirationId)) {
              _tmpInspirationId = null
            } else {
              _tmpInspirationId = _cursor.getLong(_cursorIndexOfInspirationId)
            }
            val _tmpGcmRegisterId: String?
            if (_cursor.isNull(_cursorIndexOfGcmRegisterId)) {
              _tmpGcmRegisterId = null
            } else {
              _tmpGcmRegisterId = _cursor.getString(_cursorIndexOfGcmRegisterId)
            }
            val _tmpLoginId: String?
            if (_cursor.isNull(_cursorIndexOfLoginId)) {
              _tmpLoginId = null
            } else {
              _tmpLoginId = _cursor.getString(_cursorIndexOfLoginId)
            }
            val _tmpIsOperatorUserFeatureNotifications: Boolean
            val _tmp_4: Int
            _tmp_4 = _cursor.getInt(_cursorIndexOfIsOperatorUserFeatureNotifications)
            _tmpIsOperatorUserFeatureNotifications = _tmp_4 != 0
            val _tmpLanguage: String?
            if (_cursor.isNull(_cursorIndexOfLanguage)) {
              _tmpLanguage = null
            } else {
              _tmpLanguage = _cursor.getString(_cursorIndexOfLanguage)
            }
            val _tmpClientName: String?
            if (_cursor.isNull(_cursorIndexOfClientName)) {
              _tmpClientName = null
            } else {
              _tmpClientName = _cursor.getString(_cursorIndexOfClientName)
            }
            val _tmpClientId: Long?
            if (_cursor.isNull(_cursorIndexOfClientId)) {
              _tmpClientId = null
            } else {
              _tmpClientId = _cursor.getLong(_cursorIndexOfClientId)
            }
            val _tmpWeatherUpdateDate: Long
            _tmpWeatherUpdateDate = _cursor.getLong(_cursorIndexOfWeatherUpdateDate)
            val _tmpFlightsUpdateDate: Long
            _tmpFlightsUpdateDate = _cursor.getLong(_cursorIndexOfFlightsUpdateDate)
            val _tmpLoginTime: Long
            _tmpLoginTime = _cursor.getLong(_cursorIndexOfLoginTime)
            val _tmpDailyActivitiesDays: Int
            _tmpDailyActivitiesDays = _cursor.getInt(_cursorIndexOfDailyActivitiesDays)
            val _tmpDndCutOffTime: String?
            if (_cursor.isNull(_cursorIndexOfDndCutOffTime)) {
              _tmpDndCutOffTime = null
            } else {
              _tmpDndCutOffTime = _cursor.getString(_cursorIndexOfDndCutOffTime)
            }
            val _tmpIsRequirePersonalDetails: Boolean
            val _tmp_5: Int
            _tmp_5 = _cursor.getInt(_cursorIndexOfIsRequirePersonalDetails)
            _tmpIsRequirePersonalDetails = _tmp_5 != 0
            val _tmpLongDescription: String?
            if (_cursor.isNull(_cursorIndexOfLongDescription)) {
              _tmpLongDescription = null
            } else {
              _tmpLongDescription = _cursor.getString(_cursorIndexOfLongDescription)
            }
            val _tmpShortDescription: String?
            if (_cursor.isNull(_cursorIndexOfShortDescription)) {
              _tmpShortDescription = null
            } else {
              _tmpShortDescription = _cursor.getString(_cursorIndexOfShortDescription)
            }
            val _tmpDownloadVideos: Boolean
            val _tmp_6: Int
            _tmp_6 = _cursor.getInt(_cursorIndexOfDownloadVideos)
            _tmpDownloadVideos = _tmp_6 != 0
            val _tmpLastRefreshTimestamp: Long?
            if (_cursor.isNull(_cursorIndexOfLastRefreshTimestamp)) {
              _tmpLastRefreshTimestamp = null
            } else {
              _tmpLastRefreshTimestamp = _cursor.getLong(_cursorIndexOfLastRefreshTimestamp)
            }
            val _tmpCheckInTime: String?
            if (_cursor.isNull(_cursorIndexOfCheckInTime)) {
              _tmpCheckInTime = null
            } else {
              _tmpCheckInTime = _cursor.getString(_cursorIndexOfCheckInTime)
            }
            val _tmpTemperatureScale: String?
            if (_cursor.isNull(_cursorIndexOfTemperatureScale)) {
              _tmpTemperatureScale = null
            } else {
              _tmpTemperatureScale = _cursor.getString(_cursorIndexOfTemperatureScale)
            }
            val _tmpInspirationsLabel: String?
            if (_cursor.isNull(_cursorIndexOfInspirationsLabel)) {
              _tmpInspirationsLabel = null
            } else {
              _tmpInspirationsLabel = _cursor.getString(_cursorIndexOfInspirationsLabel)
            }
            val _tmpAllowPasscodeEntry: Boolean?
            val _tmp_7: Int?
            if (_cursor.isNull(_cursorIndexOfAllowPasscodeEntry)) {
              _tmp_7 = null
            } else {
              _tmp_7 = _cursor.getInt(_cursorIndexOfAllowPasscodeEntry)
            }
            _tmpAllowPasscodeEntry = if (_tmp_7 == null) null else _tmp_7 != 0
            val _tmpDefaultReferenceCode: String?
            if (_cursor.isNull(_cursorIndexOfDefaultReferenceCode)) {
              _tmpDefaultReferenceCode = null
            } else {
              _tmpDefaultReferenceCode = _cursor.getString(_cursorIndexOfDefaultReferenceCode)
            }
            val _tmpPhotobookLink: String?
            if (_cursor.isNull(_cursorIndexOfPhotobookLink)) {
              _tmpPhotobookLink = null
            } else {
              _tmpPhotobookLink = _cursor.getString(_cursorIndexOfPhotobookLink)
            }
            val _tmpHomeScreenPhotoDarkening: Float
            _tmpHomeScreenPhotoDarkening = _cursor.getFloat(_cursorIndexOfHomeScreenPhotoDarkening)
            val _tmpCanShareItinerary: Boolean?
            val _tmp_8: Int?
            if (_cursor.isNull(_cursorIndexOfCanShareItinerary)) {
              _tmp_8 = null
            } else {
              _tmp_8 = _cursor.getInt(_cursorIndexOfCanShareItinerary)
            }
            _tmpCanShareItinerary = if (_tmp_8 == null) null else _tmp_8 != 0
            val _tmpDefaultPoiCategories: List<Int>?
            val _tmp_9: String?
            if (_cursor.isNull(_cursorIndexOfDefaultPoiCategories)) {
              _tmp_9 = null
            } else {
              _tmp_9 = _cursor.getString(_cursorIndexOfDefaultPoiCategories)
            }
            _tmpDefaultPoiCategories = __typeConverters.csvToIntList(_tmp_9)
            val _tmpRefreshState: ActivityType
            val _tmp_10: String
            _tmp_10 = _cursor.getString(_cursorIndexOfRefreshState)
            _tmpRefreshState = __typeConverters.stringToActivityType(_tmp_10)
            val _tmpStaysCarousel: Boolean
            val _tmp_11: Int
            _tmp_11 = _cursor.getInt(_cursorIndexOfStaysCarousel)
            _tmpStaysCarousel = _tmp_11 != 0
            _item =
                Itinerary(_tmpId,_tmpRefNumber,_tmpType,_tmpCurrentNestingConfiguration,_tmpLoggedSeparately,_tmpLogoDocumentId,_tmpDestination,_tmpDepartureDate,_tmpReturnDate,_tmpHomeScreenDescription,_tmpPhotoDocumentId,_tmpHolidayType,_tmpTimeZone,_tmpIsHideDays,_tmpLeadName,_tmpLeadSurname,_tmpIsOperatorUserFeatureSbi,_tmpInspirationId,_tmpGcmRegisterId,_tmpLoginId,_tmpIsOperatorUserFeatureNotifications,_tmpLanguage,_tmpClientName,_tmpClientId,_tmpWeatherUpdateDate,_tmpFlightsUpdateDate,_tmpLoginTime,_tmpDailyActivitiesDays,_tmpDndCutOffTime,_tmpIsRequirePersonalDetails,_tmpLongDescription,_tmpShortDescription,_tmpDownloadVideos,_tmpLastRefreshTimestamp,_tmpCheckInTime,_tmpTemperatureScale,_tmpInspirationsLabel,_tmpAllowPasscodeEntry,_tmpDefaultReferenceCode,_tmpPhotobookLink,_tmpHomeScreenPhotoDarkening,_tmpCanShareItinerary,_tmpDefaultPoiCategories,_tmpRefreshState,_tmpStaysCarousel)
            _result.add(_item)
          }
          return _result
        } finally {
          _cursor.close()
          // The pooled statement is released at the end of the single call, because execute runs
          // the callable once, unlike the Flow readers, which keep their statement until finalize.
          _statement.release()
        }
      }
    })
  }

  /**
   * This returns the itineraries whose id is in ids. The SQL is built per call with one
   * placeholder per id. There is no ORDER BY, so rows do not come back in the order of the list.
   */
  public override fun findByIds(ids: List<Long>): List<Itinerary> {
    val _stringBuilder: StringBuilder = newStringBuilder()
    _stringBuilder.append("SELECT * FROM itinerary WHERE id IN (")
    val _inputSize: Int = ids.size
    // For ids [5, 9] the SQL ends in IN (?,?), with 5 bound at position 1 and 9 at position 2. An
    // empty list produces IN (), which SQLite accepts and which matches no rows.
    appendPlaceholders(_stringBuilder, _inputSize)
    _stringBuilder.append(")")
    val _sql: String = _stringBuilder.toString()
    val _argCount: Int = 0 + _inputSize
    val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, _argCount)
    var _argIndex: Int = 1
    // Ids are bound in list order. An id listed twice is bound twice but still matches its row
    // only once, so the result holds no duplicates.
    for (_item: Long in ids) {
      _statement.bindLong(_argIndex, _item)
      _argIndex++
    }
    __db.assertNotSuspendingTransaction()
    val _cursor: Cursor = query(__db, _statement, false, null)
    try {
      val _cursorIndexOfId: Int = getColumnIndexOrThrow(_cursor, "id")
      val _cursorIndexOfRefNumber: Int = getColumnIndexOrThrow(_cursor, "refNumber")
      val _cursorIndexOfType: Int = getColumnIndexOrThrow(_cursor, "type")
      val _cursorIndexOfCurrentNestingConfiguration: Int =
          getColumnIndexOrThrow(_cursor, "currentNestingConfiguration")
      val _cursorIndexOfLoggedSeparately: Int = getColumnIndexOrThrow(_cursor,
          "loggedSeparately")
      val _cursorIndexOfLogoDocumentId: Int = getColumnIndexOrThrow(_cursor,
          "logoDocumentId")
      val _cursorIndexOfDestination: Int = getColumnIndexOrThrow(_cursor, "destination")
      val _cursorIndexOfDepartureDate: Int = getColumnIndexOrThrow(_cursor,
          "departureDate")
      val _cursorIndexOfReturnDate: Int = getColumnIndexOrThrow(_cursor, "returnDate")
      val _cursorIndexOfHomeScreenDescription: Int =
          getColumnIndexOrThrow(_cursor, "homeScreenDescription")
      val _cursorIndexOfPhotoDocumentId: Int = getColumnIndexOrThrow(_cursor,
          "photoDocumentId")
      val _cursorIndexOfHolidayType: Int = getColumnIndexOrThrow(_cursor, "holidayType")
      val _cursorIndexOfTimeZone: Int = getColumnIndexOrThrow(_cursor, "timeZone")
      val _cursorIndexOfIsHideDays: Int = getColumnIndexOrThrow(_cursor, "isHideDays")
      val _cursorIndexOfLeadName: Int = getColumnIndexOrThrow(_cursor, "leadName")
      val _cursorIndexOfLeadSurname: Int = getColumnIndexOrThrow(_cursor, "leadSurname")
      val _cursorIndexOfIsOperatorUserFeatureSbi: Int =
          getColumnIndexOrThrow(_cursor, "isOperatorUserFeatureSbi")
      val _cursorIndexOfInspirationId: Int = getColumnIndexOrThrow(_cursor,
          "inspirationId")
      val _cursorIndexOfGcmRegisterId: Int = getColumnIndexOrThrow(_cursor,
          "gcmRegisterId")
      val _cursorIndexOfLoginId: Int = getColumnIndexOrThrow(_cursor, "loginId")
      val _cursorIndexOfIsOperatorUserFeatureNotifications: Int =
          getColumnIndexOrThrow(_cursor, "isOperatorUserFeatureNotifications")
      val _cursorIndexOfLanguage: Int = getColumnIndexOrThrow(_cursor, "language")
      val _cursorIndexOfClientName: Int = getColumnIndexOrThrow(_cursor, "clientName")
      val _cursorIndexOfClientId: Int = getColumnIndexOrThrow(_cursor, "clientId")
      val _cursorIndexOfWeatherUpdateDate: Int =
          getColumnIndexOrThrow(_cursor, "weatherUpdateDate")
      val _cursorIndexOfFlightsUpdateDate: Int =
          getColumnIndexOrThrow(_cursor, "flightsUpdateDate")
      val _cursorIndexOfLoginTime: Int = getColumnIndexOrThrow(_cursor, "loginTime")
      val _cursorIndexOfDailyActivitiesDays: Int =
          getColumnIndexOrThrow(_cursor, "dailyActivitiesDays")
      val _cursorIndexOfDndCutOffTime: Int = getColumnIndexOrThrow(_cursor,
          "dndCutOffTime")
      val _cursorIndexOfIsRequirePersonalDetails: Int =
          getColumnIndexOrThrow(_cursor, "isRequirePersonalDetails")
      val _cursorIndexOfLongDescription: Int = getColumnIndexOrThrow(_cursor,
          "longDescription")
      val _cursorIndexOfShortDescription: Int = getColumnIndexOrThrow(_cursor,
          "shortDescription")
      val _cursorIndexOfDownloadVideos: Int = getColumnIndexOrThrow(_cursor,
          "downloadVideos")
      val _cursorIndexOfLastRefreshTimestamp: Int =
          getColumnIndexOrThrow(_cursor, "lastRefreshTimestamp")
      val _cursorIndexOfCheckInTime: Int = getColumnIndexOrThrow(_cursor, "checkInTime")
      val _cursorIndexOfTemperatureScale: Int =
          getColumnIndexOrThrow(_cursor, "temperatureScale")
      val _cursorIndexOfInspirationsLabel: Int =
          getColumnIndexOrThrow(_cursor, "inspirationsLabel")
      val _cursorIndexOfAllowPasscodeEntry: Int =
          getColumnIndexOrThrow(_cursor, "allowPasscodeEntry")
      val _cursorIndexOfDefaultReferenceCode: Int =
          getColumnIndexOrThrow(_cursor, "defaultReferenceCode")
      val _cursorIndexOfPhotobookLink: Int = getColumnIndexOrThrow(_cursor,
          "photobookLink")
      val _cursorIndexOfHomeScreenPhotoDarkening: Int =
          getColumnIndexOrThrow(_cursor, "homeScreenPhotoDarkening")
      val _cursorIndexOfCanShareItinerary: Int =
          getColumnIndexOrThrow(_cursor, "canShareItinerary")
      val _cursorIndexOfDefaultPoiCategories: Int =
          getColumnIndexOrThrow(_cursor, "defaultPoiCategories")
      val _cursorIndexOfRefreshState: Int = getColumnIndexOrThrow(_cursor, "refreshState")
      val _cursorIndexOfStaysCarousel: Int = getColumnIndexOrThrow(_cursor,
          "staysCarousel")
      val _result: MutableList<Itinerary> = ArrayList<Itinerary>(_cursor.getCount())
      while (_cursor.moveToNext()) {
        val _item_1: Itinerary
        val _tmpId: Long
        _tmpId = _cursor.getLong(_cursorIndexOfId)
        val _tmpRefNumber: String
        _tmpRefNumber = _cursor.getString(_cursorIndexOfRefNumber)
        val _tmpType: ActivityKind
        val _tmp: String
        _tmp = _cursor.getString(_cursorIndexOfType)
        _tmpType = __typeConverters.stringToActivityKind(_tmp)
        val _tmpCurrentNestingConfiguration: Long?
        if (_cursor.isNull(_cursorIndexOfCurrentNestingConfiguration)) {
          _tmpCurrentNestingConfiguration = null
        } else {
          _tmpCurrentNestingConfiguration = _cursor.getLong(_cursorIndexOfCurrentNestingConfiguration)
        }
        val _tmpLoggedSeparately: Boolean?
        val _tmp_1: Int?
        if (_cursor.isNull(_cursorIndexOfLoggedSeparately)) {
          _tmp_1 = null
        } else {
          _tmp_1 = _cursor.getInt(_cursorIndexOfLoggedSeparately)
        }
        _tmpLoggedSeparately = if (_tmp_1 == null) null else _tmp_1 != 0
        val _tmpLogoDocumentId: Long?
        if (_cursor.isNull(_cursorIndexOfLogoDocumentId)) {
          _tmpLogoDocumentId = null
        } else {
          _tmpLogoDocumentId = _cursor.getLong(_cursorIndexOfLogoDocumentId)
        }
        val _tmpDestination: String?
        if (_cursor.isNull(_cursorIndexOfDestination)) {
          _tmpDestination = null
        } else {
          _tmpDestination = _cursor.getString(_cursorIndexOfDestination)
        }
        val _tmpDepartureDate: Long?
        if (_cursor.isNull(_cursorIndexOfDepartureDate)) {
          _tmpDepartureDate = null
        } else {
          _tmpDepartureDate = _cursor.getLong(_cursorIndexOfDepartureDate)
        }
        val _tmpReturnDate: Long?
        if (_cursor.isNull(_cursorIndexOfReturnDate)) {
          _tmpReturnDate = null
        } else {
          _tmpReturnDate = _cursor.getLong(_cursorIndexOfReturnDate)
        }
        val _tmpHomeScreenDescription: String?
        if (_cursor.isNull(_cursorIndexOfHomeScreenDescription)) {
          _tmpHomeScreenDescription = null
        } else {
          _tmpHomeScreenDescription = _cursor.getString(_cursorIndexOfHomeScreenDescription)
        }
        val _tmpPhotoDocumentId: Long?
        if (_cursor.isNull(_cursorIndexOfPhotoDocumentId)) {
          _tmpPhotoDocumentId = null
        } else {
          _tmpPhotoDocumentId = _cursor.getLong(_cursorIndexOfPhotoDocumentId)
        }
        val _tmpHolidayType: String?
        if (_cursor.isNull(_cursorIndexOfHolidayType)) {
          _tmpHolidayType = null
        } else {
          _tmpHolidayType = _cursor.getString(_cursorIndexOfHolidayType)
        }
        val _tmpTimeZone: String?
        if (_cursor.isNull(_cursorIndexOfTimeZone)) {
          _tmpTimeZone = null
        } else {
          _tmpTimeZone = _cursor.getString(_cursorIndexOfTimeZone)
        }
        val _tmpIsHideDays: Boolean
        val _tmp_2: Int
        _tmp_2 = _cursor.getInt(_cursorIndexOfIsHideDays)
        _tmpIsHideDays = _tmp_2 != 0
        val _tmpLeadName: String?
        if (_cursor.isNull(_cursorIndexOfLeadName)) {
          _tmpLeadName = null
        } else {
          _tmpLeadName = _cursor.getString(_cursorIndexOfLeadName)
        }
        val _tmpLeadSurname: String?
        if (_cursor.isNull(_cursorIndexOfLeadSurname)) {
          _tmpLeadSurname = null
        } else {
          _tmpLeadSurname = _cursor.getString(_cursorIndexOfLeadSurname)
        }
        val _tmpIsOperatorUserFeatureSbi: Boolean
        val _tmp_3: Int
        _tmp_3 = _cursor.getInt(_cursorIndexOfIsOperatorUserFeatureSbi)
        _tmpIsOperatorUserFeatureSbi = _tmp_3 != 0
        val _tmpInspirationId: Long?
        if (_cursor.isNull(_cursorIndexOfInspirationId)) {
          _tmpInspirationId = null
        } else {
          _tmpInspirationId = _cursor.getLong(_cursorIndexOfInspirationId)
        }
        val _tmpGcmRegisterId: String?
        if (_cursor.isNull(_cursorIndexOfGcmRegisterId)) {
          _tmpGcmRegisterId = null
        } else {
          _tmpGcmRegisterId = _cursor.getString(_cursorIndexOfGcmRegisterId)
        }
        val _tmpLoginId: String?
        if (_cursor.isNull(_cursorIndexOfLoginId)) {
          _tmpLoginId = null
        } else {
          _tmpLoginId = _cursor.getString(_cursorIndexOfLoginId)
        }
        val _tmpIsOperatorUserFeatureNotifications: Boolean
        val _tmp_4: Int
        _tmp_4 = _cursor.getInt(_cursorIndexOfIsOperatorUserFeatureNotifications)
        _tmpIsOperatorUserFeatureNotifications = _tmp_4 != 0
        val _tmpLanguage: String?
        if (_cursor.isNull(_cursorIndexOfLanguage)) {
          _tmpLanguage = null
        } else {
          _tmpLanguage = _cursor.getString(_cursorIndexOfLanguage)
        }
        val _tmpClientName: String?
        if (_cursor.isNull(_cursorIndexOfClientName)) {
          _tmpClientName = null
        } else {
          _tmpClientName = _cursor.getString(_cursorIndexOfClientName)
        }
        val _tmpClientId: Long?
        if (_cursor.isNull(_cursorIndexOfClientId)) {
          _tmpClientId = null
        } else {
          _tmpClientId = _cursor.getLong(_cursorIndexOfClientId)
        }
        val _tmpWeatherUpdateDate: Long
        _tmpWeatherUpdateDate = _cursor.getLong(_cursorIndexOfWeatherUpdateDate)
        val _tmpFlightsUpdateDate: Long
        _tmpFlightsUpdateDate = _cursor.getLong(_cursorIndexOfFlightsUpdateDate)
        val _tmpLoginTime: Long
        _tmpLoginTime = _cursor.getLong(_cursorIndexOfLoginTime)
        val _tmpDailyActivitiesDays: Int
        _tmpDailyActivitiesDays = _cursor.getInt(_cursorIndexOfDailyActivitiesDays)
        val _tmpDndCutOffTime: String?
        if (_cursor.isNull(_cursorIndexOfDndCutOffTime)) {
          _tmpDndCutOffTime = null
        } else {
          _tmpDndCutOffTime = _cursor.getString(_cursorIndexOfDndCutOffTime)
        }
        val _tmpIsRequirePersonalDetails: Boolean
        val _tmp_5: Int
        _tmp_5 = _cursor.getInt(_cursorIndexOfIsRequirePersonalDetails)
        _tmpIsRequirePersonalDetails = _tmp_5 != 0
        val _tmpLongDescription: String?
        if (_cursor.isNull(_cursorIndexOfLongDescription)) {
          _tmpLongDescription = null
        } else {
          _tmpLongDescription = _cursor.getString(_cursorIndexOfLongDescription)
        }
        val _tmpShortDescription: String?
        if (_cursor.isNull(_cursorIndexOfShortDescription)) {
          _tmpShortDescription = null
        } else {
          _tmpShortDescription = _cursor.getString(_cursorIndexOfShortDescription)
        }
        val _tmpDownloadVideos: Boolean
        val _tmp_6: Int
        _tmp_6 = _cursor.getInt(_cursorIndexOfDownloadVideos)
        _tmpDownloadVideos = _tmp_6 != 0
        val _tmpLastRefreshTimestamp: Long?
        if (_cursor.isNull(_cursorIndexOfLastRefreshTimestamp)) {
          _tmpLastRefreshTimestamp = null
        } else {
          _tmpLastRefreshTimestamp = _cursor.getLong(_cursorIndexOfLastRefreshTimestamp)
        }
        val _tmpCheckInTime: String?
        if (_cursor.isNull(_cursorIndexOfCheckInTime)) {
          _tmpCheckInTime = null
        } else {
          _tmpCheckInTime = _cursor.getString(_cursorIndexOfCheckInTime)
        }
        val _tmpTemperatureScale: String?
        if (_cursor.isNull(_cursorIndexOfTemperatureScale)) {
          _tmpTemperatureScale = null
        } else {
          _tmpTemperatureScale = _cursor.getString(_cursorIndexOfTemperatureScale)
        }
        val _tmpInspirationsLabel: String?
        if (_cursor.isNull(_cursorIndexOfInspirationsLabel)) {
          _tmpInspirationsLabel = null
        } else {
          _tmpInspirationsLabel = _cursor.getString(_cursorIndexOfInspirationsLabel)
        }
        val _tmpAllowPasscodeEntry: Boolean?
        val _tmp_7: Int?
        if (_cursor.isNull(_cursorIndexOfAllowPasscodeEntry)) {
          _tmp_7 = null
        } else {
          _tmp_7 = _cursor.getInt(_cursorIndexOfAllowPasscodeEntry)
        }
        _tmpAllowPasscodeEntry = if (_tmp_7 == null) null else _tmp_7 != 0
        val _tmpDefaultReferenceCode: String?
        if (_cursor.isNull(_cursorIndexOfDefaultReferenceCode)) {
          _tmpDefaultReferenceCode = null
        } else {
          _tmpDefaultReferenceCode = _cursor.getString(_cursorIndexOfDefaultReferenceCode)
        }
        val _tmpPhotobookLink: String?
        if (_cursor.isNull(_cursorIndexOfPhotobookLink)) {
          _tmpPhotobookLink = null
        } else {
          _tmpPhotobookLink = _cursor.getString(_cursorIndexOfPhotobookLink)
        }
        val _tmpHomeScreenPhotoDarkening: Float
        _tmpHomeScreenPhotoDarkening = _cursor.getFloat(_cursorIndexOfHomeScreenPhotoDarkening)
        val _tmpCanShareItinerary: Boolean?
        val _tmp_8: Int?
        if (_cursor.isNull(_cursorIndexOfCanShareItinerary)) {
          _tmp_8 = null
        } else {
          _tmp_8 = _cursor.getInt(_cursorIndexOfCanShareItinerary)
        }
        _tmpCanShareItinerary = if (_tmp_8 == null) null else _tmp_8 != 0
        val _tmpDefaultPoiCategories: List<Int>?
        val _tmp_9: String?
        if (_cursor.isNull(_cursorIndexOfDefaultPoiCategories)) {
          _tmp_9 = null
        } else {
          _tmp_9 = _cursor.getString(_cursorIndexOfDefaultPoiCategories)
        }
        _tmpDefaultPoiCategories = __typeConverters.csvToIntList(_tmp_9)
        val _tmpRefreshState: ActivityType
        val _tmp_10: String
        _tmp_10 = _cursor.getString(_cursorIndexOfRefreshState)
        _tmpRefreshState = __typeConverters.stringToActivityType(_tmp_10)
        val _tmpStaysCarousel: Boolean
        val _tmp_11: Int
        _tmp_11 = _cursor.getInt(_cursorIndexOfStaysCarousel)
        _tmpStaysCarousel = _tmp_11 != 0
        _item_1 =
            Itinerary(_tmpId,_tmpRefNumber,_tmpType,_tmpCurrentNestingConfiguration,_tmpLoggedSeparately,_tmpLogoDocumentId,_tmpDestination,_tmpDepartureDate,_tmpReturnDate,_tmpHomeScreenDescription,_tmpPhotoDocumentId,_tmpHolidayType,_tmpTimeZone,_tmpIsHideDays,_tmpLeadName,_tmpLeadSurname,_tmpIsOperatorUserFeatureSbi,_tmpInspirationId,_tmpGcmRegisterId,_tmpLoginId,_tmpIsOperatorUserFeatureNotifications,_tmpLanguage,_tmpClientName,_tmpClientId,_tmpWeatherUpdateDate,_tmpFlightsUpdateDate,_tmpLoginTime,_tmpDailyActivitiesDays,_tmpDndCutOffTime,_tmpIsRequirePersonalDetails,_tmpLongDescription,_tmpShortDescription,_tmpDownloadVideos,_tmpLastRefreshTimestamp,_tmpCheckInTime,_tmpTemperatureScale,_tmpInspirationsLabel,_tmpAllowPasscodeEntry,_tmpDefaultReferenceCode,_tmpPhotobookLink,_tmpHomeScreenPhotoDarkening,_tmpCanShareItinerary,_tmpDefaultPoiCategories,_tmpRefreshState,_tmpStaysCarousel)
        _result.add(_item_1)
      }
      return _result
    } finally {
      _cursor.close()
      _statement.release()
    }
  }

  /**
   * This returns the first itinerary whose refNumber matches, or null when none does. The SQL has
   * no LIMIT, so if several rows share the value, only the first one the cursor returns is mapped.
   */
  public override fun findByReference(refNum: String): Itinerary? {
    val _sql: String = "SELECT * FROM itinerary WHERE refNumber = ?"
    val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 1)
    var _argIndex: Int = 1
    _statement.bindString(_argIndex, refNum)
    __db.assertNotSuspendingTransaction()
    val _cursor: Cursor = query(__db, _statement, false, null)
    try {
      val _cursorIndexOfId: Int = getColumnIndexOrThrow(_cursor, "id")
      val _cursorIndexOfRefNumber: Int = getColumnIndexOrThrow(_cursor, "refNumber")
      val _cursorIndexOfType: Int = getColumnIndexOrThrow(_cursor, "type")
      val _cursorIndexOfCurrentNestingConfiguration: Int =
          getColumnIndexOrThrow(_cursor, "currentNestingConfiguration")
      val _cursorIndexOfLoggedSeparately: Int = getColumnIndexOrThrow(_cursor,
          "loggedSeparately")
      val _cursorIndexOfLogoDocumentId: Int = getColumnIndexOrThrow(_cursor,
          "logoDocumentId")
      val _cursorIndexOfDestination: Int = getColumnIndexOrThrow(_cursor, "destination")
      val _cursorIndexOfDepartureDate: Int = getColumnIndexOrThrow(_cursor,
          "departureDate")
      val _cursorIndexOfReturnDate: Int = getColumnIndexOrThrow(_cursor, "returnDate")
      val _cursorIndexOfHomeScreenDescription: Int =
          getColumnIndexOrThrow(_cursor, "homeScreenDescription")
      val _cursorIndexOfPhotoDocumentId: Int = getColumnIndexOrThrow(_cursor,
          "photoDocumentId")
      val _cursorIndexOfHolidayType: Int = getColumnIndexOrThrow(_cursor, "holidayType")
      val _cursorIndexOfTimeZone: Int = getColumnIndexOrThrow(_cursor, "timeZone")
      val _cursorIndexOfIsHideDays: Int = getColumnIndexOrThrow(_cursor, "isHideDays")
      val _cursorIndexOfLeadName: Int = getColumnIndexOrThrow(_cursor, "leadName")
      val _cursorIndexOfLeadSurname: Int = getColumnIndexOrThrow(_cursor, "leadSurname")
      val _cursorIndexOfIsOperatorUserFeatureSbi: Int =
          getColumnIndexOrThrow(_cursor, "isOperatorUserFeatureSbi")
      val _cursorIndexOfInspirationId: Int = getColumnIndexOrThrow(_cursor,
          "inspirationId")
      val _cursorIndexOfGcmRegisterId: Int = getColumnIndexOrThrow(_cursor,
          "gcmRegisterId")
      val _cursorIndexOfLoginId: Int = getColumnIndexOrThrow(_cursor, "loginId")
      val _cursorIndexOfIsOperatorUserFeatureNotifications: Int =
          getColumnIndexOrThrow(_cursor, "isOperatorUserFeatureNotifications")
      val _cursorIndexOfLanguage: Int = getColumnIndexOrThrow(_cursor, "language")
      val _cursorIndexOfClientName: Int = getColumnIndexOrThrow(_cursor, "clientName")
      val _cursorIndexOfClientId: Int = getColumnIndexOrThrow(_cursor, "clientId")
      val _cursorIndexOfWeatherUpdateDate: Int =
          getColumnIndexOrThrow(_cursor, "weatherUpdateDate")
      val _cursorIndexOfFlightsUpdateDate: Int =
          getColumnIndexOrThrow(_cursor, "flightsUpdateDate")
      val _cursorIndexOfLoginTime: Int = getColumnIndexOrThrow(_cursor, "loginTime")
      val _cursorIndexOfDailyActivitiesDays: Int =
          getColumnIndexOrThrow(_cursor, "dailyActivitiesDays")
      val _cursorIndexOfDndCutOffTime: Int = getColumnIndexOrThrow(_cursor,
          "dndCutOffTime")
      val _cursorIndexOfIsRequirePersonalDetails: Int =
          getColumnIndexOrThrow(_cursor, "isRequirePersonalDetails")
      val _cursorIndexOfLongDescription: Int = getColumnIndexOrThrow(_cursor,
          "longDescription")
      val _cursorIndexOfShortDescription: Int = getColumnIndexOrThrow(_cursor,
          "shortDescription")
      val _cursorIndexOfDownloadVideos: Int = getColumnIndexOrThrow(_cursor,
          "downloadVideos")
      val _cursorIndexOfLastRefreshTimestamp: Int =
          getColumnIndexOrThrow(_cursor, "lastRefreshTimestamp")
      val _cursorIndexOfCheckInTime: Int = getColumnIndexOrThrow(_cursor, "checkInTime")
      val _cursorIndexOfTemperatureScale: Int =
          getColumnIndexOrThrow(_cursor, "temperatureScale")
      val _cursorIndexOfInspirationsLabel: Int =
          getColumnIndexOrThrow(_cursor, "inspirationsLabel")
      val _cursorIndexOfAllowPasscodeEntry: Int =
          getColumnIndexOrThrow(_cursor, "allowPasscodeEntry")
      val _cursorIndexOfDefaultReferenceCode: Int =
          getColumnIndexOrThrow(_cursor, "defaultReferenceCode")
      val _cursorIndexOfPhotobookLink: Int = getColumnIndexOrThrow(_cursor,
          "photobookLink")
      val _cursorIndexOfHomeScreenPhotoDarkening: Int =
          getColumnIndexOrThrow(_cursor, "homeScreenPhotoDarkening")
      val _cursorIndexOfCanShareItinerary: Int =
          getColumnIndexOrThrow(_cursor, "canShareItinerary")
      val _cursorIndexOfDefaultPoiCategories: Int =
          getColumnIndexOrThrow(_cursor, "defaultPoiCategories")
      val _cursorIndexOfRefreshState: Int = getColumnIndexOrThrow(_cursor, "refreshState")
      val _cursorIndexOfStaysCarousel: Int = getColumnIndexOrThrow(_cursor,
          "staysCarousel")
      // moveToFirst returns false on an empty cursor, and the method then returns null. Otherwise
      // only the first row is mapped, and any further rows are ignored.
      val _result: Itinerary?
      if (_cursor.moveToFirst()) {
        val _tmpId: Long
        _tmpId = _cursor.getLong(_cursorIndexOfId)
        val _tmpRefNumber: String
        _tmpRefNumber = _cursor.getString(_cursorIndexOfRefNumber)
        val _tmpType: ActivityKind
        val _tmp: String
        _tmp = _cursor.getString(_cursorIndexOfType)
        _tmpType = __typeConverters.stringToActivityKind(_tmp)
        val _tmpCurrentNestingConfiguration: Long?
        if (_cursor.isNull(_cursorIndexOfCurrentNestingConfiguration)) {
          _tmpCurrentNestingConfiguration = null
        } else {
          _tmpCurrentNestingConfiguration = _cursor.getLong(_cursorIndexOfCurrentNestingConfiguration)
        }
        val _tmpLoggedSeparately: Boolean?
        val _tmp_1: Int?
        if (_cursor.isNull(_cursorIndexOfLoggedSeparately)) {
          _tmp_1 = null
        } else {
          _tmp_1 = _cursor.getInt(_cursorIndexOfLoggedSeparately)
        }
        _tmpLoggedSeparately = if (_tmp_1 == null) null else _tmp_1 != 0
        val _tmpLogoDocumentId: Long?
        if (_cursor.isNull(_cursorIndexOfLogoDocumentId)) {
          _tmpLogoDocumentId = null
        } else {
          _tmpLogoDocumentId = _cursor.getLong(_cursorIndexOfLogoDocumentId)
        }
        val _tmpDestination: String?
        if (_cursor.isNull(_cursorIndexOfDestination)) {
          _tmpDestination = null
        } else {
          _tmpDestination = _cursor.getString(_cursorIndexOfDestination)
        }
        val _tmpDepartureDate: Long?
        if (_cursor.isNull(_cursorIndexOfDepartureDate)) {
          _tmpDepartureDate = null
        } else {
          _tmpDepartureDate = _cursor.getLong(_cursorIndexOfDepartureDate)
        }
        val _tmpReturnDate: Long?
        if (_cursor.isNull(_cursorIndexOfReturnDate)) {
          _tmpReturnDate = null
        } else {
          _tmpReturnDate = _cursor.getLong(_cursorIndexOfReturnDate)
        }
        val _tmpHomeScreenDescription: String?
        if (_cursor.isNull(_cursorIndexOfHomeScreenDescription)) {
          _tmpHomeScreenDescription = null
        } else {
          _tmpHomeScreenDescription = _cursor.getString(_cursorIndexOfHomeScreenDescription)
        }
        val _tmpPhotoDocumentId: Long?
        if (_cursor.isNull(_cursorIndexOfPhotoDocumentId)) {
          _tmpPhotoDocumentId = null
        } else {
          _tmpPhotoDocumentId = _cursor.getLong(_cursorIndexOfPhotoDocumentId)
        }
        val _tmpHolidayType: String?
        if (_cursor.isNull(_cursorIndexOfHolidayType)) {
          _tmpHolidayType = null
        } else {
          _tmpHolidayType = _cursor.getString(_cursorIndexOfHolidayType)
        }
        val _tmpTimeZone: String?
        if (_cursor.isNull(_cursorIndexOfTimeZone)) {
          _tmpTimeZone = null
        } else {
          _tmpTimeZone = _cursor.getString(_cursorIndexOfTimeZone)
        }
        val _tmpIsHideDays: Boolean
        val _tmp_2: Int
        _tmp_2 = _cursor.getInt(_cursorIndexOfIsHideDays)
        _tmpIsHideDays = _tmp_2 != 0
        val _tmpLeadName: String?
        if (_cursor.isNull(_cursorIndexOfLeadName)) {
          _tmpLeadName = null
        } else {
          _tmpLeadName = _cursor.getString(_cursorIndexOfLeadName)
        }
        val _tmpLeadSurname: String?
        if (_cursor.isNull(_cursorIndexOfLeadSurname)) {
          _tmpLeadSurname = null
        } else {
          _tmpLeadSurname = _cursor.getString(_cursorIndexOfLeadSurname)
        }
        val _tmpIsOperatorUserFeatureSbi: Boolean
        val _tmp_3: Int
        _tmp_3 = _cursor.getInt(_cursorIndexOfIsOperatorUserFeatureSbi)
        _tmpIsOperatorUserFeatureSbi = _tmp_3 != 0
        val _tmpInspirationId: Long?
        if (_cursor.isNull(_cursorIndexOfInspirationId)) {
          _tmpInspirationId = null
        } else {
          _tmpInspirationId = _cursor.getLong(_cursorIndexOfInspirationId)
        }
        val _tmpGcmRegisterId: String?
        if (_cursor.isNull(_cursorIndexOfGcmRegisterId)) {
          _tmpGcmRegisterId = null
        } else {
          _tmpGcmRegisterId = _cursor.getString(_cursorIndexOfGcmRegisterId)
        }
        val _tmpLoginId: String?
        if (_cursor.isNull(_cursorIndexOfLoginId)) {
          _tmpLoginId = null
        } else {
          _tmpLoginId = _cursor.getString(_cursorIndexOfLoginId)
        }
        val _tmpIsOperatorUserFeatureNotifications: Boolean
        val _tmp_4: Int
        _tmp_4 = _cursor.getInt(_cursorIndexOfIsOperatorUserFeatureNotifications)
        _tmpIsOperatorUserFeatureNotifications = _tmp_4 != 0
        val _tmpLanguage: String?
        if (_cursor.isNull(_cursorIndexOfLanguage)) {
          _tmpLanguage = null
        } else {
          _tmpLanguage = _cursor.getString(_cursorIndexOfLanguage)
        }
        val _tmpClientName: String?
        if (_cursor.isNull(_cursorIndexOfClientName)) {
          _tmpClientName = null
        } else {
          _tmpClientName = _cursor.getString(_cursorIndexOfClientName)
        }
        val _tmpClientId: Long?
        if (_cursor.isNull(_cursorIndexOfClientId)) {
          _tmpClientId = null
        } else {
          _tmpClientId = _cursor.getLong(_cursorIndexOfClientId)
        }
        val _tmpWeatherUpdateDate: Long
        _tmpWeatherUpdateDate = _cursor.getLong(_cursorIndexOfWeatherUpdateDate)
        val _tmpFlightsUpdateDate: Long
        _tmpFlightsUpdateDate = _cursor.getLong(_cursorIndexOfFlightsUpdateDate)
        val _tmpLoginTime: Long
        _tmpLoginTime = _cursor.getLong(_cursorIndexOfLoginTime)
        val _tmpDailyActivitiesDays: Int
        _tmpDailyActivitiesDays = _cursor.getInt(_cursorIndexOfDailyActivitiesDays)
        val _tmpDndCutOffTime: String?
        if (_cursor.isNull(_cursorIndexOfDndCutOffTime)) {
          _tmpDndCutOffTime = null
        } else {
          _tmpDndCutOffTime = _cursor.getString(_cursorIndexOfDndCutOffTime)
        }
        val _tmpIsRequirePersonalDetails: Boolean
        val _tmp_5: Int
        _tmp_5 = _cursor.getInt(_cursorIndexOfIsRequirePersonalDetails)
        _tmpIsRequirePersonalDetails = _tmp_5 != 0
        val _tmpLongDescription: String?
        if (_cursor.isNull(_cursorIndexOfLongDescription)) {
          _tmpLongDescription = null
        } else {
          _tmpLongDescription = _cursor.getString(_cursorIndexOfLongDescription)
        }
        val _tmpShortDescription: String?
        if (_cursor.isNull(_cursorIndexOfShortDescription)) {
          _tmpShortDescription = null
        } else {
          _tmpShortDescription = _cursor.getString(_cursorIndexOfShortDescription)
        }
        val _tmpDownloadVideos: Boolean
        val _tmp_6: Int
        _tmp_6 = _cursor.getInt(_cursorIndexOfDownloadVideos)
        _tmpDownloadVideos = _tmp_6 != 0
        val _tmpLastRefreshTimestamp: Long?
        if (_cursor.isNull(_cursorIndexOfLastRefreshTimestamp)) {
          _tmpLastRefreshTimestamp = null
        } else {
          _tmpLastRefreshTimestamp = _cursor.getLong(_cursorIndexOfLastRefreshTimestamp)
        }
        val _tmpCheckInTime: String?
        if (_cursor.isNull(_cursorIndexOfCheckInTime)) {
          _tmpCheckInTime = null
        } else {
          _tmpCheckInTime = _cursor.getString(_cursorIndexOfCheckInTime)
        }
        val _tmpTemperatureScale: String?
        if (_cursor.isNull(_cursorIndexOfTemperatureScale)) {
          _tmpTemperatureScale = null
        } else {
          _tmpTemperatureScale = _cursor.getString(_cursorIndexOfTemperatureScale)
        }
        val _tmpInspirationsLabel: String?
        if (_cursor.isNull(_cursorIndexOfInspirationsLabel)) {
          _tmpInspirationsLabel = null
        } else {
          _tmpInspirationsLabel = _cursor.getString(_cursorIndexOfInspirationsLabel)
        }
        val _tmpAllowPasscodeEntry: Boolean?
        val _tmp_7: Int?
        if (_cursor.isNull(_cursorIndexOfAllowPasscodeEntry)) {
          _tmp_7 = null
        } else {
          _tmp_7 = _cursor.getInt(_cursorIndexOfAllowPasscodeEntry)
        }
        _tmpAllowPasscodeEntry = if (_tmp_7 == null) null else _tmp_7 != 0
        val _tmpDefaultReferenceCode: String?
        if (_cursor.isNull(_cursorIndexOfDefaultReferenceCode)) {
          _tmpDefaultReferenceCode = null
        } else {
          _tmpDefaultReferenceCode = _cursor.getString(_cursorIndexOfDefaultReferenceCode)
        }
        val _tmpPhotobookLink: String?
        if (_cursor.isNull(_cursorIndexOfPhotobookLink)) {
          _tmpPhotobookLink = null
        } else {
          _tmpPhotobookLink = _cursor.getString(_cursorIndexOfPhotobookLink)
        }
        val _tmpHomeScreenPhotoDarkening: Float
        _tmpHomeScreenPhotoDarkening = _cursor.getFloat(_cursorIndexOfHomeScreenPhotoDarkening)
        val _tmpCanShareItinerary: Boolean?
        val _tmp_8: Int?
        if (_cursor.isNull(_cursorIndexOfCanShareItinerary)) {
          _tmp_8 = null
        } else {
          _tmp_8 = _cursor.getInt(_cursorIndexOfCanShareItinerary)
        }
        _tmpCanShareItinerary = if (_tmp_8 == null) null else _tmp_8 != 0
        val _tmpDefaultPoiCategories: List<Int>?
        val _tmp_9: String?
        if (_cursor.isNull(_cursorIndexOfDefaultPoiCategories)) {
          _tmp_9 = null
        } else {
          _tmp_9 = _cursor.getString(_cursorIndexOfDefaultPoiCategories)
        }
        _tmpDefaultPoiCategories = __typeConverters.csvToIntList(_tmp_9)
        val _tmpRefreshState: ActivityType
        val _tmp_10: String
        _tmp_10 = _cursor.getString(_cursorIndexOfRefreshState)
        _tmpRefreshState = __typeConverters.stringToActivityType(_tmp_10)
        val _tmpStaysCarousel: Boolean
        val _tmp_11: Int
        _tmp_11 = _cursor.getInt(_cursorIndexOfStaysCarousel)
        _tmpStaysCarousel = _tmp_11 != 0
        _result =
            Itinerary(_tmpId,_tmpRefNumber,_tmpType,_tmpCurrentNestingConfiguration,_tmpLoggedSeparately,_tmpLogoDocumentId,_tmpDestination,_tmpDepartureDate,_tmpReturnDate,_tmpHomeScreenDescription,_tmpPhotoDocumentId,_tmpHolidayType,_tmpTimeZone,_tmpIsHideDays,_tmpLeadName,_tmpLeadSurname,_tmpIsOperatorUserFeatureSbi,_tmpInspirationId,_tmpGcmRegisterId,_tmpLoginId,_tmpIsOperatorUserFeatureNotifications,_tmpLanguage,_tmpClientName,_tmpClientId,_tmpWeatherUpdateDate,_tmpFlightsUpdateDate,_tmpLoginTime,_tmpDailyActivitiesDays,_tmpDndCutOffTime,_tmpIsRequirePersonalDetails,_tmpLongDescription,_tmpShortDescription,_tmpDownloadVideos,_tmpLastRefreshTimestamp,_tmpCheckInTime,_tmpTemperatureScale,_tmpInspirationsLabel,_tmpAllowPasscodeEntry,_tmpDefaultReferenceCode,_tmpPhotobookLink,_tmpHomeScreenPhotoDarkening,_tmpCanShareItinerary,_tmpDefaultPoiCategories,_tmpRefreshState,_tmpStaysCarousel)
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
   * Despite the parameter and method names, the SQL matches the loginId column, and LIMIT 1 makes
   * the database stop after the first hit. No match returns null.
   */
  public override fun getByReferenceNumber(loginId: String): Itinerary? {
    val _sql: String = "SELECT * FROM itinerary WHERE loginId = ? LIMIT 1"
    val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 1)
    var _argIndex: Int = 1
    // The value is bound as text. Rows whose loginId is NULL can never equal it, so they never
    // match.
    _statement.bindString(_argIndex, loginId)
    __db.assertNotSuspendingTransaction()
    val _cursor: Cursor = query(__db, _statement, false, null)
    try {
      val _cursorIndexOfId: Int = getColumnIndexOrThrow(_cursor, "id")
      val _cursorIndexOfRefNumber: Int = getColumnIndexOrThrow(_cursor, "refNumber")
      val _cursorIndexOfType: Int = getColumnIndexOrThrow(_cursor, "type")
      val _cursorIndexOfCurrentNestingConfiguration: Int =
          getColumnIndexOrThrow(_cursor, "currentNestingConfiguration")
      val _cursorIndexOfLoggedSeparately: Int = getColumnIndexOrThrow(_cursor,
          "loggedSeparately")
      val _cursorIndexOfLogoDocumentId: Int = getColumnIndexOrThrow(_cursor,
          "logoDocumentId")
      val _cursorIndexOfDestination: Int = getColumnIndexOrThrow(_cursor, "destination")
      val _cursorIndexOfDepartureDate: Int = getColumnIndexOrThrow(_cursor,
          "departureDate")
      val _cursorIndexOfReturnDate: Int = getColumnIndexOrThrow(_cursor, "returnDate")
      val _cursorIndexOfHomeScreenDescription: Int =
          getColumnIndexOrThrow(_cursor, "homeScreenDescription")
      val _cursorIndexOfPhotoDocumentId: Int = getColumnIndexOrThrow(_cursor,
          "photoDocumentId")
      val _cursorIndexOfHolidayType: Int = getColumnIndexOrThrow(_cursor, "holidayType")
      val _cursorIndexOfTimeZone: Int = getColumnIndexOrThrow(_cursor, "timeZone")
      val _cursorIndexOfIsHideDays: Int = getColumnIndexOrThrow(_cursor, "isHideDays")
      val _cursorIndexOfLeadName: Int = getColumnIndexOrThrow(_cursor, "leadName")
      val _cursorIndexOfLeadSurname: Int = getColumnIndexOrThrow(_cursor, "leadSurname")
      val _cursorIndexOfIsOperatorUserFeatureSbi: Int =
          getColumnIndexOrThrow(_cursor, "isOperatorUserFeatureSbi")
      val _cursorIndexOfInspirationId: Int = getColumnIndexOrThrow(_cursor,
          "inspirationId")
      val _cursorIndexOfGcmRegisterId: Int = getColumnIndexOrThrow(_cursor,
          "gcmRegisterId")
      val _cursorIndexOfLoginId: Int = getColumnIndexOrThrow(_cursor, "loginId")
      val _cursorIndexOfIsOperatorUserFeatureNotifications: Int =
          getColumnIndexOrThrow(_cursor, "isOperatorUserFeatureNotifications")
      val _cursorIndexOfLanguage: Int = getColumnIndexOrThrow(_cursor, "language")
      val _cursorIndexOfClientName: Int = getColumnIndexOrThrow(_cursor, "clientName")
      val _cursorIndexOfClientId: Int = getColumnIndexOrThrow(_cursor, "clientId")
      val _cursorIndexOfWeatherUpdateDate: Int =
          getColumnIndexOrThrow(_cursor, "weatherUpdateDate")
      val _cursorIndexOfFlightsUpdateDate: Int =
          getColumnIndexOrThrow(_cursor, "flightsUpdateDate")
      val _cursorIndexOfLoginTime: Int = getColumnIndexOrThrow(_cursor, "loginTime")
      val _cursorIndexOfDailyActivitiesDays: Int =
          getColumnIndexOrThrow(_cursor, "dailyActivitiesDays")
      val _cursorIndexOfDndCutOffTime: Int = getColumnIndexOrThrow(_cursor,
          "dndCutOffTime")
      val _cursorIndexOfIsRequirePersonalDetails: Int =
          getColumnIndexOrThrow(_cursor, "isRequirePersonalDetails")
      val _cursorIndexOfLongDescription: Int = getColumnIndexOrThrow(_cursor,
          "longDescription")
      val _cursorIndexOfShortDescription: Int = getColumnIndexOrThrow(_cursor,
          "shortDescription")
      val _cursorIndexOfDownloadVideos: Int = getColumnIndexOrThrow(_cursor,
          "downloadVideos")
      val _cursorIndexOfLastRefreshTimestamp: Int =
          getColumnIndexOrThrow(_cursor, "lastRefreshTimestamp")
      val _cursorIndexOfCheckInTime: Int = getColumnIndexOrThrow(_cursor, "checkInTime")
      val _cursorIndexOfTemperatureScale: Int =
          getColumnIndexOrThrow(_cursor, "temperatureScale")
      val _cursorIndexOfInspirationsLabel: Int =
          getColumnIndexOrThrow(_cursor, "inspirationsLabel")
      val _cursorIndexOfAllowPasscodeEntry: Int =
          getColumnIndexOrThrow(_cursor, "allowPasscodeEntry")
      val _cursorIndexOfDefaultReferenceCode: Int =
          getColumnIndexOrThrow(_cursor, "defaultReferenceCode")
      val _cursorIndexOfPhotobookLink: Int = getColumnIndexOrThrow(_cursor,
          "photobookLink")
      val _cursorIndexOfHomeScreenPhotoDarkening: Int =
          getColumnIndexOrThrow(_cursor, "homeScreenPhotoDarkening")
      val _cursorIndexOfCanShareItinerary: Int =
          getColumnIndexOrThrow(_cursor, "canShareItinerary")
      val _cursorIndexOfDefaultPoiCategories: Int =
          getColumnIndexOrThrow(_cursor, "defaultPoiCategories")
      val _cursorIndexOfRefreshState: Int = getColumnIndexOrThrow(_cursor, "refreshState")
      val _cursorIndexOfStaysCarousel: Int = getColumnIndexOrThrow(_cursor,
          "staysCarousel")
      val _result: Itinerary?
      if (_cursor.moveToFirst()) {
        val _tmpId: Long
        _tmpId = _cursor.getLong(_cursorIndexOfId)
        val _tmpRefNumber: String
        _tmpRefNumber = _cursor.getString(_cursorIndexOfRefNumber)
        val _tmpType: ActivityKind
        val _tmp: String
        _tmp = _cursor.getString(_cursorIndexOfType)
        _tmpType = __typeConverters.stringToActivityKind(_tmp)
        val _tmpCurrentNestingConfiguration: Long?
        if (_cursor.isNull(_cursorIndexOfCurrentNestingConfiguration)) {
          _tmpCurrentNestingConfiguration = null
        } else {
          _tmpCurrentNestingConfiguration = _cursor.getLong(_cursorIndexOfCurrentNestingConfiguration)
        }
        val _tmpLoggedSeparately: Boolean?
        val _tmp_1: Int?
        if (_cursor.isNull(_cursorIndexOfLoggedSeparately)) {
          _tmp_1 = null
        } else {
          _tmp_1 = _cursor.getInt(_cursorIndexOfLoggedSeparately)
        }
        _tmpLoggedSeparately = if (_tmp_1 == null) null else _tmp_1 != 0
        val _tmpLogoDocumentId: Long?
        if (_cursor.isNull(_cursorIndexOfLogoDocumentId)) {
          _tmpLogoDocumentId = null
        } else {
          _tmpLogoDocumentId = _cursor.getLong(_cursorIndexOfLogoDocumentId)
        }
        val _tmpDestination: String?
        if (_cursor.isNull(_cursorIndexOfDestination)) {
          _tmpDestination = null
        } else {
          _tmpDestination = _cursor.getString(_cursorIndexOfDestination)
        }
        val _tmpDepartureDate: Long?
        if (_cursor.isNull(_cursorIndexOfDepartureDate)) {
          _tmpDepartureDate = null
        } else {
          _tmpDepartureDate = _cursor.getLong(_cursorIndexOfDepartureDate)
        }
        val _tmpReturnDate: Long?
        if (_cursor.isNull(_cursorIndexOfReturnDate)) {
          _tmpReturnDate = null
        } else {
          _tmpReturnDate = _cursor.getLong(_cursorIndexOfReturnDate)
        }
        val _tmpHomeScreenDescription: String?
        if (_cursor.isNull(_cursorIndexOfHomeScreenDescription)) {
          _tmpHomeScreenDescription = null
        } else {
          _tmpHomeScreenDescription = _cursor.getString(_cursorIndexOfHomeScreenDescription)
        }
        val _tmpPhotoDocumentId: Long?
        if (_cursor.isNull(_cursorIndexOfPhotoDocumentId)) {
          _tmpPhotoDocumentId = null
        } else {
          _tmpPhotoDocumentId = _cursor.getLong(_cursorIndexOfPhotoDocumentId)
        }
        val _tmpHolidayType: String?
        if (_cursor.isNull(_cursorIndexOfHolidayType)) {
          _tmpHolidayType = null
        } else {
          _tmpHolidayType = _cursor.getString(_cursorIndexOfHolidayType)
        }
        val _tmpTimeZone: String?
        if (_cursor.isNull(_cursorIndexOfTimeZone)) {
          _tmpTimeZone = null
        } else {
          _tmpTimeZone = _cursor.getString(_cursorIndexOfTimeZone)
        }
        val _tmpIsHideDays: Boolean
        val _tmp_2: Int
        _tmp_2 = _cursor.getInt(_cursorIndexOfIsHideDays)
        _tmpIsHideDays = _tmp_2 != 0
        val _tmpLeadName: String?
        if (_cursor.isNull(_cursorIndexOfLeadName)) {
          _tmpLeadName = null
        } else {
          _tmpLeadName = _cursor.getString(_cursorIndexOfLeadName)
        }
        val _tmpLeadSurname: String?
        if (_cursor.isNull(_cursorIndexOfLeadSurname)) {
          _tmpLeadSurname = null
        } else {
          _tmpLeadSurname = _cursor.getString(_cursorIndexOfLeadSurname)
        }
        val _tmpIsOperatorUserFeatureSbi: Boolean
        val _tmp_3: Int
        _tmp_3 = _cursor.getInt(_cursorIndexOfIsOperatorUserFeatureSbi)
        _tmpIsOperatorUserFeatureSbi = _tmp_3 != 0
        val _tmpInspirationId: Long?
        if (_cursor.isNull(_cursorIndexOfInspirationId)) {
          _tmpInspirationId = null
        } else {
          _tmpInspirationId = _cursor.getLong(_cursorIndexOfInspirationId)
        }
        val _tmpGcmRegisterId: String?
        if (_cursor.isNull(_cursorIndexOfGcmRegisterId)) {
          _tmpGcmRegisterId = null
        } else {
          _tmpGcmRegisterId = _cursor.getString(_cursorIndexOfGcmRegisterId)
        }
        val _tmpLoginId: String?
        if (_cursor.isNull(_cursorIndexOfLoginId)) {
          _tmpLoginId = null
        } else {
          _tmpLoginId = _cursor.getString(_cursorIndexOfLoginId)
        }
        val _tmpIsOperatorUserFeatureNotifications: Boolean
        val _tmp_4: Int
        _tmp_4 = _cursor.getInt(_cursorIndexOfIsOperatorUserFeatureNotifications)
        _tmpIsOperatorUserFeatureNotifications = _tmp_4 != 0
        val _tmpLanguage: String?
        if (_cursor.isNull(_cursorIndexOfLanguage)) {
          _tmpLanguage = null
        } else {
          _tmpLanguage = _cursor.getString(_cursorIndexOfLanguage)
        }
        val _tmpClientName: String?
        if (_cursor.isNull(_cursorIndexOfClientName)) {
          _tmpClientName = null
        } else {
          _tmpClientName = _cursor.getString(_cursorIndexOfClientName)
        }
        val _tmpClientId: Long?
        if (_cursor.isNull(_cursorIndexOfClientId)) {
          _tmpClientId = null
        } else {
          _tmpClientId = _cursor.getLong(_cursorIndexOfClientId)
        }
        val _tmpWeatherUpdateDate: Long
        _tmpWeatherUpdateDate = _cursor.getLong(_cursorIndexOfWeatherUpdateDate)
        val _tmpFlightsUpdateDate: Long
        _tmpFlightsUpdateDate = _cursor.getLong(_cursorIndexOfFlightsUpdateDate)
        val _tmpLoginTime: Long
        _tmpLoginTime = _cursor.getLong(_cursorIndexOfLoginTime)
        val _tmpDailyActivitiesDays: Int
        _tmpDailyActivitiesDays = _cursor.getInt(_cursorIndexOfDailyActivitiesDays)
        val _tmpDndCutOffTime: String?
        if (_cursor.isNull(_cursorIndexOfDndCutOffTime)) {
          _tmpDndCutOffTime = null
        } else {
          _tmpDndCutOffTime = _cursor.getString(_cursorIndexOfDndCutOffTime)
        }
        val _tmpIsRequirePersonalDetails: Boolean
        val _tmp_5: Int
        _tmp_5 = _cursor.getInt(_cursorIndexOfIsRequirePersonalDetails)
        _tmpIsRequirePersonalDetails = _tmp_5 != 0
        val _tmpLongDescription: String?
        if (_cursor.isNull(_cursorIndexOfLongDescription)) {
          _tmpLongDescription = null
        } else {
          _tmpLongDescription = _cursor.getString(_cursorIndexOfLongDescription)
        }
        val _tmpShortDescription: String?
        if (_cursor.isNull(_cursorIndexOfShortDescription)) {
          _tmpShortDescription = null
        } else {
          _tmpShortDescription = _cursor.getString(_cursorIndexOfShortDescription)
        }
        val _tmpDownloadVideos: Boolean
        val _tmp_6: Int
        _tmp_6 = _cursor.getInt(_cursorIndexOfDownloadVideos)
        _tmpDownloadVideos = _tmp_6 != 0
        val _tmpLastRefreshTimestamp: Long?
        if (_cursor.isNull(_cursorIndexOfLastRefreshTimestamp)) {
          _tmpLastRefreshTimestamp = null
        } else {
          _tmpLastRefreshTimestamp = _cursor.getLong(_cursorIndexOfLastRefreshTimestamp)
        }
        val _tmpCheckInTime: String?
        if (_cursor.isNull(_cursorIndexOfCheckInTime)) {
          _tmpCheckInTime = null
        } else {
          _tmpCheckInTime = _cursor.getString(_cursorIndexOfCheckInTime)
        }
        val _tmpTemperatureScale: String?
        if (_cursor.isNull(_cursorIndexOfTemperatureScale)) {
          _tmpTemperatureScale = null
        } else {
          _tmpTemperatureScale = _cursor.getString(_cursorIndexOfTemperatureScale)
        }
        val _tmpInspirationsLabel: String?
        if (_cursor.isNull(_cursorIndexOfInspirationsLabel)) {
          _tmpInspirationsLabel = null
        } else {
          _tmpInspirationsLabel = _cursor.getString(_cursorIndexOfInspirationsLabel)
        }
        val _tmpAllowPasscodeEntry: Boolean?
        val _tmp_7: Int?
        if (_cursor.isNull(_cursorIndexOfAllowPasscodeEntry)) {
          _tmp_7 = null
        } else {
          _tmp_7 = _cursor.getInt(_cursorIndexOfAllowPasscodeEntry)
        }
        _tmpAllowPasscodeEntry = if (_tmp_7 == null) null else _tmp_7 != 0
        val _tmpDefaultReferenceCode: String?
        if (_cursor.isNull(_cursorIndexOfDefaultReferenceCode)) {
          _tmpDefaultReferenceCode = null
        } else {
          _tmpDefaultReferenceCode = _cursor.getString(_cursorIndexOfDefaultReferenceCode)
        }
        val _tmpPhotobookLink: String?
        if (_cursor.isNull(_cursorIndexOfPhotobookLink)) {
          _tmpPhotobookLink = null
        } else {
          _tmpPhotobookLink = _cursor.getString(_cursorIndexOfPhotobookLink)
        }
        val _tmpHomeScreenPhotoDarkening: Float
        _tmpHomeScreenPhotoDarkening = _cursor.getFloat(_cursorIndexOfHomeScreenPhotoDarkening)
        val _tmpCanShareItinerary: Boolean?
        val _tmp_8: Int?
        if (_cursor.isNull(_cursorIndexOfCanShareItinerary)) {
          _tmp_8 = null
        } else {
          _tmp_8 = _cursor.getInt(_cursorIndexOfCanShareItinerary)
        }
        _tmpCanShareItinerary = if (_tmp_8 == null) null else _tmp_8 != 0
        val _tmpDefaultPoiCategories: List<Int>?
        val _tmp_9: String?
        if (_cursor.isNull(_cursorIndexOfDefaultPoiCategories)) {
          _tmp_9 = null
        } else {
          _tmp_9 = _cursor.getString(_cursorIndexOfDefaultPoiCategories)
        }
        _tmpDefaultPoiCategories = __typeConverters.csvToIntList(_tmp_9)
        val _tmpRefreshState: ActivityType
        val _tmp_10: String
        _tmp_10 = _cursor.getString(_cursorIndexOfRefreshState)
        _tmpRefreshState = __typeConverters.stringToActivityType(_tmp_10)
        val _tmpStaysCarousel: Boolean
        val _tmp_11: Int
        _tmp_11 = _cursor.getInt(_cursorIndexOfStaysCarousel)
        _tmpStaysCarousel = _tmp_11 != 0
        _result =
            Itinerary(_tmpId,_tmpRefNumber,_tmpType,_tmpCurrentNestingConfiguration,_tmpLoggedSeparately,_tmpLogoDocumentId,_tmpDestination,_tmpDepartureDate,_tmpReturnDate,_tmpHomeScreenDescription,_tmpPhotoDocumentId,_tmpHolidayType,_tmpTimeZone,_tmpIsHideDays,_tmpLeadName,_tmpLeadSurname,_tmpIsOperatorUserFeatureSbi,_tmpInspirationId,_tmpGcmRegisterId,_tmpLoginId,_tmpIsOperatorUserFeatureNotifications,_tmpLanguage,_tmpClientName,_tmpClientId,_tmpWeatherUpdateDate,_tmpFlightsUpdateDate,_tmpLoginTime,_tmpDailyActivitiesDays,_tmpDndCutOffTime,_tmpIsRequirePersonalDetails,_tmpLongDescription,_tmpShortDescription,_tmpDownloadVideos,_tmpLastRefreshTimestamp,_tmpCheckInTime,_tmpTemperatureScale,_tmpInspirationsLabel,_tmpAllowPasscodeEntry,_tmpDefaultReferenceCode,_tmpPhotobookLink,_tmpHomeScreenPhotoDarkening,_tmpCanShareItinerary,_tmpDefaultPoiCategories,_tmpRefreshState,_tmpStaysCarousel)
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
   * This returns a Flow that emits the itinerary with this id together with its stay data,
   * clients, auth itinerary and photo asset, or null when no row has the id. Room re-runs the
   * query and emits again whenever any listed table changes.
   */
  public override fun observeById(id: Long): Flow<CurrentItineraryData?> {
    val _sql: String = "SELECT * FROM itinerary WHERE id = ?"
    val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 1)
    var _argIndex: Int = 1
    _statement.bindLong(_argIndex, id)
    // The six tables are those the result reads, directly or through the relation fetches:
    // document and file_asset are needed for the photo. The true argument runs each re-run inside
    // a transaction.
    return CoroutinesRoom.createFlow(__db, true, arrayOf("stay_data",
        "client",
        "auth_itinerary",
        "document",
        "file_asset",
        "itinerary"), object : Callable<CurrentItineraryData?> {
      // The Flow may call call() many times, so the bound statement is kept for the Flow's whole
      // life. It is released only when this callable is garbage collected.
      protected fun finalize() {
        _statement.release()
      }

      public override fun call(): CurrentItineraryData? {
        // The main query and the four relation fetches share one transaction. The attached rows
        // therefore match the same database state as the itinerary row they belong to.
        __db.beginTransaction()
        try {
          // The true argument lets Room's query helper copy the result into memory. This matters
          // because the cursor is rewound and read several times below.
          val _cursor: Cursor = query(__db, _statement, true, null)
          try {
            val _cursorIndexOfId: Int = getColumnIndexOrThrow(_cursor, "id")
            val _cursorIndexOfRefNumber: Int = getColumnIndexOrThrow(_cursor, "refNumber")
            val _cursorIndexOfType: Int = getColumnIndexOrThrow(_cursor, "type")
            val _cursorIndexOfCurrentNestingConfiguration: Int =
                getColumnIndexOrThrow(_cursor, "currentNestingConfiguration")
            val _cursorIndexOfLoggedSeparately: Int = getColumnIndexOrThrow(_cursor,
                "loggedSeparately")
            val _cursorIndexOfLogoDocumentId: Int = getColumnIndexOrThrow(_cursor,
                "logoDocumentId")
            val _cursorIndexOfDestination: Int = getColumnIndexOrThrow(_cursor,
                "destination")
            val _cursorIndexOfDepartureDate: Int = getColumnIndexOrThrow(_cursor,
                "departureDate")
            val _cursorIndexOfReturnDate: Int = getColumnIndexOrThrow(_cursor,
                "returnDate")
            val _cursorIndexOfHomeScreenDescription: Int =
                getColumnIndexOrThrow(_cursor, "homeScreenDescription")
            val _cursorIndexOfPhotoDocumentId: Int = getColumnIndexOrThrow(_cursor,
                "photoDocumentId")
            val _cursorIndexOfHolidayType: Int = getColumnIndexOrThrow(_cursor,
                "holidayType")
            val _cursorIndexOfTimeZone: Int = getColumnIndexOrThrow(_cursor, "timeZone")
            val _cursorIndexOfIsHideDays: Int = getColumnIndexOrThrow(_cursor,
                "isHideDays")
            val _cursorIndexOfLeadName: Int = getColumnIndexOrThrow(_cursor, "leadName")
            val _cursorIndexOfLeadSurname: Int = getColumnIndexOrThrow(_cursor,
                "leadSurname")
            val _cursorIndexOfIsOperatorUserFeatureSbi: Int =
                getColumnIndexOrThrow(_cursor, "isOperatorUserFeatureSbi")
            val _cursorIndexOfInspirationId: Int = getColumnIndexOrThrow(_cursor,
                "inspirationId")
            val _cursorIndexOfGcmRegisterId: Int = getColumnIndexOrThrow(_cursor,
                "gcmRegisterId")
            val _cursorIndexOfLoginId: Int = getColumnIndexOrThrow(_cursor, "loginId")
            val _cursorIndexOfIsOperatorUserFeatureNotifications: Int =
                getColumnIndexOrThrow(_cursor, "isOperatorUserFeatureNotifications")
            val _cursorIndexOfLanguage: Int = getColumnIndexOrThrow(_cursor, "language")
            val _cursorIndexOfClientName: Int = getColumnIndexOrThrow(_cursor,
                "clientName")
            val _cursorIndexOfClientId: Int = getColumnIndexOrThrow(_cursor, "clientId")
            val _cursorIndexOfWeatherUpdateDate: Int =
                getColumnIndexOrThrow(_cursor, "weatherUpdateDate")
            val _cursorIndexOfFlightsUpdateDate: Int =
                getColumnIndexOrThrow(_cursor, "flightsUpdateDate")
            val _cursorIndexOfLoginTime: Int = getColumnIndexOrThrow(_cursor, "loginTime")
            val _cursorIndexOfDailyActivitiesDays: Int =
                getColumnIndexOrThrow(_cursor, "dailyActivitiesDays")
            val _cursorIndexOfDndCutOffTime: Int = getColumnIndexOrThrow(_cursor,
                "dndCutOffTime")
            val _cursorIndexOfIsRequirePersonalDetails: Int =
                getColumnIndexOrThrow(_cursor, "isRequirePersonalDetails")
            val _cursorIndexOfLongDescription: Int = getColumnIndexOrThrow(_cursor,
                "longDescription")
            val _cursorIndexOfShortDescription: Int = getColumnIndexOrThrow(_cursor,
                "shortDescription")
            val _cursorIndexOfDownloadVideos: Int = getColumnIndexOrThrow(_cursor,
                "downloadVideos")
            val _cursorIndexOfLastRefreshTimestamp: Int =
                getColumnIndexOrThrow(_cursor, "lastRefreshTimestamp")
            val _cursorIndexOfCheckInTime: Int = getColumnIndexOrThrow(_cursor,
                "checkInTime")
            val _cursorIndexOfTemperatureScale: Int =
                getColumnIndexOrThrow(_cursor, "temperatureScale")
            val _cursorIndexOfInspirationsLabel: Int =
                getColumnIndexOrThrow(_cursor, "inspirationsLabel")
            val _cursorIndexOfAllowPasscodeEntry: Int =
                getColumnIndexOrThrow(_cursor, "allowPasscodeEntry")
            val _cursorIndexOfDefaultReferenceCode: Int =
                getColumnIndexOrThrow(_cursor, "defaultReferenceCode")
            val _cursorIndexOfPhotobookLink: Int = getColumnIndexOrThrow(_cursor,
                "photobookLink")
            val _cursorIndexOfHomeScreenPhotoDarkening: Int =
                getColumnIndexOrThrow(_cursor, "homeScreenPhotoDarkening")
            val _cursorIndexOfCanShareItinerary: Int =
                getColumnIndexOrThrow(_cursor, "canShareItinerary")
            val _cursorIndexOfDefaultPoiCategories: Int =
                getColumnIndexOrThrow(_cursor, "defaultPoiCategories")
            val _cursorIndexOfRefreshState: Int =
                getColumnIndexOrThrow(_cursor, "refreshState")
            val _cursorIndexOfStaysCarousel: Int =
                getColumnIndexOrThrow(_cursor, "staysCarousel")
            // Each relation gets a map keyed by its lookup value. Three use the itinerary id, and
            // the photo map uses photoDocumentId. The relation fetches then fill these maps in
            // place.
            val _collectionauthItinerary: LongSparseArray<DbAuthItinerary?> = LongSparseArray<DbAuthItinerary?>()
            val _collectionstayData: LongSparseArray<StayData?> = LongSparseArray<StayData?>()
            val _collectionclient: LongSparseArray<ArrayList<DbClient>?> = LongSparseArray<ArrayList<DbClient>?>()
            val _collectionphotoDate: LongSparseArray<DbFileAsset?> = LongSparseArray<DbFileAsset?>()
            // The first pass adds every itinerary id with a null value. The fetch that follows
            // replaces the null for each id that has an auth_itinerary row.
            while (_cursor.moveToNext()) {
              val _tmpKey: Long
              _tmpKey = _cursor.getLong(_cursorIndexOfId)
              _collectionauthItinerary.put(_tmpKey, null)
            }
            // moveToPosition(-1) sets the cursor back before the first row, so the next moveToNext
            // lands on row 0 for the next pass.
            _cursor.moveToPosition(-1)
            while (_cursor.moveToNext()) {
              val _tmpKey_1: Long
              _tmpKey_1 = _cursor.getLong(_cursorIndexOfId)
              _collectionstayData.put(_tmpKey_1, null)
            }
            _cursor.moveToPosition(-1)
            while (_cursor.moveToNext()) {
              val _tmpKey_2: Long
              _tmpKey_2 = _cursor.getLong(_cursorIndexOfId)
              // The containsKey guard keeps the first list if an id appears twice. Every id then
              // maps to exactly one shared, non-null list, which is what the later checkNotNull
              // relies on.
              if (!_collectionclient.containsKey(_tmpKey_2)) {
                _collectionclient.put(_tmpKey_2, ArrayList<DbClient>())
              }
            }
            _cursor.moveToPosition(-1)
            while (_cursor.moveToNext()) {
              // A NULL photoDocumentId adds no key, so the photo fetch only asks about documents
              // that are actually referenced.
              if (!_cursor.isNull(_cursorIndexOfPhotoDocumentId)) {
                val _tmpKey_3: Long
                _tmpKey_3 = _cursor.getLong(_cursorIndexOfPhotoDocumentId)
                _collectionphotoDate.put(_tmpKey_3, null)
              }
            }
            _cursor.moveToPosition(-1)
            // Each fetch runs its own IN query on the same transaction. They only write into the
            // maps, so their order among themselves does not affect the result.
            __fetchRelationshipauthItinerary(_collectionauthItinerary)
            __fetchRelationshipstayData(_collectionstayData)
            __fetchRelationshipclient(_collectionclient)
            __fetchRelationshipfileAsset(_collectionphotoDate)
            val _result: CurrentItineraryData?
            if (_cursor.moveToFirst()) {
              val _item: DbAuthItinerary?
              val _tmpKey_4: Long
              _tmpKey_4 = _cursor.getLong(_cursorIndexOfId)
              _item = _collectionauthItinerary.get(_tmpKey_4)
              val _item_1: StayData?
              val _tmpKey_5: Long
              _tmpKey_5 = _cursor.getLong(_cursorIndexOfId)
              _item_1 = _collectionstayData.get(_tmpKey_5)
              val _item_2: ArrayList<DbClient>
              val _tmpKey_6: Long
              _tmpKey_6 = _cursor.getLong(_cursorIndexOfId)
              // Every id met in the third pass received an empty list. Since this is the same row,
              // the lookup returns a list, and checkNotNull cannot fail here.
              _item_2 = checkNotNull(_collectionclient.get(_tmpKey_6))
              val _tmpPhotoDate: DbFileAsset?
              val _tmpKey_7: Long?
              if (_cursor.isNull(_cursorIndexOfPhotoDocumentId)) {
                _tmpKey_7 = null
              } else {
                _tmpKey_7 = _cursor.getLong(_cursorIndexOfPhotoDocumentId)
              }
              // With no photoDocumentId the photo is null. With an id but no matching document or
              // file_asset row, the map still holds its initial null, which is returned.
              if (_tmpKey_7 != null) {
                _tmpPhotoDate = _collectionphotoDate.get(_tmpKey_7)
              } else {
                _tmpPhotoDate = null
              }
              val _tmpItinerary: Itinerary
              val _tmpId: Long
              _tmpId = _cursor.getLong(_cursorIndexOfId)
              val _tmpRefNumber: String
              _tmpRefNumber = _cursor.getString(_cursorIndexOfRefNumber)
              val _tmpType: ActivityKind
              val _tmp: String
              _tmp = _cursor.getString(_cursorIndexOfType)
              _tmpType = __typeConverters.stringToActivityKind(_tmp)
              val _tmpCurrentNestingConfiguration: Long?
              if (_cursor.isNull(_cursorIndexOfCurrentNestingConfiguration)) {
                _tmpCurrentNestingConfiguration = null
              } else {
                _tmpCurrentNestingConfiguration = _cursor.getLong(_cursorIndexOfCurrentNestingConfiguration)
              }
              val _tmpLoggedSeparately: Boolean?
              val _tmp_1: Int?
              if (_cursor.isNull(_cursorIndexOfLoggedSeparately)) {
                _tmp_1 = null
              } else {
                _tmp_1 = _cursor.getInt(_cursorIndexOfLoggedSeparately)
              }
              _tmpLoggedSeparately = if (_tmp_1 == null) null else _tmp_1 != 0
              val _tmpLogoDocumentId: Long?
              if (_cursor.isNull(_cursorIndexOfLogoDocumentId)) {
                _tmpLogoDocumentId = null
              } else {
                _tmpLogoDocumentId = _cursor.getLong(_cursorIndexOfLogoDocumentId)
              }
              val _tmpDestination: String?
              if (_cursor.isNull(_cursorIndexOfDestination)) {
                _tmpDestination = null
              } else {
                _tmpDestination = _cursor.getString(_cursorIndexOfDestination)
              }
              val _tmpDepartureDate: Long?
              if (_cursor.isNull(_cursorIndexOfDepartureDate)) {
                _tmpDepartureDate = null
              } else {
                _tmpDepartureDate = _cursor.getLong(_cursorIndexOfDepartureDate)
              }
              val _tmpReturnDate: Long?
              if (_cursor.isNull(_cursorIndexOfReturnDate)) {
                _tmpReturnDate = null
              } else {
                _tmpReturnDate = _cursor.getLong(_cursorIndexOfReturnDate)
              }
              val _tmpHomeScreenDescription: String?
              if (_cursor.isNull(_cursorIndexOfHomeScreenDescription)) {
                _tmpHomeScreenDescription = null
              } else {
                _tmpHomeScreenDescription = _cursor.getString(_cursorIndexOfHomeScreenDescription)
              }
              val _tmpPhotoDocumentId: Long?
              if (_cursor.isNull(_cursorIndexOfPhotoDocumentId)) {
                _tmpPhotoDocumentId = null
              } else {
                _tmpPhotoDocumentId = _cursor.getLong(_cursorIndexOfPhotoDocumentId)
              }
              val _tmpHolidayType: String?
              if (_cursor.isNull(_cursorIndexOfHolidayType)) {
                _tmpHolidayType = null
              } else {
                _tmpHolidayType = _cursor.getString(_cursorIndexOfHolidayType)
              }
              val _tmpTimeZone: String?
              if (_cursor.isNull(_cursorIndexOfTimeZone)) {
                _tmpTimeZone = null
              } else {
                _tmpTimeZone = _cursor.getString(_cursorIndexOfTimeZone)
              }
              val _tmpIsHideDays: Boolean
              val _tmp_2: Int
              _tmp_2 = _cursor.getInt(_cursorIndexOfIsHideDays)
              _tmpIsHideDays = _tmp_2 != 0
              val _tmpLeadName: String?
              if (_cursor.isNull(_cursorIndexOfLeadName)) {
                _tmpLeadName = null
              } else {
                _tmpLeadName = _cursor.getString(_cursorIndexOfLeadName)
              }
              val _tmpLeadSurname: String?
              if (_cursor.isNull(_cursorIndexOfLeadSurname)) {
                _tmpLeadSurname = null
              } else {
                _tmpLeadSurname = _cursor.getString(_cursorIndexOfLeadSurname)
              }
              val _tmpIsOperatorUserFeatureSbi: Boolean
              val _tmp_3: Int
              _tmp_3 = _cursor.getInt(_cursorIndexOfIsOperatorUserFeatureSbi)
              _tmpIsOperatorUserFeatureSbi = _tmp_3 != 0
              val _tmpInspirationId: Long?
              if (_cursor.isNull(_cursorIndexOfInspirationId)) {
                _tmpInspirationId = null
              } else {
                _tmpInspirationId = _cursor.getLong(_cursorIndexOfInspirationId)
              }
              val _tmpGcmRegisterId: String?
              if (_cursor.isNull(_cursorIndexOfGcmRegisterId)) {
                _tmpGcmRegisterId = null
              } else {
                _tmpGcmRegisterId = _cursor.getString(_cursorIndexOfGcmRegisterId)
              }
              val _tmpLoginId: String?
              if (_cursor.isNull(_cursorIndexOfLoginId)) {
                _tmpLoginId = null
              } else {
                _tmpLoginId = _cursor.getString(_cursorIndexOfLoginId)
              }
              val _tmpIsOperatorUserFeatureNotifications: Boolean
              val _tmp_4: Int
              _tmp_4 = _cursor.getInt(_cursorIndexOfIsOperatorUserFeatureNotifications)
              _tmpIsOperatorUserFeatureNotifications = _tmp_4 != 0
              val _tmpLanguage: String?
              if (_cursor.isNull(_cursorIndexOfLanguage)) {
                _tmpLanguage = null
              } else {
                _tmpLanguage = _cursor.getString(_cursorIndexOfLanguage)
              }
              val _tmpClientName: String?
              if (_cursor.isNull(_cursorIndexOfClientName)) {
                _tmpClientName = null
              } else {
                _tmpClientName = _cursor.getString(_cursorIndexOfClientName)
              }
              val _tmpClientId: Long?
              if (_cursor.isNull(_cursorIndexOfClientId)) {
                _tmpClientId = null
              } else {
                _tmpClientId = _cursor.getLong(_cursorIndexOfClientId)
              }
              val _tmpWeatherUpdateDate: Long
              _tmpWeatherUpdateDate = _cursor.getLong(_cursorIndexOfWeatherUpdateDate)
              val _tmpFlightsUpdateDate: Long
              _tmpFlightsUpdateDate = _cursor.getLong(_cursorIndexOfFlightsUpdateDate)
              val _tmpLoginTime: Long
              _tmpLoginTime = _cursor.getLong(_cursorIndexOfLoginTime)
              val _tmpDailyActivitiesDays: Int
              _tmpDailyActivitiesDays = _cursor.getInt(_cursorIndexOfDailyActivitiesDays)
              val _tmpDndCutOffTime: String?
              if (_cursor.isNull(_cursorIndexOfDndCutOffTime)) {
                _tmpDndCutOffTime = null
              } else {
                _tmpDndCutOffTime = _cursor.getString(_cursorIndexOfDndCutOffTime)
              }
              val _tmpIsRequirePersonalDetails: Boolean
              val _tmp_5: Int
              _tmp_5 = _cursor.getInt(_cursorIndexOfIsRequirePersonalDetails)
              _tmpIsRequirePersonalDetails = _tmp_5 != 0
              val _tmpLongDescription: String?
              if (_cursor.isNull(_cursorIndexOfLongDescription)) {
                _tmpLongDescription = null
              } else {
                _tmpLongDescription = _cursor.getString(_cursorIndexOfLongDescription)
              }
              val _tmpShortDescription: String?
              if (_cursor.isNull(_cursorIndexOfShortDescription)) {
                _tmpShortDescription = null
              } else {
                _tmpShortDescription = _cursor.getString(_cursorIndexOfShortDescription)
              }
              val _tmpDownloadVideos: Boolean
              val _tmp_6: Int
              _tmp_6 = _cursor.getInt(_cursorIndexOfDownloadVideos)
              _tmpDownloadVideos = _tmp_6 != 0
              val _tmpLastRefreshTimestamp: Long?
              if (_cursor.isNull(_cursorIndexOfLastRefreshTimestamp)) {
                _tmpLastRefreshTimestamp = null
              } else {
                _tmpLastRefreshTimestamp = _cursor.getLong(_cursorIndexOfLastRefreshTimestamp)
              }
              val _tmpCheckInTime: String?
              if (_cursor.isNull(_cursorIndexOfCheckInTime)) {
                _tmpCheckInTime = null
              } else {
                _tmpCheckInTime = _cursor.getString(_cursorIndexOfCheckInTime)
              }
              val _tmpTemperatureScale: String?
              if (_cursor.isNull(_cursorIndexOfTemperatureScale)) {
                _tmpTemperatureScale = null
              } else {
                _tmpTemperatureScale = _cursor.getString(_cursorIndexOfTemperatureScale)
              }
              val _tmpInspirationsLabel: String?
              if (_cursor.isNull(_cursorIndexOfInspirationsLabel)) {
                _tmpInspirationsLabel = null
              } else {
                _tmpInspirationsLabel = _cursor.getString(_cursorIndexOfInspirationsLabel)
              }
              val _tmpAllowPasscodeEntry: Boolean?
              val _tmp_7: Int?
              if (_cursor.isNull(_cursorIndexOfAllowPasscodeEntry)) {
                _tmp_7 = null
              } else {
                _tmp_7 = _cursor.getInt(_cursorIndexOfAllowPasscodeEntry)
              }
              _tmpAllowPasscodeEntry = if (_tmp_7 == null) null else _tmp_7 != 0
              val _tmpDefaultReferenceCode: String?
              if (_cursor.isNull(_cursorIndexOfDefaultReferenceCode)) {
                _tmpDefaultReferenceCode = null
              } else {
                _tmpDefaultReferenceCode = _cursor.getString(_cursorIndexOfDefaultReferenceCode)
              }
              val _tmpPhotobookLink: String?
              if (_cursor.isNull(_cursorIndexOfPhotobookLink)) {
                _tmpPhotobookLink = null
              } else {
                _tmpPhotobookLink = _cursor.getString(_cursorIndexOfPhotobookLink)
              }
              val _tmpHomeScreenPhotoDarkening: Float
              _tmpHomeScreenPhotoDarkening = _cursor.getFloat(_cursorIndexOfHomeScreenPhotoDarkening)
              val _tmpCanShareItinerary: Boolean?
              val _tmp_8: Int?
              if (_cursor.isNull(_cursorIndexOfCanShareItinerary)) {
                _tmp_8 = null
              } else {
                _tmp_8 = _cursor.getInt(_cursorIndexOfCanShareItinerary)
              }
              _tmpCanShareItinerary = if (_tmp_8 == null) null else _tmp_8 != 0
              val _tmpDefaultPoiCategories: List<Int>?
              val _tmp_9: String?
              if (_cursor.isNull(_cursorIndexOfDefaultPoiCategories)) {
                _tmp_9 = null
              } else {
                _tmp_9 = _cursor.getString(_cursorIndexOfDefaultPoiCategories)
              }
              _tmpDefaultPoiCategories = __typeConverters.csvToIntList(_tmp_9)
              val _tmpRefreshState: ActivityType
              val _tmp_10: String
              _tmp_10 = _cursor.getString(_cursorIndexOfRefreshState)
              _tmpRefreshState = __typeConverters.stringToActivityType(_tmp_10)
              val _tmpStaysCarousel: Boolean
              val _tmp_11: Int
              _tmp_11 = _cursor.getInt(_cursorIndexOfStaysCarousel)
              _tmpStaysCarousel = _tmp_11 != 0
              _tmpItinerary =
                  Itinerary(_tmpId,_tmpRefNumber,_tmpType,_tmpCurrentNestingConfiguration,_tmpLoggedSeparately,_tmpLogoDocumentId,_tmpDestination,_tmpDepartureDate,_tmpReturnDate,_tmpHomeScreenDescription,_tmpPhotoDocumentId,_tmpHolidayType,_tmpTimeZone,_tmpIsHideDays,_tmpLeadName,_tmpLeadSurname,_tmpIsOperatorUserFeatureSbi,_tmpInspirationId,_tmpGcmRegisterId,_tmpLoginId,_tmpIsOperatorUserFeatureNotifications,_tmpLanguage,_tmpClientName,_tmpClientId,_tmpWeatherUpdateDate,_tmpFlightsUpdateDate,_tmpLoginTime,_tmpDailyActivitiesDays,_tmpDndCutOffTime,_tmpIsRequirePersonalDetails,_tmpLongDescription,_tmpShortDescription,_tmpDownloadVideos,_tmpLastRefreshTimestamp,_tmpCheckInTime,_tmpTemperatureScale,_tmpInspirationsLabel,_tmpAllowPasscodeEntry,_tmpDefaultReferenceCode,_tmpPhotobookLink,_tmpHomeScreenPhotoDarkening,_tmpCanShareItinerary,_tmpDefaultPoiCategories,_tmpRefreshState,_tmpStaysCarousel)
              // The argument order is itinerary, stay data, client list, auth itinerary, then
              // photo asset. observeUpcoming builds CurrentItineraryData in the same order.
              _result = CurrentItineraryData(_tmpItinerary,_item_1,_item_2,_item,_tmpPhotoDate)
            } else {
              _result = null
            }
            // The read transaction is marked successful before returning. endTransaction in the
            // outer finally then ends it cleanly instead of rolling back.
            __db.setTransactionSuccessful()
            return _result
          } finally {
            _cursor.close()
          }
        } finally {
          __db.endTransaction()
        }
      }
    })
  }

  /**
   * This returns a Flow of distinct itinerary ids from document rows that meet the WHERE condition
   * on type and isExpired. It re-queries whenever document or file_asset changes.
   */
  public override fun observeItineraries(): Flow<List<Long>> {
    val _sql: String =
        "SELECT DISTINCT(document.itineraryId) FROM document LEFT JOIN file_asset ON fileId = file_asset.id WHERE (type = \"File\" AND isExpired = 1)"
    val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 0)
    // The false argument means no transaction: the result comes from one SELECT, with no follow-up
    // relation queries to keep consistent.
    return CoroutinesRoom.createFlow(__db, false, arrayOf("document", "file_asset"), object :
        Callable<List<Long>> {
      protected fun finalize() {
        _statement.release()
      }

      public override fun call(): List<Long> {
        val _cursor: Cursor = query(__db, _statement, false, null)
        try {
          val _result: MutableList<Long> = ArrayList<Long>(_cursor.getCount())
          while (_cursor.moveToNext()) {
            val _item: Long
            // The SQL selects a single column, so index 0 is read directly. If that column is
            // NULL, Android's getLong returns 0.
            _item = _cursor.getLong(0)
            _result.add(_item)
          }
          return _result
        } finally {
          _cursor.close()
        }
      }
    })
  }

  /**
   * This returns a Flow of every itinerary whose refNumber appears as a refCode in
   * reference_history, each with its relations, newest insertTime first. It re-runs when any of
   * the seven listed tables changes.
   */
  public override fun observeUpcoming(): Flow<List<CurrentItineraryData>> {
    // The join yields one row per matching reference_history entry. An itinerary with two history
    // rows for its refNumber therefore appears twice in the list.
    val _sql: String =
        "SELECT iti.* FROM itinerary AS iti INNER JOIN reference_history AS ref ON iti.refNumber = ref.refCode ORDER BY insertTime DESC"
    val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 0)
    // reference_history is listed as well, so adding or removing a history entry also triggers a
    // new emission, even though none of its columns are returned.
    return CoroutinesRoom.createFlow(__db, true, arrayOf("stay_data",
        "client",
        "auth_itinerary",
        "document",
        "file_asset",
        "itinerary",
        "reference_history"), object :
        Callable<List<CurrentItineraryData>> {
      protected fun finalize() {
        _statement.release()
      }

      public override fun call(): List<CurrentItineraryData> {
        __db.beginTransaction()
        try {
          val _cursor: Cursor = query(__db, _statement, true, null)
          try {
            val _cursorIndexOfId: Int = getColumnIndexOrThrow(_cursor, "id")
            val _cursorIndexOfRefNumber: Int = getColumnIndexOrThrow(_cursor, "refNumber")
            val _cursorIndexOfType: Int = getColumnIndexOrThrow(_cursor, "type")
            val _cursorIndexOfCurrentNestingConfiguration: Int =
                getColumnIndexOrThrow(_cursor, "currentNestingConfiguration")
            val _cursorIndexOfLoggedSeparately: Int = getColumnIndexOrThrow(_cursor,
                "loggedSeparately")
            val _cursorIndexOfLogoDocumentId: Int = getColumnIndexOrThrow(_cursor,
                "logoDocumentId")
            val _cursorIndexOfDestination: Int = getColumnIndexOrThrow(_cursor,
                "destination")
            val _cursorIndexOfDepartureDate: Int = getColumnIndexOrThrow(_cursor,
                "departureDate")
            val _cursorIndexOfReturnDate: Int = getColumnIndexOrThrow(_cursor,
                "returnDate")
            val _cursorIndexOfHomeScreenDescription: Int =
                getColumnIndexOrThrow(_cursor, "homeScreenDescription")
            val _cursorIndexOfPhotoDocumentId: Int = getColumnIndexOrThrow(_cursor,
                "photoDocumentId")
            val _cursorIndexOfHolidayType: Int = getColumnIndexOrThrow(_cursor,
                "holidayType")
            val _cursorIndexOfTimeZone: Int = getColumnIndexOrThrow(_cursor, "timeZone")
            val _cursorIndexOfIsHideDays: Int = getColumnIndexOrThrow(_cursor,
                "isHideDays")
            val _cursorIndexOfLeadName: Int = getColumnIndexOrThrow(_cursor, "leadName")
            val _cursorIndexOfLeadSurname: Int = getColumnIndexOrThrow(_cursor,
                "leadSurname")
            val _cursorIndexOfIsOperatorUserFeatureSbi: Int =
                getColumnIndexOrThrow(_cursor, "isOperatorUserFeatureSbi")
            val _cursorIndexOfInspirationId: Int = getColumnIndexOrThrow(_cursor,
                "inspirationId")
            val _cursorIndexOfGcmRegisterId: Int = getColumnIndexOrThrow(_cursor,
                "gcmRegisterId")
            val _cursorIndexOfLoginId: Int = getColumnIndexOrThrow(_cursor, "loginId")
            val _cursorIndexOfIsOperatorUserFeatureNotifications: Int =
                getColumnIndexOrThrow(_cursor, "isOperatorUserFeatureNotifications")
            val _cursorIndexOfLanguage: Int = getColumnIndexOrThrow(_cursor, "language")
            val _cursorIndexOfClientName: Int = getColumnIndexOrThrow(_cursor,
                "clientName")
            val _cursorIndexOfClientId: Int = getColumnIndexOrThrow(_cursor, "clientId")
            val _cursorIndexOfWeatherUpdateDate: Int =
                getColumnIndexOrThrow(_cursor, "weatherUpdateDate")
            val _cursorIndexOfFlightsUpdateDate: Int =
                getColumnIndexOrThrow(_cursor, "flightsUpdateDate")
            val _cursorIndexOfLoginTime: Int = getColumnIndexOrThrow(_cursor, "loginTime")
            val _cursorIndexOfDailyActivitiesDays: Int =
                getColumnIndexOrThrow(_cursor, "dailyActivitiesDays")
            val _cursorIndexOfDndCutOffTime: Int = getColumnIndexOrThrow(_cursor,
                "dndCutOffTime")
            val _cursorIndexOfIsRequirePersonalDetails: Int =
                getColumnIndexOrThrow(_cursor, "isRequirePersonalDetails")
            val _cursorIndexOfLongDescription: Int = getColumnIndexOrThrow(_cursor,
                "longDescription")
            val _cursorIndexOfShortDescription: Int = getColumnIndexOrThrow(_cursor,
                "shortDescription")
            val _cursorIndexOfDownloadVideos: Int = getColumnIndexOrThrow(_cursor,
                "downloadVideos")
            val _cursorIndexOfLastRefreshTimestamp: Int =
                getColumnIndexOrThrow(_cursor, "lastRefreshTimestamp")
            val _cursorIndexOfCheckInTime: Int = getColumnIndexOrThrow(_cursor,
                "checkInTime")
            val _cursorIndexOfTemperatureScale: Int =
                getColumnIndexOrThrow(_cursor, "temperatureScale")
            val _cursorIndexOfInspirationsLabel: Int =
                getColumnIndexOrThrow(_cursor, "inspirationsLabel")
            val _cursorIndexOfAllowPasscodeEntry: Int =
                getColumnIndexOrThrow(_cursor, "allowPasscodeEntry")
            val _cursorIndexOfDefaultReferenceCode: Int =
                getColumnIndexOrThrow(_cursor, "defaultReferenceCode")
            val _cursorIndexOfPhotobookLink: Int = getColumnIndexOrThrow(_cursor,
                "photobookLink")
            val _cursorIndexOfHomeScreenPhotoDarkening: Int =
                getColumnIndexOrThrow(_cursor, "homeScreenPhotoDarkening")
            val _cursorIndexOfCanShareItinerary: Int =
                getColumnIndexOrThrow(_cursor, "canShareItinerary")
            val _cursorIndexOfDefaultPoiCategories: Int =
                getColumnIndexOrThrow(_cursor, "defaultPoiCategories")
            val _cursorIndexOfRefreshState: Int =
                getColumnIndexOrThrow(_cursor, "refreshState")
            val _cursorIndexOfStaysCarousel: Int =
                getColumnIndexOrThrow(_cursor, "staysCarousel")
            val _collectionauthItinerary: LongSparseArray<DbAuthItinerary?> = LongSparseArray<DbAuthItinerary?>()
            val _collectionstayData: LongSparseArray<StayData?> = LongSparseArray<StayData?>()
            val _collectionclient: LongSparseArray<ArrayList<DbClient>?> = LongSparseArray<ArrayList<DbClient>?>()
            val _collectionphotoDate: LongSparseArray<DbFileAsset?> = LongSparseArray<DbFileAsset?>()
            while (_cursor.moveToNext()) {
              val _tmpKey: Long
              _tmpKey = _cursor.getLong(_cursorIndexOfId)
              _collectionauthItinerary.put(_tmpKey, null)
            }
            _cursor.moveToPosition(-1)
            while (_cursor.moveToNext()) {
              val _tmpKey_1: Long
              _tmpKey_1 = _cursor.getLong(_cursorIndexOfId)
              _collectionstayData.put(_tmpKey_1, null)
            }
            _cursor.moveToPosition(-1)
            while (_cursor.moveToNext()) {
              val _tmpKey_2: Long
              _tmpKey_2 = _cursor.getLong(_cursorIndexOfId)
              if (!_collectionclient.containsKey(_tmpKey_2)) {
                _collectionclient.put(_tmpKey_2, ArrayList<DbClient>())
              }
            }
            _cursor.moveToPosition(-1)
            while (_cursor.moveToNext()) {
              if (!_cursor.isNull(_cursorIndexOfPhotoDocumentId)) {
                val _tmpKey_3: Long
                _tmpKey_3 = _cursor.getLong(_cursorIndexOfPhotoDocumentId)
                _collectionphotoDate.put(_tmpKey_3, null)
              }
            }
            _cursor.moveToPosition(-1)
            __fetchRelationshipauthItinerary(_collectionauthItinerary)
            __fetchRelationshipstayData(_collectionstayData)
            __fetchRelationshipclient(_collectionclient)
            __fetchRelationshipfileAsset(_collectionphotoDate)
            // The list is sized to the cursor's row count. Because of the join, that count can
            // exceed the number of distinct itineraries.
            val _result: MutableList<CurrentItineraryData> =
                ArrayList<CurrentItineraryData>(_cursor.getCount())
            // The cursor was rewound after the last key pass, so this loop starts at the first row
            // and visits each row once, in insertTime-descending order.
            while (_cursor.moveToNext()) {
              val _item: CurrentItineraryData
              val _tmpItinerary: Itinerary
              val _tmpId: Long
              _tmpId = _cursor.getLong(_cursorIndexOfId)
              val _tmpRefNumber: String
              _tmpRefNumber = _cursor.getString(_cursorIndexOfRefNumber)
              val _tmpType: ActivityKind
              val _tmp: String
              _tmp = _cursor.getString(_cursorIndexOfType)
              _tmpType = __typeConverters.stringToActivityKind(_tmp)
              val _tmpCurrentNestingConfiguration: Long?
              if (_cursor.isNull(_cursorIndexOfCurrentNestingConfiguration)) {
                _tmpCurrentNestingConfiguration = null
              } else {
                _tmpCurrentNestingConfiguration = _cursor.getLong(_cursorIndexOfCurrentNestingConfiguration)
              }
              val _tmpLoggedSeparately: Boolean?
              val _tmp_1: Int?
              if (_cursor.isNull(_cursorIndexOfLoggedSeparately)) {
                _tmp_1 = null
              } else {
                _tmp_1 = _cursor.getInt(_cursorIndexOfLoggedSeparately)
              }
              _tmpLoggedSeparately = if (_tmp_1 == null) null else _tmp_1 != 0
              val _tmpLogoDocumentId: Long?
              if (_cursor.isNull(_cursorIndexOfLogoDocumentId)) {
                _tmpLogoDocumentId = null
              } else {
                _tmpLogoDocumentId = _cursor.getLong(_cursorIndexOfLogoDocumentId)
              }
              val _tmpDestination: String?
              if (_cursor.isNull(_cursorIndexOfDestination)) {
                _tmpDestination = null
              } else {
                _tmpDestination = _cursor.getString(_cursorIndexOfDestination)
              }
              val _tmpDepartureDate: Long?
              if (_cursor.isNull(_cursorIndexOfDepartureDate)) {
                _tmpDepartureDate = null
              } else {
                _tmpDepartureDate = _cursor.getLong(_cursorIndexOfDepartureDate)
              }
              val _tmpReturnDate: Long?
              if (_cursor.isNull(_cursorIndexOfReturnDate)) {
                _tmpReturnDate = null
              } else {
                _tmpReturnDate = _cursor.getLong(_cursorIndexOfReturnDate)
              }
              val _tmpHomeScreenDescription: String?
              if (_cursor.isNull(_cursorIndexOfHomeScreenDescription)) {
                _tmpHomeScreenDescription = null
              } else {
                _tmpHomeScreenDescription = _cursor.getString(_cursorIndexOfHomeScreenDescription)
              }
              val _tmpPhotoDocumentId: Long?
              if (_cursor.isNull(_cursorIndexOfPhotoDocumentId)) {
                _tmpPhotoDocumentId = null
              } else {
                _tmpPhotoDocumentId = _cursor.getLong(_cursorIndexOfPhotoDocumentId)
              }
              val _tmpHolidayType: String?
              if (_cursor.isNull(_cursorIndexOfHolidayType)) {
                _tmpHolidayType = null
              } else {
                _tmpHolidayType = _cursor.getString(_cursorIndexOfHolidayType)
              }
              val _tmpTimeZone: String?
              if (_cursor.isNull(_cursorIndexOfTimeZone)) {
                _tmpTimeZone = null
              } else {
                _tmpTimeZone = _cursor.getString(_cursorIndexOfTimeZone)
              }
              val _tmpIsHideDays: Boolean
              val _tmp_2: Int
              _tmp_2 = _cursor.getInt(_cursorIndexOfIsHideDays)
              _tmpIsHideDays = _tmp_2 != 0
              val _tmpLeadName: String?
              if (_cursor.isNull(_cursorIndexOfLeadName)) {
                _tmpLeadName = null
              } else {
                _tmpLeadName = _cursor.getString(_cursorIndexOfLeadName)
              }
              val _tmpLeadSurname: String?
              if (_cursor.isNull(_cursorIndexOfLeadSurname)) {
                _tmpLeadSurname = null
              } else {
                _tmpLeadSurname = _cursor.getString(_cursorIndexOfLeadSurname)
              }
              val _tmpIsOperatorUserFeatureSbi: Boolean
              val _tmp_3: Int
              _tmp_3 = _cursor.getInt(_cursorIndexOfIsOperatorUserFeatureSbi)
              _tmpIsOperatorUserFeatureSbi = _tmp_3 != 0
              val _tmpInspirationId: Long?
              if (_cursor.isNull(_cursorIndexOfInspirationId)) {
                _tmpInspirationId = null
              } else {
                _tmpInspirationId = _cursor.getLong(_cursorIndexOfInspirationId)
              }
              val _tmpGcmRegisterId: String?
              if (_cursor.isNull(_cursorIndexOfGcmRegisterId)) {
                _tmpGcmRegisterId = null
              } else {
                _tmpGcmRegisterId = _cursor.getString(_cursorIndexOfGcmRegisterId)
              }
              val _tmpLoginId: String?
              if (_cursor.isNull(_cursorIndexOfLoginId)) {
                _tmpLoginId = null
              } else {
                _tmpLoginId = _cursor.getString(_cursorIndexOfLoginId)
              }
              val _tmpIsOperatorUserFeatureNotifications: Boolean
              val _tmp_4: Int
              _tmp_4 = _cursor.getInt(_cursorIndexOfIsOperatorUserFeatureNotifications)
              _tmpIsOperatorUserFeatureNotifications = _tmp_4 != 0
              val _tmpLanguage: String?
              if (_cursor.isNull(_cursorIndexOfLanguage)) {
                _tmpLanguage = null
              } else {
                _tmpLanguage = _cursor.getString(_cursorIndexOfLanguage)
              }
              val _tmpClientName: String?
              if (_cursor.isNull(_cursorIndexOfClientName)) {
                _tmpClientName = null
              } else {
                _tmpClientName = _cursor.getString(_cursorIndexOfClientName)
              }
              val _tmpClientId: Long?
              if (_cursor.isNull(_cursorIndexOfClientId)) {
                _tmpClientId = null
              } else {
                _tmpClientId = _cursor.getLong(_cursorIndexOfClientId)
              }
              val _tmpWeatherUpdateDate: Long
              _tmpWeatherUpdateDate = _cursor.getLong(_cursorIndexOfWeatherUpdateDate)
              val _tmpFlightsUpdateDate: Long
              _tmpFlightsUpdateDate = _cursor.getLong(_cursorIndexOfFlightsUpdateDate)
              val _tmpLoginTime: Long
              _tmpLoginTime = _cursor.getLong(_cursorIndexOfLoginTime)
              val _tmpDailyActivitiesDays: Int
              _tmpDailyActivitiesDays = _cursor.getInt(_cursorIndexOfDailyActivitiesDays)
              val _tmpDndCutOffTime: String?
              if (_cursor.isNull(_cursorIndexOfDndCutOffTime)) {
                _tmpDndCutOffTime = null
              } else {
                _tmpDndCutOffTime = _cursor.getString(_cursorIndexOfDndCutOffTime)
              }
              val _tmpIsRequirePersonalDetails: Boolean
              val _tmp_5: Int
              _tmp_5 = _cursor.getInt(_cursorIndexOfIsRequirePersonalDetails)
              _tmpIsRequirePersonalDetails = _tmp_5 != 0
              val _tmpLongDescription: String?
              if (_cursor.isNull(_cursorIndexOfLongDescription)) {
                _tmpLongDescription = null
              } else {
                _tmpLongDescription = _cursor.getString(_cursorIndexOfLongDescription)
              }
              val _tmpShortDescription: String?
              if (_cursor.isNull(_cursorIndexOfShortDescription)) {
                _tmpShortDescription = null
              } else {
                _tmpShortDescription = _cursor.getString(_cursorIndexOfShortDescription)
              }
              val _tmpDownloadVideos: Boolean
              val _tmp_6: Int
              _tmp_6 = _cursor.getInt(_cursorIndexOfDownloadVideos)
              _tmpDownloadVideos = _tmp_6 != 0
              val _tmpLastRefreshTimestamp: Long?
              if (_cursor.isNull(_cursorIndexOfLastRefreshTimestamp)) {
                _tmpLastRefreshTimestamp = null
              } else {
                _tmpLastRefreshTimestamp = _cursor.getLong(_cursorIndexOfLastRefreshTimestamp)
              }
              val _tmpCheckInTime: String?
              if (_cursor.isNull(_cursorIndexOfCheckInTime)) {
                _tmpCheckInTime = null
              } else {
                _tmpCheckInTime = _cursor.getString(_cursorIndexOfCheckInTime)
              }
              val _tmpTemperatureScale: String?
              if (_cursor.isNull(_cursorIndexOfTemperatureScale)) {
                _tmpTemperatureScale = null
              } else {
                _tmpTemperatureScale = _cursor.getString(_cursorIndexOfTemperatureScale)
              }
              val _tmpInspirationsLabel: String?
              if (_cursor.isNull(_cursorIndexOfInspirationsLabel)) {
                _tmpInspirationsLabel = null
              } else {
                _tmpInspirationsLabel = _cursor.getString(_cursorIndexOfInspirationsLabel)
              }
              val _tmpAllowPasscodeEntry: Boolean?
              val _tmp_7: Int?
              if (_cursor.isNull(_cursorIndexOfAllowPasscodeEntry)) {
                _tmp_7 = null
              } else {
                _tmp_7 = _cursor.getInt(_cursorIndexOfAllowPasscodeEntry)
              }
              _tmpAllowPasscodeEntry = if (_tmp_7 == null) null else _tmp_7 != 0
              val _tmpDefaultReferenceCode: String?
              if (_cursor.isNull(_cursorIndexOfDefaultReferenceCode)) {
                _tmpDefaultReferenceCode = null
              } else {
                _tmpDefaultReferenceCode = _cursor.getString(_cursorIndexOfDefaultReferenceCode)
              }
              val _tmpPhotobookLink: String?
              if (_cursor.isNull(_cursorIndexOfPhotobookLink)) {
                _tmpPhotobookLink = null
              } else {
                _tmpPhotobookLink = _cursor.getString(_cursorIndexOfPhotobookLink)
              }
              val _tmpHomeScreenPhotoDarkening: Float
              _tmpHomeScreenPhotoDarkening = _cursor.getFloat(_cursorIndexOfHomeScreenPhotoDarkening)
              val _tmpCanShareItinerary: Boolean?
              val _tmp_8: Int?
              if (_cursor.isNull(_cursorIndexOfCanShareItinerary)) {
                _tmp_8 = null
              } else {
                _tmp_8 = _cursor.getInt(_cursorIndexOfCanShareItinerary)
              }
              _tmpCanShareItinerary = if (_tmp_8 == null) null else _tmp_8 != 0
              val _tmpDefaultPoiCategories: List<Int>?
              val _tmp_9: String?
              if (_cursor.isNull(_cursorIndexOfDefaultPoiCategories)) {
                _tmp_9 = null
              } else {
                _tmp_9 = _cursor.getString(_cursorIndexOfDefaultPoiCategories)
              }
              _tmpDefaultPoiCategories = __typeConverters.csvToIntList(_tmp_9)
              val _tmpRefreshState: ActivityType
              val _tmp_10: String
              _tmp_10 = _cursor.getString(_cursorIndexOfRefreshState)
              _tmpRefreshState = __typeConverters.stringToActivityType(_tmp_10)
              val _tmpStaysCarousel: Boolean
              val _tmp_11: Int
              _tmp_11 = _cursor.getInt(_cursorIndexOfStaysCarousel)
              _tmpStaysCarousel = _tmp_11 != 0
              _tmpItinerary =
                  Itinerary(_tmpId,_tmpRefNumber,_tmpType,_tmpCurrentNestingConfiguration,_tmpLoggedSeparately,_tmpLogoDocumentId,_tmpDestination,_tmpDepartureDate,_tmpReturnDate,_tmpHomeScreenDescription,_tmpPhotoDocumentId,_tmpHolidayType,_tmpTimeZone,_tmpIsHideDays,_tmpLeadName,_tmpLeadSurname,_tmpIsOperatorUserFeatureSbi,_tmpInspirationId,_tmpGcmRegisterId,_tmpLoginId,_tmpIsOperatorUserFeatureNotifications,_tmpLanguage,_tmpClientName,_tmpClientId,_tmpWeatherUpdateDate,_tmpFlightsUpdateDate,_tmpLoginTime,_tmpDailyActivitiesDays,_tmpDndCutOffTime,_tmpIsRequirePersonalDetails,_tmpLongDescription,_tmpShortDescription,_tmpDownloadVideos,_tmpLastRefreshTimestamp,_tmpCheckInTime,_tmpTemperatureScale,_tmpInspirationsLabel,_tmpAllowPasscodeEntry,_tmpDefaultReferenceCode,_tmpPhotobookLink,_tmpHomeScreenPhotoDarkening,_tmpCanShareItinerary,_tmpDefaultPoiCategories,_tmpRefreshState,_tmpStaysCarousel)
              val _item_1: StayData?
              val _tmpKey: Long
              _tmpKey = _cursor.getLong(_cursorIndexOfId)
              // The relation maps are keyed by itinerary id. Duplicate rows for the same itinerary
              // therefore get the same StayData, the same auth itinerary and the very same client
              // ArrayList instance.
              _item_1 = _collectionstayData.get(_tmpKey)
              val _item_2: ArrayList<DbClient>
              val _tmpKey_1: Long
              _tmpKey_1 = _cursor.getLong(_cursorIndexOfId)
              // Every id from the key passes got a list, so this lookup for a row of the same
              // cursor always finds one.
              _item_2 = checkNotNull(_collectionclient.get(_tmpKey_1))
              val _item_3: DbAuthItinerary?
              val _tmpKey_2: Long
              _tmpKey_2 = _cursor.getLong(_cursorIndexOfId)
              _item_3 = _collectionauthItinerary.get(_tmpKey_2)
              val _tmpPhotoDate: DbFileAsset?
              val _tmpKey_3: Long?
              if (_cursor.isNull(_cursorIndexOfPhotoDocumentId)) {
                _tmpKey_3 = null
              } else {
                _tmpKey_3 = _cursor.getLong(_cursorIndexOfPhotoDocumentId)
              }
              if (_tmpKey_3 != null) {
                _tmpPhotoDate = _collectionphotoDate.get(_tmpKey_3)
              } else {
                _tmpPhotoDate = null
              }
              // The argument order matches observeById: itinerary, stay data, clients, auth
              // itinerary, photo asset.
              _item =
                  CurrentItineraryData(_tmpItinerary,_item_1,_item_2,_item_3,_tmpPhotoDate)
              _result.add(_item)
            }
            __db.setTransactionSuccessful()
            return _result
          } finally {
            _cursor.close()
          }
        } finally {
          __db.endTransaction()
        }
      }
    })
  }

  /**
   * This returns a Flow of lightweight summaries built from four itinerary columns. It re-runs
   * only when the itinerary table changes.
   */
  public override fun observeSummaries(): Flow<List<ItinerarySummary>> {
    val _sql: String =
        "SELECT id, refNumber, refreshState, currentNestingConfiguration FROM itinerary"
    val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 0)
    return CoroutinesRoom.createFlow(__db, false, arrayOf("itinerary"), object :
        Callable<List<ItinerarySummary>> {
      protected fun finalize() {
        _statement.release()
      }

      public override fun call(): List<ItinerarySummary> {
        val _cursor: Cursor = query(__db, _statement, false, null)
        try {
          // The indexes are fixed to the SELECT list order, not looked up by name, because the
          // query names its columns explicitly.
          val _cursorIndexOfId: Int = 0
          val _cursorIndexOfRefNumber: Int = 1
          val _cursorIndexOfRefreshState: Int = 2
          val _cursorIndexOfCurrentNestingConfiguration: Int = 3
          val _result: MutableList<ItinerarySummary> =
              ArrayList<ItinerarySummary>(_cursor.getCount())
          while (_cursor.moveToNext()) {
            val _item: ItinerarySummary
            val _tmpId: Long
            _tmpId = _cursor.getLong(_cursorIndexOfId)
            val _tmpRefNumber: String
            _tmpRefNumber = _cursor.getString(_cursorIndexOfRefNumber)
            val _tmpRefreshState: ActivityType
            val _tmp: String
            _tmp = _cursor.getString(_cursorIndexOfRefreshState)
            // refreshState is read as non-null text and converted, like in the full Itinerary
            // reads.
            _tmpRefreshState = __typeConverters.stringToActivityType(_tmp)
            val _tmpCurrentNestingConfiguration: Long?
            if (_cursor.isNull(_cursorIndexOfCurrentNestingConfiguration)) {
              _tmpCurrentNestingConfiguration = null
            } else {
              _tmpCurrentNestingConfiguration = _cursor.getLong(_cursorIndexOfCurrentNestingConfiguration)
            }
            _item =
                ItinerarySummary(_tmpId,_tmpRefNumber,_tmpRefreshState,_tmpCurrentNestingConfiguration)
            _result.add(_item)
          }
          return _result
        } finally {
          _cursor.close()
        }
      }
    })
  }

  /**
   * This emits the summary for one id, or null while no such row exists. It re-emits on any
   * itinerary table change, even for unrelated rows.
   */
  public override fun observeSummary(id: Long): Flow<ItinerarySummary?> {
    val _sql: String =
        "SELECT id, refNumber, refreshState, currentNestingConfiguration FROM itinerary WHERE id = ?"
    val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 1)
    var _argIndex: Int = 1
    _statement.bindLong(_argIndex, id)
    return CoroutinesRoom.createFlow(__db, false, arrayOf("itinerary"), object :
        Callable<ItinerarySummary?> {
      protected fun finalize() {
        _statement.release()
      }

      public override fun call(): ItinerarySummary? {
        val _cursor: Cursor = query(__db, _statement, false, null)
        try {
          val _cursorIndexOfId: Int = 0
          val _cursorIndexOfRefNumber: Int = 1
          val _cursorIndexOfRefreshState: Int = 2
          val _cursorIndexOfCurrentNestingConfiguration: Int = 3
          val _result: ItinerarySummary?
          if (_cursor.moveToFirst()) {
            val _tmpId: Long
            _tmpId = _cursor.getLong(_cursorIndexOfId)
            val _tmpRefNumber: String
            _tmpRefNumber = _cursor.getString(_cursorIndexOfRefNumber)
            val _tmpRefreshState: ActivityType
            val _tmp: String
            _tmp = _cursor.getString(_cursorIndexOfRefreshState)
            _tmpRefreshState = __typeConverters.stringToActivityType(_tmp)
            val _tmpCurrentNestingConfiguration: Long?
            if (_cursor.isNull(_cursorIndexOfCurrentNestingConfiguration)) {
              _tmpCurrentNestingConfiguration = null
            } else {
              _tmpCurrentNestingConfiguration = _cursor.getLong(_cursorIndexOfCurrentNestingConfiguration)
            }
            _result =
                ItinerarySummary(_tmpId,_tmpRefNumber,_tmpRefreshState,_tmpCurrentNestingConfiguration)
          } else {
            _result = null
          }
          return _result
        } finally {
          _cursor.close()
        }
      }
    })
  }

  /**
   * This returns inspirationId for the given row. Null means either that no row has this id or
   * that the row's inspirationId is NULL. The caller cannot tell the two apart.
   */
  public override fun getItineraryId(id: Long): Long? {
    val _sql: String = "SELECT inspirationId FROM itinerary WHERE id = ?"
    val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 1)
    var _argIndex: Int = 1
    _statement.bindLong(_argIndex, id)
    __db.assertNotSuspendingTransaction()
    val _cursor: Cursor = query(__db, _statement, false, null)
    try {
      val _result: Long?
      if (_cursor.moveToFirst()) {
        if (_cursor.isNull(0)) {
          _result = null
        } else {
          _result = _cursor.getLong(0)
        }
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
   * This returns every itinerary whose inspirationId equals the argument, in no guaranteed order.
   * Rows with a NULL inspirationId never match.
   */
  public override fun getItineraryItems(id: Long): List<Itinerary> {
    val _sql: String = "SELECT * FROM itinerary WHERE inspirationId = ?"
    val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 1)
    var _argIndex: Int = 1
    _statement.bindLong(_argIndex, id)
    __db.assertNotSuspendingTransaction()
    val _cursor: Cursor = query(__db, _statement, false, null)
    try {
      // The name lookups and the row mapping below are the same as in the other full-row reads.
      // Only the WHERE clause differs.
      val _cursorIndexOfId: Int = getColumnIndexOrThrow(_cursor, "id")
      val _cursorIndexOfRefNumber: Int = getColumnIndexOrThrow(_cursor, "refNumber")
      val _cursorIndexOfType: Int = getColumnIndexOrThrow(_cursor, "type")
      val _cursorIndexOfCurrentNestingConfiguration: Int =
          getColumnIndexOrThrow(_cursor, "currentNestingConfiguration")
      val _cursorIndexOfLoggedSeparately: Int = getColumnIndexOrThrow(_cursor,
          "loggedSeparately")
      val _cursorIndexOfLogoDocumentId: Int = getColumnIndexOrThrow(_cursor,
          "logoDocumentId")
      val _cursorIndexOfDestination: Int = getColumnIndexOrThrow(_cursor, "destination")
      val _cursorIndexOfDepartureDate: Int = getColumnIndexOrThrow(_cursor,
          "departureDate")
      val _cursorIndexOfReturnDate: Int = getColumnIndexOrThrow(_cursor, "returnDate")
      val _cursorIndexOfHomeScreenDescription: Int =
          getColumnIndexOrThrow(_cursor, "homeScreenDescription")
      val _cursorIndexOfPhotoDocumentId: Int = getColumnIndexOrThrow(_cursor,
          "photoDocumentId")
      val _cursorIndexOfHolidayType: Int = getColumnIndexOrThrow(_cursor, "holidayType")
      val _cursorIndexOfTimeZone: Int = getColumnIndexOrThrow(_cursor, "timeZone")
      val _cursorIndexOfIsHideDays: Int = getColumnIndexOrThrow(_cursor, "isHideDays")
      val _cursorIndexOfLeadName: Int = getColumnIndexOrThrow(_cursor, "leadName")
      val _cursorIndexOfLeadSurname: Int = getColumnIndexOrThrow(_cursor, "leadSurname")
      val _cursorIndexOfIsOperatorUserFeatureSbi: Int =
          getColumnIndexOrThrow(_cursor, "isOperatorUserFeatureSbi")
      val _cursorIndexOfInspirationId: Int = getColumnIndexOrThrow(_cursor,
          "inspirationId")
      val _cursorIndexOfGcmRegisterId: Int = getColumnIndexOrThrow(_cursor,
          "gcmRegisterId")
      val _cursorIndexOfLoginId: Int = getColumnIndexOrThrow(_cursor, "loginId")
      val _cursorIndexOfIsOperatorUserFeatureNotifications: Int =
          getColumnIndexOrThrow(_cursor, "isOperatorUserFeatureNotifications")
      val _cursorIndexOfLanguage: Int = getColumnIndexOrThrow(_cursor, "language")
      val _cursorIndexOfClientName: Int = getColumnIndexOrThrow(_cursor, "clientName")
      val _cursorIndexOfClientId: Int = getColumnIndexOrThrow(_cursor, "clientId")
      val _cursorIndexOfWeatherUpdateDate: Int =
          getColumnIndexOrThrow(_cursor, "weatherUpdateDate")
      val _cursorIndexOfFlightsUpdateDate: Int =
          getColumnIndexOrThrow(_cursor, "flightsUpdateDate")
      val _cursorIndexOfLoginTime: Int = getColumnIndexOrThrow(_cursor, "loginTime")
      val _cursorIndexOfDailyActivitiesDays: Int =
          getColumnIndexOrThrow(_cursor, "dailyActivitiesDays")
      val _cursorIndexOfDndCutOffTime: Int = getColumnIndexOrThrow(_cursor,
          "dndCutOffTime")
      val _cursorIndexOfIsRequirePersonalDetails: Int =
          getColumnIndexOrThrow(_cursor, "isRequirePersonalDetails")
      val _cursorIndexOfLongDescription: Int = getColumnIndexOrThrow(_cursor,
          "longDescription")
      val _cursorIndexOfShortDescription: Int = getColumnIndexOrThrow(_cursor,
          "shortDescription")
      val _cursorIndexOfDownloadVideos: Int = getColumnIndexOrThrow(_cursor,
          "downloadVideos")
      val _cursorIndexOfLastRefreshTimestamp: Int =
          getColumnIndexOrThrow(_cursor, "lastRefreshTimestamp")
      val _cursorIndexOfCheckInTime: Int = getColumnIndexOrThrow(_cursor, "checkInTime")
      val _cursorIndexOfTemperatureScale: Int =
          getColumnIndexOrThrow(_cursor, "temperatureScale")
      val _cursorIndexOfInspirationsLabel: Int =
          getColumnIndexOrThrow(_cursor, "inspirationsLabel")
      val _cursorIndexOfAllowPasscodeEntry: Int =
          getColumnIndexOrThrow(_cursor, "allowPasscodeEntry")
      val _cursorIndexOfDefaultReferenceCode: Int =
          getColumnIndexOrThrow(_cursor, "defaultReferenceCode")
      val _cursorIndexOfPhotobookLink: Int = getColumnIndexOrThrow(_cursor,
          "photobookLink")
      val _cursorIndexOfHomeScreenPhotoDarkening: Int =
          getColumnIndexOrThrow(_cursor, "homeScreenPhotoDarkening")
      val _cursorIndexOfCanShareItinerary: Int =
          getColumnIndexOrThrow(_cursor, "canShareItinerary")
      val _cursorIndexOfDefaultPoiCategories: Int =
          getColumnIndexOrThrow(_cursor, "defaultPoiCategories")
      val _cursorIndexOfRefreshState: Int = getColumnIndexOrThrow(_cursor, "refreshState")
      val _cursorIndexOfStaysCarousel: Int = getColumnIndexOrThrow(_cursor,
          "staysCarousel")
      val _result: MutableList<Itinerary> = ArrayList<Itinerary>(_cursor.getCount())
      while (_cursor.moveToNext()) {
        val _item: Itinerary
        val _tmpId_1: Long
        _tmpId_1 = _cursor.getLong(_cursorIndexOfId)
        val _tmpRefNumber: String
        _tmpRefNumber = _cursor.getString(_cursorIndexOfRefNumber)
        val _tmpType: ActivityKind
        val _tmp: String
        _tmp = _cursor.getString(_cursorIndexOfType)
        _tmpType = __typeConverters.stringToActivityKind(_tmp)
        val _tmpCurrentNestingConfiguration: Long?
        if (_cursor.isNull(_cursorIndexOfCurrentNestingConfiguration)) {
          _tmpCurrentNestingConfiguration = null
        } else {
          _tmpCurrentNestingConfiguration = _cursor.getLong(_cursorIndexOfCurrentNestingConfiguration)
        }
        val _tmpLoggedSeparately: Boolean?
        val _tmp_1: Int?
        if (_cursor.isNull(_cursorIndexOfLoggedSeparately)) {
          _tmp_1 = null
        } else {
          _tmp_1 = _cursor.getInt(_cursorIndexOfLoggedSeparately)
        }
        _tmpLoggedSeparately = if (_tmp_1 == null) null else _tmp_1 != 0
        val _tmpLogoDocumentId: Long?
        if (_cursor.isNull(_cursorIndexOfLogoDocumentId)) {
          _tmpLogoDocumentId = null
        } else {
          _tmpLogoDocumentId = _cursor.getLong(_cursorIndexOfLogoDocumentId)
        }
        val _tmpDestination: String?
        if (_cursor.isNull(_cursorIndexOfDestination)) {
          _tmpDestination = null
        } else {
          _tmpDestination = _cursor.getString(_cursorIndexOfDestination)
        }
        val _tmpDepartureDate: Long?
        if (_cursor.isNull(_cursorIndexOfDepartureDate)) {
          _tmpDepartureDate = null
        } else {
          _tmpDepartureDate = _cursor.getLong(_cursorIndexOfDepartureDate)
        }
        val _tmpReturnDate: Long?
        if (_cursor.isNull(_cursorIndexOfReturnDate)) {
          _tmpReturnDate = null
        } else {
          _tmpReturnDate = _cursor.getLong(_cursorIndexOfReturnDate)
        }
        val _tmpHomeScreenDescription: String?
        if (_cursor.isNull(_cursorIndexOfHomeScreenDescription)) {
          _tmpHomeScreenDescription = null
        } else {
          _tmpHomeScreenDescription = _cursor.getString(_cursorIndexOfHomeScreenDescription)
        }
        val _tmpPhotoDocumentId: Long?
        if (_cursor.isNull(_cursorIndexOfPhotoDocumentId)) {
          _tmpPhotoDocumentId = null
        } else {
          _tmpPhotoDocumentId = _cursor.getLong(_cursorIndexOfPhotoDocumentId)
        }
        val _tmpHolidayType: String?
        if (_cursor.isNull(_cursorIndexOfHolidayType)) {
          _tmpHolidayType = null
        } else {
          _tmpHolidayType = _cursor.getString(_cursorIndexOfHolidayType)
        }
        val _tmpTimeZone: String?
        if (_cursor.isNull(_cursorIndexOfTimeZone)) {
          _tmpTimeZone = null
        } else {
          _tmpTimeZone = _cursor.getString(_cursorIndexOfTimeZone)
        }
        val _tmpIsHideDays: Boolean
        val _tmp_2: Int
        _tmp_2 = _cursor.getInt(_cursorIndexOfIsHideDays)
        _tmpIsHideDays = _tmp_2 != 0
        val _tmpLeadName: String?
        if (_cursor.isNull(_cursorIndexOfLeadName)) {
          _tmpLeadName = null
        } else {
          _tmpLeadName = _cursor.getString(_cursorIndexOfLeadName)
        }
        val _tmpLeadSurname: String?
        if (_cursor.isNull(_cursorIndexOfLeadSurname)) {
          _tmpLeadSurname = null
        } else {
          _tmpLeadSurname = _cursor.getString(_cursorIndexOfLeadSurname)
        }
        val _tmpIsOperatorUserFeatureSbi: Boolean
        val _tmp_3: Int
        _tmp_3 = _cursor.getInt(_cursorIndexOfIsOperatorUserFeatureSbi)
        _tmpIsOperatorUserFeatureSbi = _tmp_3 != 0
        val _tmpInspirationId: Long?
        if (_cursor.isNull(_cursorIndexOfInspirationId)) {
          _tmpInspirationId = null
        } else {
          _tmpInspirationId = _cursor.getLong(_cursorIndexOfInspirationId)
        }
        val _tmpGcmRegisterId: String?
        if (_cursor.isNull(_cursorIndexOfGcmRegisterId)) {
          _tmpGcmRegisterId = null
        } else {
          _tmpGcmRegisterId = _cursor.getString(_cursorIndexOfGcmRegisterId)
        }
        val _tmpLoginId: String?
        if (_cursor.isNull(_cursorIndexOfLoginId)) {
          _tmpLoginId = null
        } else {
          _tmpLoginId = _cursor.getString(_cursorIndexOfLoginId)
        }
        val _tmpIsOperatorUserFeatureNotifications: Boolean
        val _tmp_4: Int
        _tmp_4 = _cursor.getInt(_cursorIndexOfIsOperatorUserFeatureNotifications)
        _tmpIsOperatorUserFeatureNotifications = _tmp_4 != 0
        val _tmpLanguage: String?
        if (_cursor.isNull(_cursorIndexOfLanguage)) {
          _tmpLanguage = null
        } else {
          _tmpLanguage = _cursor.getString(_cursorIndexOfLanguage)
        }
        val _tmpClientName: String?
        if (_cursor.isNull(_cursorIndexOfClientName)) {
          _tmpClientName = null
        } else {
          _tmpClientName = _cursor.getString(_cursorIndexOfClientName)
        }
        val _tmpClientId: Long?
        if (_cursor.isNull(_cursorIndexOfClientId)) {
          _tmpClientId = null
        } else {
          _tmpClientId = _cursor.getLong(_cursorIndexOfClientId)
        }
        val _tmpWeatherUpdateDate: Long
        _tmpWeatherUpdateDate = _cursor.getLong(_cursorIndexOfWeatherUpdateDate)
        val _tmpFlightsUpdateDate: Long
        _tmpFlightsUpdateDate = _cursor.getLong(_cursorIndexOfFlightsUpdateDate)
        val _tmpLoginTime: Long
        _tmpLoginTime = _cursor.getLong(_cursorIndexOfLoginTime)
        val _tmpDailyActivitiesDays: Int
        _tmpDailyActivitiesDays = _cursor.getInt(_cursorIndexOfDailyActivitiesDays)
        val _tmpDndCutOffTime: String?
        if (_cursor.isNull(_cursorIndexOfDndCutOffTime)) {
          _tmpDndCutOffTime = null
        } else {
          _tmpDndCutOffTime = _cursor.getString(_cursorIndexOfDndCutOffTime)
        }
        val _tmpIsRequirePersonalDetails: Boolean
        val _tmp_5: Int
        _tmp_5 = _cursor.getInt(_cursorIndexOfIsRequirePersonalDetails)
        _tmpIsRequirePersonalDetails = _tmp_5 != 0
        val _tmpLongDescription: String?
        if (_cursor.isNull(_cursorIndexOfLongDescription)) {
          _tmpLongDescription = null
        } else {
          _tmpLongDescription = _cursor.getString(_cursorIndexOfLongDescription)
        }
        val _tmpShortDescription: String?
        if (_cursor.isNull(_cursorIndexOfShortDescription)) {
          _tmpShortDescription = null
        } else {
          _tmpShortDescription = _cursor.getString(_cursorIndexOfShortDescription)
        }
        val _tmpDownloadVideos: Boolean
        val _tmp_6: Int
        _tmp_6 = _cursor.getInt(_cursorIndexOfDownloadVideos)
        _tmpDownloadVideos = _tmp_6 != 0
        val _tmpLastRefreshTimestamp: Long?
        if (_cursor.isNull(_cursorIndexOfLastRefreshTimestamp)) {
          _tmpLastRefreshTimestamp = null
        } else {
          _tmpLastRefreshTimestamp = _cursor.getLong(_cursorIndexOfLastRefreshTimestamp)
        }
        val _tmpCheckInTime: String?
        if (_cursor.isNull(_cursorIndexOfCheckInTime)) {
          _tmpCheckInTime = null
        } else {
          _tmpCheckInTime = _cursor.getString(_cursorIndexOfCheckInTime)
        }
        val _tmpTemperatureScale: String?
        if (_cursor.isNull(_cursorIndexOfTemperatureScale)) {
          _tmpTemperatureScale = null
        } else {
          _tmpTemperatureScale = _cursor.getString(_cursorIndexOfTemperatureScale)
        }
        val _tmpInspirationsLabel: String?
        if (_cursor.isNull(_cursorIndexOfInspirationsLabel)) {
          _tmpInspirationsLabel = null
        } else {
          _tmpInspirationsLabel = _cursor.getString(_cursorIndexOfInspirationsLabel)
        }
        val _tmpAllowPasscodeEntry: Boolean?
        val _tmp_7: Int?
        if (_cursor.isNull(_cursorIndexOfAllowPasscodeEntry)) {
          _tmp_7 = null
        } else {
          _tmp_7 = _cursor.getInt(_cursorIndexOfAllowPasscodeEntry)
        }
        _tmpAllowPasscodeEntry = if (_tmp_7 == null) null else _tmp_7 != 0
        val _tmpDefaultReferenceCode: String?
        if (_cursor.isNull(_cursorIndexOfDefaultReferenceCode)) {
          _tmpDefaultReferenceCode = null
        } else {
          _tmpDefaultReferenceCode = _cursor.getString(_cursorIndexOfDefaultReferenceCode)
        }
        val _tmpPhotobookLink: String?
        if (_cursor.isNull(_cursorIndexOfPhotobookLink)) {
          _tmpPhotobookLink = null
        } else {
          _tmpPhotobookLink = _cursor.getString(_cursorIndexOfPhotobookLink)
        }
        val _tmpHomeScreenPhotoDarkening: Float
        _tmpHomeScreenPhotoDarkening = _cursor.getFloat(_cursorIndexOfHomeScreenPhotoDarkening)
        val _tmpCanShareItinerary: Boolean?
        val _tmp_8: Int?
        if (_cursor.isNull(_cursorIndexOfCanShareItinerary)) {
          _tmp_8 = null
        } else {
          _tmp_8 = _cursor.getInt(_cursorIndexOfCanShareItinerary)
        }
        _tmpCanShareItinerary = if (_tmp_8 == null) null else _tmp_8 != 0
        val _tmpDefaultPoiCategories: List<Int>?
        val _tmp_9: String?
        if (_cursor.isNull(_cursorIndexOfDefaultPoiCategories)) {
          _tmp_9 = null
        } else {
          _tmp_9 = _cursor.getString(_cursorIndexOfDefaultPoiCategories)
        }
        _tmpDefaultPoiCategories = __typeConverters.csvToIntList(_tmp_9)
        val _tmpRefreshState: ActivityType
        val _tmp_10: String
        _tmp_10 = _cursor.getString(_cursorIndexOfRefreshState)
        _tmpRefreshState = __typeConverters.stringToActivityType(_tmp_10)
        val _tmpStaysCarousel: Boolean
        val _tmp_11: Int
        _tmp_11 = _cursor.getInt(_cursorIndexOfStaysCarousel)
        _tmpStaysCarousel = _tmp_11 != 0
        _item =
            Itinerary(_tmpId_1,_tmpRefNumber,_tmpType,_tmpCurrentNestingConfiguration,_tmpLoggedSeparately,_tmpLogoDocumentId,_tmpDestination,_tmpDepartureDate,_tmpReturnDate,_tmpHomeScreenDescription,_tmpPhotoDocumentId,_tmpHolidayType,_tmpTimeZone,_tmpIsHideDays,_tmpLeadName,_tmpLeadSurname,_tmpIsOperatorUserFeatureSbi,_tmpInspirationId,_tmpGcmRegisterId,_tmpLoginId,_tmpIsOperatorUserFeatureNotifications,_tmpLanguage,_tmpClientName,_tmpClientId,_tmpWeatherUpdateDate,_tmpFlightsUpdateDate,_tmpLoginTime,_tmpDailyActivitiesDays,_tmpDndCutOffTime,_tmpIsRequirePersonalDetails,_tmpLongDescription,_tmpShortDescription,_tmpDownloadVideos,_tmpLastRefreshTimestamp,_tmpCheckInTime,_tmpTemperatureScale,_tmpInspirationsLabel,_tmpAllowPasscodeEntry,_tmpDefaultReferenceCode,_tmpPhotobookLink,_tmpHomeScreenPhotoDarkening,_tmpCanShareItinerary,_tmpDefaultPoiCategories,_tmpRefreshState,_tmpStaysCarousel)
        _result.add(_item)
      }
      return _result
    } finally {
      _cursor.close()
      _statement.release()
    }
  }

  /**
   * This reports whether a row with this id exists. EXISTS always returns one row holding 0 or 1,
   * so the false fallback applies only if the cursor somehow comes back empty.
   */
  public override fun exists(id: Long): Boolean {
    val _sql: String = " SELECT EXISTS (SELECT * FROM itinerary WHERE id = ?)"
    val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 1)
    var _argIndex: Int = 1
    _statement.bindLong(_argIndex, id)
    __db.assertNotSuspendingTransaction()
    val _cursor: Cursor = query(__db, _statement, false, null)
    try {
      val _result: Boolean
      if (_cursor.moveToFirst()) {
        val _tmp: Int
        _tmp = _cursor.getInt(0)
        _result = _tmp != 0
      } else {
        _result = false
      }
      return _result
    } finally {
      _cursor.close()
      _statement.release()
    }
  }

  /**
   * This binds timestamp as the new inspirationId and id as the row selector, then runs the update
   * in a transaction. The number of changed rows is discarded, so a missing id passes silently.
   */
  public override fun updateDates(id: Long, timestamp: Long): Unit {
    __db.assertNotSuspendingTransaction()
    // acquire hands out the shared compiled statement, or a fresh one if it is busy. The outer
    // finally releases it even if the transaction throws, so the next caller can reuse it.
    val _stmt: SupportSQLiteStatement = __preparedStmtOfUpdateInspiration.acquire()
    var _argIndex: Int = 1
    _stmt.bindLong(_argIndex, timestamp)
    _argIndex = 2
    _stmt.bindLong(_argIndex, id)
    try {
      __db.beginTransaction()
      try {
        // The transaction wraps the single update so that it commits on success and rolls back if
        // executeUpdateDelete throws.
        _stmt.executeUpdateDelete()
        __db.setTransactionSuccessful()
      } finally {
        __db.endTransaction()
      }
    } finally {
      __preparedStmtOfUpdateInspiration.release(_stmt)
    }
  }

  /**
   * This writes the converted refreshState onto the row with this id. The converter's text goes to
   * placeholder 1 and the id to placeholder 2.
   */
  public override fun setFetchState(refreshState: ActivityType, id: Long): Unit {
    __db.assertNotSuspendingTransaction()
    val _stmt: SupportSQLiteStatement = __preparedStmtOfUpdateRefreshState.acquire()
    var _argIndex: Int = 1
    _stmt.bindString(_argIndex, __typeConverters.activityTypeToString(refreshState))
    _argIndex = 2
    _stmt.bindLong(_argIndex, id)
    try {
      __db.beginTransaction()
      try {
        _stmt.executeUpdateDelete()
        __db.setTransactionSuccessful()
      } finally {
        __db.endTransaction()
      }
    } finally {
      __preparedStmtOfUpdateRefreshState.release(_stmt)
    }
  }

  /**
   * Every row whose refNumber equals the argument receives the new refreshState, which may be
   * zero, one or several rows.
   */
  public override fun setFetchStateByReference(refreshState: ActivityType, refNumber: String): Unit {
    __db.assertNotSuspendingTransaction()
    val _stmt: SupportSQLiteStatement = __preparedStmtOfUpdateRefreshStateByRefNumber.acquire()
    var _argIndex: Int = 1
    _stmt.bindString(_argIndex, __typeConverters.activityTypeToString(refreshState))
    _argIndex = 2
    _stmt.bindString(_argIndex, refNumber)
    try {
      __db.beginTransaction()
      try {
        _stmt.executeUpdateDelete()
        __db.setTransactionSuccessful()
      } finally {
        __db.endTransaction()
      }
    } finally {
      __preparedStmtOfUpdateRefreshStateByRefNumber.release(_stmt)
    }
  }

  /**
   * This sets gcmRegisterId to token and loginId to loginId on all rows with this refNumber. If no
   * row matches, nothing is inserted and nothing signals it.
   */
  public override fun saveItinerary(
    refNumber: String,
    token: String,
    loginId: String,
  ): Unit {
    __db.assertNotSuspendingTransaction()
    val _stmt: SupportSQLiteStatement = __preparedStmtOfUpdateLogin.acquire()
    var _argIndex: Int = 1
    // The bind order follows the SQL: token fills gcmRegisterId, loginId fills loginId, and
    // refNumber fills the WHERE clause.
    _stmt.bindString(_argIndex, token)
    _argIndex = 2
    _stmt.bindString(_argIndex, loginId)
    _argIndex = 3
    _stmt.bindString(_argIndex, refNumber)
    try {
      __db.beginTransaction()
      try {
        _stmt.executeUpdateDelete()
        __db.setTransactionSuccessful()
      } finally {
        __db.endTransaction()
      }
    } finally {
      __preparedStmtOfUpdateLogin.release(_stmt)
    }
  }

  /**
   * This suspending update runs on Room's executor inside a transaction, because of the true
   * argument. It writes id into temperatureScale for the row whose id equals refNum, and returns
   * how many rows changed, which is 0 or 1.
   */
  public override suspend fun updateReference(refNum: Long, id: String): Int = CoroutinesRoom.execute(__db, true,
      object : Callable<Int> {
    public override fun call(): Int {
      // The statement is acquired inside call, so each execution binds and releases its own copy
      // on the executor thread.
      val _stmt: SupportSQLiteStatement = __preparedStmtOfUpdateLoginId.acquire()
      var _argIndex: Int = 1
      _stmt.bindString(_argIndex, id)
      _argIndex = 2
      _stmt.bindLong(_argIndex, refNum)
      try {
        __db.beginTransaction()
        try {
          val _result: Int = _stmt.executeUpdateDelete()
          __db.setTransactionSuccessful()
          return _result
        } finally {
          __db.endTransaction()
        }
      } finally {
        __preparedStmtOfUpdateLoginId.release(_stmt)
      }
    }
  })

  /**
   * This deletes the itinerary row whose id equals refNum. Rows in other tables that point at that
   * id are left as they are by this method.
   */
  public override fun clearItems(refNum: Long): Unit {
    __db.assertNotSuspendingTransaction()
    val _stmt: SupportSQLiteStatement = __preparedStmtOfDeleteById.acquire()
    var _argIndex: Int = 1
    _stmt.bindLong(_argIndex, refNum)
    try {
      __db.beginTransaction()
      try {
        _stmt.executeUpdateDelete()
        __db.setTransactionSuccessful()
      } finally {
        __db.endTransaction()
      }
    } finally {
      __preparedStmtOfDeleteById.release(_stmt)
    }
  }

  /**
   * This upserts the itinerary on Room's executor inside a transaction. Room's upsertion adapter
   * returns the new row id when the insert succeeds and -1 when it fell back to the update.
   */
  public override suspend fun insertItineraryWithId(itinerary: Itinerary): Long = CoroutinesRoom.execute(__db, true,
      object : Callable<Long> {
    public override fun call(): Long {
      __db.beginTransaction()
      try {
        // A unique-constraint failure on the insert half triggers the update half inside this same
        // transaction. Any other failure propagates and rolls the transaction back.
        val _result: Long = __upsertionAdapterOfItinerary.upsertAndReturnId(itinerary)
        __db.setTransactionSuccessful()
        return _result
      } finally {
        __db.endTransaction()
      }
    }
  })

  /**
   * The companion returns an empty list, so no converter classes have to be supplied from outside.
   * The class builds its own TypeConverters instance instead.
   */
  public companion object {
    public fun getRequiredConverters(): List<Class<*>> = emptyList()
  }
}
