package galsatia.pgs.com.galsatia.features.notifications.fcm

import android.app.Activity
import android.app.NotificationManager
import android.content.Context
import android.content.ContextWrapper
import android.content.DialogInterface
import android.view.View
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.appcompat.app.AlertDialog
import androidx.test.platform.app.InstrumentationRegistry
import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry
import androidx.test.runner.lifecycle.Stage
import app.auth.NetworkingProvider
import app.base2.AppGraph
import app.db.Itinerary
import com.google.firebase.messaging.RemoteMessage
import com.google.gson.JsonParser
import galsatia.pgs.com.galsatia.components.base.app.BaseApp
import galsatia.pgs.com.galsatia.features.flights.view.details.FlightDetailsActivity
import galsatia.pgs.com.galsatia.features.inspirations.view.InspirationsActivity
import galsatia.pgs.com.galsatia.R
import galsatia.pgs.com.galsatia.features.messages.MessagesActivity
import galsatia.pgs.com.galsatia.features.messages.threads.MessagingThreadsActivity
import host.Screens
import host.Screens.nextStarted
import host.Screens.standInState
import host.Screens.waitFor
import host.StandInRunner
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.LooperMode
import org.robolectric.shadows.ShadowDialog
import java.net.HttpURLConnection
import java.net.URL
import java.util.concurrent.CountDownLatch
import kotlin.concurrent.thread

/** Pushes the operator sends to the device of ALPS-T1001 (logged in as ALPS-HIKE24), delivered to the app's service as Firebase would. */
@RunWith(StandInRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
class PushTest {

    private val baseUrl get() = System.getProperty(NetworkingProvider.BASE_URL_PROPERTY)

    /** Logs in on a device with a push token and gives the login id the trip's device was registered with. */
    private fun loginRegistered() = Robolectric.setupService(PushService::class.java).let { service ->
        service.onNewToken("device-token-1")
        val home = Screens.loginWithPasscode("ALPS", "HIKE24")
        Screens.online()
        val devices = waitFor { standInState().takeIf { "device-token-1" in it } }
        // Takes the first key inside the first entry under devices as the login id.
        val loginId = JsonParser.parseString(devices).asJsonObject["devices"].asJsonObject.entrySet().first().value.asJsonObject.keySet().first()
        // The app keeps the login id once the backend has taken the registration; the backend's pushes come after that.
        val database = ((RuntimeEnvironment.getApplication() as BaseApp).generatedComponent() as AppGraph).database
        // The lookup runs on a separate thread that is joined at once, keeping the DAO off the
        // test thread; a null result keeps waitFor polling.
        waitFor { var kept: Itinerary? = null; thread { kept = database.itineraryDao().getByReferenceNumber(loginId) }.join(); kept }
        // Returned together so each test destructures only what it uses.
        Triple(service, home, loginId)
    }

    /** Firebase hands the service a push with [data] on its own thread. */
    private fun deliver(service: PushService, data: Map<String, String>) =
        thread { service.onMessageReceived(RemoteMessage.Builder("device-token-1").setData(data).build()) }.join()

    @Test
    fun aChatMessagePushIsADialogOnTheOpenHomeAndASystemNotificationOtherwise() {
        val (service, _, loginId) = loginRegistered()
        deliver(service, mapOf("type" to "MESSAGING", "uuid" to loginId, "entryId" to "m-1", "notificationText" to "Your guide is waiting"))
        // The dialog's positive button is the one that opens the conversation.
        dialog("Your guide is waiting").getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        assertEquals(MessagesActivity::class.java.name, nextStarted().component!!.className)

        // The traveller leaves the app: every screen still open pauses.
        ActivityLifecycleMonitorRegistry.getInstance().getActivitiesInStage(Stage.RESUMED).toList().forEach { InstrumentationRegistry.getInstrumentation().callActivityOnPause(it) }
        // A second message with a new entryId, delivered while no screen is resumed.
        deliver(service, mapOf("type" to "MESSAGING", "uuid" to loginId, "entryId" to "m-2", "notificationText" to "The bus leaves at 9"))
        val notifications = shadowOf(RuntimeEnvironment.getApplication().getSystemService(NotificationManager::class.java)).allNotifications
        // Exactly one notification: the first push became a dialog, so only the second one is
        // here.
        assertEquals(listOf("The bus leaves at 9"), notifications.map { shadowOf(it).contentText.toString() })
    }

    @Test
    fun aConversationOpenedFromAChatPushIsReadOnceLeft() {
        val (service, _, loginId) = loginRegistered()
        deliver(service, mapOf("type" to "MESSAGING", "uuid" to loginId, "entryId" to "m-1", "notificationText" to "Your guide is waiting"))
        dialog("Your guide is waiting").getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        val conversation = Screens.open(nextStarted())
        val database = ((RuntimeEnvironment.getApplication() as BaseApp).generatedComponent() as AppGraph).database
        // Back while the database finishes another write: the conversation and its view model close at once.
        val busy = CountDownLatch(1)
        // Parks a task on the transaction executor until busy is counted down, so any transaction
        // queued while the screen closes runs only after the activity is destroyed.
        database.transactionExecutor.execute { busy.await() }
        (conversation.get() as MessagesActivity).onBackPressedDispatcher.onBackPressed()
        // The activity goes through pause, stop and destroy while the executor is still held.
        conversation.pause().stop().destroy()
        busy.countDown()
        // unread starts at -1 so that it never passes before the query has run; the test ends once
        // no message counts as unread.
        waitFor { var unread = -1; thread { unread = database.messageDao().observeMessageIds().blockingFirst() }.join(); unread.takeIf { it == 0 } }
    }

    /** The shown dialog whose message is [text]. */
    private fun dialog(text: String) =
        waitFor { ShadowDialog.getShownDialogs().filterIsInstance<AlertDialog>().firstOrNull { it.isShowing && it.findViewById<TextView>(android.R.id.message)?.text == text } }

    @Test
    fun theOperatorsNoticesAboutTheTripAreDialogsThatOpenItsMessages() {
        val (service, _, _) = loginRegistered()
        // NOTIFY names the trip by galsatiaId rather than by a login uuid.
        deliver(service, mapOf("type" to "NOTIFY", "galsatiaId" to "1001", "notificationText" to "Dinner moves to 8 pm"))
        dialog("Dinner moves to 8 pm").getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        assertEquals(MessagesActivity::class.java.name, nextStarted().component!!.className)

        // An UPDATE with prompt view offers the same way into the trip's messages.
        deliver(service, mapOf("type" to "UPDATE", "galsatiaId" to "1001", "prompt" to "view", "notificationText" to "Day 3 has a new hike"))
        dialog("Day 3 has a new hike").getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        assertEquals(MessagesActivity::class.java.name, nextStarted().component!!.className)
    }

    @Test
    fun aFlightAlertPushIsADialogThatOpensTheFlight() {
        val (service, _, _) = loginRegistered()
        // A flight alert also carries the flightId of the flight to open.
        deliver(service, mapOf("type" to "FLIGHT-ALERTS", "galsatiaId" to "1001", "flightId" to "802", "notificationText" to "LX 324 leaves from gate B12"))
        dialog("LX 324 leaves from gate B12").getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        val details = nextStarted()
        assertEquals(FlightDetailsActivity::class.java.name, details.component!!.className)
    }

    @Test
    fun aDoNotDisturbPushIsASystemNoticeAboutTheTrip() {
        val (service, _, _) = loginRegistered()
        // No button is pressed here: the push leaves a system notification, whose title and text
        // are joined for the check.
        deliver(service, mapOf("type" to "DO-NOT-DISTURB", "galsatiaId" to "1001", "referenceNumber" to "ALPS-T1001", "validUntil" to "1893456000"))
        val notices = shadowOf(RuntimeEnvironment.getApplication().getSystemService(NotificationManager::class.java)).allNotifications
        assertEquals(listOf("Itinerary updated: Do not disturb"), notices.map { "${shadowOf(it).contentTitle}: ${shadowOf(it).contentText}" })
    }

    /** Another device signed in to the account [email] adds the trip [referenceCode] of ALPS to it. */
    private fun addOnAnotherDevice(email: String, referenceCode: String) {
        fun post(path: String, body: String, token: String? = null) = (URL(baseUrl + path).openConnection() as HttpURLConnection).run {
            requestMethod = "POST"
            doOutput = true
            setRequestProperty("Content-Type", "application/json")
            // The access-token header is sent only when a token is given.
            token?.let { setRequestProperty("X-User-Access-Token", it) }
            outputStream.use { it.write(body.toByteArray()) }
            inputStream.use { it.readBytes().decodeToString() }
        }
        // Logs the other device in with an idToken built from the email, and takes the token field
        // of the reply.
        val token = JsonParser.parseString(post("app/auth/login", """{"idToken":"stub:$email"}""")).asJsonObject["token"].asString
        // With that token, adds the ALPS trip with this reference code to the account.
        post("app/auth/login_list", """{"logins":[{"operatorCode":"ALPS","referenceCode":"$referenceCode"}]}""", token)
    }

    @Test
    fun anAccountChangePushRefreshesTheAccountsTrips() {
        val (service, home, _) = loginRegistered()
        // This device signs in to the same account before the other device adds the trip.
        Screens.signIn("hal@example.com")
        addOnAnotherDevice("hal@example.com", "I3001")
        // ACCOUNT-DETAILS-CHANGED carries no trip or login id at all.
        deliver(service, mapOf("type" to "ACCOUNT-DETAILS-CHANGED"))
        val database = ((RuntimeEnvironment.getApplication() as BaseApp).generatedComponent() as AppGraph).database
        // countAll gives rows here; waits until exactly one row's refNumber contains I3001.
        waitFor { runBlocking { database.authItineraryDao().countAll() }.singleOrNull { "I3001" in it.refNumber } }
        // Back on the home, the app offers the account's trip that is not on the device.
        home.pause().resume()
        // The dialog's positive button leads to InspirationsActivity.
        dialog("Itineraries ready to download: 1").getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        assertEquals(InspirationsActivity::class.java.name, nextStarted().component!!.className)
    }

    @Test
    fun aChatPushOfAnotherTripOpensItsThreadsWhichAskBeforeSwitchingToIt() {
        val (service, home, loginId) = loginRegistered()
        // A second trip, logged in from the home's drawer, becomes the one in use.
        val list = home.get().findViewById<ListView>(R.id.drawerList)
        // The drawer row is found by its item id, which equals the string resource id of
        // menu_login.
        val position = (0 until list.adapter.count).first { list.adapter.getItemId(it) == R.string.menu_login.toLong() }
        // The click passes the same id, so the drawer's listener receives what a real tap would
        // give it.
        list.performItemClick(list.adapter.getView(position, null, list), position, R.string.menu_login.toLong())
        val login = Screens.open(nextStarted()).get()
        // The login goes through the operator-code step first, then the passcode step.
        waitFor { login.findViewById<EditText>(R.id.loginUserIdEditText)?.takeIf { it.isShown } }.setText("ALPS")
        login.findViewById<View>(R.id.loginNextButton).performClick()
        waitFor { login.findViewById<EditText>(R.id.passwordEditText)?.takeIf { it.isShown } }.setText("FAMILY2")
        login.findViewById<View>(R.id.passwordAction).performClick()
        // Opens the home started by the second login.
        Screens.open(nextStarted())
        // Collects the login ids under every device entry, from both logins.
        val loginIds = { JsonParser.parseString(standInState()).asJsonObject["devices"].asJsonObject.entrySet().flatMap { it.value.asJsonObject.keySet() } }
        // The second login's id is the one that differs from the first.
        val otherLoginId = waitFor { loginIds().firstOrNull { it != loginId } }
        val database = ((RuntimeEnvironment.getApplication() as BaseApp).generatedComponent() as AppGraph).database
        // As in loginRegistered, polls until the app has stored the second trip under its login
        // id.
        waitFor { var kept: Itinerary? = null; thread { kept = database.itineraryDao().getByReferenceNumber(otherLoginId) }.join(); kept }

        // A push for the trip now in use.
        deliver(service, mapOf("type" to "MESSAGING", "uuid" to otherLoginId, "entryId" to "m-1", "notificationText" to "Welcome, family"))
        // The negative button closes this dialog without opening anything.
        dialog("Welcome, family").getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        // A push for the first trip, which is no longer in use; its positive button opens the
        // threads screen.
        deliver(service, mapOf("type" to "MESSAGING", "uuid" to loginId, "entryId" to "m-2", "notificationText" to "Your guide is waiting"))
        dialog("Your guide is waiting").getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        val threads = Screens.open(nextStarted()).get() as MessagingThreadsActivity
        val rows = threads.findViewById<RecyclerView>(R.id.list_recycler_view)
        // Waits until both trips' threads are laid out as rows.
        waitFor { rows.takeIf { it.childCount == 2 } }
        // Titles are read by position, and their order is not checked, so they are compared as a
        // set.
        val titles = (0 until 2).map { rows.getChildAt(it).findViewById<TextView>(R.id.titleView).text.toString() }
        assertEquals(setOf("Bernese Oberland", "Lake Lucerne"), titles.toSet())
        // The thread of the trip not in use asks before switching to it.
        rows.getChildAt(titles.indexOf("Bernese Oberland")).performClick()
        dialog("Open the messages of Bernese Oberland?").getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        val messages = nextStarted()
        assertEquals(MessagesActivity::class.java.name, messages.component!!.className)
        // The conversation opened is the one for itinerary id 1001.
        assertEquals(1001L, messages.getLongExtra("EXTRA_ITINERARY_ID", -1))
    }

    @Test
    fun anOverlayPushAboutTheOpenInspirationIsADialogWithoutView() {
        // No token is given, because this test needs no registered device.
        val service = Robolectric.setupService(PushService::class.java)
        // The passcode I3001 opens an inspiration screen rather than a trip's home.
        val inspiration = Screens.loginWithPasscode("ALPS", "I3001").get()
        // Waits until the toolbar shows the loaded inspiration's title.
        waitFor { inspiration.findViewById<TextView>(R.id.toolbarTitle).text.takeIf { it == "Autumn by the lake" } }
        deliver(service, mapOf("type" to "OVERLAY", "overlayId" to "31", "notificationText" to "New autumn walks added"))
        // The inspiration's own dialog (the login screen, never finished in the sandbox, gets one too).
        fun Context.screen(): Context = if (this is ContextWrapper && this !is Activity) baseContext.screen() else this
        // Picks the dialog that belongs to the inspiration screen.
        val shown = waitFor { ShadowDialog.getShownDialogs().filterIsInstance<AlertDialog>().firstOrNull { it.isShowing && it.context.screen() == inspiration } }
        assertEquals("New autumn walks added", shown.findViewById<TextView>(android.R.id.message)!!.text.toString())
        // The inspiration is on screen already: no View, only Cancel, which closes the dialog.
        assertEquals(View.GONE, shown.getButton(DialogInterface.BUTTON_POSITIVE).visibility)
        shown.getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        // Waits until the Cancel click has dismissed the dialog.
        waitFor { shown.takeIf { !it.isShowing } }
    }
}
