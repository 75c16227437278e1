package galsatia.pgs.com.galsatia.components.network.retrofit

import com.google.gson.annotations.SerializedName

import com.squareup.moshi.JsonClass

/** Where to upload a file (a presigned PUT target) and the URL it will have once uploaded. */
@JsonClass(generateAdapter = true)
data class S3UrlDataResponse(
    @SerializedName("url")
    val url: String,

    @SerializedName("s3url")
    val s3url: String
)
