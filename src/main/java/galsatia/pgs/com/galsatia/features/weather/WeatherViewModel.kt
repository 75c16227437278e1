/*
 * Backs a weather screen with three LiveData streams: the chosen temperature scale paired with a
 * flag, the forecasts for an itinerary's items, and error events. Each load method stores the
 * handle it gets back in its own field and calls d() on the previous one first; onCleared calls
 * d() on all three. applyTemperatureScale writes a scale code to the observed itinerary, and
 * loadSavedTemperatureScale reads that stored code back into the scale stream.
 */
package galsatia.pgs.com.galsatia.features.weather

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import temperature.TemperatureScale
import forecast.Forecast
import observables.WeatherObservables
import ld.c_2
import common.Event
import common.SchedulerProvider
import galsatia.app.com.galsatia.components.database.GalsatiaDatabase
import galsatia.pgs.com.galsatia.components.holders.ItineraryHolder

class WeatherViewModel(private val schedulersProvider: SchedulerProvider,
                       private val galsatiaDatabase: GalsatiaDatabase,
                       private val itineraryHolder: ItineraryHolder,
                       private val weatherObservables: WeatherObservables) : ViewModel() {

    private var temperatureDisposable: c_2? = null
    private var forecastDisposable: c_2? = null
    private var unitDisposable: c_2? = null
    /**
     * The Boolean is true when the scale was applied or loaded from the itinerary, and false when
     * postTemperatureScale is called with its default.
     */
    private val _temperatureScale: MutableLiveData<Pair<TemperatureScale, Boolean>> = MutableLiveData()
    private val _forecasts: MutableLiveData<List<Forecast>> = MutableLiveData()
    private val _errors: MutableLiveData<Event<Throwable>> = MutableLiveData()

    val temperatureScale: LiveData<Pair<TemperatureScale, Boolean>>
        get() = _temperatureScale

    val forecasts: LiveData<List<Forecast>>
        get() = _forecasts

    val errors: LiveData<Event<Throwable>>
        get() = _errors

    fun applyTemperatureScale(temperatureScale: TemperatureScale) {
        temperatureDisposable?.d()
        temperatureDisposable = itineraryHolder.observeItinerary()
                .s {
                    // The database write and the holder refresh run before the scale is posted, so
                    // the posted value follows the stored one.
                    galsatiaDatabase.itineraryDao().updateTemperatureScale(it.id, temperatureScale.code)
                    itineraryHolder.refresh()
                }
                .y(schedulersProvider.io())
                .t(schedulersProvider.ui())
                .w({
                    _temperatureScale.postValue(Pair(temperatureScale, true))
                }, {
                    // errors are ignored
                })
    }

    fun loadForecasts(itineraryId: Long) {
        forecastDisposable?.d()
        forecastDisposable = galsatiaDatabase.itemDao().getItems(itineraryId)
                .n { weatherObservables.forecastsFor(it) }
                .y(schedulersProvider.io())
                .t(schedulersProvider.ui())
                .w({
                    _forecasts.postValue(it)

                }, {
                    // Each failure is wrapped in a new Event before posting.
                    _errors.postValue(Event(it))
                })
    }

    fun postTemperatureScale(temperature: String?, changedByUser: Boolean = false) {
        // Any value other than the Fahrenheit code, including null or an unrecognised code, gives
        // Celsius.
        val temperatureScale = if (temperature != TemperatureScale.FAHRENHEIT.code) {
            TemperatureScale.CELSIUS
        } else {
            TemperatureScale.FAHRENHEIT
        }

        _temperatureScale.postValue(Pair(temperatureScale, changedByUser))
    }

    fun loadSavedTemperatureScale() {
        unitDisposable?.d()
        unitDisposable = itineraryHolder.observeItinerary()
                .s {
                    // Maps the itinerary to its stored code when that differs from the scale
                    // already held, otherwise to an empty string; a null stored code also gives
                    // empty. Example: held CELSIUS and stored Fahrenheit code gives that code,
                    // while stored Celsius code gives empty.
                    if (it.temperatureScaleCode != temperatureScale.value?.first?.code) {
                        it.temperatureScaleCode ?: ""

                    } else {
                        ""
                    }
                }
                .y(schedulersProvider.io())
                .t(schedulersProvider.ui())
                .w({
                    // An empty string means there is nothing to change, so only a differing saved
                    // code is posted, flagged true.
                    if (it.isNotEmpty()) {
                        postTemperatureScale(it, true)
                    }
                }, {
                    // errors are ignored
                })
    }

    override fun onCleared() {
        super.onCleared()
        temperatureDisposable?.d()
        forecastDisposable?.d()
        unitDisposable?.d()
    }
}
