/*
 * Builds and sends a message post for one itinerary from a stay data state and a messages state.
 * It gathers the device identifiers, a sender profile and the current time, then calls the
 * repository's messaging API. A PostsMapper is chained onto the result, and without a start date
 * nothing is sent.
 */
package app.itinerary

import app.trip.StayData
import common.AutoOpenMode
import itinerary.state.ItineraryV5
import galsatia.pgs.com.galsatia.components.network.model.messaging.PostMessage
import galsatia.pgs.com.galsatia.components.network.model.messaging.PostMessageData
import galsatia.pgs.com.galsatia.components.network.model.messaging.toProfile
import galsatia.pgs.com.galsatia.utils.TimeMath

/**
 * Posts [messageText] together with the sender's profile and the loaded posts.
 */
class PostMessageCombiner(
    private val repository: ItineraryRepository,
    private val itinerary: ItineraryV5,
    private val messageText: String
) : xk.b_2<Any, Any, Any> {

    /**
     * By position, t carries the stay data state and u the messages state.
     */
    override fun a(t: Any, u: Any): Any {
        val messagesState = u as AutoOpenMode<List<MessageData>?, Exception?>
        val dataState = t as AutoOpenMode<StayData?, Exception?>

        // The identifier pair is destructured by position, with email first and loginId second.
        val (email, loginId) = repository.deviceIdentifiersProvider.identifiers()
        val startDate = itinerary.startDate
        // The messages value is cast to a non-null list, so null throws; the stay data is cast
        // only when the fallback profile is needed.
        return if (startDate != null) {
            // A stored profile is preferred; otherwise one is built from the loaded data.
            val profile =
                itinerary.dbItinerary?.let {
                    repository.createProfile(
                        loginId,
                        itinerary.items,
                        it
                    ) ?: (dataState.value as StayData).toProfile(loginId, itinerary.items)
                } ?: (dataState.value as StayData).toProfile(loginId, itinerary.items)
            // The message date is the repository clock's current time, formatted as an ISO string.
            repository.messagingApi.postMessage(
                itinerary.currency,
                itinerary.locale,
                email,
                startDate,
                PostMessageData(
                    message = PostMessage(
                        message = messageText,
                        message_date = TimeMath.timestampToISOString(
                            repository.timeProvider.now()
                        )
                    ),
                    profile = profile,
                    posts = messagesState.value as List<MessageData>
                )
            )
                .s(PostsMapper(itinerary, messagesState))
        } else {
            rk.u_2.k<Any>(Exception("loginId is null"))
        }
    }
}
