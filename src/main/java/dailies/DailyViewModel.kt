package dailies

import app.asset.DbFileAsset
import app.db.DbDaily
import app.db.DbDailyDocument
import app.db.DbDailyWithAsset
import app.db.DbLocation
import app.db.Itinerary
import document.Document
import galsatia.pgs.com.galsatia.components.network.model.weather.WeatherForecast
import java.io.Serializable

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

    @Transient
    var weatherForecast: WeatherForecast? = null
    var fileAsset: DbFileAsset? = null

    val dayId: Long get() = daily.id
    val day: Int get() = daily.day
    val title: String? get() = daily.headline

    /** The label analytics give the day's page: its day number and headline. */
    val frameLabel: String get() = "Day $day" + (title?.let { " - $it" } ?: "")
}
