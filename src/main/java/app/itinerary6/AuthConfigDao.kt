/*
 * Declares the calls on stored sign-in configuration entries. Single entries are addressed by a
 * reference code, a scope and a key, and lists by a reference code, optionally with a scope. Every
 * call suspends except the two observers, which return Flows.
 */
package app.itinerary6

import app.db.AuthConfigEntity
import kotlinx.coroutines.flow.Flow

/**
 * What the DAO offers, as the Room implementation overrides it.
 */
interface AuthConfigDao {
    suspend fun insertEntry(entry: AuthConfigEntity): Long
    suspend fun updateEntry(entry: AuthConfigEntity): Long
    suspend fun deleteEntry(referenceCode: String, scope: String, key: String): Int
    suspend fun markDirty(referenceCode: String, scope: String, key: String): Int
    suspend fun getEntry(referenceCode: String, scope: String, key: String): AuthConfigEntity?
    suspend fun getEntriesByReferenceCode(referenceCode: String): List<AuthConfigEntity>
    suspend fun getEntries(referenceCode: String, scope: String): List<AuthConfigEntity>
    suspend fun deleteEntries(entries: List<AuthConfigEntity>)
    /**
     * Returns a Flow rather than suspending, so a collector keeps receiving values; the element
     * type admits null.
     */
    fun observeDirtyEntry(): Flow<AuthConfigEntity?>
    fun observeDirtySharedEntry(): Flow<AuthConfigEntity?>
    suspend fun getDirtyEntries(referenceCode: String, scope: String): List<AuthConfigEntity>
    suspend fun deleteByReferenceCode(referenceCode: String): Int
}
