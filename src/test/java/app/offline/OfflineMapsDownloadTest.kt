package app.offline

import androidx.work.WorkInfo
import androidx.work.WorkManager
import app.base2.AppGraph
import galsatia.pgs.com.galsatia.components.base.app.BaseApp
import host.Screens
import host.StandInRunner
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.LooperMode

/** The trip's map, downloaded for offline use once the home opens. */
@RunWith(StandInRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
class OfflineMapsDownloadTest {

    @Test
    fun theHomeDownloadsTheTripsMapRegion() {
        val app = RuntimeEnvironment.getApplication() as BaseApp
        Screens.online()
        Screens.loginWithPasscode("ALPS", "HIKE24")
        val graph = app.generatedComponent() as AppGraph
        val trip = graph.itinerarySyncManager.currentItineraryId
        val state = Screens.waitFor {
            WorkManager.getInstance(app).getWorkInfosForUniqueWork("OfflineMaps_$trip").get().singleOrNull()?.state?.takeIf { it.isFinished }
        }
        assertEquals(WorkInfo.State.SUCCEEDED, state)
        // Read back as the map's starter reads it before opening the map offline.
        CoroutineScope(Dispatchers.Main).launch { graph.itineraryMapDownloader.refresh() }
        assertEquals(100L, Screens.waitFor { graph.itineraryMapDownloader.itineraryPercentage.takeIf { it > 0 } })
    }
}
