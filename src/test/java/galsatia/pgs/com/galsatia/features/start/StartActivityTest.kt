/*
 * Starts the app as the launcher would and checks where it lands: a new install goes from
 * StartActivity to LoginActivity at its operator-code step, and a passcode login ends on
 * MainActivity.
 */
package galsatia.pgs.com.galsatia.features.start

import android.view.View
import galsatia.com.galsatia.features.home.view.MainActivity
import galsatia.pgs.com.galsatia.R
import galsatia.pgs.com.galsatia.components.base.app.BaseApp
import galsatia.pgs.com.galsatia.features.login.LoginActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.LooperMode
import org.robolectric.shadows.ShadowLooper
import host.Screens
import host.Screens.nextStarted
import host.StandInRunner

/** From the launcher: a new install opens login at its operator-code step, and a passcode login opens the trip. */
@RunWith(StandInRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
class StartActivityTest {

    @Test
    fun newInstallOpensTheOperatorCodeStep() {
        val app = RuntimeEnvironment.getApplication()
        assertTrue(app is BaseApp)
        // The launch intent is resolved from the app's manifest.
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        assertEquals(StartActivity::class.java.name, launch.component?.className)

        // setup drives StartActivity to resumed; the activity it starts is read through
        // nextStarted.
        Robolectric.buildActivity(StartActivity::class.java, launch).setup()
        val login = nextStarted()
        assertEquals(LoginActivity::class.java.name, login.component?.className)

        val screen = Robolectric.buildActivity(LoginActivity::class.java, login).setup().get()
        // The looper is paused, so posted work has to run before visibility is checked.
        ShadowLooper.idleMainLooper()
        assertTrue(screen.findViewById<View>(R.id.loginUserIdEditText).isShown)
        assertTrue(screen.findViewById<View>(R.id.loginNextButton).isShown)
    }

    @Test
    fun passcodeLoginDownloadsTheTripAndStartsItsHome() {
        assertTrue(Screens.loginWithPasscode("ALPS", "HIKE24").get() is MainActivity)
    }
}
