/*
 * Holds the state of a messages screen. Each public method starts one repository call or stream
 * and routes what it yields into a private MutableLiveData, which the view reads through a
 * read-only LiveData twin. Every callback that takes a Throwable writes the shared errorsLive as
 * an Event. Each call keeps its handle in its own nullable field and calls d() on the previous
 * handle before replacing it, and onCleared calls d() on all thirteen. sendMessage,
 * updateInputState and loadInputSavedState all write inputStateLive, so their order decides which
 * input state the view ends up showing.
 */
package galsatia.pgs.com.galsatia.features.messages

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.appex.galsatia.R
import common.Resource
import common.Event
import common.SchedulerProvider
import entities.ItineraryEntity
import entities.MessageEntity
import app.db.Itinerary
import main.MainRepository
import network.NetworkUtils
import repository.GalsatiaRepository
import screens.Screen
import app.itinerary5.TimeProvider
import util.isMessagingAvailable
import galsatia.pgs.com.galsatia.utils.TimeMath

class MessagesViewModel(private val schedulersProvider: SchedulerProvider,
                        private val galsatiaRepository: GalsatiaRepository,
                        private val mainRepository: MainRepository,
                        private val networkUtils: NetworkUtils,
                        private val timeProvider: TimeProvider): ViewModel() {

    private var screenDisposable: ld.c_2? = null
    private val titleLive = MutableLiveData<String>()
    val title: LiveData<String> = titleLive

    private var messageItemsDisposable: ld.c_2? = null
    /**
     * The first element is the list built by buildMessageItems, and the second is passed through
     * unchanged from the pair that observeMessages emits.
     */
    private val messagesLive = MutableLiveData<Pair<List<MessageItem>, Long>>()
    val messages: LiveData<Pair<List<MessageItem>, Long>> = messagesLive

    private var infoDisposable: ld.c_2? = null
    private var inputDisposable: ld.c_2? = null
    private val inputStateLive = MutableLiveData<InputState>()
    val inputState: LiveData<InputState> = inputStateLive
    private val inputTextLive = MutableLiveData<String>()
    val inputText: LiveData<String> = inputTextLive

    private var sendDisposable: ld.c_2? = null
    private var itinerariesDisposable: ld.c_2? = null
    private val itinerariesLive = MutableLiveData<List<ItineraryEntity>>()
    val itineraries: LiveData<List<ItineraryEntity>> = itinerariesLive
    private var selectItineraryDisposable: ld.c_2? = null
    /**
     * Carries the id only when findItinerary's requested id equals the current itinerary's id; any
     * other id goes to missingItineraryLive together with its name.
     */
    private val selectedItineraryLive = MutableLiveData<Event<Long>>()
    private val missingItineraryLive = MutableLiveData<Event<Pair<Long, String>>>()

    val selectedItineraryEvent: LiveData<Event<Long>> = selectedItineraryLive
    val missingItineraryEvent: LiveData<Event<Pair<Long, String>>> = missingItineraryLive

    private var markReadDisposable: ld.c_2? = null
    private var deleteDisposable: ld.c_2? = null
    private var switchDisposable: ld.c_2? = null
    private val switchedItineraryLive = MutableLiveData<Event<Long>>()
    val switchedItineraryEvent: LiveData<Event<Long>> = switchedItineraryLive

    private var unreadCountDisposable: ld.c_2? = null
    private val unreadCountLive = MutableLiveData<Int>()
    val unreadCount: LiveData<Int> = unreadCountLive

    private var hasMessagesDisposable: ld.c_2? = null
    private val hasMessagesLive = MutableLiveData<Boolean>()
    val hasMessages: LiveData<Boolean> = hasMessagesLive

    /**
     * The first element is a string resource id or null, and the second is a Throwable or null.
     * For example, the offline case in sendMessage sends error_network with a null Throwable, and
     * stream failures send null with the Throwable.
     */
    private val errorsLive = MutableLiveData<Event<Pair<Int?, Throwable?>>>()
    val errors: LiveData<Event<Pair<Int?, Throwable?>>> = errorsLive

    private var markAllReadDisposable: ld.c_2? = null

    fun loadTitle(screen: Screen) {
        screenDisposable?.d()
        screenDisposable = galsatiaRepository.loadScreenTitle(screen)
            .y(schedulersProvider.io())
            .t(schedulersProvider.ui())
            .w({ r: Resource<String> -> r.value?.let { titleLive.p(it) }},
                { e -> errorsLive.p(Event(null to e)) })
    }

    fun loadMessageItems() {
        messageItemsDisposable?.d()
        messageItemsDisposable = galsatiaRepository.observeMessages()
            .k { buildMessageItems(it.first) to it.second }
            .v(schedulersProvider.io())
            .l(schedulersProvider.ui())
            .r({ messagesLive.p(it) }, { errorsLive.p(Event(null to it)) })
    }

    fun loadItineraries() {
        itinerariesDisposable?.d()
        itinerariesDisposable = galsatiaRepository.observeItineraries()
            .v(schedulersProvider.io())
            .l(schedulersProvider.ui())
            .r({ itinerariesLive.p(it) }, { errorsLive.p(Event(null to it)) })
    }

    fun findItinerary(itineraryId: Long, itineraryName: String) {
        selectItineraryDisposable?.d()
        selectItineraryDisposable = galsatiaRepository.loadCurrentItinerary()
            .y(schedulersProvider.io())
            .t(schedulersProvider.ui())
            .w({ itinerary -> if (itineraryId == itinerary.id)
                selectedItineraryLive.p(Event(itinerary.id))
                else missingItineraryLive.p(Event(itineraryId to itineraryName))
            }, { errorsLive.p(Event(R.string.error_itinerary_switch to it)) })
    }

    fun switchItinerary(itineraryId: Long) {
        switchDisposable?.d()
        // The null and false arguments are fixed here. Whatever the switch call emits becomes the
        // switchedItineraryEvent payload.
        switchDisposable = galsatiaRepository.switchItinerary(itineraryId, null, false)
            .y(schedulersProvider.io())
            .t(schedulersProvider.ui())
            .w({ switchedItineraryLive.p(Event(it)) }, { errorsLive.p(Event(R.string.error_itinerary_switch to it)) })
    }

    fun loadInfo() {
        infoDisposable?.d()
        infoDisposable = galsatiaRepository.syncMessages()
            .y(schedulersProvider.io())
            .s(schedulersProvider.ui())
            .w({ }, { errorsLive.p(Event(null to it)) })
    }

    fun markRead(id: Long) {
        markReadDisposable?.d()
        markReadDisposable = galsatiaRepository.markMessageRead(id)
            .y(schedulersProvider.io())
            .s(schedulersProvider.ui())
            .w({ }, { errorsLive.p(Event(null to it)) })
    }

    fun markAllRead() {
        markAllReadDisposable?.d()
        markAllReadDisposable = galsatiaRepository.markAllMessagesRead()
            .y(schedulersProvider.io())
            .s(schedulersProvider.ui())
            .w({ }, { errorsLive.p(Event(null to it)) })
    }

    fun deleteMessage(id: Long) {
        deleteDisposable?.d()
        deleteDisposable = galsatiaRepository.deleteMessage(id)
            .y(schedulersProvider.io())
            .s(schedulersProvider.ui())
            .w({ }, { errorsLive.p(Event(null to it)) })
    }

    fun sendMessage(text: String) {
        // The connectivity check comes first: when offline, a network error is raised and the
        // input state and text are left unchanged. Blank text returns without any state change or
        // call.
        if (!networkUtils.isConnected()) {
            errorsLive.p(Event(R.string.error_network to null))
        } else if (text.isNotBlank()) {
            inputStateLive.p(InputState.Sending)
            sendDisposable?.d()
            sendDisposable = galsatiaRepository.sendMessage(text)
                .y(schedulersProvider.io())
                .s(schedulersProvider.ui())
                .w({ inputStateLive.p(InputState.Empty)
                    inputTextLive.p("") },
                    { inputStateLive.p(InputState.Ready)
                        errorsLive.p(Event(R.string.error_messages_send to it)) })
        }
    }

    fun loadHasMessages() {
        hasMessagesDisposable?.d()
        hasMessagesDisposable = galsatiaRepository.observeHasMessages()
            .v(schedulersProvider.io())
            .l(schedulersProvider.ui())
            .r({ hasMessagesLive.p(it) }, { errorsLive.p(Event(null to it)) })
    }

    fun loadUnreadCount() {
        unreadCountDisposable?.d()
        unreadCountDisposable = galsatiaRepository.observeUnreadCount()
            .v(schedulersProvider.io())
            .l(schedulersProvider.ui())
            .r({ unreadCountLive.p(it) }, { errorsLive.p(Event(null to it)) })
    }

    /**
     * Forwards to the repository directly. The default label yields null for every itinerary.
     */
    fun navigate(position: Int, count: Int, label: (Itinerary) -> String? = { null }) {
        galsatiaRepository.navigate(position, count, label)
    }

    fun loadStatus() {
        loadHasMessages()
        loadUnreadCount()
    }

    fun loadAll() {
        // The sync runs only when connected, while the message stream and the saved input state
        // load in either case.
        if (networkUtils.isConnected()) {
            loadInfo()
        }
        loadMessageItems()
        loadInputSavedState()
    }

    fun updateInputState(text: CharSequence?) {
        // While a send is pending, text changes are ignored, so typing cannot move the state out
        // of Sending before a send callback does.
        if (inputState.value != InputState.Sending) {
            val state = if (text.isNullOrBlank()) InputState.Empty else InputState.Ready
            inputStateLive.p(state)
        }
    }

    // Inserts a date header before the first message of each day.
    private fun buildMessageItems(list: List<MessageEntity>): List<MessageItem> {
        val items: MutableList<MessageItem>
        // Empty input yields an empty list with no header.
        if (list.isEmpty()) {
            items = ArrayList()
        } else {
            items = ArrayList()
            // The day key is the ISO string of the message's start of day, and a header is added
            // only when that key differs from the previous message's. For example, messages at
            // 09:00 and 18:00 on one day and 08:00 on the next give [header1, m1, m2, header2,
            // m3]. An unordered list repeats headers for days it returns to.
            var day = TimeMath.toISOString(TimeMath.dateTimeAtStartOfDay(list.first().timestamp))
            items.add(MessageItem.DateHeader(day))
            list.map { message ->
                if (TimeMath.toISOString(TimeMath.dateTimeAtStartOfDay(message.timestamp)) != day) {
                    day = TimeMath.toISOString(TimeMath.dateTimeAtStartOfDay(message.timestamp))
                    items.add(MessageItem.DateHeader(day))
                }
                items.add(message.toMessageItem())
            }
        }
        return items
    }

    internal fun loadInputSavedState() {
        inputDisposable?.d()
        inputDisposable = fe.c_2.a(
            galsatiaRepository.loadMessageInput().v(Resource<String>(null)),
            mainRepository.loadMainData().s { data -> galsatiaRepository.findMessagingSettings(data.itinerary.id) to data })
            .y(schedulersProvider.io())
            .t(schedulersProvider.ui())
            .w({ (input, button) ->
                val settings = button.first
                // Messaging counts as available only when settings exist and isMessagingAvailable
                // accepts them with the main data and the current time. Null settings always lead
                // to Disabled.
                val info = if (settings != null) {
                    isMessagingAvailable(settings, button.second, timeProvider.now())
                } else {
                    false
                }

                // For example, available with saved text "hi" gives Ready and restores "hi";
                // available with blank text gives Empty and writes no text. Unavailable gives
                // Disabled and never restores the saved text, even when it is not blank.
                val state = if (info) {
                    val text = input.value
                    if (text.isNullOrBlank()) InputState.Empty else InputState.Ready
                } else {
                    InputState.Disabled
                }
                inputStateLive.p(state)

                val text = input.value
                if (info && text?.isNotBlank() == true) {
                    inputTextLive.p(text)
                }
            }, { errorsLive.p(Event(null to it)) })
    }

    override fun onCleared() {
        // Every handle field is listed here, so a new handle field needs its own line to be
        // released with the view model.
        super.onCleared()
        screenDisposable?.d()
        messageItemsDisposable?.d()
        infoDisposable?.d()
        inputDisposable?.d()
        sendDisposable?.d()
        itinerariesDisposable?.d()
        selectItineraryDisposable?.d()
        switchDisposable?.d()
        markReadDisposable?.d()
        deleteDisposable?.d()
        unreadCountDisposable?.d()
        hasMessagesDisposable?.d()
        markAllReadDisposable?.d()
    }
}
