package model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/** A picture of the trip's gallery: the file at [path], and the daily it shows when [id] is set. */
@Parcelize
data class Image2(val id: Long?, val path: String) : Parcelable
