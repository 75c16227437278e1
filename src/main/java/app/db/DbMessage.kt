/*
 * Models a message row tied to an itinerary and optionally a notification.
 */
package app.db

import androidx.room.ColumnInfo
import androidx.room.PrimaryKey

/**
 * Only isRead is mutable, and an id of 0 lets Room assign one on insert.
 */
data class DbMessage(
   @PrimaryKey(autoGenerate = true) val id: Long = 0,
   val backendId: String? = null,
   @ColumnInfo(index = true)
   val itineraryId: Long,
   @ColumnInfo(index = true)
   val notificationId: Long? = null,
   val text: String?,
   val type: MessageType?,
   val timestamp: Long,
   var isRead: Boolean = false
)
