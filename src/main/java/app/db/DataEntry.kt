package app.db

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/**
 * A key/value pair a document carries, stored as JSON. SerializedName keeps the JSON keys fixed.
 */
@Parcelize
data class DataEntry(
    @SerializedName("key") val key: String,
    @SerializedName("value") val value: String?
) : Parcelable
