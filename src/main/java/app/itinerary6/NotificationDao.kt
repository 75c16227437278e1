/*
 * Declares the data access contract for stored notifications, mixing suspend functions, blocking
 * calls and RxJava Completable and Single results, so each caller takes on the threading style of
 * the method it calls. Two default methods build on the abstract ones: insertNotification checks
 * for an equal stored notification before inserting, and a Single wraps a nullable lookup.
 */
package app.itinerary6

import java.util.Optional
import app.db.DbNotification
import app.db.DbPostNotification
import app.db.NotificationType
import io.reactivex.Completable
import io.reactivex.Single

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
        // Example: if a stored notification has itinerary 5, a null flight and the same content,
        // its id comes back and nothing is written; otherwise insertAndGetId stores this one.
        val existingNotification = findNotificationByKey(
            notification.itineraryId,
            notification.flightId,
            notification.content
        )
        return existingNotification?.notificationId ?: insertAndGetId(notification)
    }

    /**
     * Optional carries the no-match case because a Single cannot emit null. fromCallable runs the
     * lookup only when subscribed, on the subscribing thread.
     */
    fun findNotificationByItineraryAndTypeSingle(itineraryId: Long, type: NotificationType): Single<Optional<DbNotification>> =
        Single.fromCallable { Optional.ofNullable(findNotificationByItineraryAndType(itineraryId, type)) }
}
