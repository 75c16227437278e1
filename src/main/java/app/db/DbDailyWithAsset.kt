/*
 * Pairs a day row with its background file asset.
 */
package app.db

import androidx.room.Embedded
import androidx.room.Relation
import app.asset.DbFileAsset

/**
 * asset is null when backgroundDocumentId is null or matches no asset id.
 */
data class DbDailyWithAsset(
        @Embedded
        val daily: DbDaily,
        @Relation(
                parentColumn = "backgroundDocumentId",
                entityColumn = "id",
                entity = DbFileAsset::class
        )
        val asset: DbFileAsset?
)
