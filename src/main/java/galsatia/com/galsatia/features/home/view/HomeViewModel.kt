package galsatia.com.galsatia.features.home.view

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import menu.Category

class HomeViewModel {

    /**
     * Each load runs in its own coroutine, so a slow one does not delay the others. The itinerary
     * is fetched separately for each category, and a null itinerary skips that category.
     */
    private fun CoroutineScope.loadHomeData() {
        launch { refreshTripDetails() }
        launch { refreshTripTimer() }
        launch { refreshTripMenu() }
        launch { refreshTripMessages() }
        launch { refreshTripWeather() }
        launch { repositories.loadAttachments(offlineMapsHolder) }
        launch { repositories.loadPostsOf(offlineMapsHolder) }
        launch { itinerarySyncManager.getItinerary()?.let { loadCategory(it, Category.DIRECTORY, "directory") } }
        launch { itinerarySyncManager.getItinerary()?.let { loadCategory(it, Category.VOUCHERS, "voucher") } }
        launch { dailyActivityLoader() }
    }

    private fun clearOnStop() {
        stateHolder.clear()
    }
}
