package dailies

import app.asset.DbFileAsset
import app.db.DbDaily
import app.db.DbDailyDocument
import app.db.DbDailyWithAsset
import app.db.DbLocation
import app.db.DbMenuButton
import app.db.Itinerary
import document.Document
import galsatia.pgs.com.galsatia.components.network.model.weather.WeatherForecast
import galsatia.pgs.com.galsatia.utils.TimeMath
import java.io.Serializable
import java.util.Locale

/**
 * One day of the itinerary as the daily screen shows it: the stored day with its location, the
 * nested trip at that location, its documents and, once loaded, its weather.
 */
class DailyViewModel(
    itinerary: Itinerary,
    dailyWithAsset: DbDailyWithAsset,
    val location: DbLocation?,
    val nestedTripId: Long?,
    val dailyDocuments: List<DbDailyDocument>,
    val documents: List<Document>,
) : Serializable {
    val daily: DbDaily = dailyWithAsset.daily
    val tripId: Long = itinerary.id

    /** The day's date in the itinerary's zone, written out in full; null without a departure date. */
    val date: String? = TimeMath.getDayForDaily(daily.day, itinerary)

    /** The itinerary's language, or the device's without one. */
    val locale: Locale = itinerary.language?.let { Locale.forLanguageTag(it) } ?: Locale.getDefault()

    /** The buttons of the day's own menu. */
    var menuButtons: List<DbMenuButton> = emptyList()

    @Transient
    var weatherForecast: WeatherForecast? = null
    var fileAsset: DbFileAsset? = null

    /** The picture stored with the day itself. */
    val asset: DbFileAsset? = dailyWithAsset.asset

    val dayId: Long get() = daily.id
    val day: Int get() = daily.day
    val title: String? get() = daily.headline
    val hideDayNumber: Boolean get() = daily.hideDayInfo
    val shortInfo: String? get() = daily.shortInformation

    /** The day's own picture, shown in its header. */
    val headerImage: DbFileAsset? get() = asset

    /** The day's location when the map shows it. */
    val mapLocation: DbLocation? get() = location?.takeIf { it.showInMaps }

    val weather: WeatherForecast? get() = weatherForecast

    /** The label analytics give the day's page: its day number and headline. */
    val frameLabel: String get() = "Day $day" + (title?.let { " - $it" } ?: "")
}
