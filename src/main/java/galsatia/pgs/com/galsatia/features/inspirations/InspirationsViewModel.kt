/*
 * Loads an inspiration by reference code, publishes it with the child flag, and drives contact
 * actions, analytics events and Firebase token sending around it. init must run first because it
 * stores isChild and newlyLogged, which loadInspiration reads both when requesting data and when
 * the result arrives. Each emission of the load stream triggers a token send through the
 * repository. For users who are neither children nor newly logged, a second path may start the
 * token service and set the sent flag, which handleFlowEvent later resets.
 */
package galsatia.pgs.com.galsatia.features.inspirations

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.appex.galsatia.R
import events.InspirationRefreshEvent
import kl.TokenRefresh
import io.reactivex.rxjava3.disposables.Disposable
import common.Event
import common.SchedulerProvider
import model.Inspiration
import galsatia.pgs.com.galsatia.features.notifications.fcm.FirebaseManager
import app.start.FeatureFlags
import galsatia.pgs.com.galsatia.components.services.WorkScheduler
import app.itinerary.InspirationRepoData
import app.itinerary.ItineraryRepository
import galsatia.pgs.com.galsatia.utils.TimeMath

class InspirationsViewModel(
    private val schedulersProvider: SchedulerProvider,
    private val galsatiaRepository: ItineraryRepository,
    private val serviceStarter: WorkScheduler,
    private val firebaseManager: FirebaseManager
) : ViewModel() {

    private var loadDisposable: Disposable? = null
    private var sendDisposable: Disposable? = null

    private val _inspirationLiveData = MutableLiveData<InspirationData>()
    private val _contactLiveData = MutableLiveData<Event<Pair<String, ContactType>>>()
    private val _itineraryLiveData = MutableLiveData<Event<Inspiration>>()
    private val _sentLiveData = MutableLiveData<Boolean>()
    private val errorLiveData = MutableLiveData<Event<Pair<Int, Throwable>>>()

    val contactLiveData: LiveData<Event<Pair<String, ContactType>>> get() = _contactLiveData
    val itineraryLiveData: LiveData<Event<Inspiration>> get() = _itineraryLiveData
    val sentLiveData: LiveData<Boolean> get() = _sentLiveData
    val inspirationLiveData: LiveData<InspirationData> get() = _inspirationLiveData
    val errors: LiveData<Event<Pair<Int, Throwable>>> get() = errorLiveData

    // Params
    private var isChild = true
    /**
     * Both flags default to true, which skips the automatic token check in loadInspiration until
     * init supplies real values.
     */
    private var newlyLogged = true


    fun init(bundleData: BundleData, force: Boolean, trackOpen: Boolean) {
        isChild = bundleData.isChild
        newlyLogged = bundleData.newlyLogged

        loadInspiration(bundleData.inspirationRefCode, force)

        if (trackOpen) {
            trackEvent(R.string.ga_event_category_inspirations, R.string.ga_event_action_inspirations_opened)
        }
    }

    fun contactRepresentative(byEmail: Boolean) {
        // Needs a loaded inspiration; before the first load completes this does nothing.
        inspirationLiveData.value?.inspirationRepoData?.dbInspiration?.let { inspiration ->
            val email = inspiration.contactEmail
            val phone = inspiration.contactPhoneNumber

            // Example: with byEmail false and both email and phone present, the inspiration itself
            // is emitted instead of a contact; with only a phone, it contacts by phone. byEmail
            // true never falls back to the phone, and with no channel nothing happens.
            when {
                byEmail -> {
                    if (email != null) {
                        contactVia(ContactType.EMAIL, email)
                    }
                }
                email != null && phone != null -> {
                    _itineraryLiveData.value = Event(inspiration)
                }
                email != null -> contactVia(ContactType.EMAIL, email)
                phone != null -> contactVia(ContactType.PHONE, phone)
            }
        }
    }

    fun handleFlowEvent(event: InspirationRefreshEvent, force: Boolean) {
        val refCode = event.refCode
        // Only events for the currently loaded reference code count; when nothing is loaded and
        // the event's code is null they still match, but then only the sent flag is reset.
        if (refCode == inspirationLiveData.value?.inspirationRepoData?.dbInspiration?.referenceCode) {
            if (event.isSuccess && event.isComplete && refCode != null) {
                loadInspiration(refCode, force)
            }
            _sentLiveData.value = false
        }
    }

    /**
     * Returns null when no inspiration is loaded and Unit otherwise, whether or not the service
     * was started.
     */
    fun maybeSendFirebaseToken(force: Boolean): Unit? =
        inspirationLiveData.value?.inspirationRepoData?.dbInspiration?.let {
            // Passes one day in milliseconds and the current time to TokenRefresh together with
            // force.
            if (FeatureFlags.isEnabled() && TokenRefresh.shouldRefresh(it, force, TimeMath.MILLIS_PER_DAY, System.currentTimeMillis())) {
                _sentLiveData.value = true
                serviceStarter.startTokenService("ITINERARY_REF_NUMBER_KEY" to it.referenceCode, force = force)
            }
        }

    private fun sendFirebaseToken(inspiration: Inspiration, force: Boolean) {
        sendDisposable?.dispose()

        // Success needs no handling; only failures surface as an error event.
        sendDisposable = galsatiaRepository
            .sendFirebaseToken(inspiration, force)
            .subscribeOn(schedulersProvider.io())
            .observeOn(schedulersProvider.main())
            .subscribe({
            }, {
                errorLiveData.value = Event(R.string.error_firebase_token_send to it)
            })
    }

    fun trackEvent(category: Int, action: Int, label: String? = null) {
        val refCode = inspirationLiveData.value?.inspirationRepoData?.dbInspiration?.referenceCode
        // With refCode ABC and label x the label is "ABC x"; with no label it is just "ABC", and a
        // null refCode with a label gives "null x" through the string template.
        val eventLabel = label?.let { "$refCode $label" } ?: refCode

        firebaseManager.logEvent(category, action) { eventLabel }
    }

    override fun onCleared() {
        super.onCleared()

        loadDisposable?.dispose()
        sendDisposable?.dispose()
    }

    fun contactVia(contactType: ContactType, value: String) {
        // Two analytics events, generic then channel-specific, are logged before the contact value
        // is emitted.
        trackEvent(R.string.ga_event_category_contact, R.string.ga_event_action_contact_us_clicked)

        val typeId = when(contactType) {
            ContactType.EMAIL -> R.string.ga_event_action_contact_us_mail
            ContactType.PHONE -> R.string.ga_event_action_contact_us_phone
        }
        trackEvent(R.string.ga_event_category_contact, typeId)

        _contactLiveData.value = Event(value to contactType)
    }

    fun loadInspiration(refCode: String, force: Boolean) {
        loadDisposable?.dispose()

        loadDisposable = galsatiaRepository.loadReferenceDetails(refCode, isChild)
            .doOnNext {
                it.dbInspiration?.let { inspiration ->
                    sendFirebaseToken(inspiration, force)
                }
            }
            .subscribeOn(schedulersProvider.io())
            .observeOn(schedulersProvider.main())
            .subscribe({
                // The value is set before maybeSendFirebaseToken runs, so that call reads this
                // freshly loaded inspiration.
                _inspirationLiveData.value = InspirationData(it, isChild)

                if (!newlyLogged && !isChild) {
                    maybeSendFirebaseToken(false)
                }
            }, {
                errorLiveData.value = Event(R.string.error_general_loading to it)
            })
    }

    enum class ContactType {
        EMAIL, PHONE,
    }

    data class BundleData(
        val isChild: Boolean,
        val newlyLogged: Boolean,
        val inspirationRefCode: String,
    )

    /**
     * Pairs the repository data with the isChild value in effect when it was loaded.
     */
    data class InspirationData(
        val inspirationRepoData: InspirationRepoData,
        val isChild: Boolean
    )
}
