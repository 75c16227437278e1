package app.itinerary4

import android.text.format.DateUtils
import app.asset.DbFileAsset
import app.auth.ItineraryRemoteDataSource
import app.db.DbDocument
import app.db.DbJournalWithAsset
import app.db.DocumentType
import app.db.Itinerary
import app.db.JournalEntity
import app.db.JournalEntity.SyncAction
import app.files.AssetFileManager
import app.files.copyTo
import app.journal.JournalItem
import galsatia.app.com.galsatia.components.database.GalsatiaDatabase
import galsatia.pgs.com.galsatia.components.network.model.journal.JournalRequestBody
import galsatia.pgs.com.galsatia.components.network.model.journal.JournalResponse
import galsatia.pgs.com.galsatia.components.network.model.parseTimeMillis
import galsatia.pgs.com.galsatia.utils.TimeMath
import galsatia.pgs.com.galsatia.utils.TimeMath.getDepartureDateInMillis
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Single
import kotlinx.coroutines.rx3.await
import kotlinx.coroutines.rx3.rxCompletable
import java.io.File
import java.util.UUID
import java.util.concurrent.Callable

/**
 * The traveller's journal: entries are written to the database at once, marked with what the
 * server still has to learn, and the sync sends those marks and takes the server's entries back.
 */
class JournalRepository(
    private val galsatiaDatabase: GalsatiaDatabase,
    private val remoteDataSource: ItineraryRemoteDataSource,
    private val assetFileManager: AssetFileManager
) {
    private val journalDao get() = galsatiaDatabase.journalDao()

    /** The itinerary's entries, in page order, without those waiting to be deleted. */
    fun getJournals(itineraryId: Long): Single<List<JournalEntity>> =
        Single.fromCallable { journalDao.getAllForItinerary(itineraryId, SyncAction.DELETE) }

    fun getJournalItems(itineraryId: Long, hasParticipants: Boolean): Single<List<JournalItem>> =
        getJournals(itineraryId).map { journals ->
            val now = System.currentTimeMillis()
            journals.map { toJournalItem(it, now, hasParticipants, it.documentId?.let(::loadAsset)) }
        }

    fun getJournal(uuid: String): Single<DbJournalWithAsset> =
        Single.fromCallable {
            val journal = journalDao.getByUuid(uuid) ?: throw NoSuchElementException("No journal $uuid")
            DbJournalWithAsset(journal, journal.documentId?.let(::loadAsset))
        }

    /**
     * The date line of an entry says how long ago it was written, after the writer's name when the
     * trip has several participants.
     */
    fun toJournalItem(journal: JournalEntity, now: Long, hasParticipants: Boolean, asset: DbFileAsset?): JournalItem {
        val ago = DateUtils.getRelativeTimeSpanString(journal.addedAt, now, DateUtils.MINUTE_IN_MILLIS).toString()
        val date = if (hasParticipants && !journal.username.isNullOrBlank()) "${journal.username}, $ago" else ago
        return JournalItem(journal.uuid, journal.day, journal.syncAction, journal.content, date, asset)
    }

    /**
     * Adds an entry at the end of [day]; the photo at [imagePath], if any, becomes its asset. The
     * third value tells that a new entry was made.
     */
    fun addJournal(itineraryId: Long, text: String?, imagePath: String?, day: Int): Single<Triple<JournalEntity, DbFileAsset?, Boolean>> =
        // In one transaction, so the photo's document is never seen unnamed by the entry.
        Single.fromCallable { galsatiaDatabase.runInTransaction(Callable {
            val now = System.currentTimeMillis()
            val asset = imagePath?.let { storePhoto(it, now) }
            val journal = JournalEntity(
                uuid = UUID.randomUUID().toString(),
                addedAt = now,
                username = galsatiaDatabase.itineraryDao().findByIds(listOf(itineraryId)).firstOrNull()?.clientName,
                day = day,
                position = journalDao.getAllForDay(itineraryId, day, SyncAction.DELETE).size,
                content = text,
                isOwner = true,
                imageLastUpdated = asset?.let { now },
                lastUpdated = now,
                syncAction = SyncAction.POST_ADD,
                itineraryId = itineraryId,
                documentId = asset?.id
            )
            journalDao.insertJournal(journal)
            Triple(journal, asset, true)
        }) }

    /** Changes an entry's text and photo; an entry the server knows is marked to be sent again. */
    fun updateJournal(uuid: String, text: String?, imagePath: String?): Single<Triple<JournalEntity, DbFileAsset?, Boolean>> =
        // In one transaction, so the photo's document is never seen unnamed by the entry.
        Single.fromCallable { galsatiaDatabase.runInTransaction(Callable {
            val old = journalDao.getByUuid(uuid) ?: throw NoSuchElementException("No journal $uuid")
            val now = System.currentTimeMillis()
            val oldAsset = old.documentId?.let(::loadAsset)
            val asset = when {
                imagePath == null -> null
                imagePath == oldAsset?.localPath -> oldAsset
                else -> storePhoto(imagePath, now)
            }
            val journal = old.copy(
                content = text,
                imageLastUpdated = if (asset == oldAsset) old.imageLastUpdated else asset?.let { now },
                lastUpdated = now,
                syncAction = if (old.syncAction == SyncAction.POST_ADD) SyncAction.POST_ADD else SyncAction.POST_EDIT_FILE,
                documentId = asset?.id
            )
            journalDao.update(journal)
            Triple(journal, asset, false)
        }) }

    /**
     * An entry the server never had is removed at once; any other is marked, and the sync deletes
     * it. Emits whether an entry was found.
     */
    fun deleteJournal(uuid: String): Single<Boolean> =
        Single.fromCallable {
            val journal = journalDao.getByUuid(uuid) ?: return@fromCallable false
            if (journal.syncAction == SyncAction.POST_ADD) journalDao.delete(journal)
            else journalDao.update(journal.copy(syncAction = SyncAction.DELETE, lastUpdated = System.currentTimeMillis()))
            true
        }

    /**
     * Moves the entry [uuid] to the end of [day], or, with an [anchorUuid], next to that entry of
     * the same day: before it when [before] is set, after it otherwise. Positions of the day are
     * written again from 0.
     */
    fun moveJournal(uuid: String, day: Int?, anchorUuid: String?, before: Boolean): Completable =
        Completable.fromAction {
            val journal = journalDao.getByUuid(uuid) ?: throw NoSuchElementException("No journal $uuid")
            val targetDay = day ?: anchorUuid?.let { journalDao.getByUuid(it)?.day } ?: journal.day
            val dayJournals = journalDao.getAllForDay(journal.itineraryId, targetDay, SyncAction.DELETE)
                .filter { it.uuid != uuid }.toMutableList()
            val anchorIndex = dayJournals.indexOfFirst { it.uuid == anchorUuid }
            val index = when {
                anchorIndex < 0 -> dayJournals.size
                before -> anchorIndex
                else -> anchorIndex + 1
            }
            dayJournals.add(index, journal.copy(day = targetDay))
            dayJournals.forEachIndexed { position, entry -> journalDao.update(entry.copy(position = position)) }
        }

    /**
     * Keeps the entries of a downloaded itinerary: the server's entries replace the stored ones,
     * except those with local changes still to send. Emits the itinerary's entries.
     */
    fun loadItineraryJournals(itinerary: Itinerary, posts: List<JournalResponse>?, includeJournals: Boolean): io.reactivex.Single<List<JournalEntity>> =
        io.reactivex.Single.fromCallable {
            if (includeJournals && posts != null) storeRemoteJournals(itinerary, posts)
            journalDao.getAllForItinerary(itinerary.id, SyncAction.DELETE)
        }

    /** Sends the itinerary's pending entries and deletions, then takes the server's entries. */
    fun syncJournalById(itineraryId: Long): Completable = rxCompletable {
        val itinerary = galsatiaDatabase.itineraryDao().findByIds(listOf(itineraryId)).firstOrNull()
            ?: throw NoSuchElementException("No itinerary $itineraryId")
        sync(itinerary)
    }

    fun syncJournalByReference(refNumber: String): Completable = rxCompletable {
        val itinerary = galsatiaDatabase.itineraryDao().findByReference(refNumber)
            ?: throw NoSuchElementException("No itinerary $refNumber")
        sync(itinerary)
    }

    private suspend fun sync(itinerary: Itinerary) {
        val ref = itinerary.refNumber
        journalDao.getByIds(itinerary.id, listOf(SyncAction.POST_ADD, SyncAction.POST_EDIT_FILE)).forEach { journal ->
            remoteDataSource.saveJournal(ref, itinerary.clientId, JournalRequestBody(journal.uuid, null, journal.content, journal.username)).await()
            // An entry changed while it was sent stays marked; one removed meanwhile is deleted from the server below.
            galsatiaDatabase.runInTransaction(Runnable {
                when (journalDao.getByUuid(journal.uuid)) {
                    journal -> journalDao.update(journal.copy(syncAction = SyncAction.NONE))
                    null -> journalDao.insertJournal(journal.copy(syncAction = SyncAction.DELETE))
                }
            })
        }
        journalDao.getJournalsToDelete(itinerary.id, SyncAction.DELETE).forEach { journal ->
            remoteDataSource.getJournalEntry(ref, journal.uuid, journal.username).await()
            journalDao.delete(journal)
        }
        val response = remoteDataSource.fetchJournal(ref, false)
        storeRemoteJournals(itinerary, response.posts.orEmpty())
    }

    /** In one transaction, so an entry marked meanwhile (a removal) is never overwritten. */
    private fun storeRemoteJournals(itinerary: Itinerary, posts: List<JournalResponse>) = galsatiaDatabase.runInTransaction(Runnable {
        val pending = journalDao.getByIds(itinerary.id, listOf(SyncAction.POST_ADD, SyncAction.POST_EDIT_FILE, SyncAction.DELETE))
            .map { it.uuid }.toSet()
        val departure = itinerary.getDepartureDateInMillis()
        val remote = posts.map { post ->
            val addedAt = post.timestamp?.let(TimeMath::convertToMillis) ?: parseTimeMillis(post.createdAt) ?: System.currentTimeMillis()
            // An entry kept here keeps its place and its picture (the server's entries carry neither).
            val stored = journalDao.getByUuid(post.uuid ?: post.id.toString())
            val day = stored?.day ?: departure?.let { ((addedAt - it) / TimeMath.MILLIS_PER_DAY + 1).toInt() } ?: 1
            post.toSyncJournal(itinerary.id, day, addedAt, post.fullName != null && post.fullName == itinerary.clientName).copy(position = stored?.position, documentId = stored?.documentId, imageLastUpdated = stored?.imageLastUpdated)
        }.filter { it.uuid !in pending }
        val remoteUuids = remote.map { it.uuid }.toSet()
        journalDao.getByIds(itinerary.id, listOf(SyncAction.NONE))
            .filter { it.uuid !in remoteUuids }
            .forEach { journalDao.delete(it) }
        remote.forEach { journalDao.insertOrUpdateJournal(it) }
    })

    private fun loadAsset(id: Long): DbFileAsset? = galsatiaDatabase.fileAssetDao().loadAsset(id)

    /**
     * Keeps a photo the traveller picked as a file asset of its own, under a negative id, and a
     * document of the same id holding it, which the entry names: the app deletes file assets no
     * document holds and documents nothing names. The document is the entry's, keyed by the photo
     * as DocumentStore.createPost keys a post's, not the trip's: each refresh of the trip replaces
     * the trip's documents with the server's. The photo is copied into the asset's folder, as the
     * picker empties its own folder on the next pick.
     */
    private fun storePhoto(path: String, now: Long): DbFileAsset {
        val kept = assetFileManager.createAssetFile(-now, File(path).name)!!.also { copyTo(File(path), it) }
        val asset = DbFileAsset(id = -now, mimeType = "image/jpeg", localPath = kept.path, fileName = kept.name, autoDownload = false)
        galsatiaDatabase.fileAssetDao().upsertFileAssetId(asset)
        galsatiaDatabase.documentDao().insertOrReplaceDocument(
            DbDocument(id = asset.id, name = asset.fileName.orEmpty(), type = DocumentType.File, displayMode = null, fileId = asset.id, itineraryId = asset.id)
        )
        return asset
    }
}
