/*
 * Pairs an itinerary row with the file asset its documentId names.
 */
package app.db

import androidx.room.Embedded
import androidx.room.Relation
import app.asset.DbFileAsset

/**
 * asset is null when documentId is null or no asset row has that id.
 */
data class DbAuthItineraryWithAsset(
    @Embedded
    val dbAuthItinerary: DbAuthItinerary,
    @Relation(
            parentColumn = "documentId",
            entityColumn = "id",
            entity = DbFileAsset::class
    )
    val asset: DbFileAsset?
)
