/*
 * Holds one document record as Gson reads it from JSON, each field bound to the key named in its
 * @SerializedName annotation. Gson builds it through the no-argument constructor, so a key absent
 * from the JSON leaves the field at its initializer: 0 for id, false for trusted, null for the
 * rest. The nested file is read as a FileResponse. equals, hashCode and toString all walk the same
 * twelve fields, so two records are equal when their fields are equal.
 */
package galsatia.pgs.com.galsatia.components.network.model

import com.google.gson.annotations.SerializedName

class DocumentResponse {
    @SerializedName("id")
    var id: Long = 0

    @SerializedName("name")
    var name: String? = null

    @SerializedName("type")
    var type: String? = null

    @SerializedName("displayMode")
    var displayMode: String? = null

    @SerializedName("entries")
    var entries: List<Long>? = null

    @SerializedName("file")
    var file: FileResponse? = null

    @SerializedName("headers")
    var headers: MutableMap<String, String>? = null

    @SerializedName("editable")
    var editable: Boolean? = null

    @SerializedName("remoteUrl")
    var remoteUrl: String? = null

    @SerializedName("trusted")
    var trusted: Boolean = false

    @SerializedName("entryPoint")
    var entryPoint: String? = null

    /**
     * Values of data are whatever Gson makes of untyped JSON, so they take part in equals and
     * hashCode only through their own equals and hashCode.
     */
    @SerializedName("data")
    var data: MutableMap<String, Any>? = null

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is DocumentResponse) return false

        if (id != other.id) return false
        if (name != other.name) return false
        if (type != other.type) return false
        if (displayMode != other.displayMode) return false
        if (entries != other.entries) return false
        if (file != other.file) return false
        if (headers != other.headers) return false
        if (editable != other.editable) return false
        if (remoteUrl != other.remoteUrl) return false
        if (trusted != other.trusted) return false
        if (entryPoint != other.entryPoint) return false
        if (data != other.data) return false

        return true
    }

    override fun hashCode(): Int {
        // Each field is folded in as result = 31 * result + its hash, with 0 for a null. The
        // fields are the ones equals compares, which keeps equal records at equal hashes.
        var result = id.hashCode()
        result = 31 * result + (name?.hashCode() ?: 0)
        result = 31 * result + (type?.hashCode() ?: 0)
        result = 31 * result + (displayMode?.hashCode() ?: 0)
        result = 31 * result + (entries?.hashCode() ?: 0)
        result = 31 * result + (file?.hashCode() ?: 0)
        result = 31 * result + (headers?.hashCode() ?: 0)
        result = 31 * result + (editable?.hashCode() ?: 0)
        result = 31 * result + (remoteUrl?.hashCode() ?: 0)
        result = 31 * result + trusted.hashCode()
        result = 31 * result + (entryPoint?.hashCode() ?: 0)
        result = 31 * result + (data?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String =
        "DocumentResponse(id=$id, " +
            "name=$name, " +
            "type=$type, " +
            "displayMode=$displayMode, " +
            "entries=$entries, " +
            "file=$file, " +
            "headers=$headers, " +
            "editable=$editable, " +
            "remoteUrl=$remoteUrl, " +
            "trusted=$trusted, " +
            "entryPoint=$entryPoint, " +
            "data=$data)"
}
