package galsatia.pgs.com.galsatia.components.network.model

import com.google.gson.annotations.SerializedName

/** The body of PUT itineraries/{ref}/clients. */
data class ClientHolder(
    @SerializedName("client") val client: ClientRequest
)
