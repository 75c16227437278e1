/*
 * Backs a Do Not Disturb screen. It reads the stored DND time into the hours and minutes fields,
 * loads the status for the current time, sends request and cancel calls, and loads the screen
 * title. Statuses from loadStatus and requestDnd go to statusData.p, and so does the null from a
 * successful cancel or from clearStatus; hasStatus then checks statusData.value. Each operation
 * keeps its own handle and calls d() on it before replacing it. Failures are posted with a
 * resource id that names the failed operation, except when loading times, where they are dropped.
 */
package galsatia.pgs.com.galsatia.features.dnd.model

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import bi.DndStatus
import com.appex.galsatia.R
import ld.c_2
import common.Event
import common.SchedulerProvider
import app.db.Itinerary
import ni.Screen
import galsatia.pgs.com.galsatia.utils.TimeMath
import xh.GalsatiaRepository

class DoNotDisturbViewModel(
    private val schedulersProvider: SchedulerProvider,
    private val galsatiaRepository: GalsatiaRepository
) : ViewModel() {

    private val statusData = MutableLiveData<DndStatus>()
    private val errorData = MutableLiveData<Event<Pair<Int, Throwable>>>()

    val status: LiveData<DndStatus>
        get() = statusData

    val errors: LiveData<Event<Pair<Int, Throwable>>>
        get() = errorData

    /**
     * These stay at 11 and 0 until loadDndTimes gets a non-null dndTime, so totalMinutes gives 660
     * by default. Both are public and writable.
     */
    var hours = 11L
    var minutes = 0L

    private var timesDisposable: c_2? = null
    fun loadDndTimes() {
        timesDisposable?.d()
        timesDisposable = galsatiaRepository
            .dndSettings()
            .t(schedulersProvider.io())
            .y(schedulersProvider.ui())
            .w({
                // The time is stored as "hours:minutes".
                it.dndTime?.let {
                    // For example, "22:30" sets hours to 22 and minutes to 30, so totalMinutes
                    // becomes 1350.
                    it.split(":").apply {
                        hours = get(0).toLong()
                        minutes = get(1).toLong()
                    }
                }
            }) {
                // errors are ignored
            }
    }

    private var statusDisposable: c_2? = null
    fun loadStatus() {
        statusDisposable?.d()
        statusDisposable = galsatiaRepository
            .statusFor(TimeMath.convertFromMillis(System.currentTimeMillis()))
            .l(schedulersProvider.io())
            .v(schedulersProvider.ui())
            .r({
                statusData.p(it)
            }) {
                errorData.p(Event(R.string.error_general_loading to it))
            }
    }

    /**
     * Checks only that a value is held, so after cancel or clearStatus set null this reads false.
     */
    fun hasStatus(): Boolean = statusData.value != null

    private val titleData = MutableLiveData<String>()
    val screenTitle: LiveData<String>
        get() = titleData

    private var screenTitleDisposable: c_2? = null
    fun loadScreenTitle(screen: Screen) {
        screenTitleDisposable?.d()
        screenTitleDisposable = galsatiaRepository
            .titleFor(screen)
            .t(schedulersProvider.io())
            .y(schedulersProvider.ui())
            .w({
                // A null data field leaves the earlier title unchanged and reports no error.
                it.data?.let {
                    titleData.p(it)
                }
            }) {
                errorData.p(Event(R.string.error_general_loading to it))
            }
    }

    fun updateLabel(
        id: Int,
        action: Int,
        label: (Itinerary) -> String? = { null },
        value: Long? = null
    ) {
        // Forwards the arguments unchanged. By default the label function returns null and value
        // is null.
        galsatiaRepository.updateLabel(id, action, label, value)
    }

    /**
     * For example, hours 2 and minutes 15 give 135.
     */
    fun totalMinutes() = hours * 60L + minutes

    private var requestDisposable: c_2? = null
    fun requestDnd(start: Long, end: Long, roomNumber: String) {
        requestDisposable?.d()
        requestDisposable = galsatiaRepository
            .requestDnd(start, end, roomNumber)
            .t(schedulersProvider.io())
            .y(schedulersProvider.ui())
            .w({
                statusData.p(it)
            }) {
                // The request-specific id lets an observer tell a failed request apart from a
                // failed load.
                errorData.p(Event(R.string.error_dnd_request to it))
            }
    }

    private var pendingDisposable: c_2? = null

    private var cancelDisposable: c_2? = null
    fun cancel(id: Long) {
        cancelDisposable?.d()
        cancelDisposable = galsatiaRepository
            .cancelDnd(statusData.value?.id ?: id)
            .s(schedulersProvider.io())
            .y(schedulersProvider.ui())
            .w({
                statusData.p(null)
            }) {
                // Uses the cancel-specific id. On failure statusData is left as it was.
                errorData.p(Event(R.string.error_dnd_cancel to it))
            }
    }

    private var extraDisposable: c_2? = null

    fun clearStatus() {
        statusData.p(null)
    }

    override fun onCleared() {
        statusDisposable?.d()
        screenTitleDisposable?.d()
        requestDisposable?.d()
        pendingDisposable?.d()
        cancelDisposable?.d()
        extraDisposable?.d()
        timesDisposable?.d()
        super.onCleared()
    }
}
