/*
 * A reusable statement that sets refreshState at index 1 on itinerary rows whose id is bound at
 * index 2.
 */
package app.itinerary6

import androidx.room.RoomDatabase
import androidx.room.SharedSQLiteStatement

internal class UpdateRefreshStateQuery(database: RoomDatabase) : SharedSQLiteStatement(database) {
  public override fun createQuery(): String = "UPDATE itinerary SET refreshState = ? WHERE id = ?"
}
