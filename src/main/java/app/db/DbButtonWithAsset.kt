package app.db

import androidx.room.Embedded
import androidx.room.Relation
import app.asset.DbFileAsset

/**
 * document matches ownerId, which has no foreign key. It is null when no DbDocument row has that id.
 */
data class DbButtonWithAsset(
    @Embedded
    val button: DbButton,
    @Relation(
            parentColumn = "ownerId",
            entityColumn = "id",
            entity = DbDocument::class
    )
    val document: DbDocument?,
    @Relation(
            parentColumn = "documentId",
            entityColumn = "id",
            entity = DbFileAsset::class
    )
    val asset: DbFileAsset?
)
