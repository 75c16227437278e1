/*
 * Holds a node that pairs an id with an optional FileResponse and an optional remote URL, decoded
 * by Gson from the keys in the annotations. Missing keys leave id at 0 and the other two null.
 * equals and hashCode compare all three fields, with file compared through FileResponse.equals.
 */
package galsatia.pgs.com.galsatia.components.network.model

import com.google.gson.annotations.SerializedName

class FileNodeResponse {
    @SerializedName("id")
    var id: Long = 0

    @SerializedName("file")
    var file: FileResponse? = null

    @SerializedName("remoteUrl")
    var remoteUrl: String? = null

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is FileNodeResponse) return false

        if (id != other.id) return false
        if (file != other.file) return false
        if (remoteUrl != other.remoteUrl) return false

        return true
    }

    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + (file?.hashCode() ?: 0)
        result = 31 * result + (remoteUrl?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String = "FileNodeResponse(id=$id, file=$file, remoteUrl=$remoteUrl)"
}
