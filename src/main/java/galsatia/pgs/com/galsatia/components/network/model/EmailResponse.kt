package galsatia.pgs.com.galsatia.components.network.model

import com.google.gson.annotations.SerializedName

/** Answer to an e-mail add request: whether another account already owns the address. */
data class EmailResponse(
    @SerializedName("accountExists") val accountExists: Boolean
)
