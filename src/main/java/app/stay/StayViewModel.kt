/*
 * Holds the state for a stay screen: a title string and a do-not-disturb room record, each exposed
 * to callers as read-only LiveData. Each loader cancels its own previous job before launching a
 * new one through launchSafely, so an older request of the same kind is cancelled when a newer one
 * starts. loadRoom and refreshRoomState run their repository calls on ioDispatcher and set the
 * LiveData after withContext returns. The cut-off time defaults to 11:00 until loadSavedTime
 * replaces it, and it feeds totalMinutes and restrictedUntil.
 */
package app.stay

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.db.Itinerary
import app.dnd.model.DoNotDisturbData
import app.itinerary.ItineraryRepository
import app.itinerary5.ImageLoader
import app.resources.StyleIds
import app.sync.ItinerarySyncManager
import app.viewmodel.MapViewModel
import app.menu.ButtonType
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Job
import kotlinx.coroutines.rx3.await
import kotlinx.coroutines.withContext
import io.reactivex.rxjava3.disposables.Disposable
import galsatia.pgs.com.galsatia.utils.TimeMath

class StayViewModel(
    private val ioDispatcher: CoroutineDispatcher,
    private val galsatiaRepository: ItineraryRepository,
    glideLoader: ImageLoader,
    itineraryRepository: ItinerarySyncManager
) : MapViewModel(glideLoader, itineraryRepository) {

    /**
     * Only this class writes these; callers get them through the LiveData getters below.
     */
    private val titleState: MutableLiveData<String?> = MutableLiveData()
    private val roomState: MutableLiveData<DoNotDisturbData?> = MutableLiveData()

    /**
     * One job per loader, kept so that the next call of the same loader can cancel it.
     */
    private var titleJob: Job? = null
    private var roomJob: Job? = null
    private var refreshJob: Job? = null

    private var pollDisposable: Disposable? = null
    private var observeDisposable: Disposable? = null

    /**
     * Cut-off time of day, 11:00 by default.
     */
    var hours: Long = 11
    var minutes: Long = 0
    private var timeJob: Job? = null
    private var observeJob: Job? = null

    /**
     * Minutes after midnight, for example 11:00 gives 11 * 60 + 0 = 660.
     */
    val totalMinutes: Long
        get() = hours * 60 + minutes

    /** The time a period may start from, now, as the restriction warning shows it ("9:05"). */
    val restrictedFrom: String
        get() = TimeMath.currentDateTime().let { String.format("%d:%02d", it.hour, it.minute) }

    /** The cut-off time no period may run past, as the restriction warning shows it ("11:00"). */
    val restrictedUntil: String
        get() = String.format("%d:%02d", hours, minutes)

    fun getTitleLiveData(): LiveData<String?> {
        return titleState
    }

    fun getRoomLiveData(): LiveData<DoNotDisturbData?> {
        return roomState
    }

    fun clearRoomState() {
        roomState.value = null
    }

    /**
     * Becomes false after clearRoomState or after a completed refreshRoomState.
     */
    fun hasRoom(): Boolean {
        return roomState.value != null
    }


    fun loadSavedTime() {
        timeJob?.cancel()
        timeJob = launchSafely {
            // Saved time is stored as "hours:minutes"
            val time = galsatiaRepository.loadCurrentTrip().dbItinerary.dndCutOffTime?.split(":")
            // A null saved time keeps the current values, while "22:30" sets hours to 22 and
            // minutes to 30.
            if (time != null) {
                hours = time[0].toLong()
                minutes = time[1].toLong()
            }
        }
    }

    fun observeRoom() {
        observeJob?.cancel()
        observeJob = launchSafely {
            // The time is read once at launch, and each value the flow emits replaces roomState.
            val time = TimeMath.convertFromMillis(System.currentTimeMillis())
            galsatiaRepository.loadTrip(time).collect {
                roomState.setValue(it)
            }
        }
    }

    fun loadTitle(screen: ButtonType) {
        titleJob?.cancel()
        titleJob = launchSafely(StyleIds.loadTitle) {
            // A null link leaves the previous title in place.
            galsatiaRepository.buildShareLink(screen)?.let {
                titleState.setValue(it)
            }
        }
    }

    /**
     * The label lambda receives an Itinerary? and returns null by default.
     */
    fun trackEvent(categoryResId: Int, actionResId: Int, label: (Itinerary?) -> Any? = { null }) {
        galsatiaRepository.logEvent(categoryResId, actionResId, label)
    }

    /**
     * Disposes both subscriptions before the base class clears itself.
     */
    override fun onCleared() {
        pollDisposable?.dispose()
        observeDisposable?.dispose()
        super.onCleared()
    }

    fun loadRoom(itineraryId: Long, bookingId: Long, roomNumber: String) {
        roomJob?.cancel()
        roomJob = launchSafely(StyleIds.loadRoom) {
            val result = withContext(ioDispatcher) {
                galsatiaRepository.fetchTicketSummary(itineraryId, bookingId, roomNumber)
            }
            roomState.setValue(result)
        }
    }

    fun refreshRoomState(time: Long) {
        refreshJob?.cancel()
        refreshJob = launchSafely(StyleIds.refreshRoom) {
            withContext(ioDispatcher) {
                // The given time is used only when no room is loaded or its requestedAt is null.
                val startTimestamp = roomState.value?.requestedAt ?: time
                galsatiaRepository.sendDndCancel(startTimestamp).await()
            }
            // Runs only after the cancel request completes, so if await throws, the room stays
            // set.
            roomState.setValue(null)
        }
    }

}
