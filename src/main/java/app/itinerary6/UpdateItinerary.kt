/*
 * Rewrites an existing itinerary row from an Itinerary entity. Room's
 * EntityDeletionOrUpdateAdapter runs the UPDATE once per entity after bind fills its 46
 * placeholders. The first 45 set every column from the entity, and the 46th supplies the id for
 * the WHERE clause. Because both the SET id and the WHERE id take the entity's own id, the matched
 * row keeps its id. If no row has that id, nothing changes and the adapter reports zero rows
 * affected. The dao is used only to reach the type converters.
 */
package app.itinerary6

import androidx.room.EntityDeletionOrUpdateAdapter
import androidx.room.RoomDatabase
import androidx.sqlite.db.SupportSQLiteStatement
import app.db.Itinerary

/**
 * The dao is kept only for its type converters.
 */
class UpdateItinerary(
  db: RoomDatabase,
  private val dao: ItineraryDao_Impl
) : EntityDeletionOrUpdateAdapter<Itinerary>(db) {

  /**
   * SET indices 1 to 45 must match bindValues one for one, and the WHERE id must stay the final
   * placeholder at 46. Inserting a column without shifting every later index would bind the id
   * into the wrong slot.
   */
  public override fun createQuery(): String {
    return "UPDATE `itinerary` SET " +
      "`id` = ?," +  // 1
      "`refNumber` = ?," +  // 2
      "`type` = ?," +  // 3
      "`currentNestingConfiguration` = ?," +  // 4
      "`loggedSeparately` = ?," +  // 5
      "`logoDocumentId` = ?," +  // 6
      "`destination` = ?," +  // 7
      "`departureDate` = ?," +  // 8
      "`returnDate` = ?," +  // 9
      "`homeScreenDescription` = ?," +  // 10
      "`photoDocumentId` = ?," +  // 11
      "`holidayType` = ?," +  // 12
      "`timeZone` = ?," +  // 13
      "`isHideDays` = ?," +  // 14
      "`leadName` = ?," +  // 15
      "`leadSurname` = ?," +  // 16
      "`isOperatorUserFeatureSbi` = ?," +  // 17
      "`inspirationId` = ?," +  // 18
      "`gcmRegisterId` = ?," +  // 19
      "`loginId` = ?," +  // 20
      "`isOperatorUserFeatureNotifications` = ?," +  // 21
      "`language` = ?," +  // 22
      "`clientName` = ?," +  // 23
      "`clientId` = ?," +  // 24
      "`weatherUpdateDate` = ?," +  // 25
      "`flightsUpdateDate` = ?," +  // 26
      "`loginTime` = ?," +  // 27
      "`dailyActivitiesDays` = ?," +  // 28
      "`dndCutOffTime` = ?," +  // 29
      "`isRequirePersonalDetails` = ?," +  // 30
      "`longDescription` = ?," +  // 31
      "`shortDescription` = ?," +  // 32
      "`downloadVideos` = ?," +  // 33
      "`lastRefreshTimestamp` = ?," +  // 34
      "`checkInTime` = ?," +  // 35
      "`temperatureScale` = ?," +  // 36
      "`inspirationsLabel` = ?," +  // 37
      "`allowPasscodeEntry` = ?," +  // 38
      "`defaultReferenceCode` = ?," +  // 39
      "`photobookLink` = ?," +  // 40
      "`homeScreenPhotoDarkening` = ?," +  // 41
      "`canShareItinerary` = ?," +  // 42
      "`defaultPoiCategories` = ?," +  // 43
      "`refreshState` = ?," +  // 44
      "`staysCarousel` = ?" +  // 45
      " WHERE `id` = ?"  // 46
  }

  /**
   * The adapter calls this for each entity. The statement is reused across entities, and all 46
   * indices are bound again each time.
   */
  public override fun bind(statement: SupportSQLiteStatement, entity: Itinerary) {
    bindValues(statement, entity)
  }

  /**
   * Fills the SET values in column order, then the WHERE key. Unlike the insert adapters, it
   * converts the type and the refresh state inline through a single converters lookup.
   */
  private fun bindValues(
    statement: SupportSQLiteStatement,
    entity: Itinerary
  ) {
    // For example, an entity with id 7 binds 7 here and again at index 46, which gives SET id = 7
    // … WHERE id = 7.
    statement.bindLong(1, entity.getId())
    statement.bindString(2, entity.getRefNumber())
    val typeConverters = ItineraryDao_Impl.getTypeConverters(dao)
    // The type is stored as the converter's string form, without a null branch.
    statement.bindString(3, typeConverters.typeToString(entity.getType()))
    // A null configuration is written as NULL, which clears any value the stored row had.
    val currentNestingConfiguration = entity.getCurrentNestingConfiguration()
    if (currentNestingConfiguration == null) {
      statement.bindNull(4)
    } else {
      statement.bindLong(4, currentNestingConfiguration)
    }
    val loggedSeparately = entity.getLoggedSeparately()
    // For this nullable Boolean, null clears the column to NULL, true writes 1 and false writes 0,
    // so an update can reset the flag to unknown.
    val loggedSeparatelyValue = if (loggedSeparately == null) null else if (loggedSeparately) 1 else 0
    if (loggedSeparatelyValue == null) {
      statement.bindNull(5)
    } else {
      statement.bindLong(5, loggedSeparatelyValue.toLong())
    }
    val logoDocumentId = entity.getLogoDocumentId()
    if (logoDocumentId == null) {
      statement.bindNull(6)
    } else {
      statement.bindLong(6, logoDocumentId)
    }
    val destination = entity.getDestination()
    if (destination == null) {
      statement.bindNull(7)
    } else {
      statement.bindString(7, destination)
    }
    // A missing date overwrites the stored date with NULL. The update never keeps an old value for
    // a field the entity leaves null.
    val departureDate = entity.getDepartureDate()
    if (departureDate == null) {
      statement.bindNull(8)
    } else {
      statement.bindLong(8, departureDate)
    }
    val returnDate = entity.getReturnDate()
    if (returnDate == null) {
      statement.bindNull(9)
    } else {
      statement.bindLong(9, returnDate)
    }
    val homeScreenDescription = entity.getHomeScreenDescription()
    if (homeScreenDescription == null) {
      statement.bindNull(10)
    } else {
      statement.bindString(10, homeScreenDescription)
    }
    val photoDocumentId = entity.getPhotoDocumentId()
    if (photoDocumentId == null) {
      statement.bindNull(11)
    } else {
      statement.bindLong(11, photoDocumentId)
    }
    val holidayType = entity.getHolidayType()
    if (holidayType == null) {
      statement.bindNull(12)
    } else {
      statement.bindString(12, holidayType)
    }
    val timeZone = entity.getTimeZone()
    if (timeZone == null) {
      statement.bindNull(13)
    } else {
      statement.bindString(13, timeZone)
    }
    // This is a non-null Boolean, so it always writes 1 or 0.
    statement.bindLong(14, if (entity.isHideDays()) 1 else 0)
    val leadName = entity.getLeadName()
    if (leadName == null) {
      statement.bindNull(15)
    } else {
      statement.bindString(15, leadName)
    }
    val leadSurname = entity.getLeadSurname()
    if (leadSurname == null) {
      statement.bindNull(16)
    } else {
      statement.bindString(16, leadSurname)
    }
    statement.bindLong(17, if (entity.isOperatorUserFeatureSbi()) 1 else 0)
    val inspirationId = entity.getInspirationId()
    if (inspirationId == null) {
      statement.bindNull(18)
    } else {
      statement.bindLong(18, inspirationId)
    }
    val gcmRegisterId = entity.getGcmRegisterId()
    if (gcmRegisterId == null) {
      statement.bindNull(19)
    } else {
      statement.bindString(19, gcmRegisterId)
    }
    val loginId = entity.getLoginId()
    if (loginId == null) {
      statement.bindNull(20)
    } else {
      statement.bindString(20, loginId)
    }
    statement.bindLong(21, if (entity.isOperatorUserFeatureNotifications()) 1 else 0)
    val language = entity.getLanguage()
    if (language == null) {
      statement.bindNull(22)
    } else {
      statement.bindString(22, language)
    }
    val clientName = entity.getClientName()
    if (clientName == null) {
      statement.bindNull(23)
    } else {
      statement.bindString(23, clientName)
    }
    // clientId is a nullable Long, so null writes NULL at index 24.
    val clientId = entity.getClientId()
    if (clientId == null) {
      statement.bindNull(24)
    } else {
      statement.bindLong(24, clientId)
    }
    // These values are bound straight from Long getters, with no option to write NULL.
    statement.bindLong(25, entity.getWeatherUpdateDate())
    statement.bindLong(26, entity.getFlightsUpdateDate())
    statement.bindLong(27, entity.getLoginTime())
    statement.bindLong(28, entity.getDailyActivitiesDays())
    val dndCutOffTime = entity.getDndCutOffTime()
    if (dndCutOffTime == null) {
      statement.bindNull(29)
    } else {
      statement.bindString(29, dndCutOffTime)
    }
    statement.bindLong(30, if (entity.isRequirePersonalDetails()) 1 else 0)
    val longDescription = entity.getLongDescription()
    if (longDescription == null) {
      statement.bindNull(31)
    } else {
      statement.bindString(31, longDescription)
    }
    val shortDescription = entity.getShortDescription()
    if (shortDescription == null) {
      statement.bindNull(32)
    } else {
      statement.bindString(32, shortDescription)
    }
    // downloadVideos and staysCarousel are plain Booleans, written as 1 or 0.
    statement.bindLong(33, if (entity.getDownloadVideos()) 1 else 0)
    // A null lastRefreshTimestamp clears the stored timestamp.
    val lastRefreshTimestamp = entity.getLastRefreshTimestamp()
    if (lastRefreshTimestamp == null) {
      statement.bindNull(34)
    } else {
      statement.bindLong(34, lastRefreshTimestamp)
    }
    val checkInTime = entity.getCheckInTime()
    if (checkInTime == null) {
      statement.bindNull(35)
    } else {
      statement.bindString(35, checkInTime)
    }
    val temperatureScale = entity.getTemperatureScale()
    if (temperatureScale == null) {
      statement.bindNull(36)
    } else {
      statement.bindString(36, temperatureScale)
    }
    val inspirationsLabel = entity.getInspirationsLabel()
    if (inspirationsLabel == null) {
      statement.bindNull(37)
    } else {
      statement.bindString(37, inspirationsLabel)
    }
    val allowPasscodeEntry = entity.getAllowPasscodeEntry()
    // This uses the same three-way mapping, so a null allowPasscodeEntry is stored as NULL, not as
    // 0.
    val allowPasscodeEntryValue = if (allowPasscodeEntry == null) null else if (allowPasscodeEntry) 1 else 0
    if (allowPasscodeEntryValue == null) {
      statement.bindNull(38)
    } else {
      statement.bindLong(38, allowPasscodeEntryValue.toLong())
    }
    val defaultReferenceCode = entity.getDefaultReferenceCode()
    if (defaultReferenceCode == null) {
      statement.bindNull(39)
    } else {
      statement.bindString(39, defaultReferenceCode)
    }
    val photobookLink = entity.getPhotobookLink()
    if (photobookLink == null) {
      statement.bindNull(40)
    } else {
      statement.bindString(40, photobookLink)
    }
    // The darkening value goes in as a blob at index 41.
    statement.bindBlob(41, entity.getHomeScreenPhotoDarkening())
    val canShareItinerary = entity.getCanShareItinerary()
    val canShareItineraryValue = if (canShareItinerary == null) null else if (canShareItinerary) 1 else 0
    if (canShareItineraryValue == null) {
      statement.bindNull(42)
    } else {
      statement.bindLong(42, canShareItineraryValue.toLong())
    }
    // NULL is chosen by the converted string, not by the list, so the result of listToString
    // decides what is written.
    val defaultPoiCategoriesValue = typeConverters.listToString(entity.getDefaultPoiCategories())
    if (defaultPoiCategoriesValue == null) {
      statement.bindNull(43)
    } else {
      statement.bindString(43, defaultPoiCategoriesValue)
    }
    // The refresh state uses the same converters fetched at the start of bindValues.
    statement.bindString(44, typeConverters.refreshStateToString(entity.getRefreshState()))
    statement.bindLong(45, if (entity.getStaysCarousel()) 1 else 0)
    // This is the WHERE key and must be the entity id, bound last. A different value here would
    // update another row or none at all.
    statement.bindLong(46, entity.getId())
  }

}
