package app.db

import com.google.gson.annotations.SerializedName

/**
 * A key/value pair a document carries, stored as JSON.
 */
data class DataEntry(
    @SerializedName("key") val key: String,
    @SerializedName("value") val value: String?
)
