/*
 * Deletes one itinerary row per entity: Room's adapter runs this DELETE, and bind fills its single
 * placeholder with the entity's id.
 */
package app.itinerary6

import androidx.room.EntityDeletionOrUpdateAdapter
import androidx.room.RoomDatabase
import androidx.sqlite.db.SupportSQLiteStatement
import app.db.Itinerary

class DeleteItinerary(
  db: RoomDatabase
) : EntityDeletionOrUpdateAdapter<Itinerary>(db) {

  public override fun createQuery(): String = "DELETE FROM `itinerary` WHERE `id` = ?"

  public override fun bind(statement: SupportSQLiteStatement, entity: Itinerary) {
    bindValues(statement, entity)
  }

  private fun bindValues(
    statement: SupportSQLiteStatement,
    entity: Itinerary
  ) {
    // Index 1 is the only placeholder in the query.
    statement.bindLong(1, entity.getId())
  }

}
