/*
 * Writes a whole Itinerary back over the itinerary rows whose id matches its own, using Room's
 * update adapter. createQuery supplies one UPDATE with 46 placeholders, and bind fills them from
 * the entity's fields. Booleans become 0/1 integers, nulls become SQL NULL, and type,
 * defaultPoiCategories and refreshState become text through the typeConverters of the
 * ItineraryDao_Impl it is given. Positions in bind must match the column order in the query
 * string, or values land silently in the wrong columns.
 */
package app.itinerary6

import androidx.room.EntityDeletionOrUpdateAdapter
import androidx.room.RoomDatabase
import androidx.sqlite.db.SupportSQLiteStatement
import app.db.Itinerary

// Binds every column in the order of the UPDATE query; the last parameter is the WHERE id.
internal class ItineraryUpdateAdapter(
    database: RoomDatabase,
    private val itineraryDao: ItineraryDao_Impl,
) : EntityDeletionOrUpdateAdapter<Itinerary>(database) {
  /**
   * There are 45 SET columns plus the WHERE placeholder, giving 46 parameters. OR ABORT makes
   * SQLite stop this statement on a constraint violation, undo its changes and raise an error.
   * Setting id to the same value it is matched on leaves the key unchanged.
   */
  public override fun createQuery(): String =
      "UPDATE OR ABORT `itinerary` SET `id` = ?,`refNumber` = ?,`type` = ?,`currentNestingConfiguration` = ?,`loggedSeparately` = ?,`logoDocumentId` = ?,`destination` = ?,`departureDate` = ?,`returnDate` = ?,`homeScreenDescription` = ?,`photoDocumentId` = ?,`holidayType` = ?,`timeZone` = ?,`isHideDays` = ?,`leadName` = ?,`leadSurname` = ?,`isOperatorUserFeatureSbi` = ?,`inspirationId` = ?,`gcmRegisterId` = ?,`loginId` = ?,`isOperatorUserFeatureNotifications` = ?,`language` = ?,`clientName` = ?,`clientId` = ?,`weatherUpdateDate` = ?,`flightsUpdateDate` = ?,`loginTime` = ?,`dailyActivitiesDays` = ?,`dndCutOffTime` = ?,`isRequirePersonalDetails` = ?,`longDescription` = ?,`shortDescription` = ?,`downloadVideos` = ?,`lastRefreshTimestamp` = ?,`checkInTime` = ?,`temperatureScale` = ?,`inspirationsLabel` = ?,`allowPasscodeEntry` = ?,`defaultReferenceCode` = ?,`photobookLink` = ?,`homeScreenPhotoDarkening` = ?,`canShareItinerary` = ?,`defaultPoiCategories` = ?,`refreshState` = ?,`staysCarousel` = ? WHERE `id` = ?"

  /**
   * SQLite parameter indices start at 1, so index n here is the nth ? in the query string.
   */
  public override fun bind(statement: SupportSQLiteStatement, entity: Itinerary) {
    statement.bindLong(1, entity.id)
    statement.bindString(2, entity.refNumber)
    // This converter result goes to bindString with no null check, unlike the defaultPoiCategories
    // converter at index 43.
    statement.bindString(3, itineraryDao.typeConverters.fromItineraryType(entity.type))
    // Each nullable column follows this pattern: bindNull when the field is null, otherwise the
    // typed bind, with the field read again through !! after the check.
    if (entity.currentNestingConfiguration == null) {
      statement.bindNull(4)
    } else {
      statement.bindLong(4, entity.currentNestingConfiguration!!)
    }
    // A nullable Boolean is first mapped to Int?. true gives 1 and false gives 0, but null stays
    // null, so the column gets NULL rather than 0. For example, loggedSeparately = false binds 0L.
    val tmp: Int? = entity.loggedSeparately?.let { if (it) 1 else 0 }
    if (tmp == null) {
      statement.bindNull(5)
    } else {
      statement.bindLong(5, tmp.toLong())
    }
    if (entity.logoDocumentId == null) {
      statement.bindNull(6)
    } else {
      statement.bindLong(6, entity.logoDocumentId!!)
    }
    if (entity.destination == null) {
      statement.bindNull(7)
    } else {
      statement.bindString(7, entity.destination!!)
    }
    if (entity.departureDate == null) {
      statement.bindNull(8)
    } else {
      statement.bindLong(8, entity.departureDate!!)
    }
    if (entity.returnDate == null) {
      statement.bindNull(9)
    } else {
      statement.bindLong(9, entity.returnDate!!)
    }
    if (entity.homeScreenDescription == null) {
      statement.bindNull(10)
    } else {
      statement.bindString(10, entity.homeScreenDescription!!)
    }
    if (entity.photoDocumentId == null) {
      statement.bindNull(11)
    } else {
      statement.bindLong(11, entity.photoDocumentId!!)
    }
    if (entity.holidayType == null) {
      statement.bindNull(12)
    } else {
      statement.bindString(12, entity.holidayType!!)
    }
    if (entity.timeZone == null) {
      statement.bindNull(13)
    } else {
      statement.bindString(13, entity.timeZone!!)
    }
    // Non-null Booleans skip the Int? step and are written straight as 1L or 0L, so these columns
    // never receive NULL.
    statement.bindLong(14, if (entity.isHideDays) 1L else 0L)
    if (entity.leadName == null) {
      statement.bindNull(15)
    } else {
      statement.bindString(15, entity.leadName!!)
    }
    if (entity.leadSurname == null) {
      statement.bindNull(16)
    } else {
      statement.bindString(16, entity.leadSurname!!)
    }
    statement.bindLong(17, if (entity.isOperatorUserFeatureSbi) 1L else 0L)
    if (entity.inspirationId == null) {
      statement.bindNull(18)
    } else {
      statement.bindLong(18, entity.inspirationId!!)
    }
    if (entity.gcmRegisterId == null) {
      statement.bindNull(19)
    } else {
      statement.bindString(19, entity.gcmRegisterId!!)
    }
    if (entity.loginId == null) {
      statement.bindNull(20)
    } else {
      statement.bindString(20, entity.loginId!!)
    }
    statement.bindLong(21, if (entity.isOperatorUserFeatureNotifications) 1L else 0L)
    if (entity.language == null) {
      statement.bindNull(22)
    } else {
      statement.bindString(22, entity.language!!)
    }
    if (entity.clientName == null) {
      statement.bindNull(23)
    } else {
      statement.bindString(23, entity.clientName!!)
    }
    if (entity.clientId == null) {
      statement.bindNull(24)
    } else {
      statement.bindLong(24, entity.clientId!!)
    }
    // These four fields are non-null Longs, bound directly with no NULL branch.
    statement.bindLong(25, entity.weatherUpdateDate)
    statement.bindLong(26, entity.flightsUpdateDate)
    statement.bindLong(27, entity.loginTime)
    statement.bindLong(28, entity.dailyActivitiesDays)
    if (entity.dndCutOffTime == null) {
      statement.bindNull(29)
    } else {
      statement.bindString(29, entity.dndCutOffTime!!)
    }
    statement.bindLong(30, if (entity.isRequirePersonalDetails) 1L else 0L)
    if (entity.longDescription == null) {
      statement.bindNull(31)
    } else {
      statement.bindString(31, entity.longDescription!!)
    }
    if (entity.shortDescription == null) {
      statement.bindNull(32)
    } else {
      statement.bindString(32, entity.shortDescription!!)
    }
    statement.bindLong(33, if (entity.downloadVideos) 1L else 0L)
    if (entity.lastRefreshTimestamp == null) {
      statement.bindNull(34)
    } else {
      statement.bindLong(34, entity.lastRefreshTimestamp!!)
    }
    if (entity.checkInTime == null) {
      statement.bindNull(35)
    } else {
      statement.bindString(35, entity.checkInTime!!)
    }
    if (entity.temperatureScale == null) {
      statement.bindNull(36)
    } else {
      statement.bindString(36, entity.temperatureScale!!)
    }
    if (entity.inspirationsLabel == null) {
      statement.bindNull(37)
    } else {
      statement.bindString(37, entity.inspirationsLabel!!)
    }
    val tmp_1: Int? = entity.allowPasscodeEntry?.let { if (it) 1 else 0 }
    if (tmp_1 == null) {
      statement.bindNull(38)
    } else {
      statement.bindLong(38, tmp_1.toLong())
    }
    if (entity.defaultReferenceCode == null) {
      statement.bindNull(39)
    } else {
      statement.bindString(39, entity.defaultReferenceCode!!)
    }
    if (entity.photobookLink == null) {
      statement.bindNull(40)
    } else {
      statement.bindString(40, entity.photobookLink!!)
    }
    // This is the only REAL column here. A value such as 0.5 is bound unchanged as a double.
    statement.bindDouble(41, entity.homeScreenPhotoDarkening)
    val tmp_2: Int? = entity.canShareItinerary?.let { if (it) 1 else 0 }
    if (tmp_2 == null) {
      statement.bindNull(42)
    } else {
      statement.bindLong(42, tmp_2.toLong())
    }
    // Unlike the other two converters, this one may return null, and that null is bound as NULL at
    // index 43.
    val _tmp: String? = itineraryDao.typeConverters.fromPoiCategories(entity.defaultPoiCategories)
    if (_tmp == null) {
      statement.bindNull(43)
    } else {
      statement.bindString(43, _tmp)
    }
    statement.bindString(44, itineraryDao.typeConverters.fromRefreshState(entity.refreshState))
    statement.bindLong(45, if (entity.staysCarousel) 1L else 0L)
    // id is bound a second time for the WHERE clause. An entity with id 7 binds 7 at both index 1
    // and index 46, so only rows with id 7 change. If no row has that id, the UPDATE affects zero
    // rows.
    statement.bindLong(46, entity.id)
  }
}
