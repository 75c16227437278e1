/*
 * Defines the button table, each row with a label, segue, icon and optional document asset.
 */
package app.db

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.ForeignKey
import androidx.room.Index
import androidx.room.PrimaryKey
import app.asset.DbFileAsset

/**
 * Deferred, set-null foreign key: deleting the asset nulls documentId, and the button row stays.
 */
@Entity(
  tableName = "dbButton",
  indices = [
    Index("buttonId", unique = true),
    Index("label"),
    Index("segue"),
    Index("iconId"),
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
/**
 * Every column has a default, so DbButton() builds an empty button with buttonId 0.
 */
data class DbButton(
  @PrimaryKey @ColumnInfo(name = "buttonId") val buttonId: Long = 0,
  val label: String = "",
  val segue: String = "",
  val iconId: Int = 0,
  val ownerId: Long = 0,
  val documentId: Long? = null
)
