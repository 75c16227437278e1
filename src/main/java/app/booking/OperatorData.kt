/*
 * Carries an operator's code, skip mode, optional default passcode and auto-login flag in a form
 * that can be passed through a Parcel.
 */
package app.booking

import android.os.Parcel
import android.os.Parcelable

data class OperatorData(
    val code: String,
    val type: SkipMode,
    val defaultPasscode: String? = null,
    val autoLogin: Boolean = false
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(code)
        // The enum is written by name and restored with valueOf, which throws for an unknown name.
        dest.writeString(type.name)
        dest.writeString(defaultPasscode)
        // The Boolean is stored as 1 or 0, because only an Int is written.
        dest.writeInt(if (autoLogin) 1 else 0)
    }

    companion object CREATOR : Parcelable.Creator<OperatorData> {

        /**
         * Values are read back in exactly the order writeToParcel wrote them.
         */
        override fun createFromParcel(parcel: Parcel): OperatorData {
            return OperatorData(
                parcel.readString()!!,
                SkipMode.valueOf(parcel.readString()!!),
                parcel.readString(),
                parcel.readInt() != 0
            )
        }

        override fun newArray(size: Int): Array<OperatorData?> = arrayOfNulls(size)
    }
}
