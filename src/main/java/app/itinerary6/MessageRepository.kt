/*
 * Declares message storage as an interface that mixes RxJava types, coroutine suspend functions
 * and plain blocking calls. Its default methods are built only on the abstract ones: addMessage
 * builds a record and passes it to insertMessage, updateStatusesAsync wraps repeated updateStatus
 * calls, and saveIfMissing checks fetchOrStoreText before it calls addMessageId.
 */
package app.itinerary6

import app.db.DbMessage
import app.db.MessageType
import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.Single
import kotlinx.coroutines.flow.Flow
import app.stays.Message2
import app.stays.MessagingThread

interface MessageRepository {
    fun insertMessage(message: DbMessage): Completable
    fun deleteMessage(id: Long): Completable
    suspend fun fetchMessage(itineraryId: Long): List<DbMessage>
    fun markDeleted(itineraryId: Long)
    fun observeMessage(itineraryId: Long): Flow<Int>
    fun updateStatus(id: Long, backendId: String?)
    fun observeMessageText(itineraryId: Long): Flow<List<Message2>>
    suspend fun fetchOrStoreText(itineraryId: Long, text: String): List<DbMessage>
    suspend fun fetchMessages(itineraryId: Long)
    suspend fun saveNewMessages(list: List<DbMessage>)
    fun observeMessages(id: Long): Single<DbMessage>
    fun countMessages(): Single<Int>
    fun observeAllMessages(): Flowable<List<MessagingThread>>
    fun observeMessageIds(): Flowable<Int>
    fun removeMessage(notificationId: Long): Completable
    fun addMessageId(message: DbMessage): Long

    /**
     * The record is stored as read and of type SENT; nothing is written until the returned
     * Completable is subscribed, because insertMessage does the work.
     */
    fun addMessage(backendId: String, itineraryId: Long, text: String, timestamp: Long): Completable {
        return insertMessage(
            DbMessage(
                backendId = backendId,
                isRead = true,
                text = text,
                itineraryId = itineraryId,
                timestamp = timestamp,
                type = MessageType.SENT
            )
        )
    }

    /**
     * All updates run in one action on subscription, in list order; if one updateStatus throws,
     * the later pairs are skipped and the Completable ends with that error.
     */
    fun updateStatusesAsync(ids: List<Pair<Long, String>>): Completable {
        return Completable.fromAction {
            ids.forEach {
                updateStatus(
                    it.first.toLong(),
                    it.second
                )
            }
        }
    }

    /**
     * Inserts only when the lookup for this itinerary and text returns an empty list, so a message
     * that is found is not added twice.
     */
    suspend fun saveIfMissing(message: DbMessage) {
        // A null text is looked up as an empty string.
        if (fetchOrStoreText(message.itineraryId, message.text.orEmpty()).isEmpty()) {
            addMessageId(message)
        }
    }
}
