/*
 * Supplies a reusable statement that deletes the itinerary row whose id is bound.
 */
package app.itinerary6

import androidx.room.RoomDatabase
import androidx.room.SharedSQLiteStatement

class DeleteById(db: RoomDatabase) : SharedSQLiteStatement(db) {

  public override fun createQuery(): String = "DELETE FROM itinerary WHERE id = ?"

}
