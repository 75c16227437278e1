/*
 * Defines client rows tied to one authenticated itinerary. Deleting that itinerary deletes its
 * clients through the cascading foreign key.
 */
package app.db

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.ForeignKey
import androidx.room.Index
import androidx.room.PrimaryKey

/**
 * The check is deferred to commit, so clients and their itinerary can be inserted in either order
 * within one transaction.
 */
@Entity(
  tableName = "client",
  indices = [
    Index("id", unique = true),
    Index("backendId"),
    Index("fullName"),
    Index("friendlyName"),
    Index("hasPersonalisedContent"),
    Index("isCurrentForAuthenticatedUser"),
    Index("itineraryId")
  ],
  // for when itinerary is deleted
  foreignKeys = [
    ForeignKey(
      entity = DbAuthItinerary::class,
      parentColumns = ["id"],
      childColumns = ["itineraryId"],
      deferred = true,
      onDelete = ForeignKey.CASCADE
    )
  ]
)
/**
 * With autoGenerate, id 0 makes Room assign a new key on insert. isCurrentForAuthenticatedUser has
 * three states: true, false and unset (null).
 */
data class DbClient(
  @PrimaryKey(autoGenerate = true) @ColumnInfo(name = "id") val id: Long = 0,
  val backendId: Long = 0,
  val fullName: String,
  @ColumnInfo(name = "friendlyName") val friendlyName: String? = null,
  val hasPersonalisedContent: Boolean = false,
  val isCurrentForAuthenticatedUser: Boolean? = null,
  val itineraryId: Long
)
