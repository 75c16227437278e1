/*
 * Holds one key/value pair in the JSON shape of older document columns, with JSON names w and x
 * mapped to key and value. It can be written to a Parcel and rebuilt through CREATOR, and it
 * compares and hashes by both fields.
 */
package app.database.migrations

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

class LegacyData(
    @SerializedName("w") val key: String,
    @SerializedName("x") val value: String?
) : Parcelable {

    /**
     * Writes key and then value; createFromParcel must read them back in the same order.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(key)
        parcel.writeString(value)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Two instances are equal when key and value both match, and two null values count as equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is LegacyData) return false

        if (key != other.key) return false
        if (value != other.value) return false

        return true
    }

    override fun hashCode(): Int {
        // Combines the key hash with the value hash, using 0 for a null value, so equal objects
        // hash alike.
        var result = key.hashCode()
        result = 31 * result + (value?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "LegacyData(key=$key, value=$value)"
    }

    class LegacyDataCreator : Parcelable.Creator<LegacyData> {
        override fun createFromParcel(parcel: Parcel): LegacyData {
            // The key must be non-null, so reading a null key throws; value may stay null.
            return LegacyData(parcel.readString()!!, parcel.readString())
        }

        override fun newArray(size: Int): Array<LegacyData?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        /**
         * JvmField exposes CREATOR as a static field, which is where the Parcelable machinery
         * looks for it.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<LegacyData> = LegacyDataCreator()
    }
}
