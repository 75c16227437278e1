/*
 * Stores the authenticated user's email and method, indexed by email.
 */
package app.db

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey

@Entity(
  tableName = "authUser",
  indices = [
    Index("id", unique = true),
    Index("email")
  ]
)
/**
 * id defaults to 0 and is not marked autoGenerate, so rows left at 0 share one key.
 */
data class DbAuthUser(
  @PrimaryKey @ColumnInfo(name = "id") val id: Long = 0L,
  val email: String,
  val method: String
)
