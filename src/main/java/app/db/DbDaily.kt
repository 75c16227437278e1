/*
 * Defines per-day itinerary entries ordered by day and position. Each row belongs to an itinerary
 * and may name a location and a background document. Deleting the itinerary cascades to its days
 * and on to their daily documents. Deleting a location only clears locationId.
 */
package app.db

import androidx.room.Entity
import androidx.room.ForeignKey
import androidx.room.Index
import androidx.room.PrimaryKey
import java.io.Serializable

/**
 * Both checks are deferred to commit. The cascade removes days with their itinerary, while
 * set-null keeps the day when its location goes.
 */
@Entity(
        tableName = "daily",
        indices = [
            Index("id", unique = true),
            Index("itineraryId"),
            Index("day"),
            Index("position"),
            Index("headline"),
            Index("shortInformation"),
            Index("hideDayInfo"),
            Index("backgroundDocumentId"),
            Index("locationId"),
        ],
        // for when itinerary is deleted
        foreignKeys = [
            ForeignKey(
                    entity = DbAuthItinerary::class,
                    parentColumns = ["id"],
                    childColumns = ["itineraryId"],
                    deferred = true,
                    onDelete = ForeignKey.CASCADE
            ),
            ForeignKey(
                    entity = DbLocation::class,
                    parentColumns = ["id"],
                    childColumns = ["locationId"],
                    deferred = true,
                    onDelete = ForeignKey.SET_NULL
            ),
        ]
)
/**
 * backgroundDocumentId has no foreign key here. A missing asset shows up only as a null asset in
 * DbDailyWithAsset.
 */
data class DbDaily(
        @PrimaryKey val id: Long,
        val day: Int,
        val position: Int,
        val headline: String?,
        val shortInformation: String?,
        val hideDayInfo: Boolean,
        val backgroundDocumentId: Long?,
        val itineraryId: Long,
        val locationId: Long?,
): Serializable
