/*
 * Defines the notification table, whose rows may reference an itinerary or an inspiration and are
 * deleted by the database when that parent row is deleted.
 */
package app.db

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.ForeignKey
import androidx.room.PrimaryKey

/**
 * The foreign keys name the stored columns itinerary and inspiration, not the property names. Both
 * columns are nullable, so a row may point to neither parent, and both are indexed, which Room
 * expects for foreign key child columns so parent updates and deletes avoid full table scans.
 */
@Entity(
    tableName = "notification",
    foreignKeys = [ForeignKey(
            entity = Itinerary::class,
            parentColumns = ["id"],
            childColumns = ["itinerary"],
            onDelete = ForeignKey.CASCADE
    ), ForeignKey(
            entity = model.Inspiration::class,
            parentColumns = ["id"],
            childColumns = ["inspiration"],
            onDelete = ForeignKey.CASCADE
    )]
)
/**
 * The notificationId, itineraryId and inspirationId properties are stored in the columns id,
 * itinerary and inspiration.
 */
data class DbNotification(
        @PrimaryKey(autoGenerate = true) @ColumnInfo(name = "id") val notificationId: Long = 0,
        var content: String,
        val url: String? = null,
        val type: NotificationType,
        @ColumnInfo(index = true) var notifiedAt: Long = -1,
        var isRead: Boolean = false,
        var isShowed: Boolean = false,
        @ColumnInfo(name = "itinerary", index = true) val itineraryId: Long? = null,
        @ColumnInfo(name = "inspiration", index = true) val inspirationId: Long? = null,
        val locationOfDay: Int? = null,
        val latitude: Double? = null,
        val longitude: Double? = null,
        val fromDay: Long? = null,
        val toDay: Long? = null,
        val locationName: String? = null,
        val showAt: Long? = null,
        val deliveryAt: Long? = null,
        val relativeTo: RelativeTarget? = null,
        var createdAt: Long? = null,
        val flightId: Long? = null
)
