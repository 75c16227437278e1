/*
 * A reusable statement that sets gcmRegisterId (index 1) and loginId (index 2) on itinerary rows
 * whose refNumber is at index 3.
 */
package app.itinerary6

import androidx.room.RoomDatabase
import androidx.room.SharedSQLiteStatement

internal class UpdateGcmRegisterLoginQuery(database: RoomDatabase) : SharedSQLiteStatement(database)
    {
  public override fun createQuery(): String =
      "UPDATE itinerary SET gcmRegisterId = ?, loginId = ? WHERE refNumber = ?"
}
