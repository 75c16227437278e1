package bw

/** The unit the weather screens show temperatures in; [key] is the value the itinerary stores. */
enum class TemperatureScale(val key: String) {
    CELSIUS("C"),
    FAHRENHEIT("F"),
}
