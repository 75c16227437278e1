package galsatia.com.galsatia.features.home.view

import android.content.Context
import app.db.Itinerary
import galsatia.pgs.com.galsatia.components.webview.openUrl
import galsatia.pgs.com.galsatia.features.weather.view.activity.WeatherActivity
import forecast.WeatherInfo

/** Where the home screen goes next; the view model posts one, MainActivity opens it. */
object HomeNavigation {

    sealed class Destination {
        data object Summary : Destination()
        data object Gallery : Destination()
        data class Daily(val dayId: Long?, val position: Int?) : Destination()
        data class ExternalLink(val url: String, val title: String?) : Destination() {
            fun openExternalLink(context: Context) = openUrl(context, url, toolbarTitle = title)
        }
        data class Journal(val dayIndex: Int) : Destination()
        data object PoiList : Destination()
        data object Map : Destination()
        data object Flights : Destination()
        data object Directory : Destination()
        data object Vouchers : Destination()
        data object DailyActivities : Destination()
        data class Weather(val forecasts: List<WeatherInfo>, val temperatureScale: String?) : Destination() {
            fun openWeather(context: Context) = WeatherActivity.start(context, ArrayList(forecasts), temperatureScale)
        }
        /** An inspiration that is linked to a downloaded itinerary opens as that itinerary. */
        data class Inspiration(val inspiration: Itinerary, val isLinked: Boolean) : Destination()
        /** A document of the menu: a file, a folder or a bundle. */
        data class Document(val document: document.Document) : Destination()
        data object HotelInfo : Destination()
        data object Messages : Destination()
        data object DoNotDisturb : Destination()
        data object Back : Destination()
        data object Login : Destination()
    }
}
