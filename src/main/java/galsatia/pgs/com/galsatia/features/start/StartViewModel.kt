/*
 * Turns the outcome of StartRepository.loadStart into a one-shot StartState for the start screen.
 * The load is subscribed on the io scheduler and its result is observed on the main scheduler.
 * States and errors are wrapped in Event and exposed through read-only LiveData. loadStart
 * disposes any earlier load subscription before starting a new one. onCleared disposes the held
 * subscriptions. Broadcast receiver registration is handed straight to the repository.
 */
package galsatia.pgs.com.galsatia.features.start

import android.content.BroadcastReceiver
import android.content.IntentFilter
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import common.Event
import common.SchedulerProvider
import io.reactivex.rxjava3.disposables.Disposable
import app.db.Itinerary
import startup.StartRepository
import startup.StartRepository.Result

class StartViewModel(private val schedulersProvider: SchedulerProvider,
                     private val startRepository: StartRepository) : ViewModel() {

    /**
     * The start screen can be sent four outcomes. The nested Itinerary state is distinct from the
     * imported app.db.Itinerary used in the type check below.
     */
    sealed class StartState {
        object Idle : StartState()
        data class LoginForm(val timeZone: String?) : StartState()
        data class Itinerary(val autoOpeningRefCode: String?) : StartState()
        data class Inspiration(val refCode: String) : StartState()
    }

    private val startData: MutableLiveData<Event<StartState>> = MutableLiveData()
    private val errorData: MutableLiveData<Event<Throwable>> = MutableLiveData()

    private var startDisposable: Disposable? = null
    private var refDisposable: Disposable? = null

    val errors: LiveData<Event<Throwable>>
        get() = errorData

    val startStates: LiveData<Event<StartState>>
        get() = startData

    override fun onCleared() {
        super.onCleared()

        startDisposable?.dispose()
        refDisposable?.dispose()
    }

    fun loadStart() {
        // Disposing first cancels an earlier load still in flight, so only the latest call's
        // result reaches startData.
        startDisposable?.dispose()

        // NoAction maps to Idle, and LoginRequired carries the form's time zone. A found
        // INSPIRATION itinerary passes its reference number on as the ref code. Any other itinerary type
        // passes the auto-opening ref code, which may be null.
        startDisposable = startRepository.loadStart()
            .subscribeOn(schedulersProvider.io())
            .observeOn(schedulersProvider.main())
            .subscribe({ result ->
                startData.value = Event(when (result) {
                    is Result.NoAction -> StartState.Idle
                    is Result.LoginRequired -> StartState.LoginForm(result.form.timeZone)
                    is Result.Found -> if (result.itinerary.type == Itinerary.ActivityKind.INSPIRATION) StartState.Inspiration(result.itinerary.refNumber)
                                       else StartState.Itinerary(result.autoOpeningRefCode)
                })
            }, {
                // Failures are posted unchanged inside an Event, with no message resource
                // attached.
                errorData.value = Event(it)
            })
    }

    /**
     * Each pair couples a receiver with the filter it is registered under; the spread operator
     * forwards them as varargs.
     */
    fun registerReceivers(vararg receivers: Pair<BroadcastReceiver, IntentFilter>) {
        startRepository.registerReceivers(*receivers)
    }

    fun unregisterReceivers(vararg receivers: BroadcastReceiver) {
        startRepository.unregisterReceivers(*receivers)
    }
}
