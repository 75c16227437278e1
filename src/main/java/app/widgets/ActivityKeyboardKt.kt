package app.widgets

import android.content.Context
import android.view.inputmethod.InputMethodManager
import app.itinerary6.ScreenLabelDao
import androidx.appcompat.app.AppCompatActivity
import app.sync.ItinerarySyncManager

/**
 * Hides the soft input keyboard of the currently focused view
 */
fun AppCompatActivity.hideSoftInput(): Boolean? {
    // With no focused view there is no window token to address, so null is returned and nothing is
    // requested.
    val focusedView = this.currentFocus ?: return null
    val imm =
        this.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    // Flags 0 means no extra conditions on hiding; the platform's result is returned unchanged.
    return imm.hideSoftInputFromWindow(
        focusedView.windowToken, 0
    )
}

/**
 * Sets the activity's title to the current itinerary's label for the screen when one is found,
 * otherwise returns null
 */
suspend fun updateTitle(
    activity: AppCompatActivity,
    itineraryRepo: ItinerarySyncManager,
    labelDao: ScreenLabelDao,
    screenLabel: String,
) = labelDao.getLabel(itineraryRepo.storedItineraryId(), screenLabel)
    ?.let { activity.title = it }
