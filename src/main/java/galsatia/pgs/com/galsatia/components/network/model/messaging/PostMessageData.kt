package galsatia.pgs.com.galsatia.components.network.model.messaging

import com.google.gson.annotations.SerializedName

/** The body of a posted message: the text, the sender's profile and the thread's earlier posts. */
data class PostMessageData(
    @SerializedName("message") val message: PostMessage,
    @SerializedName("profile") val profile: Profile?,
    @SerializedName("posts") val posts: List<Any>?
)
