/*
 * Backs the saved trips screen by loading saved trips and inspirations and deleting or switching
 * itineraries. Each operation subscribes on the io scheduler and posts its result to LiveData on
 * the ui scheduler. Deleting a trip logs a tracking event, stops the trip's service and cancels
 * its download if it is not an inspiration, then emits a deleted event and calls switchTo. For the
 * current trip, switchTo reads the last used reference and either switches to it or emits a done
 * event. Every subscription is disposed in onCleared.
 */
package galsatia.pgs.com.galsatia.features.trips

import android.app.ActivityOptions
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.appex.galsatia.R
import hi.DownloadTaskManager
import ld.Disposable
import common.Event
import common.SchedulerProvider
import app.db.Itinerary
import galsatia.pgs.com.galsatia.components.services.ReferenceHistoryService
import galsatia.pgs.com.galsatia.components.services.ServiceStarter
import galsatia.pgs.com.galsatia.rx.observables.ItineraryObservables
import xh.GalsatiaRepository
import zk.TripModel
import java.util.concurrent.TimeUnit

class SavedTripsViewModel(
  private val schedulers: SchedulerProvider,
  private val repository: GalsatiaRepository,
  private val referenceHistory: ReferenceHistoryService,
  private val itineraryObservables: ItineraryObservables,
  private val serviceStarter: ServiceStarter,
  private val downloadManager: DownloadTaskManager
) : ViewModel() {

  /**
   * The two list LiveData hold the latest loaded lists, while the Event-wrapped ones carry single
   * happenings such as a selection, deletion or switch.
   */
  private val savedTripsLive = MutableLiveData<List<TripModel>>()
  private val inspirationsLive = MutableLiveData<List<TripModel>>()
  private val loadingLive = MutableLiveData<Boolean>()
  private val switchLive = MutableLiveData<Event<SwitchData>>()
  private val selectedTripLive = MutableLiveData<Event<TripModel>>()
  private val deletedTripsLive = MutableLiveData<Event<TripModel>>()
  private val doneEventsLive = MutableLiveData<Event<Unit>>()
  private val errorsLive = MutableLiveData<Event<Pair<Int, Throwable>>>()

  /**
   * Each single slot is disposed before being replaced, so only the newest request of its kind can
   * still deliver a result.
   */
  private var loadTripsSubscription: Disposable? = null
  private var loadInspirationsSubscription: Disposable? = null
  private var deleteSubscription: Disposable? = null
  private var switchSubscription: Disposable? = null
  private var referenceSubscription: Disposable? = null
  private val earlierDeleteSubscriptions = mutableListOf<Disposable>()

  val selectedTrip: LiveData<Event<TripModel>> get() = selectedTripLive
  val deletedTrips: LiveData<Event<TripModel>> get() = deletedTripsLive
  val errors: LiveData<Event<Pair<Int, Throwable>>> get() = errorsLive
  val savedTrips: LiveData<List<TripModel>> get() = savedTripsLive
  val doneEvents: LiveData<Event<Unit>> get() = doneEventsLive
  val loading: LiveData<Boolean> get() = loadingLive
  val switch: LiveData<Event<SwitchData>> get() = switchLive
  val inspirations: LiveData<List<TripModel>> get() = inspirationsLive

  fun deleteTrip(trip: TripModel) {
    // Earlier deletes keep running so each one's result reaches the LiveData; they are disposed
    // when the view model is cleared.
    deleteSubscription?.let { earlierDeleteSubscriptions.add(it) }
    deleteSubscription = itineraryObservables
      .deleteItinerary(trip.id(), trip.reference())
      .subscribeOn(schedulers.io())
      .observeOn(schedulers.ui())
      .subscribe(
        {
          // Tracking runs first, with the trip's reference as the label and an action that differs
          // for inspirations.
          showMessage(
              R.string.ga_event_category_delete,
              if (trip.isInspiration()) R.string.ga_event_action_inspiration_delete else R.string.ga_event_action_itinerary_delete,
              DeleteLabelProvider(trip)
          )
          // Inspirations skip stopping the itinerary service and cancelling the download with this
          // tag.
          if (!trip.isInspiration()) {
            serviceStarter.stopItineraryService(trip.id())
            downloadManager.cancel(trip.id(), "mapOffline")
          }
          // The deleted event fires before switchTo, so observers get it even when the trip is not
          // current and switchTo returns at once.
          deletedTripsLive.value = Event(trip)
          switchTo(trip)
        },
        { error -> errorsLive.value = Event(Pair(R.string.error_general_loading, error)) }
      )
  }

  fun selectTrip(trip: TripModel) {
    selectedTripLive.value = Event(trip)
  }

  fun loadSavedTrips() {
    // Disposing the previous load stops a slower, older query from overwriting a newer list.
    loadTripsSubscription?.dispose()
    loadTripsSubscription = repository.savedTrips()
      .subscribeOn(schedulers.io())
      .observeOn(schedulers.ui())
      .subscribe(
        { tripModels -> savedTripsLive.value = tripModels },
        { error -> errorsLive.value = Event(Pair(R.string.error_general_loading, error)) }
      )
  }

  fun loadInspirations() {
    loadInspirationsSubscription?.dispose()
    loadInspirationsSubscription = repository.inspirations()
      .subscribeOn(schedulers.io())
      .observeOn(schedulers.ui())
      .subscribe(
        { tripModels -> inspirationsLive.value = tripModels },
        { error -> errorsLive.value = Event(Pair(R.string.error_general_loading, error)) }
      )
  }

  fun showMessage(
    ga_category: Int,
    ga_action: Int,
    itineraryLabelProvider: Function1<Itinerary, String?> = NullItineraryMapper
  ) {
    // With the default NullItineraryMapper, every itinerary maps to a null label.
    repository.trackEvent(ga_category, ga_action, itineraryLabelProvider)
  }

  fun switchItinerary(
    ref: String,
    countryId: Long?,
    activityOptions: ActivityOptions? = null,
    smallDelay: Boolean = false
  ) {
    // Cancelling the earlier switch keeps a stale result from arriving after a newer one.
    switchSubscription?.dispose()
    var switchObservable = repository
        .switchItinerary(ref, countryId)
        .subscribeOn(schedulers.io())
    if (smallDelay) {
      // delay on the ui scheduler both waits and moves delivery to the ui thread, so no observeOn
      // is added; with smallDelay true, a result emitted at time t reaches the subscriber at t
      // plus 500 ms.
      switchObservable = switchObservable.delay(500, TimeUnit.MILLISECONDS, schedulers.ui())
    } else {
      switchObservable = switchObservable.observeOn(schedulers.ui())
    }

    // Loading is set to true on subscribe and reset to false when the stream ends or is disposed.
    switchSubscription = switchObservable
        .doOnSubscribe { loadingLive.value = true }
        .doFinally { loadingLive.value = false }
        .subscribe(
            {
              // A result whose value is null is reported as a switch error with a generated
              // exception and does not emit SwitchData.
              if (it.value() != null) {
                switchLive.value = Event(SwitchData(it.value(), activityOptions))
              } else {
                errorsLive.value = Event(Pair(R.string.error_itinerary_switch, Exception("Itinerary is null")))
              }
            },
            { throwable ->
              errorsLive.value = Event(Pair(R.string.error_itinerary_switch, throwable))
            }
        )
  }

  // For the current trip, switches to the last used reference, or reports completion when there is none.
  fun switchTo(trip: TripModel) {
    // Non-current trips produce neither a switch nor a done event.
    if (!trip.isCurrent()) return

    referenceSubscription?.dispose()
    referenceSubscription = referenceHistory
      .lastReference()
      .subscribeOn(schedulers.io())
      .observeOn(schedulers.ui())
      .subscribe(
        {
          val itineraryReference = it.reference()
          // An empty reference means there is nothing to switch back to.
          if (itineraryReference.isEmpty()) {
            doneEventsLive.value = Event(Unit)
          } else {
            switchItinerary(itineraryReference, trip.countryId())
          }
        },
        NoOpErrorHandler
      )
  }

  /**
   * Pending earlier deletes are disposed here too, so none of them can post to LiveData
   * afterwards.
   */
  override fun onCleared() {
    super.onCleared()
    loadTripsSubscription?.dispose()
    loadInspirationsSubscription?.dispose()
    deleteSubscription?.dispose()
    earlierDeleteSubscriptions.forEach { it.dispose() }
    switchSubscription?.dispose()
    referenceSubscription?.dispose()
  }

  /**
   * Carries the switched itinerary together with the optional transition options given to
   * switchItinerary.
   */
  data class SwitchData(val itinerary: Itinerary, val activityOptions: ActivityOptions?)
}
