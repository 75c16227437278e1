/*
 * Holds a key and value pair that Gson maps from the JSON names key and value.
 */
package app.db

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/**
 * Parcelize generates the Parcelable code. value may be null, key may not.
 */
@Parcelize
data class Header(
        @SerializedName("key")
        val key: String,
        @SerializedName("value")
        val value: String?
): Parcelable
