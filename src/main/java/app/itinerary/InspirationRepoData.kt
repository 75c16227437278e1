/*
 * Bundles an optional stored inspiration with its map overlays and label.
 */
package app.itinerary

import model.Inspiration

data class InspirationRepoData(
    val dbInspiration: Inspiration?,
    val overlays: List<MapOverlay>,
    val screenLabel: String?
)
