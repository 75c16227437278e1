/*
 * Pairs a journal row with the file asset whose id equals the journal's uuid, loaded by Room
 * through the relation; asset is null when no row matches. Equality and hashing cover both parts.
 */
package app.db

import androidx.room.Embedded
import androidx.room.Relation
import app.asset.DbFileAsset

class DbJournalWithAsset(
    @Embedded val journal: JournalEntity,
    @Relation(
        parentColumn = "uuid",
        entityColumn = "id"
    ) val asset: DbFileAsset?
) {
    /**
     * Returns the same journal instance.
     */
    fun getJournalCopy() = journal

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is DbJournalWithAsset) return false

        if (journal != other.journal) return false
        if (asset != other.asset) return false

        return true
    }

    override fun hashCode(): Int {
        var result = journal.hashCode()
        result = 31 * result + (asset?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "DbJournalWithAsset(journal=$journal, asset=$asset)"
    }
}
