package app.itinerary6

import java.util.Optional
import app.db.DbNotification
import app.db.DbPostNotification
import android.database.Cursor
import androidx.room.CoroutinesRoom
import androidx.room.EmptyResultSetException
import androidx.room.EntityDeletionOrUpdateAdapter
import androidx.room.EntityInsertionAdapter
import androidx.room.EntityUpsertionAdapter
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.room.RxRoom
import androidx.room.SharedSQLiteStatement
import androidx.room.util.appendPlaceholders
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.newStringBuilder
import androidx.room.util.query
import androidx.sqlite.db.SupportSQLiteStatement
import app.database.migrations.TypeConverters
import app.db.NotificationType
import app.db.RelativeTarget
import io.reactivex.Completable
import io.reactivex.Single
import java.util.concurrent.Callable
import io.reactivex.Flowable
import kotlinx.coroutines.flow.Flow

interface NotificationDao {
    suspend fun insert(notification: DbNotification): Long
    fun insertAndGetId(obj: DbNotification): Long
    fun setNotificationState(state: Int, id: Long)
    fun deleteAll(list: List<DbNotification>)
    fun getNotificationById(id: Long): DbNotification?
    fun deleteNotificationById(id: Long): Completable
    suspend fun deleteNotificationSuspend(id: Long)
    fun getNotificationsByType(itineraryId: Long, type: NotificationType): List<DbNotification>
    fun findNotificationsSingle(itineraryId: Long): Single<List<DbPostNotification>>
    fun findNotificationByKey(itineraryId: Long?, flightId: Long?, content: String): DbNotification?
    fun removeTimedNotificationsByItineraryId(itineraryId: Long, types: List<NotificationType>)
    fun hasNotificationOfType(itineraryIds: List<Long>, type: NotificationType): Boolean
    fun deleteNotificationsByItineraryId(itineraryId: Long)
    fun deleteNotificationsByItineraryIdAndType(itineraryId: Long, type: NotificationType)
    fun upsertNotificationCompletable(notification: DbNotification): Completable
    fun findNotificationByItineraryAndType(itineraryId: Long, type: NotificationType): DbNotification?
    fun getNotificationsByItineraryAndType(itineraryId: Long, type: NotificationType): List<DbNotification>
    fun getAllNotificationsOfType(type: NotificationType): List<DbNotification>
    fun countNotificationsSingle(id: Long): Single<DbNotification>
    fun cancelNotificationsForItinerary(itineraryId: Long)

    // Returns the id of an equal stored notification, or inserts this one.
    fun insertNotification(notification: DbNotification): Long {
        // The key is itineraryId, flightId and content only. A notification that matches on these
        // three counts as already stored, whatever its other fields hold.
        val existingNotification = findNotificationByKey(
            notification.itineraryId,
            notification.flightId,
            notification.content
        )
        // When a match exists, its id is returned and the passed notification is not written at
        // all.
        return existingNotification?.notificationId ?: insertAndGetId(notification)
    }

    fun findNotificationByItineraryAndTypeSingle(itineraryId: Long, type: NotificationType): Single<Optional<DbNotification>> =
        Single.fromCallable { Optional.ofNullable(findNotificationByItineraryAndType(itineraryId, type)) }
}
