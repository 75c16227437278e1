package app.itinerary6

import app.db.DbNotification
import app.db.DbPostNotification
import db.NotificationType
import galsatia.pgs.com.galsatia.components.network.model.messaging.NotificationData
import galsatia.pgs.com.galsatia.components.network.model.messaging.PostNotification
import galsatia.pgs.com.galsatia.utils.TimeMath

interface NotificationDao : BaseDao<DbNotification> {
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
        return existingNotification?.notificationId ?: insertAndReturnId(notification)
    }

    fun findNotificationByKey(itineraryId: Long?, flightId: Long?, content: String?): DbNotification?

    fun getNotifications(itineraryId: Long, type: NotificationType): List<DbNotification>

    fun getAllNotificationsOfType(type: NotificationType): List<DbNotification>

    fun deleteNotificationById(notificationId: Long): rk.b_2

    fun removeTimedNotificationsByItineraryId(
        itineraryId: Long,
        types: List<NotificationType> = listOf(NotificationType.TIME, NotificationType.AUTOOPENING),
    )

    fun findNotificationByItineraryAndType(itineraryId: Long, type: NotificationType): DbNotification?

    fun findNotificationsByItineraryAndType(itineraryId: Long, type: NotificationType): List<DbNotification>

    fun deleteNotificationsByItineraryIdAndType(itineraryId: Long, type: NotificationType)

    fun upsertNotificationCompletable(notification: DbNotification): rk.b_2

    fun setNotificationState(state: Int, notificationId: Long)

    fun findNotificationById(notificationId: Long): DbNotification?

    suspend fun deleteNotificationSuspend(notificationId: Long)

    fun countNotificationsSingle(itineraryId: Long): rk.u_2<Int>

    fun findNotificationsSingle(itineraryId: Long): rk.u_2<List<DbPostNotification>>

    fun deleteNotificationsByItineraryId(itineraryId: Long)

    fun deleteNotification(notificationId: Long)

    fun hasNotificationOfType(itineraries: List<DbNotification>, type: NotificationType): Boolean

    fun findNotificationByItineraryAndTypeSingle(itineraryId: Long, type: NotificationType): rk.u_2<mw.a_2<DbNotification>> =
        rk.u_2.p { mw.b_2.a(findNotificationByItineraryAndType(itineraryId, type)) }

    /**
     * An empty list becomes null rather than an empty list. Each timestamp is formatted as an ISO
     * string, a type with no flag mapping becomes null, and url is wrapped only when present.
     */
    fun findPostNotificationsSingle(itineraryId: Long): rk.u_2<mw.a_2<List<PostNotification>>> =
        findNotificationsSingle(itineraryId).s { list: List<DbPostNotification> ->
            mw.b_2.a(
                list.takeIf { it.isNotEmpty() }?.map { notification ->
                    PostNotification(
                        notification.notificationId,
                        TimeMath.timestampToISOString(notification.timestamp),
                        notification.type?.let { FlagTypeMapper.toFlagType(it)?.value },
                        notification.content,
                        notification.url?.let { NotificationData(it) },
                    )
                },
            )
        }
}
