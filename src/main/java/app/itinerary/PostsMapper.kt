/*
 * Pairs each posts response with the held itinerary's id and the ids of the held notifications.
 * The id list is null, not empty, when the notification data is null.
 */
package app.itinerary

import app.mw.AutoOpenMode
import app.posts.PostsResponse
import itinerary.state.ItineraryV5
import galsatia.pgs.com.galsatia.components.network.model.messaging.PostNotification

private class PostsMapper(
    private val itinerary: ItineraryV5,
    private val notifications: AutoOpenMode<List<PostNotification>>
) : (PostsResponse) -> Triple<PostsResponse, Long?, List<*>?> {

    override fun invoke(response: PostsResponse): Triple<PostsResponse, Long?, List<*>?> {
        return Triple(
            response,
            itinerary.id,
            notifications.data?.map(PostNotification::id)
        )
    }
}
