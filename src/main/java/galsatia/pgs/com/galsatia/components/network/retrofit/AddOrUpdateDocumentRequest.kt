/*
 * Immutable request body whose key names are the same under Gson, through @SerializedName, and
 * under Moshi, through a generated adapter; only iconId has a default, null.
 */
package galsatia.pgs.com.galsatia.components.network.retrofit

import com.google.gson.annotations.SerializedName

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AddOrUpdateDocumentRequest(
    @SerializedName("folderId")
    val folderId: Long,

    @SerializedName("fileUrl")
    val fileUrl: String,

    @SerializedName("nodeId")
    val nodeId: Long?,

    @SerializedName("name")
    val name: String,

    @SerializedName("restrictedToTravellerIds")
    val restrictedToTravellerIds: List<Long>?,

    @SerializedName("iconId")
    val iconId: Long? = null
)
