/*
 * Rewrites two JSON columns of the document table after a Room auto-migration, turning each stored
 * list of LegacyData entries into Header or DataEntry objects. onPostMigrate runs convertColumn
 * once for headers and once for data. Each pass reads every non-null row, parses its JSON with
 * Gson, maps the entries and writes the new JSON back by id.
 */
package app.database.migrations

import app.db.DataEntry
import app.db.Header
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import androidx.room.migration.AutoMigrationSpec
import androidx.sqlite.db.SupportSQLiteDatabase

class DocumentMigration : AutoMigrationSpec {

    /**
     * One Gson instance both reads the legacy lists and writes the converted ones.
     */
    private val gson = Gson()

    /**
     * The subclass captures List<LegacyData> as a full generic type, so Gson builds LegacyData
     * elements.
     */
    class LegacyDataListToken : TypeToken<List<LegacyData>>()

    /**
     * Returns Any so that both mappers fit the single convert parameter of convertColumn.
     */
    fun toHeaderItem(item: LegacyData): Any = Header(item.key, item.value)

    fun toDataItem(item: LegacyData): Any = DataEntry(item.key, item.value)

    override fun onPostMigrate(db: SupportSQLiteDatabase) {
        super.onPostMigrate(db)
        convertColumn(db, "headers")  { from -> toHeaderItem(from) }
        convertColumn(db, "data") { from -> toDataItem(from) }
    }

    // Rewrites the JSON list stored in the given document column, converting each legacy entry
    private fun convertColumn(db: SupportSQLiteDatabase, column: String, convert: (LegacyData) -> Any) {
        val token = LegacyDataListToken().type
        // Column 0 is id and column 1 the JSON text. Rows with NULL in the column are skipped, and
        // an empty result leaves the table as it is.
        db.query("SELECT id," + column + " FROM document WHERE " + column + " IS NOT NULL").use { cursor ->
        if (cursor.moveToFirst()) {
            do {
                val id = cursor.getLong(0)
                // For example, [{"w":"k","x":"v"}] parses to one LegacyData with key k and value
                // v, which the headers pass turns into Header(k, v).
                val old: List<LegacyData> = gson.fromJson(cursor.getString(1), token)
                val sql = buildString {
                    append("UPDATE document SET ")
                    append(column)
                    append("='")
                    append(gson.toJson(old.map(convert)))
                    append("' WHERE id = ")
                    append(id)
                }
                db.execSQL(sql)
            } while (cursor.moveToNext())
        }
        }
    }
}
