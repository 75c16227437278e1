package galsatia.pgs.com.galsatia.features.start

import android.content.Intent
import android.view.View
import app.auth.NetworkingProvider
import galsatia.pgs.com.galsatia.R
import galsatia.pgs.com.galsatia.components.base.app.BaseApp
import galsatia.pgs.com.galsatia.features.login.LoginActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.LooperMode
import org.robolectric.shadows.ShadowLooper
import stubs.backend.StandInBackend
import java.nio.file.Path

/** The launcher on a new install: with nothing stored it opens login at its operator-code step. */
@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
class StartActivityTest {
    private lateinit var backend: StandInBackend

    @Before
    fun startBackend() {
        backend = StandInBackend(Path.of("stubs/backend/data"), 0).apply { start() }
        System.setProperty(NetworkingProvider.BASE_URL_PROPERTY, "http://localhost:${backend.port()}/")
    }

    @After
    fun stopBackend() {
        backend.stop()
        System.clearProperty(NetworkingProvider.BASE_URL_PROPERTY)
    }

    @Test
    fun newInstallOpensTheOperatorCodeStep() {
        val app = RuntimeEnvironment.getApplication()
        assertTrue(app is BaseApp)
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        assertEquals(StartActivity::class.java.name, launch.component?.className)

        Robolectric.buildActivity(StartActivity::class.java, launch).setup()
        val login = nextStarted()
        assertEquals(LoginActivity::class.java.name, login.component?.className)

        val screen = Robolectric.buildActivity(LoginActivity::class.java, login).setup().get()
        ShadowLooper.idleMainLooper()
        assertTrue(screen.findViewById<View>(R.id.loginUserIdEditText).isShown)
        assertTrue(screen.findViewById<View>(R.id.loginNextButton).isShown)
    }

    /** Runs the main looper until the app starts an activity; the start's lookup runs in the background. */
    private fun nextStarted(): Intent {
        repeat(200) {
            ShadowLooper.idleMainLooper()
            shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity?.let { return it }
            Thread.sleep(50)
        }
        error("the launcher started no activity")
    }
}
