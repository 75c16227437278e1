/*
 * Checks, under a paused main looper, that logging in starts the unique WorkManager job named
 * after the current itinerary id and fills the offline map store. The first test waits for that
 * job to succeed, refreshes the itinerary map downloader until it reads 100, opens the map from
 * the home's menu and asks the OfflineManager for the style pack of the style it loaded. The
 * second holds the TileStore so the download stays running, starts WorkManager's foreground
 * service by hand, and checks that notification 99300 shows, then disappears once the job ends.
 */
package app.offline

import android.app.NotificationManager
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.impl.foreground.SystemForegroundService
import app.base2.AppGraph
import com.mapbox.common.TileStore
import com.mapbox.maps.OfflineManager
import com.mapbox.maps.MapView
import galsatia.pgs.com.galsatia.R
import galsatia.pgs.com.galsatia.components.base.app.BaseApp
import host.Screens
import host.StandInRunner
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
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
        val home = Screens.loginWithPasscode("ALPS", "HIKE24").get()
        val graph = app.generatedComponent() as AppGraph
        val trip = graph.itinerarySyncManager.currentItineraryId
        val state = Screens.waitFor {
            // The job is unique per itinerary, so at most one WorkInfo is expected; the lambda
            // yields null until that job reaches a finished state, and isFinished also covers
            // FAILED and CANCELLED, which is why SUCCEEDED is asserted next.
            WorkManager.getInstance(app).getWorkInfosForUniqueWork("OfflineMaps_$trip").get().singleOrNull()?.state?.takeIf { it.isFinished }
        }
        assertEquals(WorkInfo.State.SUCCEEDED, state)
        // Read back as the map's starter reads it before opening the map offline.
        CoroutineScope(Dispatchers.Main).launch { graph.itineraryMapDownloader.refresh() }
        // takeIf yields null while the percentage is still 0, so the wait lasts until the launched
        // refresh has produced a value, which must then be exactly 100.
        assertEquals(100L, Screens.waitFor { graph.itineraryMapDownloader.itineraryPercentage.takeIf { it > 0 } })
        // The map opens on its road map, the style stored for offline use.
        val map = Screens.open(Screens.tapMenuButton(home, 4, 14)).get()
        val style = Screens.waitFor { map.findViewById<MapView>(R.id.mapView).mapboxMap.style?.styleURI }
        // The downloader's offlineManager field is private and is read by reflection, so renaming
        // it breaks this test.
        val offline = OfflineMapDownloader::class.java.getDeclaredField("offlineManager").apply { isAccessible = true }.get(graph.offlineMapDownloader) as OfflineManager
        offline.getStylePack(style) { assertTrue(it.isValue) }
    }

    @Test
    fun theProgressNotificationStandsWhileTheMapDownloads() {
        val app = RuntimeEnvironment.getApplication() as BaseApp
        val notifications = shadowOf(app.getSystemService(NotificationManager::class.java))
        TileStore.hold = true
        try {
            Screens.online()
            Screens.loginWithPasscode("ALPS", "HIKE24")
            // The system starts WorkManager's foreground service as the worker asks it to.
            val start = Screens.waitFor { shadowOf(app).nextStartedService }
            // Robolectric only records started services, so the captured intent is used to build,
            // create and start the foreground service, which posts the worker's notification.
            Robolectric.buildService(SystemForegroundService::class.java, start).create().startCommand(0, 1)
            assertEquals("Downloading maps", Screens.waitFor { notifications.getNotification(99300) }.extras.getString("android.text"))
        } finally {
            // Released in finally so that a failed assertion does not leave the TileStore held for
            // later tests.
            TileStore.release()
        }
        val trip = (app.generatedComponent() as AppGraph).itinerarySyncManager.currentItineraryId
        Screens.waitFor { WorkManager.getInstance(app).getWorkInfosForUniqueWork("OfflineMaps_$trip").get().singleOrNull()?.state?.takeIf { it.isFinished } }
        // Unit.takeIf gives a non-null result only once notification 99300 is gone, so the wait
        // ends after the finished job has removed it.
        Screens.waitFor { Unit.takeIf { notifications.getNotification(99300) == null } }
    }
}
