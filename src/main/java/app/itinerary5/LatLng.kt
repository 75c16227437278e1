/*
 * Holds a latitude and longitude pair that can travel through Android Parcels and be turned into a
 * Mapbox GeoJSON point.
 */
package app.itinerary5

import android.os.Parcel
import android.os.Parcelable
import com.mapbox.geojson.Point

data class LatLng(val latitude: Double, val longitude: Double) : Parcelable {

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeDouble(latitude)
        dest.writeDouble(longitude)
    }

    override fun describeContents(): Int = 0

    /** The same place as a GeoJSON point, longitude first. */
    fun toMGPoint(): Point = Point.fromLngLat(longitude, latitude)

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<LatLng> = object : Parcelable.Creator<LatLng> {
            // Values are read back in write order, latitude then longitude. Kotlin evaluates
            // constructor arguments left to right, which preserves that order.
            override fun createFromParcel(source: Parcel): LatLng =
                LatLng(source.readDouble(), source.readDouble())

            override fun newArray(size: Int): Array<LatLng?> = arrayOfNulls(size)
        }
    }
}
