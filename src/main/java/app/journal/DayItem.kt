package app.journal

import app.asset.DbFileAsset
import galsatia.pgs.com.galsatia.features.journals.view.custom.DayIndicatorView
import java.io.Serializable

/**
 * One page of the journal pager: the trip day it holds, that day's picture and its date text.
 */
data class DayItem(
    val dayNumber: Int,
    val image: DbFileAsset?,
    val dayText: String?,
    val imageUrl: String? = null
) : Serializable {
    /** Which arrows the page's day indicator shows, set once the page count is known. */
    var indicator: DayIndicatorView.ArrowMode? = null
}
