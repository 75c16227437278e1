/*
 * Rebuilds the stored notifications of one itinerary from a server response. The sync is bracketed
 * by beginSync and endSync on the helper, and the itinerary's scheduled notifications are
 * cancelled first. GPS notifications are merged with the stored GPS rows, which are then deleted,
 * and time notifications are built and filtered by trigger time. Both lists are inserted as new
 * rows stamped with the current time, and the returned copies carry the generated ids. All
 * database work runs when the Single returned by syncNotificationsAsync is subscribed.
 */
package app.itinerary4

import app.db.DbNotification
import app.db.Itinerary
import app.db.NotificationType
import app.itinerary6.NotificationDao
import app.itinerary6.StayRepository
import notifications.NotificationsHelper
import io.reactivex.Single
import galsatia.app.com.galsatia.components.database.GalsatiaDatabase
import galsatia.pgs.com.galsatia.components.network.model.notification.GpsNotificationJson
import galsatia.pgs.com.galsatia.components.network.model.notification.NotificationsResponse
import galsatia.pgs.com.galsatia.components.network.model.notification.toNotification
import galsatia.pgs.com.galsatia.utils.TimeMath

/**
 * Syncs with database notifications data coming from update and replaces them.
 *
 * Time notifications are dropped when their trigger time is unknown, or already past unless they
 * are auto-opening ones. GPS notifications keep the notified time of a stored GPS notification
 * with the same location and day range.
 */
class NotificationSyncer(
    private val galsatiaDatabase: GalsatiaDatabase,
    private val notificationsHelper: NotificationsHelper
) {

    /**
     * fromCallable defers the whole sync to subscription, and an exception from it reaches the
     * subscriber as an error.
     */
    fun syncNotificationsAsync(
        remoteNotifications: NotificationsResponse?,
        updatedItinerary: Itinerary
    ): Single<List<DbNotification>> = Single.fromCallable {
        syncNotificationsNow(updatedItinerary, remoteNotifications)
    }

    private fun syncNotificationsNow(
        itinerary: Itinerary,
        remoteNotifications: NotificationsResponse?
    ): List<DbNotification> {
        notificationsHelper.beginSync(itinerary.id)
        // Scheduled notifications are cancelled before new ones are built, so none of the old ones
        // stay active next to the replacements.
        notificationDao.cancelNotificationsForItinerary(itinerary.id)

        // GPS rows are built first. Merging them deletes the stored GPS rows, and they are
        // inserted again below.
        val newNotifications: List<DbNotification> =
            mergeGpsNotifications(
                remoteNotifications,
                itinerary
            ) +
                    buildTimeNotifications(
                        remoteNotifications,
                        itinerary
                    )

        // createdAt is set on the built object, and the copy adds the id returned by the insert.
        return newNotifications.map { notification ->
            notification.createdAt = System.currentTimeMillis()
            notification.copy(notificationId = notificationDao.insertNotification(notification))
        }.also { notificationsHelper.endSync(itinerary) }
    }

    private fun buildTimeNotifications(
        remoteNotifications: NotificationsResponse?,
        activity: Itinerary
    ): List<DbNotification> {
        // A null response or a null timed list yields an empty list, before the auto-opening entry
        // is considered.
        val updateNotifications = remoteNotifications?.timedNotifications
        return if (updateNotifications == null)
            listOf()
        else
            updateNotifications
                .map { serverNotificationItem -> serverNotificationItem.toNotification(activity.id) }
                .plus(
                    remoteNotifications?.autoOpeningNotification
                        ?.toNotification(activity.id, NotificationType.AUTOOPENING)
                )
                .filterNotNull()
                .mapNotNull { notif: DbNotification ->
                    val triggerTime = notif.computeTriggerTimeMillis(
                        activity,
                        alertDao.findStayById(activity.id)
                    )
                    // unknown trigger times and past ones (except auto-opening) are dropped
                    if (triggerTime == null
                        || triggerTime < System.currentTimeMillis()
                        && notif.type != NotificationType.AUTOOPENING
                    ) {
                        // Operator precedence makes this: null, or (past and not auto-opening). So
                        // an auto-opening notification with a past trigger time is kept.
                        null
                    } else {
                        notif
                    }
                }
    }

    /**
     * These getters ask the database for a DAO on every access.
     */
    private val notificationDao: NotificationDao get() = galsatiaDatabase.notificationDao()

    private val alertDao: StayRepository get() = galsatiaDatabase.stayDataDao()

    private fun List<GpsNotificationJson>.filterGpsNotifications(
        activity: Itinerary
    ) =
        // Those whose last day has passed are dropped, as past time notifications are.
        filter {
            // The last day is converted to milliseconds before it is compared with the current
            // time.
            TimeMath.convertToMillis(it.getToDayMillis()) > System.currentTimeMillis()
        }
            .map {
                it.toNotification(
                    activity.id
                )
            }

    private fun mergeGpsNotifications(
        remoteNotifications: NotificationsResponse?,
        activity: Itinerary
    ): List<DbNotification> {
        // Read before the delete below, so their notified times can still be copied.
        val currentNotifications =
            notificationDao.getNotificationsByItineraryAndType(activity.id, NotificationType.GPS)
        val result = remoteNotifications?.gpsNotifications
            ?.filterGpsNotifications(activity)
            .orEmpty()
            .map { serverNotification ->
                serverNotification.apply {
                    // keep the notified time of the matching stored notification
                    currentNotifications.firstOrNull {
                        // A match needs exact equality of both coordinates and of both day bounds;
                        // the first match wins.
                        serverNotification.latitude == it.latitude
                                && serverNotification.longitude == it.longitude
                                && serverNotification.fromDay == it.fromDay
                                && serverNotification.toDay == it.toDay
                    }?.let { existing -> notifiedAt = existing.notifiedAt }
                }
            }
        // Every stored GPS notification of the itinerary is deleted, matched or not.
        notificationDao.deleteAll(currentNotifications)

        return result
    }

}
