/*
 * Defines labelled documents attached to a day, each holding an optional PDF document id and web
 * page URL.
 */
package app.db

import androidx.room.Entity
import androidx.room.ForeignKey
import androidx.room.Index
import androidx.room.PrimaryKey
import java.io.Serializable

/**
 * Deleting a day removes its documents. An itinerary delete reaches them too, through the cascade
 * from itinerary to day.
 */
@Entity(
        tableName = "daily_document",
        indices = [
            Index("id", unique = true),
            Index("dailyId"),
            Index("label"),
        ],
        // for when daily is deleted
        foreignKeys = [
            ForeignKey(
                    entity = DbDaily::class,
                    parentColumns = ["id"],
                    childColumns = ["dailyId"],
                    deferred = true,
                    onDelete = ForeignKey.CASCADE
            ),
        ]
)
/**
 * pdfDocumentId has no foreign key, so it can keep pointing at an asset after that asset is
 * deleted.
 */
data class DbDailyDocument(
        @PrimaryKey val id: Long,
        val label: String,
        val dailyId: Long,
        val pdfDocumentId: Long?,
        val webpageUrl: String?
): Serializable
