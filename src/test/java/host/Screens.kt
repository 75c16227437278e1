package host

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.AndroidComposeView
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.recyclerview.widget.RecyclerView
import org.robolectric.shadows.ShadowDialog
import android.widget.EditText
import android.widget.ListView
import app.auth.NetworkingProvider
import app.base2.AppGraph
import auth.AuthToken
import galsatia.pgs.com.galsatia.R
import galsatia.pgs.com.galsatia.components.base.app.BaseApp
import galsatia.pgs.com.galsatia.features.login.SignInOption
import kotlinx.coroutines.runBlocking
import galsatia.pgs.com.galsatia.features.start.StartActivity
import org.junit.Assert.assertEquals
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowNetworkCapabilities
import java.net.HttpURLConnection
import java.net.URL
import java.nio.ByteBuffer
import java.util.concurrent.TimeUnit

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

    /** The device's network has internet, [validated] or not, as the app's online checks ask. */
    fun online(validated: Boolean = true) {
        val manager = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)
        val capabilities = ShadowNetworkCapabilities.newInstance()
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        if (validated) shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
        shadowOf(manager).setNetworkCapabilities(manager.activeNetwork, capabilities)
    }

    /** The system tells the app's network callbacks that the network of [online] is there, as it does when one comes up. */
    fun networkComesUp() {
        val manager = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)
        shadowOf(manager).networkCallbacks.forEach { it.onAvailable(manager.activeNetwork!!) }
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

    /** What the stand-in backend holds now (its `_stub/state`), as JSON. */
    fun standInState(): String = URL(System.getProperty(NetworkingProvider.BASE_URL_PROPERTY) + "_stub/state").readText()

    /** Posts [body] to the stand-in's `_stub/[path]`, the operator's side of it (README, stubs/backend). */
    fun standInPost(path: String, body: String? = null) {
        val connection = URL(System.getProperty(NetworkingProvider.BASE_URL_PROPERTY) + "_stub/" + path).openConnection() as HttpURLConnection
        connection.requestMethod = "POST"
        if (body != null) {
            connection.doOutput = true
            connection.outputStream.use { it.write(body.toByteArray()) }
        }
        assertEquals(204, connection.responseCode)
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

    /** Taps the entry [label] (its string id) of [home]'s drawer list. */
    fun tapDrawer(home: Activity, label: Int) {
        val list = home.findViewById<ListView>(R.id.drawerList)
        val position = (0 until list.adapter.count).first { list.adapter.getItemId(it) == label.toLong() }
        list.performItemClick(list.adapter.getView(position, null, list), position, label.toLong())
    }

    /** Waits for the [buttons] buttons of [home]'s bottom menu, taps the one at [position] and gives the intent of the screen it starts. */
    fun tapMenuButton(home: Activity, position: Int, buttons: Int): Intent {
        val menu = waitFor { home.findViewById<RecyclerView>(R.id.bottomMenu).takeIf { it.adapter?.itemCount == buttons } }
        menu.scrollToPosition(position)
        waitFor { menu.findViewHolderForAdapterPosition(position)?.itemView }.performClick()
        return nextStarted()
    }

    private fun nodes(node: SemanticsNode): List<SemanticsNode> = listOf(node) + node.children.flatMap { nodes(it) }

    private fun composeViews(view: View): List<AndroidComposeView> = (view as? AndroidComposeView)?.let { listOf(it) }
        ?: (view as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { composeViews(g.getChildAt(it)) } } ?: emptyList()

    /**
     * Waits for the Compose node of [activity] or of a dialog on screen that shows [text] (as text, field text
     * or description); the clock moves on a frame each time, as Compose recomposes on frames, and the
     * Compose views are laid out, as they do before drawing (which the sandbox never does): a lazy
     * list composes its rows then.
     */
    fun node(activity: Activity, text: String): SemanticsNode = waitFor {
        shownNodes(activity).firstOrNull { n ->
            n.config.getOrNull(SemanticsProperties.Text)?.any { it.text == text } == true ||
                n.config.getOrNull(SemanticsProperties.EditableText)?.text == text ||
                n.config.getOrNull(SemanticsProperties.ContentDescription)?.contains(text) == true
        }
    }

    /** The Compose nodes of [activity] and of its dialogs on screen (newest first) after a frame, laid out as [node] says. */
    fun shownNodes(activity: Activity): List<SemanticsNode> {
        ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS)
        val roots = listOf(activity.window.decorView) + ShadowDialog.getShownDialogs().filter { it.isShowing }.reversed().mapNotNull { it.window?.decorView }
        val views = roots.flatMap(::composeViews)
        views.forEach { AndroidComposeView::class.java.getMethod("measureAndLayout", Boolean::class.java).invoke(it, true) }
        return views.flatMap { nodes(it.semanticsOwner.unmergedRootSemanticsNode) }
    }

    /** Taps the Compose node showing [text], or the nearest tappable node around it. */
    fun tap(activity: Activity, text: String) {
        val target = generateSequence(node(activity, text)) { it.parent }.first { it.config.getOrNull(SemanticsActions.OnClick) != null }
        target.config[SemanticsActions.OnClick].action!!.invoke()
    }

    /**
     * Signs in to the stand-in account [email] as a browser sign-in ends: the provider's code
     * ("stub:<email>", which the stand-in accepts) given to the login manager.
     */
    fun signIn(email: String) {
        val graph = (RuntimeEnvironment.getApplication() as BaseApp).generatedComponent() as AppGraph
        val provider = SignInOption.Other("stand-in", "Stand-in ID", "app", "", "", null, false, "S256")
        runBlocking { graph.itineraryLoginManager.authenticate(AuthToken(null, "stub:$email", null, null, null, null), provider) }.getOrThrow()
    }

    /** Starts the launcher as a new install does; gives the login screen it opens. */
    fun openLogin(): Activity {
        prepareNativeBuffers()
        val app = RuntimeEnvironment.getApplication()
        Robolectric.buildActivity(StartActivity::class.java, app.packageManager.getLaunchIntentForPackage(app.packageName)).setup()
        return open(nextStarted()).get()
    }

    /** From the launcher, enters [operatorCode] at login's first step; gives the login screen. */
    private fun enterOperatorCode(operatorCode: String): Activity {
        val login = openLogin()
        login.findViewById<EditText>(R.id.loginUserIdEditText).setText(operatorCode)
        login.findViewById<View>(R.id.loginNextButton).performClick()
        return login
    }

    /** From the launcher, logs in with an operator code and passcode; gives the activity that login starts (the trip's home). */
    fun loginWithPasscode(operatorCode: String, passcode: String): ActivityController<out Activity> {
        val login = enterOperatorCode(operatorCode)
        waitFor { login.findViewById<EditText>(R.id.passwordEditText)?.takeIf { it.isShown } }.setText(passcode)
        login.findViewById<View>(R.id.passwordAction).performClick()
        return open(nextStarted())
    }

    /** From the launcher, logs in with the code of an operator that skips the passcode and skips the stay's form; gives the stay's home. */
    fun loginSkippingTheStayForm(operatorCode: String): ActivityController<out Activity> {
        val login = enterOperatorCode(operatorCode)
        waitFor { login.findViewById<View>(R.id.loginFormNameSkipButton)?.takeIf { it.isShown } }.performClick()
        return open(nextStarted())
    }

    /**
     * From the launcher, logs in to a stay with the operator code that skips the passcode, sending
     * the stay form's name, e-mail and dates; gives the activity that login starts (the stay's home).
     */
    fun loginToStay(operatorCode: String, name: String, email: String): ActivityController<out Activity> {
        val login = enterOperatorCode(operatorCode)
        fun shown(id: Int) = waitFor { login.findViewById<View>(id)?.takeIf { it.isShown } }
        (shown(R.id.loginFormNameEditText) as EditText).setText(name)
        (shown(R.id.loginFormEmailEditText) as EditText).setText(email)
        shown(R.id.loginFormNameSubmitButton).performClick()
        shown(R.id.loginFormDatesStartText).performClick()
        shown(R.id.loginFormDatesEndText).performClick()
        shown(R.id.loginFormDatesNext).performClick()
        return open(nextStarted())
    }
}
