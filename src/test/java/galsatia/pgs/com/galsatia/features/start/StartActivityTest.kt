package galsatia.pgs.com.galsatia.features.start

import android.content.Intent
import android.view.View
import android.widget.EditText
import galsatia.com.galsatia.features.home.view.MainActivity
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

/** From the launcher: a new install opens login at its operator-code step, and a passcode login opens the trip. */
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

    @Test
    fun passcodeLoginDownloadsTheTripAndStartsItsHome() {
        val app = RuntimeEnvironment.getApplication()
        Robolectric.buildActivity(StartActivity::class.java, app.packageManager.getLaunchIntentForPackage(app.packageName)).setup()
        val login = Robolectric.buildActivity(LoginActivity::class.java, nextStarted()).setup().get()

        login.findViewById<EditText>(R.id.loginUserIdEditText).setText("ALPS")
        login.findViewById<View>(R.id.loginNextButton).performClick()
        val passcode = waitFor { login.findViewById<EditText>(R.id.passwordEditText)?.takeIf { it.isShown } }
        passcode.setText("HIKE24")
        login.findViewById<View>(R.id.passwordAction).performClick()

        assertEquals(MainActivity::class.java.name, nextStarted().component?.className)
    }

    /** Runs the main looper until the app starts an activity; the start's lookup runs in the background. */
    private fun nextStarted(): Intent = waitFor { shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity }

    /** Runs the main looper until [value] gives something; the app's network and database work runs in the background. */
    private fun <T : Any> waitFor(value: () -> T?): T {
        repeat(600) {
            ShadowLooper.idleMainLooper()
            value()?.let { return it }
            Thread.sleep(50)
        }
        error("the app never got there")
    }
}
