/*
 * Holds background and logo strings and a darken value that defaults to zero.
 */
package app.assets

data class ItineraryAssets(
    val background: String?,
    val logo: String?,
    val darkenValue: Float = 0f,
)
