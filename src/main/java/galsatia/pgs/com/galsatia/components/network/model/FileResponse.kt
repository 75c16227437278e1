/*
 * Describes one file as Gson decodes it. id and isPublic default to 0 and false when absent, while
 * httpsUrl and mimeType are lateinit and must be present.
 */
package galsatia.pgs.com.galsatia.components.network.model

import com.google.gson.annotations.SerializedName

class FileResponse {
    @SerializedName("id")
    var id: Long = 0

    @SerializedName("httpsUrl")
    lateinit var httpsUrl: String

    @SerializedName("mimeType")
    lateinit var mimeType: String

    @SerializedName("isPublic")
    var isPublic: Boolean = false

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is FileResponse) return false

        if (id != other.id) return false
        if (httpsUrl != other.httpsUrl) return false
        if (mimeType != other.mimeType) return false
        if (isPublic != other.isPublic) return false

        return true
    }

    override fun hashCode(): Int {
        var result = id.hashCode()
        // There is no null fallback here, unlike the nullable models: an unset httpsUrl or
        // mimeType makes hashCode throw instead of hashing 0.
        result = 31 * result + (httpsUrl.hashCode())
        result = 31 * result + (mimeType.hashCode())
        result = 31 * result + (isPublic.hashCode())
        return result
    }

    override fun toString(): String =
        "FileResponse(id=$id, httpsUrl=$httpsUrl, mimeType=$mimeType, isPublic=$isPublic)"
}
