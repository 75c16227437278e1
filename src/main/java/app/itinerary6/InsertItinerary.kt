/*
 * Turns an Itinerary into one new row of the itinerary table with a plain INSERT. Room's
 * EntityInsertionAdapter compiles the createQuery text into a statement. For each entity it calls
 * bind, which hands off to bindValues to fill the 45 placeholders in column order before the
 * insert runs. The dao passed in is used only to reach its type converters, which turn the type,
 * the default POI categories and the refresh state into strings. Nullable fields become SQL NULL,
 * and booleans are stored as 1 or 0.
 */
package app.itinerary6

import androidx.room.EntityInsertionAdapter
import androidx.room.RoomDatabase
import androidx.sqlite.db.SupportSQLiteStatement
import app.db.Itinerary

/**
 * The dao is held only so bindValues can reach its type converters; the adapter keeps no other
 * state of its own.
 */
class InsertItinerary(
  db: RoomDatabase,
  private val dao: ItineraryDao_Impl
) : EntityInsertionAdapter<Itinerary>(db) {

  /**
   * Column order here is the contract with bindValues: the Nth name in the list receives bind
   * index N. Adding, removing or moving a column means changing the name, one placeholder and the
   * matching bind call together. Otherwise values land in the wrong columns, or SQLite rejects the
   * placeholder count.
   */
  public override fun createQuery(): String {
    return "INSERT INTO `itinerary` (" +
      "`id`," +
      "`refNumber`," +
      "`type`," +
      "`currentNestingConfiguration`," +
      "`loggedSeparately`," +
      "`logoDocumentId`," +
      "`destination`," +
      "`departureDate`," +
      "`returnDate`," +
      "`homeScreenDescription`," +
      "`photoDocumentId`," +
      "`holidayType`," +
      "`timeZone`," +
      "`isHideDays`," +
      "`leadName`," +
      "`leadSurname`," +
      "`isOperatorUserFeatureSbi`," +
      "`inspirationId`," +
      "`gcmRegisterId`," +
      "`loginId`," +
      "`isOperatorUserFeatureNotifications`," +
      "`language`," +
      "`clientName`," +
      "`clientId`," +
      "`weatherUpdateDate`," +
      "`flightsUpdateDate`," +
      "`loginTime`," +
      "`dailyActivitiesDays`," +
      "`dndCutOffTime`," +
      "`isRequirePersonalDetails`," +
      "`longDescription`," +
      "`shortDescription`," +
      "`downloadVideos`," +
      "`lastRefreshTimestamp`," +
      "`checkInTime`," +
      "`temperatureScale`," +
      "`inspirationsLabel`," +
      "`allowPasscodeEntry`," +
      "`defaultReferenceCode`," +
      "`photobookLink`," +
      "`homeScreenPhotoDarkening`," +
      "`canShareItinerary`," +
      "`defaultPoiCategories`," +
      "`refreshState`," +
      "`staysCarousel`" +
      ") VALUES (" +
      "?,?,?,?,?," + // 5
      "?,?,?,?,?," + // 10
      "?,?,?,?,?," + // 15
      "?,?,?,?,?," + // 20
      "?,?,?,?,?," + // 25
      "?,?,?,?,?," + // 30
      "?,?,?,?,?," + // 35
      "?,?,?,?,?," + // 40
      "?,?,?,?,?" + // 45
      ")"
  }

  /**
   * Room calls this for each entity after acquiring the compiled statement. Every index from 1 to
   * 45 is bound again, so no value from an earlier entity carries over into this one.
   */
  public override fun bind(statement: SupportSQLiteStatement, entity: Itinerary) {
    bindValues(statement, entity)
  }

  /**
   * Binds all 45 placeholders in order. Each nullable field is read once into a local and then
   * goes either to bindNull or to a typed bind, depending on a null check.
   */
  private fun bindValues(
    statement: SupportSQLiteStatement,
    entity: Itinerary
  ) {
    // Id and refNumber are bound with no null branch, so this code treats those getters as always
    // having a value.
    statement.bindLong(1, entity.getId())
    statement.bindString(2, entity.getRefNumber())
    // The converters are fetched from the dao, and the type is stored as the string typeToString
    // returns.
    val typeConverters = ItineraryDao_Impl.getTypeConverters(dao)
    val typeValue = typeConverters.typeToString(entity.getType())
    statement.bindString(3, typeValue)
    // A null nesting configuration is stored as SQL NULL rather than 0, so an absent value stays
    // distinct from a stored zero.
    val currentNestingConfiguration = entity.getCurrentNestingConfiguration()
    if (currentNestingConfiguration == null) {
      statement.bindNull(4)
    } else {
      statement.bindLong(4, currentNestingConfiguration)
    }
    val loggedSeparately = entity.getLoggedSeparately()
    // A nullable Boolean is mapped in two steps: null stays null, true becomes 1 and false becomes
    // 0. For example, false gives 0, which is bound as 0L, while null reaches bindNull(5).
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
    // Dates are stored as raw Long values, and a missing date becomes NULL.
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
    // This is a non-null Boolean, so it always stores 1 or 0 and never NULL, unlike the nullable
    // flags at indices 5, 38 and 42.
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
    val clientId = entity.getClientId()
    if (clientId == null) {
      statement.bindNull(24)
    } else {
      statement.bindLong(24, clientId)
    }
    // These four Long values are bound directly, with no null branch.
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
    // downloadVideos is a plain Boolean, stored as 1 or 0 at index 33.
    statement.bindLong(33, if (entity.getDownloadVideos()) 1 else 0)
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
    // Whatever the getter returns is bound as a blob at index 41.
    statement.bindBlob(41, entity.getHomeScreenPhotoDarkening())
    val canShareItinerary = entity.getCanShareItinerary()
    val canShareItineraryValue = if (canShareItinerary == null) null else if (canShareItinerary) 1 else 0
    if (canShareItineraryValue == null) {
      statement.bindNull(42)
    } else {
      statement.bindLong(42, canShareItineraryValue.toLong())
    }
    val defaultPoiCategories = entity.getDefaultPoiCategories()
    // The list is converted first, and the null check applies to the converted string, so the
    // result of listToString decides whether NULL or text is stored.
    val defaultPoiCategoriesValue = typeConverters.listToString(defaultPoiCategories)
    if (defaultPoiCategoriesValue == null) {
      statement.bindNull(43)
    } else {
      statement.bindString(43, defaultPoiCategoriesValue)
    }
    // The refresh state is converted to its string form through the dao's converters and bound
    // with no null branch.
    val refreshStateConverters = ItineraryDao_Impl.getTypeConverters(dao)
    val refreshStateValue = refreshStateConverters.refreshStateToString(entity.getRefreshState())
    statement.bindString(44, refreshStateValue)
    // This is the last placeholder, index 45, and it must stay the final column in createQuery.
    statement.bindLong(45, if (entity.getStaysCarousel()) 1 else 0)
  }

}
