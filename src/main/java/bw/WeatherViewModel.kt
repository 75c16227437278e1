/*
 * Keeps the weather screen's state: the weather locations with the itinerary's weather update date
 * and a loading flag in Compose state, and the chosen temperature scale with a flag in LiveData.
 * refresh asks the repository to refresh the weather and then reads the locations and date back.
 * loadWeather shows a given list, or the stored weather if none is given. Scale changes go to the
 * database and the in-memory itinerary, while syncTemperatureScale copies the itinerary's stored
 * scale into the LiveData when the two differ.
 */
package bw

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.viewmodel.MapViewModel
import app.sync.ItinerarySyncManager
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import app.itinerary5.ImageLoader
import galsatia.app.com.galsatia.components.database.GalsatiaDatabase

class WeatherViewModel(
    private val database: GalsatiaDatabase,
    itineraryRepository: ItinerarySyncManager,
    glideLoader: ImageLoader,
) : MapViewModel(glideLoader, itineraryRepository) {

    /**
     * Each handle lets its method cancel a still-running earlier call of the same kind before
     * launching again.
     */
    private var weatherJob: Job? = null
    private var temperatureJob: Job? = null
    private var scaleCheckJob: Job? = null

    private val weatherState: MutableState<WeatherState> = mutableStateOf(WeatherState())

    /**
     * The second value is the caller's flag: updateTemperatureScale and syncTemperatureScale
     * always pass true, and emitScale passes false unless told otherwise.
     */
    private val temperatureScaleData = MutableLiveData<Pair<TemperatureScale, Boolean>>()

    val temperatureScaleLiveData: LiveData<Pair<TemperatureScale, Boolean>>
        get() = temperatureScaleData

    private val loadingState: MutableState<Boolean> = mutableStateOf(false)

    fun updateTemperatureScale(temperatureScale: TemperatureScale) {
        temperatureJob?.cancel()
        temperatureJob = launchSafely {
            val itinerary = itineraryRepository.getItineraryOrNull()
            if (itinerary != null) {
                // The scale is only saved when an itinerary exists, but the LiveData below is
                // updated in either case.
                database.itineraryDao().updateReference(
                    itinerary.id,
                    temperatureScale.key,
                )
                // The itinerary held in memory takes the scale too: the place's screen reads it, and
                // a weather refresh writes it back to the database.
                itineraryRepository.updateItinerary(itinerary.copy(dbItinerary = itinerary.dbItinerary.copy(temperatureScale = temperatureScale.key)))
            }
            // This is set after the database and memory writes, so observers get the scale once it
            // is stored.
            temperatureScaleData.value = temperatureScale to true
        }
    }

    fun getWeatherState(): WeatherState {
        return weatherState.value
    }

    fun isLoading(): Boolean {
        return loadingState.value
    }

    /**
     * A null list makes it read the stored weather without refreshing it, and without an itinerary
     * the update date falls back to 0. This launch keeps no job, so no later call cancels it.
     */
    fun loadWeather(list: List<Any>?) {
        viewModelScope.launch {
            val weatherLocations = list ?: itineraryRepository.getWeatherForCurrentItinerary()
            val latestItinerary = itineraryRepository.getItineraryOrNull()
            setWeatherState(
                WeatherState(
                    data = weatherLocations,
                    weatherUpdateDate = latestItinerary?.dbItinerary?.weatherUpdateDate ?: 0,
                )
            )
        }
    }

    fun setLoading(loading: Boolean) {
        loadingState.value = loading
    }

    /**
     * Only the exact Fahrenheit key gives Fahrenheit, so null, empty or any other string gives
     * Celsius.
     */
    fun emitScale(tempScale: String?, updateAdapter: Boolean = false) {
        val scale = when {
            tempScale == TemperatureScale.FAHRENHEIT.key -> TemperatureScale.FAHRENHEIT
            else -> TemperatureScale.CELSIUS
        }
        temperatureScaleData.value = Pair(
            first = scale,
            second = updateAdapter,
        )
    }

    private fun setWeatherState(newState: WeatherState) {
        weatherState.value = newState
    }

    fun refresh() {
        weatherJob?.cancel()
        weatherJob = launchSafely {
            // The loading flag stays true while the weather is refreshed and read back.
            runWithLoading {
                // The weather is refreshed first so the locations and date read next come from the refreshed
                // itinerary.
                itineraryRepository.refreshWeather()
                val weatherLocations = itineraryRepository.getWeatherForCurrentItinerary()
                val latestItinerary = itineraryRepository.getItineraryOrNull()
                setWeatherState(
                    WeatherState(
                        weatherLocations,
                        latestItinerary?.dbItinerary?.weatherUpdateDate ?: 0,
                    )
                )
            }
        }
    }

    fun syncTemperatureScale() {
        scaleCheckJob?.cancel()
        scaleCheckJob = launchSafely {
            val latestItinerary = itineraryRepository.getItineraryOrNull()
            // A scale is emitted only when the stored one is non-empty and differs from the
            // current one. While the LiveData is still empty, its key reads as null, so any
            // non-empty stored scale is emitted.
            if (latestItinerary != null
                && latestItinerary.dbItinerary.temperatureScale != temperatureScaleLiveData.value?.first?.key
                && !latestItinerary.dbItinerary.temperatureScale.isNullOrEmpty()
            ) {
                val scale = when {
                    // Any value other than the Fahrenheit key maps to Celsius, the same rule as
                    // emitScale.
                    latestItinerary.dbItinerary.temperatureScale != TemperatureScale.FAHRENHEIT.key -> TemperatureScale.CELSIUS
                    else -> TemperatureScale.FAHRENHEIT
                }
                temperatureScaleData.value = Pair(
                    first = scale,
                    second = true,
                )
            }
        }
    }

    /**
     * Because of the finally block, loading returns to false even if the block throws or its job
     * is cancelled partway.
     */
    private suspend fun runWithLoading(block: suspend () -> Unit) {
        setLoading(true)
        try {
            block()
        } finally {
            setLoading(false)
        }
    }
}
