/*
 * Reads and writes documents and their folder entries through two DAOs of one Room database, using
 * the database itself for transactions. Read paths, both one-shot and observed, convert stored
 * entities with createSource and keep only bundle documents. Constructing the store starts a
 * background collector that deletes each unreferenced document the DAO reports. The start and stop
 * calls share the one job field. syncDocuments works in a set order: it first clears the current
 * trip's documents, then inserts the given ones, then adds their folder links.
 */
package app.sync

import app.asset.DbFileAsset
import androidx.room.withTransaction
import app.db.DbDocument as DocumentEntity
import app.db.DbDocumentWithAsset as DocumentWithAsset
import app.directory.FolderEntry
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import logging.Logger
import galsatia.app.com.galsatia.components.database.GalsatiaDatabase

class DocumentStore(
    private val database: GalsatiaDatabase,
    private val ioDispatcher: CoroutineDispatcher,
    private val logger: Logger
) {
    private val documentDao = database.documentDao()
    private val pageDao = database.folderEntryDao()
    /**
     * Holds the only watcher job, so a restart can cancel the previous collector before launching
     * a new one.
     */
    private var orphanJob: Job? = null

    init {
        // Runs on construction, so orphans are deleted from the moment the store exists, with no
        // call needed.
        startOrphanKiller()
    }

    fun createPost(asset: DbFileAsset, postId: Long): Long? {
        // An asset without a local path gets no document, and null is returned with nothing
        // inserted.
        return if (asset.localPath != null) {
            // The post id is stored as itineraryId, and the id comes from the DAO's next local id.
            val doc = document.Document.FileDocument(
                id = documentDao.getNextLocalId(),
                name = "post",
                itineraryId = postId,
                editable = false,
                fileId = asset.id
            )
            val docSource = doc.toSource()
            documentDao.insertOrReplaceDocument(docSource)
            docSource.id
        } else {
            null
        }
    }

    fun getDocuments(tripId: Long): List<document.Document.BundleDocument> {
        // Documents of any kind other than a bundle are dropped, so the list can be shorter than
        // the query result.
        return documentDao.getBundlesForItinerary(tripId)
            .mapNotNull { dbDoc ->
                when (val doc = dbDoc.createSource()) {
                    is document.Document.BundleDocument -> doc
                    else -> null
                }
            }
    }

    fun observeDocuments(tripId: Long): Flow<List<document.Document.BundleDocument>> {
        // Equal consecutive lists are dropped, so a re-emission that maps to the same bundles
        // reaches no collector.
        return DocumentFlow(documentDao.observeBundlesByItineraryId(tripId)).distinctUntilChanged()
    }

    suspend fun refreshDocument(id: Long) = documentDao.loadDocumentWithFile(id)

    /** The documents whose file is the asset [fileId] (every kind; callers keep the bundles). */
    suspend fun getDocumentsByFileId(fileId: Long) = documentDao.getDocumentsByFileId(fileId)

    suspend fun uploadDocument(docId: Long) = withContext(ioDispatcher) {
        val documents = pageDao.pushTrip(docId)
        val document = documentDao.findDocumentWithFile(docId)
        // Yields null when no document with a file matches docId.
        document?.createSource(documents)
    }

    private class DocumentFlow(
        private val upstream: Flow<List<DocumentEntity>>
    ) : Flow<List<document.Document.BundleDocument>> {
        override suspend fun collect(collector: FlowCollector<List<document.Document.BundleDocument>>) {
            upstream.collect(DocumentFlowCollector(collector))
        }

        private class DocumentFlowCollector(
            private val downstream: FlowCollector<List<document.Document.BundleDocument>>
        ) : FlowCollector<List<DocumentEntity>> {
            override suspend fun emit(value: List<DocumentEntity>) {
                // An empty entity list, or one with no bundles, still emits an empty list
                // downstream.
                downstream.emit(
                    value.mapNotNull { dbDoc ->
                        when (val doc = dbDoc.createSource()) {
                            is document.Document.BundleDocument -> doc
                            else -> null
                        }
                    }
                )
            }
        }
    }

    // Deletes every orphaned document the dao reports, restarting any running watcher.
    fun startOrphanKiller() {
        logger.logMessage("startOrphanKiller")
        // Cancelling first keeps at most one collector alive per store.
        orphanJob?.cancel()
        // The scope is created here and tied to no lifecycle, so only orphanJob can stop it.
        orphanJob = CoroutineScope(ioDispatcher).launch {
            // Null emissions are skipped; each non-null entity goes to OrphanDeleter.
            documentDao.observeUnreferencedDocument().filterNotNull()
                .collect(OrphanDeleter())
        }
    }

    fun stopOrphanKiller() {
        logger.logMessage("stopOrphanKiller")
        // The job stays in the field after cancelling, and a later start replaces it.
        orphanJob?.cancel()
    }

    inner class OrphanDeleter : FlowCollector<DocumentEntity> {
        override suspend fun emit(value: DocumentEntity) {
            handleOrphan(value)
        }

        private suspend fun handleOrphan(value: DocumentEntity) {
            logger.logMessage("Orphaned document to delete $value")
            // The delete and the folder DAO call share one transaction, so neither is kept if the
            // other fails.
            database.withTransaction {
                documentDao.delete(value)
                pageDao.fetchTrip(value.id)
            }
        }
    }

    suspend fun syncDocuments(
        documents: Collection<DocumentEntity>,
        documentsFolders: Map<Long, Collection<Long>> = emptyMap(),
        currentTripId: Long? = null
    ) {
        // Runs only when a trip id is given: ids of that trip's documents with files go to
        // pushTrips before those documents are deleted.
        currentTripId?.let { tripId ->
            val list = documentDao.getDocumentsWithFilesByItineraryId(tripId)
                .map(DocumentWithAsset::document)
                .map(DocumentEntity::id)
            pageDao.pushTrips(list)
            documentDao.deleteByItineraryId(tripId)
        }
        documents.forEach { documentDao.insertOrReplaceDocument(it) }
        // Each key is a child document id, e.g. {7: [1, 2]} gives entries (parent 1, child 7) and
        // (parent 2, child 7).
        documentsFolders.flatMap { (key, folders) ->
            folders.map { folderId ->
                FolderEntry(
                    parentId = folderId,
                    childId = key
                )
            }
        }.forEach { pageDao.insertEntry(it) }
    }

    suspend fun removeDocuments(documents: Collection<DocumentEntity>) = documents.forEach { documentDao.insertOrReplaceDocument(it) }
}
