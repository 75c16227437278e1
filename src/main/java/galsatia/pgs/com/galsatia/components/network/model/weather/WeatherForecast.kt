/*
 * Gson maps the forecast JSON onto these classes; each nested class is Serializable too, since
 * serializing a forecast fails on any member that is not.
 */
package galsatia.pgs.com.galsatia.components.network.model.weather

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/** A five-day forecast in three-hour slots for the city nearest to a place (OpenWeatherMap layout). */
data class WeatherForecast(
    @SerializedName("list") val list: List<Slot>?,
    @SerializedName("city") val city: DMWCity?
) : Serializable {
    /**
     * One forecast slot: dt is its time in Unix seconds and dtTxt the same time as text.
     */
    data class Slot(
        @SerializedName("dt") val dt: Long,
        @SerializedName("main") val main: Main?,
        @SerializedName("weather") val weather: List<Condition>?,
        @SerializedName("dt_txt") val dtTxt: String?
    ) : Serializable

    /**
     * The slot's temperatures and its humidity in percent.
     */
    data class Main(
        @SerializedName("temp") val temp: Double,
        @SerializedName("temp_min") val tempMin: Double,
        @SerializedName("temp_max") val tempMax: Double,
        @SerializedName("humidity") val humidity: Int
    ) : Serializable

    /**
     * icon names the picture for this condition.
     */
    data class Condition(
        @SerializedName("id") val id: Int,
        @SerializedName("main") val main: String?,
        @SerializedName("description") val description: String?,
        @SerializedName("icon") val icon: String?
    ) : Serializable
}
