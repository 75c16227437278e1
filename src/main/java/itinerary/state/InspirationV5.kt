package itinerary.state

import model.Inspiration
import overlay.OverlayImage
import overlay.OverlayRow

/**
 * Each overlay row with its images, in the rows' order.
 */
data class InspirationV5(
        val inspiration: Inspiration,
        val rows: Map<OverlayRow, List<OverlayImage>>
) {
    val inspirationId get() = inspiration.id
}
