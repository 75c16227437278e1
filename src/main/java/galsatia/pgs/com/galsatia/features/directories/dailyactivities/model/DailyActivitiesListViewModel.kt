/*
 * Backs a daily activities screen by turning repository calls into LiveData that the UI observes.
 * reloadActivities takes the current itinerary from ItineraryHolder, then joins its daily
 * activities with its note through ActivityZipper, so activities without a loaded label show the
 * note's title. The title and item-detail loads run alongside it. Each load keeps its handle in
 * its own field, which the next call of that load replaces and onCleared acts on. Every failure
 * ends up in errorState with the same general loading message.
 */
package galsatia.pgs.com.galsatia.features.directories.dailyactivities.model

import activities.ActivityItemState
import activities.DailyActivity
import activities.ItemStateMapper
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.appex.galsatia.R
import entities.Note
import hd.s_2
import app.db.Itinerary
import repositories.DirectoriesRepository
import repositories.ItemType
import repositories.VamoosRepository
import resources.Resource
import screens.Screen
import common.Event
import common.SchedulerProvider
import galsatia.pgs.com.galsatia.components.holders.ItineraryHolder

class DailyActivitiesListViewModel(
	private val schedulersProvider: SchedulerProvider,
	private val directoriesRepository: DirectoriesRepository,
	private val galsatiaRepository: VamoosRepository,
	private val itineraryHolder: ItineraryHolder
) : ViewModel() {

	/**
	 * There is one handle per kind of load, so a new call only touches the earlier load of the
	 * same kind.
	 */
	private var loadDisposable: ld.c_2? = null
	private var screenDisposable: ld.c_2? = null
	private var itemDisposable: ld.c_2? = null

	/**
	 * Keyed by day number; getActivitiesForDay reads from it.
	 */
	private val dailyActivities = MutableLiveData<HashMap<Int, List<DailyActivity>>>()
	private val screenTitle = MutableLiveData<String>()
	private val errors = MutableLiveData<Event<Pair<Int, Throwable>>>()
	private val itemState = MutableLiveData<Event<ActivityItemState>>()

	val errorState: LiveData<Event<Pair<Int, Throwable>>>
		get() = errors

	fun reloadActivities() {
		loadDisposable?.d()
		loadDisposable = itineraryHolder.getItinerary()
			.n {
				s_2.F(
					directoriesRepository.getDailyActivities(it),
					galsatiaRepository.getNote(it.getId()),
					ActivityZipper()
				)
			}
			.y(schedulersProvider.io())
			.t(schedulersProvider.ui())
			.w(
				{ dailyActivities.value = it },
				{ errors.value = Event(Pair(R.string.error_general_loading, it)) }
			)
	}

	fun loadScreenTitle(screen: Screen) {
		screenDisposable?.d()
		// A resource without data leaves the previous title in place.
		screenDisposable = galsatiaRepository
			.getScreenTitle(screen)
			.y(schedulersProvider.io())
			.t(schedulersProvider.ui())
			.w(
				{ resource -> resource.getData()?.let { screenTitle.value = it } },
				{ errors.value = Event(Pair(R.string.error_general_loading, it)) }
			)
	}

	fun loadItemDetails(item: DailyActivity) {
		itemDisposable?.d()
		// Pairs the chosen activity with its fetched details, so ItemStateMapper gets both.
		itemDisposable =
			directoriesRepository.getItemDetails(item.getId(), ItemType.TYPE_DAILY_ACTIVITY, item.getDirectoryId())
				.s { item to it }
				.y(schedulersProvider.io())
				.t(schedulersProvider.ui())
				.w(
					{ itemState.value = Event(ItemStateMapper.toItemState(it)) },
					{ errors.value = Event(Pair(R.string.error_general_loading, it)) }
				)
	}

	fun getItemState(): LiveData<Event<ActivityItemState>> = itemState

	/**
	 * Acts on all three load handles before the base cleanup.
	 */
	override fun onCleared() {
		loadDisposable?.d()
		screenDisposable?.d()
		itemDisposable?.d()
		super.onCleared()
	}

	/**
	 * Carries the number of days to show: 2 from showMultipleDays and 1 from showSingleDay.
	 * postValue lets both be called off the main thread.
	 */
	private val countState = MutableLiveData<Event<Int>>()

	fun updateLabel(
		itemId: Int,
		sectionId: Int,
		label: (Itinerary) -> String? = { null },
		eventId: Long? = null
	) {
		directoriesRepository.updateLabel(itemId, sectionId, label, eventId)
	}

	fun showMultipleDays() {
		countState.postValue(Event(2))
	}

	fun showSingleDay() {
		countState.postValue(Event(1))
	}

	fun getCountState(): LiveData<Event<Int>> = countState

	/**
	 * Gives every activity whose label is not loaded yet the note's title as label.
	 */
	private class ActivityZipper : nd.c_2<HashMap<Int, List<DailyActivity>>,
			Resource<Note?>,
			HashMap<Int, List<DailyActivity>>> {

		/**
		 * Changes the activities in place and returns the same map. Example: if the note's title
		 * is Park and one activity has no label loaded, that activity gets Park and is marked
		 * loaded, so a later zip leaves it alone. With no note data, the label becomes an empty
		 * string.
		 */
		override fun apply(
			days: HashMap<Int, List<DailyActivity>>,
			screen: Resource<Note?>
		): HashMap<Int, List<DailyActivity>> {
			days.entries.forEach { entry ->
				entry.value.map { activity ->
					if (!activity.isLabelLoaded()) {
						val label = screen.getData()?.getTitle() ?: ""

						activity.setLabel(label)
						activity.setLabelLoaded(true)
					}
					activity
				}
			}
			return days
		}
	}

	fun getDailyActivities(): LiveData<HashMap<Int, List<DailyActivity>>> = dailyActivities

	fun getScreenTitle(): LiveData<String> = screenTitle

	/**
	 * Returns null before the first successful load or when the day has no entry.
	 */
	fun getActivitiesForDay(day: Int) = getDailyActivities().value?.get(day)

	companion object
}
