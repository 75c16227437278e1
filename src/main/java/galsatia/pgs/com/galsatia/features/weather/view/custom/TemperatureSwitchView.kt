package galsatia.pgs.com.galsatia.features.weather.view.custom

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView
import bw.TemperatureScale
import bw.WeatherViewModel

/** Two toggles, Celsius and Fahrenheit; tapping one asks the view model to change the scale. */
class TemperatureSwitchView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : LinearLayout(context, attrs) {

    private val celsius = TextView(context).apply { text = "\u00B0C" }
    private val fahrenheit = TextView(context).apply { text = "\u00B0F" }
    private var viewModel: WeatherViewModel? = null

    init {
        orientation = HORIZONTAL
        addView(celsius)
        addView(fahrenheit)
        celsius.setOnClickListener { viewModel?.updateTemperatureScale(TemperatureScale.CELSIUS) }
        fahrenheit.setOnClickListener { viewModel?.updateTemperatureScale(TemperatureScale.FAHRENHEIT) }
    }

    fun setViewModel(viewModel: WeatherViewModel) {
        this.viewModel = viewModel
    }

    /** Marks the Celsius toggle selected, or the Fahrenheit one. */
    fun setCelsius(selected: Boolean) {
        celsius.isSelected = selected
        fahrenheit.isSelected = !selected
    }
}
