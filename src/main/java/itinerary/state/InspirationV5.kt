package itinerary.state

import inspiration.Inspiration

/**
 * Rows use nullable String keys, so one row may sit under null.
 */
data class InspirationV5(
        val inspiration: Inspiration,
        val rows: Map<String?, DbInspirationElement>
) {
    val inspirationId get() = inspiration.id
}
