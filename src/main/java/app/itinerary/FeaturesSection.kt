/*
 * Holds a titled list of features of any type.
 */
package app.itinerary

data class FeaturesSection(val title: String, val features: List<Any>)
