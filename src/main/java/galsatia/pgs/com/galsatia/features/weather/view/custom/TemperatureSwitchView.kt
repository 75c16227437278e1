package galsatia.pgs.com.galsatia.features.weather.view.custom

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import bw.TemperatureScale
import bw.WeatherViewModel
import galsatia.pgs.com.galsatia.R

/** Two toggles, Celsius and Fahrenheit; tapping one asks the view model to change the scale. */
class TemperatureSwitchView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : LinearLayout(context, attrs) {

    private val celsius = TextView(context).apply { text = "\u00B0C"; gravity = Gravity.CENTER }
    private val fahrenheit = TextView(context).apply { text = "\u00B0F"; gravity = Gravity.CENTER }
    private var viewModel: WeatherViewModel? = null

    init {
        orientation = HORIZONTAL
        // Each toggle is finger-sized: 48dp wide and as high as the switch.
        val width = (48 * resources.displayMetrics.density).toInt()
        addView(celsius, LayoutParams(width, LayoutParams.MATCH_PARENT))
        addView(fahrenheit, LayoutParams(width, LayoutParams.MATCH_PARENT))
        // The selected toggle looks selected: dark on a light background.
        for (toggle in listOf(celsius, fahrenheit)) {
            toggle.setTextColor(context.getColorStateList(R.color.temperature_switch_text))
            toggle.setBackgroundResource(R.drawable.temperature_switch_toggle)
        }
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
