package titles

import android.app.Activity
import app.itinerary6.ScreenLabelDao
import app.menu.ButtonType
import app.sync.ItinerarySyncManager

/** Sets the screen's title to the label the current itinerary gives [screenLabel]; without one the title stays. */
suspend fun updateTitle(
    activity: Activity,
    itineraryRepo: ItinerarySyncManager,
    labelDao: ScreenLabelDao,
    screenLabel: ButtonType
) {
    labelDao.getLabel(itineraryRepo.currentItineraryId, screenLabel.key)?.let { activity.title = it }
}
