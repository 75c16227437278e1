/*
 * Holds the settings screen's state: settings and errors are exposed as read-only LiveData backed
 * by private mutable fields, while notification, tracking and rename requests go to
 * MainRepository. loadSettings and changeName each keep the handle returned by their repository
 * chain and call d() on the previous one before starting again. onCleared calls d() on both
 * handles. changeName depends on settings having been loaded first, because it takes the itinerary
 * from the current settings value.
 */
package galsatia.pgs.com.galsatia.features.settings

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.appex.galsatia.R
import common.Event
import common.SchedulerProvider
import ld.c_2
import app.db.Itinerary
import repository.MainRepository
import state.SettingsState

class SettingsViewModel(private val schedulersProvider: SchedulerProvider,
                        private val mainRepository: MainRepository) : ViewModel() {

    private val settingsData: MutableLiveData<SettingsState> = MutableLiveData()
    private val errorData: MutableLiveData<Event<Pair<Int, Throwable>>> = MutableLiveData()
    private var loadDisposable: c_2? = null
    private var nameDisposable: c_2? = null

    val errors: LiveData<Event<Pair<Int, Throwable>>>
        get() = errorData

    val settings: LiveData<SettingsState>
        get() = settingsData

    override fun onCleared() {
        super.onCleared()

        loadDisposable?.d()
        nameDisposable?.d()
    }

    fun loadSettings() {
        loadDisposable?.d()

        loadDisposable = mainRepository.settings
                .y(schedulersProvider.io())
                .t(schedulersProvider.main())
                .w(settingsData::setValue, {
                    // Each failure is paired with a string resource naming the step that failed,
                    // so observers can tell a loading error from a rename error.
                    errorData.value = Event(R.string.error_general_loading to it)
                })
    }

    fun setNotificationsEnabled(enabled: Boolean) {
        mainRepository.setNotifications(enabled)
        mainRepository.trackEvent(R.string.ga_event_category_settings,
                if (enabled) R.string.ga_event_action_settings_notifications_on
                else R.string.ga_event_action_settings_notifications_off)
    }

    /**
     * The default label returns null for every itinerary, so callers passing only category and
     * action send no label.
     */
    fun track(category: Int, action: Int, label: (Itinerary) -> String? = { null }) {
        mainRepository.trackLabeled(category, action, label)
    }

    fun changeName(friendlyName: String) {
        // If no settings have arrived yet, or user or itinerary is null, the block is skipped and
        // nothing is renamed, tracked or reported.
        settingsData.value?.user?.itinerary?.let {
            nameDisposable?.d()

            // A null itinerary id is sent as an empty string; the current name and time zone go
            // along with the new friendly name.
            nameDisposable = mainRepository.renameItinerary(it.id.orEmpty(), friendlyName, it.name, it.timeZone)
                    .y(schedulersProvider.io())
                    .s(schedulersProvider.main())
                    .w({
                        mainRepository.trackNamed(R.string.ga_event_category_settings,
                                R.string.ga_event_action_settings_name_change, friendlyName)
                    }, {
                        errorData.value = Event(R.string.error_name_update to it)
                    })
        }
    }
}
