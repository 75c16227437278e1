package galsatia.pgs.com.galsatia.components.services

import app.base2.AppGraph
import galsatia.pgs.com.galsatia.components.base.app.BaseApp
import host.Screens
import host.StandInRunner
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.LooperMode
import java.io.File

/** Files that a trip's flights, activities and inspiration rows name, downloaded from the stand-in for the screens that show them. */
@RunWith(StandInRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
class AssetDownloadsTest {
    private val graph get() = (RuntimeEnvironment.getApplication() as BaseApp).generatedComponent() as AppGraph

    /** Waits until document [id]'s file, read as the screens read it, holds the stand-in's [file]. */
    private fun downloaded(id: Long, file: String) = Screens.waitFor {
        runBlocking(Dispatchers.IO) { graph.database.documentDao().loadDocumentWithFile(id) }?.asset?.localPath?.let(::File)
            ?.takeIf { it.exists() && it.readBytes().contentEquals(File("stubs/backend/data/files/$file").readBytes()) }
    }

    @Test
    fun aTripsFlightMapAndActivityFormArriveOnceItsHomeOpens() {
        Screens.loginWithPasscode("ALPS", "HIKE24")
        Screens.online()
        downloaded(45, "flight-map.png") // the map of the flight's details
        downloaded(46, "paragliding-booking.pdf") // the activity's Booking form button
    }

    @Test
    fun theIconsAssetDownloadingAtLoginIsNotRemovedAsUnused() {
        val assets = graph.database.fileAssetDao()
        fun icons() = runBlocking(Dispatchers.IO) { assets.getIconsAssetS(0) }
        Screens.standInPost("hold/0") // the icons zip
        try {
            Screens.loginWithPasscode("ALPS", "HIKE24")
            // Its download waits on the stand-in, its folder made: the removal of the file assets no document names passes it over.
            Screens.waitFor { icons()?.takeIf { File(graph.storageManager.getAssetPath(0)).exists() } }
            assertNotEquals(0L, runBlocking(Dispatchers.IO) { assets.getAllIconsAssetFlow().first() }?.id)
        } finally {
            Screens.standInPost("release/0")
        }
        Screens.waitFor { icons()?.takeUnless { it.shouldDownloadFreshFile } }
        assertTrue(File(graph.storageManager.getPoiIconDir()).list()!!.isNotEmpty())
    }

    @Test
    fun anInspirationsRowImagesArriveWithItsLogin() {
        Screens.loginWithPasscode("ALPS", "I3001")
        downloaded(32, "lake-garda.png")
    }
}
