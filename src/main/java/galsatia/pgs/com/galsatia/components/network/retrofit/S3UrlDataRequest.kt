/*
 * Holds a file name and content type, both non-null, under the same keys for Gson and Moshi.
 */
package galsatia.pgs.com.galsatia.components.network.retrofit

import com.google.gson.annotations.SerializedName

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class S3UrlDataRequest(
    @SerializedName("filename")
    val filename: String,

    @SerializedName("contentType")
    val contentType: String
)
