/*
 * Pairs a map overlay record with a file asset record.
 */
package app.mapdata

import app.asset.DbFileAsset

data class MapOverlayWithAsset(
    val mapOverlay: DbMapOverlay,
    val asset: DbFileAsset
)
