/*
 * Declares the document queries: inserts, deletes and lookups by file, document or itinerary id.
 * Some calls suspend and others block the calling thread. Two calls return Flows.
 */
package app.itinerary6

import app.db.DbDocument
import app.db.DbDocumentWithAsset
import kotlinx.coroutines.flow.Flow

/**
 * What the DAO offers, as the Room implementation overrides it.
 */
interface DocumentDao {
    fun insertOrReplaceDocument(obj: DbDocument): Long
    suspend fun upsertDocument(document: DbDocument): Long
    fun delete(obj: DbDocument): Int
    suspend fun getDocumentsByFileId(fileId: Long): List<DbDocument>
    /**
     * Same argument and nullable result type as findDocumentWithFile below, but suspends where
     * that one blocks.
     */
    suspend fun loadDocumentWithFile(documentId: Long): DbDocumentWithAsset?
    fun findDocumentWithFile(documentId: Long): DbDocumentWithAsset?
    suspend fun getDocumentsWithFilesByItineraryId(itineraryId: Long): List<DbDocumentWithAsset>
    /**
     * A Flow, unlike getBundlesForItinerary, which returns one list once.
     */
    fun observeBundlesByItineraryId(itineraryId: Long): Flow<List<DbDocument>>
    fun getNextLocalId(): Long
    fun deleteByItineraryId(itineraryId: Long)
    fun getBundlesForItinerary(itineraryId: Long): List<DbDocument>
    fun observeUnreferencedDocument(): Flow<DbDocument?>
}
