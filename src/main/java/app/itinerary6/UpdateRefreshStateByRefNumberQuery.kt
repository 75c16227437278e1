/*
 * A reusable statement that sets refreshState at index 1 on itinerary rows matched by refNumber at
 * index 2, not by id.
 */
package app.itinerary6

import androidx.room.RoomDatabase
import androidx.room.SharedSQLiteStatement

internal class UpdateRefreshStateByRefNumberQuery(database: RoomDatabase) :
    SharedSQLiteStatement(database) {
  public override fun createQuery(): String =
      "UPDATE itinerary SET refreshState = ? WHERE refNumber = ?"
}
