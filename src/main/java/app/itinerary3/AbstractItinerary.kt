package app.itinerary3

import app.asset.DbFileAsset

/**
 * An itinerary as a top-level itinerary holds it in its nesting: the ids of its document and start
 * document files, and a copy of itself with a downloaded asset in place.
 */
interface AbstractItinerary<T> {
    val documentId: Long?
    val startDocumentId: Long?
    fun withAsset(asset: DbFileAsset): T
}
