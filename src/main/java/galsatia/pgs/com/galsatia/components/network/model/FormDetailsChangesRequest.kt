package galsatia.pgs.com.galsatia.components.network.model

import com.google.gson.annotations.SerializedName

/** A change of the stay form: the details sent before and the details now. */
data class FormDetailsChangesRequest(
    @SerializedName("old") val old: FormRequest?,
    @SerializedName("new") val new: FormRequest
)
