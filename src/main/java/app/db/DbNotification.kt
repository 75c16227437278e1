package app.db

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.ForeignKey
import androidx.room.PrimaryKey

/**
 * Deleting an itinerary or inspiration also deletes its notifications; a null key column leaves
 * the row unlinked, since SQLite skips the check.
 */
@Entity(
    tableName = "notifications",
    foreignKeys = [ForeignKey(
            entity = DbItinerary::class,
            parentColumns = ["itineraryId"],
            childColumns = ["itineraryId"],
            onDelete = ForeignKey.CASCADE
    ), ForeignKey(
            entity = DbInspiration::class,
            parentColumns = ["inspirationId"],
            childColumns = ["inspirationId"],
            onDelete = ForeignKey.CASCADE
    )]
)
/**
 * The itinerary and inspiration properties are stored as itineraryId and inspirationId, the column
 * names the foreign keys reference.
 */
data class DbNotification(
        @PrimaryKey(autoGenerate = true) val id: Long = 0,
        var content: String,
        val url: String? = null,
        val type: NotificationType,
        @ColumnInfo(index = true) var notifiedAt: Long = -1,
        var isRead: Boolean = false,
        var isShowed: Boolean = false,
        @ColumnInfo(name = "itineraryId", index = true) var itinerary: Long? = null,
        @ColumnInfo(name = "inspirationId", index = true) var inspiration: Long? = null,
        var locationOfDay: Int? = null,
        val latitude: Double? = null,
        val longitude: Double? = null,
        val fromDay: Long? = null,
        val toDay: Long? = null,
        val locationName: String? = null,
        var showAt: Long? = null,
        var deliveryAt: Long? = null,
        val relativeTo: RelativeTarget? = null,
        var createdAt: Long? = null,
        val flightId: Long? = null
)
