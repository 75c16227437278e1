package weatheradapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView
import app.itinerary5.TemperatureFormatter
import bw.TemperatureScale
import bw.WeatherViewModel
import com.appex.galsatia.R
import forecast.WeatherInfo

/** One row a location: its name and the temperature of its first forecast slot, in the chosen scale. */
class ForecastAdapter(
    context: Context,
    private val resource: Int,
    forecasts: List<WeatherInfo>,
    private val viewModel: WeatherViewModel,
) : ArrayAdapter<WeatherInfo>(context, resource, forecasts) {

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val view = convertView ?: LayoutInflater.from(context).inflate(resource, parent, false)
        val info = getItem(position)
        view.findViewById<TextView>(R.id.forecast_name).text = info?.name
        val celsius = info?.forecast?.forecast?.list?.firstOrNull()?.main?.temp?.toInt()
        val fahrenheit = viewModel.temperatureScaleLiveData.value?.first == TemperatureScale.FAHRENHEIT
        view.findViewById<TextView>(R.id.forecast_temperature).text = when {
            celsius == null -> ""
            fahrenheit -> "${TemperatureFormatter.toFahrenheit(celsius)} \u00B0"
            else -> "$celsius \u00B0"
        }
        return view
    }
}
