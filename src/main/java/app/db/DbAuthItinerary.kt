/*
 * Defines the Room table for authenticated itineraries. Each row points at an optional document
 * asset through documentId and is looked up by itinerary id, reference number or its default and
 * in-progress flags. Client and daily rows hang off it by cascading foreign keys.
 */
package app.db

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.ForeignKey
import androidx.room.Index
import androidx.room.PrimaryKey
import app.asset.DbFileAsset
import app.db.Itinerary.ActivityKind

/**
 * Deferred checks run at commit, so an itinerary may be written before its asset in one
 * transaction. Deleting the asset clears documentId and keeps the itinerary.
 */
@Entity(
  tableName = "authItinerary",
  indices = [
    Index("id", unique = true),
    Index("itineraryId"),
    Index("refNumber"),
    Index("isDefault"),
    Index("inProgress")
  ],
  // for when asset is deleted
  foreignKeys = [
    ForeignKey(
      entity = DbFileAsset::class,
      parentColumns = ["id"],
      childColumns = ["documentId"],
      deferred = true,
      onDelete = ForeignKey.SET_NULL
    ),
  ]
)
data class DbAuthItinerary(
  @PrimaryKey @ColumnInfo(name = "id") val id: Long,
  val itineraryId: Long,
  val refNumber: String,
  val type: ActivityKind,
  val label: String?,
  val destination: String?,
  val holidayType: String?,
  val date: String?,
  val authUserName: String?,
  val friendlyName: String?,
  val bookingName: String?,
  val bookingEmail: String?,
  val bookingStartDate: String?,
  val bookingEndDate: String?,
  val isDefault: Boolean,
  val inProgress: Boolean,
  val documentId: Long?
)
