/*
 * Handles an enqueued notification intent. It either resolves a stored notification from
 * EXTRA_NOTIFICATION_ID or builds a flight reminder from the EXTRA_FLIGHT_REMINDER extras. When
 * the app is visible, the result is posted on the default EventBus; otherwise
 * SystemNotificationHelper shows it as a system notification. Auto-opening notifications take a
 * separate path that first looks up the itinerary's lead passenger in the database.
 */
package galsatia.pgs.com.galsatia.features.notifications.broadcasts

import android.content.Context
import android.content.Intent
import androidx.core.app.JobIntentService
import dagger.android.AndroidInjection
import events.AutoOpenEvent
import events.FlightReminderEvent
import events.NotificationEvent
import javax.inject.Inject
import logging.Logger
import model.NotificationType
import notifications.NotificationsHelper
import notifications.SystemNotificationHelper
import org.greenrobot.eventbus.EventBus
import preferences.NotificationPreferences
import galsatia.pgs.com.galsatia.components.base.app.BaseApp
import galsatia.app.com.galsatia.components.database.GalsatiaDatabase

class NotificationJobIntentService : JobIntentService() {

    @Inject lateinit var notificationsHelper: NotificationsHelper
    @Inject lateinit var systemNotificationHelper: SystemNotificationHelper
    @Inject lateinit var galsatiaDatabase: GalsatiaDatabase
    @Inject lateinit var notificationPreferences: NotificationPreferences

    override fun onCreate() {
        AndroidInjection.inject(this)
        super.onCreate()
    }

    override fun onHandleWork(intent: Intent) {
        Logger.logDebug(NotificationJobIntentService::class.java, "Notification broadcast received.")
        // -1 marks a missing extra, so any intent without this extra falls through to the
        // flight-reminder branch.
        val notificationId = intent.getLongExtra("EXTRA_NOTIFICATION_ID", -1L)
        if (notificationId != -1L) {
            Logger.logDebug(NotificationJobIntentService::class.java, "notificationId: $notificationId")
            // getDetails yields a triple of a nullable itinerary, the notification and its
            // details; a null result ends the work silently, with nothing logged or shown.
            val notificationDetails = notificationsHelper.getDetails(notificationId) ?: return
            val itinerary = notificationDetails.first
            val notification = notificationDetails.second
            val details = notificationDetails.third
            // The cast throws if the application object is not a BaseApp. Visibility alone decides
            // between posting an event and showing a system notification.
            if ((this.applicationContext as BaseApp).isAppVisible()) {
                if (notification.getItinerary() == null) {
                    Logger.logException(Exception("Itinerary is null in notification: ${notification.getText()}"))
                    return
                }
                // This check also returns when itinerary itself is null, which is why the
                // non-auto-open path below can use itinerary!! without throwing. The background
                // branch has neither of these checks.
                if (itinerary?.getLeadName() == null) {
                    Logger.logException(Exception("Lead name is null in notification: ${notification.getText()}"))
                    return
                }
                Logger.logDebug(NotificationJobIntentService::class.java, "Activity is visible, sending event to show dialog.")
                if (notification.getType() === NotificationType.AUTOOPENING) {
                    // The fallback text replaces only an empty string, and only in this visible
                    // path; the background path passes the text as is.
                    val notificationText = if (notification.getText().isNotEmpty()) notification.getText() else "New information available"
                    // With no lead passenger id, or no stored passenger for it, nothing is posted
                    // and nothing is logged.
                    itinerary?.getLeadPassengerId()?.let { passengerId ->
                        galsatiaDatabase.getPassengerDao().getPassenger(passengerId)?.let {
                            EventBus.getDefault().post(AutoOpenEvent(it.name, it.id, false, notification.getId(), notificationText))
                        }
                    }
                } else {
                    // The event carries only the itinerary id and the details; the notification
                    // object itself is not sent.
                    EventBus.getDefault().post(NotificationEvent(itinerary!!.id, details))
                }
            } else {
                Logger.logDebug(NotificationJobIntentService::class.java, "Showing system notification: ${notification.getText()}")
                if (notification.getType() === NotificationType.AUTOOPENING) {
                    itinerary?.getLeadPassengerId()?.let { passengerId ->
                        galsatiaDatabase.getPassengerDao().getPassenger(passengerId)?.let {
                            // A passenger with a null name shows nothing. The itinerary is passed
                            // as the first value of a Pair whose second value is null.
                            it.name?.let { name ->
                                systemNotificationHelper.showAutoOpenNotification(notification.getId(), notification.getText(), name,
                                        itinerary to null, true)
                            }
                        }
                    }
                } else {
                    // Here itinerary may be null, since the null checks above run only when the
                    // app is visible.
                    systemNotificationHelper.showNotification(itinerary, notification, details)
                }
            }
        } else {
            // Flight reminders are considered only when no notification id was supplied.
            val flightId = intent.getLongExtra("EXTRA_FLIGHT_REMINDER_FLIGHT_ID", -1L)
            if (flightId != -1L) {
                // itineraryId defaults to -1, and type may be null; both go to getFlightReminder
                // without checks. Visibility is then read through BaseApp.getInstance rather than
                // the service's application context.
                val itineraryId = intent.getLongExtra("EXTRA_FLIGHT_REMINDER_ITINERARY_ID", -1L)
                val type = intent.getStringExtra("EXTRA_FLIGHT_REMINDER_TYPE")
                val reminder = notificationsHelper.getFlightReminder(flightId, itineraryId, type)
                if (BaseApp.getInstance().isAppVisible()) {
                    EventBus.getDefault().post(FlightReminderEvent(reminder))
                } else {
                    systemNotificationHelper.showFlightReminder(reminder)
                }
            } else {
                // Reached when neither a notification id nor a flight id is present; the failure
                // is logged and nothing is shown.
                Logger.logException(Exception("No notificationId or flightId"))
            }
        }
    }

    companion object {

        fun enqueue(context: Context, work: Intent) {
            // Job id 10003 keeps this service's work apart from the boot job's 10001.
            enqueueWork(context, NotificationJobIntentService::class.java, 10003, work)
        }
    }

}
