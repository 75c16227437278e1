package app.itinerary6

import app.db.DbMessage
import app.db.MessageType

interface MessageRepository {

    fun observeAllMessages(): rk.h_2<List<DbMessage>>

    fun observeMessageIds(): rk.h_2<List<Long>>

    fun observeMessages(itineraryId: Long): rk.u_2<List<DbMessage>>

    fun getAllMessages(): rk.u_2<List<DbMessage>>

    suspend fun fetchMessage(itineraryId: Long): List<DbMessage>

    fun markDeleted(key: Long)

    fun updateStatus(key: Long, status: String)

    fun addMessage(backendId: String, itineraryId: Long, text: String, timestamp: Long): rk.b_2 {
        // Messages added locally are stored as SENT and already marked read.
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

    fun removeMessage(messageId: Long): rk.b_2

    suspend fun fetchOrStoreText(itineraryId: Long, message: String): List<DbMessage>

    fun observeMessage(id: Long): ip.g_2<DbMessage>

    fun observeMessageText(id: Long): ip.g_2<String>

    suspend fun saveNewMessages(messages: List<DbMessage>)

    fun insertMessage(message: DbMessage): rk.b_2

    suspend fun fetchMessages(itineraryId: Long): List<DbMessage>

    fun deleteMessage(messageId: Long): rk.b_2

    fun addMessageId(message: DbMessage): Long


    fun updateStatusesAsync(ids: List<Pair<Long, String>>): rk.b_2 {
        return rk.b_2.m {
            // Each pair is (key, status), applied in list order; an empty list updates nothing.
            ids.forEach {
                updateStatus(
                    it.first.toLong(),
                    it.second
                )
            }
        }
    }

    suspend fun saveIfMissing(message: DbMessage) {
        // Inserts only when the lookup by itinerary and text finds nothing; a null text is looked
        // up with orEmpty().
        if (fetchOrStoreText(message.itineraryId, message.text.orEmpty()).isEmpty()) {
            addMessageId(message)
        }
    }


    // Saves only non-notification messages whose backend id is not stored for the itinerary yet.
    suspend fun insertNewMessages(itineraryId: Long, newMessages: List<DbMessage>) {
        val existingIds = fetchMessages(itineraryId)
        // Example: stored backend ids {a}, new messages [a, b, notification c] leaves only b to
        // save.
        val filteredMessages = newMessages
            .filter { it.type != MessageType.NOTIFICATION }
            .filter { new ->
                existingIds.none { it.backendId == new.backendId }
            }

        // Called even when nothing passed the filters.
        saveNewMessages(filteredMessages)
    }
}
