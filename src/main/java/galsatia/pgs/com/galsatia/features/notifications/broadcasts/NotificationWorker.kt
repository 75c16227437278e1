/*
 * Runs in the background to turn a broadcast's intent extras into either a stored notification
 * shown to the user or a flight reminder. createWorkRequest copies the extras into WorkManager
 * input data and enqueues the work. doWork then reads that data through InputDataReader and picks
 * one of two paths, showNotification or sendFlightReminder. Each path shows its result as an
 * EventBus event when the app is in the foreground, and as a system notification otherwise. Errors
 * are logged and reported as Result.failure.
 */
package galsatia.pgs.com.galsatia.features.notifications.broadcasts

import android.content.Context
import android.content.Intent
import androidx.work.CoroutineWorker
import androidx.work.ForegroundInfo
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.Operation
import androidx.work.OutOfQuotaPolicy
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import androidx.work.workDataOf
import app.sync.FlightsRepository
import app.sync.ItinerarySyncManager
import app.resources.StyleIds
import app.itinerary.ItineraryRepository
import notifications.NotificationsHelper
import notifications.SystemNotificationHelper
import app.notifications.FlightReminderEvent
import app.notifications.InAppNotification
import app.notifications.OverlayEvent
import app.notifications.SingleNotificationEvent
import app.itinerary5.TimeProvider
import app.itinerary5.createFlightTrip
import org.greenrobot.eventbus.EventBus
import galsatia.pgs.com.galsatia.components.base.app.BaseApp
import galsatia.app.com.galsatia.components.database.GalsatiaDatabase
import galsatia.pgs.com.galsatia.features.notifications.fcm.FirebaseManager
import logging.LoggerImpl
import app.db.DbMessage
import app.db.MessageType
import app.db.NotificationType

/**
 * Dependencies arrive through the constructor, so WorkManager's reflective default, which expects
 * only a Context and WorkerParameters, cannot build this worker; a WorkerFactory that supplies
 * these arguments has to create it.
 */
class NotificationWorker(
    applicationContext: Context,
    workerParams: WorkerParameters,
    private val notificationsHelper: NotificationsHelper,
    private val systemNotificationHelper: SystemNotificationHelper,
    galsatiaDatabase: GalsatiaDatabase,
    private val itineraryRepository: ItinerarySyncManager,
    private val galsatiaRepository: ItineraryRepository,
    private val firebaseManager: FirebaseManager,
    private val flightsRepository: FlightsRepository,
    private val timeProvider: TimeProvider
) : CoroutineWorker(applicationContext, workerParams) {

    /**
     * The names are crossed: notificationDao is the message DAO used for insertMessage, and
     * eventDao is the notification DAO used for insertNotification.
     */
    private val notificationDao = galsatiaDatabase.messageDao()
    private val eventDao = galsatiaDatabase.notificationDao()
    private val placeDao = galsatiaDatabase.inspirationDao()

    companion object {
        // A missing long extra is stored as -1, which doWork treats as absent, and a missing
        // reminder type is stored as null. RUN_AS_NON_EXPEDITED_WORK_REQUEST makes the request run
        // as ordinary work instead of failing when the expedited quota is used up. The returned
        // Operation is not awaited here.
        fun createWorkRequest(context: Context, intent: Intent): Operation {
            val workManager = WorkManager.getInstance(context)
            val workRequestBuilder = OneTimeWorkRequestBuilder<NotificationWorker>()
            val data = workDataOf(
                "EXTRA_NOTIFICATION_ID" to intent.getLongExtra(
                    "EXTRA_NOTIFICATION_ID", -1
                ),
                "EXTRA_FLIGHT_REMINDER_FLIGHT_ID" to intent.getLongExtra(
                    "EXTRA_FLIGHT_REMINDER_FLIGHT_ID", -1
                ),
                "EXTRA_FLIGHT_REMINDER_ITINERARY_ID" to intent.getLongExtra(
                    "EXTRA_FLIGHT_REMINDER_ITINERARY_ID", -1
                ),
                "EXTRA_FLIGHT_REMINDER_TYPE" to intent.getStringExtra(
                    "EXTRA_FLIGHT_REMINDER_TYPE"
                )
            )

            return workManager.enqueue(
                workRequestBuilder
                    .setInputData(data)
                    .setExpedited(OutOfQuotaPolicy.RUN_AS_NON_EXPEDITED_WORK_REQUEST)
                    .build()
            )
        }
    }

    override suspend fun doWork(): Result {
        try {
            LoggerImpl.logClassMessage(NotificationWorker::class.java, "Notification broadcast received.")
            inputData.keyValueMap.forEach {
                val value = it.value?.toString()
            }

            val notificationId = InputDataReader.readNotificationId(inputData)
            // A notification id takes precedence, so any flight reminder extras sent alongside it
            // are ignored.
            if (notificationId != (-1).toLong()) {
                return showNotification(notificationId)
            }

            val flightId = InputDataReader.readFlightId(inputData)
            // Reaching here with no flight id either means the intent carried neither kind of id.
            if (flightId == -1L) {
                LoggerImpl.logError(Exception("No notificationId or flightId"))
                return Result.failure()
            }
            val itineraryId = InputDataReader.readItineraryId(inputData)
            val type = InputDataReader.readType(inputData)
            return sendFlightReminder(itineraryId, flightId, type)
        } catch (e: Exception){
            // Any exception from either path ends up here and falls through to the failure below.
            LoggerImpl.logErrorWithTag(this.javaClass.simpleName, e)
        }
        return Result.failure()
    }

    /**
     * WorkManager asks for this when it runs expedited work as a foreground service, which happens
     * on Android versions before 12; the notification id is fixed.
     */
    override suspend fun getForegroundInfo(): ForegroundInfo {
        return ForegroundInfo(99200, systemNotificationHelper.createNotification())
    }

    // Stores the reminder for every itinerary of the flight and returns the id created for the given itinerary
    private suspend fun sendNotificationsForFlight(flightId: Long, itineraryId: Long, notificationText: String,
                                                   time: Long): Long? {
        // loadFlights is used here as the source of itinerary ids for the flight. Each id gets a
        // notification row and then a message row that points to it. blockingAwait holds this
        // coroutine's thread until the message insert completes.
        return flightsRepository.loadFlights(flightId).mapNotNull { itineraryIdFromMap ->
            val notificationId = eventDao.insertNotification(
                createFlightTrip(
                    content = notificationText,
                    itineraryId = itineraryIdFromMap,
                    flightId = flightId,
                    timeStamp = time))
            notificationDao.insertMessage(
                DbMessage(
                    itineraryId = itineraryIdFromMap,
                    notificationId = notificationId,
                    type = MessageType.NOTIFICATION,
                    timestamp = time,
                    text = notificationText
                )
            ).blockingAwait()
            // For example, if the flight belongs to itineraries 4 and 7 and itineraryId is 7, both
            // get rows but only 7's new id is returned. With itineraryId -1 (no extra), rows are
            // still written but null comes back.
            if (itineraryIdFromMap == itineraryId) {
                notificationId
            } else {
                null
            }
        }.firstOrNull()
    }

    private suspend fun sendFlightReminder(itineraryId: Long, flightId: Long, type: String?): Result {
        // When no text can be built, nothing is stored or shown.
        val notificationText = notificationsHelper.buildFlightReminderText(flightId, type)
            ?: return Result.failure()
        // The same timestamp is used for every row written for this reminder.
        val time = timeProvider.currentTimeMillis()
        val notificationId = sendNotificationsForFlight(flightId, itineraryId, notificationText, time)
        // The analytics event is logged even when no notification id came back for the requested
        // itinerary.
        firebaseManager.logEvent(StyleIds.NOTIFICATION_SHOWN, StyleIds.NOTIFICATION_RECEIVED) { notificationText }
        // A null id means the reminder is stored but not displayed, and the work still succeeds.
        notificationId?.let {
            val notificationInfo = InAppNotification(it, notificationText, flightId, null)
            if (!BaseApp.getInstance().isInForeground) {
                systemNotificationHelper.showNotification(notificationInfo)
            } else {
                EventBus.getDefault().post(
                    FlightReminderEvent(notificationInfo)
                )
            }
        }
        return Result.success() ?: Result.failure()
    }

    private suspend fun showNotification(notificationID: Long): Result {
        LoggerImpl.logClassMessage(NotificationWorker::class.java, "notificationId: $notificationID")
        // The details come as itinerary, notification and action; if they cannot be loaded, the
        // work fails.
        val notificationDetails = notificationsHelper.loadNotificationDetails(notificationID)
            ?: return Result.failure()
        val itinerary = notificationDetails.first
        val notification = notificationDetails.second
        val action = notificationDetails.third
        // applicationContext must be the BaseApp instance; otherwise the cast throws and doWork's
        // catch turns it into a failure.
        if ((applicationContext as BaseApp).isInForeground) {
            // These incomplete cases are logged but reported as success, so the work ends without
            // displaying anything.
            if (notification.itineraryId == null){
                LoggerImpl.logError(Exception("Itinerary is null in notification: ${notification.content}"))
                return Result.success() ?: Result.failure()
            }
            // The safe call also covers a null itinerary, so past this check itinerary is
            // non-null.
            if(itinerary?.leadName == null){
                LoggerImpl.logError(Exception("Lead name is null in notification: ${notification.content}"))
                return Result.success() ?: Result.failure()
            }

            LoggerImpl.logClassMessage(NotificationWorker::class.java, "Activity is visible, sending event to show dialog.")
            // An auto-opening notification posts an OverlayEvent only when the itinerary has an
            // inspiration id that resolves to a stored place. Otherwise nothing is posted, but the
            // result is still success.
            if (notification.type == NotificationType.AUTOOPENING){
                var text = notification.content
                if (text.isEmpty()){
                    text = "New information available"
                }
                itinerary.inspirationId?.let { inspiration ->
                    placeDao.findById(inspiration)?.let {
                        EventBus.getDefault().post(
                            OverlayEvent(text, notification.notificationId, it.id, it.referenceCode)
                        )
                    }
                }
                return Result.success() ?: Result.failure()
            }
            // Every other type becomes a SingleNotificationEvent; a missing flightId is sent as
            // -1.
            EventBus.getDefault().post(
                SingleNotificationEvent(InAppNotification(notification.notificationId, notification.content,
                    notification.flightId ?: -1, action), itinerary.id)
            )

            return Result.success() ?: Result.failure()
        }

        LoggerImpl.logClassMessage(NotificationWorker::class.java, "Showing system notification: ${notification.content}")
        // In the background, any non-auto-opening type goes straight to a system notification,
        // even when itinerary is null.
        if (notification.type != NotificationType.AUTOOPENING) {
            systemNotificationHelper.showSystemNotification(itinerary, notification, action)
            return Result.success() ?: Result.failure()
        }
        // An auto-opening notification needs both an itinerary and its inspiration id; without
        // them the work ends quietly.
        if (itinerary == null) return Result.success() ?: Result.failure()
        val inspirationId = itinerary.inspirationId ?: return Result.success() ?: Result.failure()
        // When the notification's itinerary differs from the stored one, its reference number is
        // applied first. A failure there is only logged, and the notification below is still
        // attempted.
        if (itinerary.id != itineraryRepository.storedItineraryId()) {
            try {
                galsatiaRepository.applyRefCode(itinerary.refNumber, null, false)
            } catch (e: Exception) {
                LoggerImpl.logErrorWithTag(this.javaClass.name, e)
            }
        }
        // The inspiration notification is shown only if the place exists and has a label.
        placeDao.findById(inspirationId)?.let {
            it.label?.let { name ->
                systemNotificationHelper.showInspirationNotification(notification.notificationId, notification.content, name, itinerary)
            }
        }

        return Result.success() ?: Result.failure()
    }
}
