package host

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.view.View
import android.widget.EditText
import galsatia.pgs.com.galsatia.R
import galsatia.pgs.com.galsatia.features.start.StartActivity
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowLooper
import java.nio.ByteBuffer

/** What the tests share to go through the app from its start, against the stand-in backend (run them with [StandInRunner]). */
object Screens {
    /**
     * Robolectric's native runtime looks up its NIO buffer classes once, on the first call that needs
     * them; made from a pool thread (Glide decoding the home's images) that lookup fails and aborts the
     * JVM, so the main thread makes it first.
     */
    fun prepareNativeBuffers() {
        Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888).copyPixelsToBuffer(ByteBuffer.allocate(4))
    }

    /** Runs the main looper until [value] gives something; the app's network and database work runs in the background. */
    fun <T : Any> waitFor(value: () -> T?): T {
        repeat(1200) {
            ShadowLooper.idleMainLooper()
            value()?.let { return it }
            Thread.sleep(50)
        }
        error("the app never got there")
    }

    /** Runs the main looper until the app starts an activity. */
    fun nextStarted(): Intent = waitFor { shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity }

    /** Builds and shows the activity that [intent] names, as the system would start it. */
    fun open(intent: Intent): ActivityController<out Activity> =
        Robolectric.buildActivity(Class.forName(intent.component!!.className).asSubclass(Activity::class.java), intent).setup()

    /** Taps the share entry [itemId] of [activity]'s menu and gives the intent it starts. */
    fun share(activity: Activity, itemId: Int): Intent {
        shadowOf(activity).clickMenuItem(itemId)
        return nextStarted()
    }

    /** From the launcher, logs in with an operator code and passcode; gives the activity that login starts (the trip's home). */
    fun loginWithPasscode(operatorCode: String, passcode: String): ActivityController<out Activity> {
        prepareNativeBuffers()
        val app = RuntimeEnvironment.getApplication()
        Robolectric.buildActivity(StartActivity::class.java, app.packageManager.getLaunchIntentForPackage(app.packageName)).setup()
        val login = open(nextStarted()).get()
        login.findViewById<EditText>(R.id.loginUserIdEditText).setText(operatorCode)
        login.findViewById<View>(R.id.loginNextButton).performClick()
        waitFor { login.findViewById<EditText>(R.id.passwordEditText)?.takeIf { it.isShown } }.setText(passcode)
        login.findViewById<View>(R.id.passwordAction).performClick()
        return open(nextStarted())
    }
}
