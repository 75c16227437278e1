/*
 * Checks the trip's conversation screens under Robolectric with a paused looper. These are
 * grouping by day, sending, read state, the home menu's unread badge and push-delivered flight
 * alerts. Operator messages are posted through standInPost, and what the app sent is read back by
 * searching the JSON text of standInState(). PushService is created with Robolectric.setupService.
 * Its onNewToken registers a device token, and its onMessageReceived is run on a separate thread
 * that is joined before any screen is checked. Screens open through the home's bottom menu, at
 * position 9 for messaging, and every view lookup waits with waitFor.
 */
package galsatia.pgs.com.galsatia.features.messages

import android.app.Activity
import android.os.Looper
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.core.graphics.ColorUtils
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.google.firebase.messaging.RemoteMessage
import galsatia.com.galsatia.features.home.view.HomeViewModel
import galsatia.com.galsatia.features.home.view.MainActivity
import galsatia.pgs.com.galsatia.R
import galsatia.pgs.com.galsatia.features.flights.view.list.FlightsActivity
import galsatia.pgs.com.galsatia.features.messages.threads.MessagingThreadsActivity
import galsatia.pgs.com.galsatia.features.notifications.fcm.PushService
import host.PlayServicesShadow
import host.Screens
import host.Screens.nextStarted
import host.Screens.standInState
import host.Screens.waitFor
import host.StandInRunner
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.LooperMode
import java.time.Duration
import kotlin.concurrent.thread

/** The trip's conversation with the operator (ALPS-T1001, logged in as ALPS-HIKE24), on a device Firebase gave a push token. */
@RunWith(StandInRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
class MessagesTest {


    /** The operator writes [text] at [createdAt] to the trip's threads. */
    private fun operatorWrites(text: String, createdAt: Long) =
        Screens.standInPost("messages/ALPS-HIKE24", """{"message":"$text","createdAt":$createdAt}""")

    /** The texts of the list's rows: a day's separator as "day", a message as its text. */
    private fun rows(screen: Activity): List<String> {
        // Only attached children are read, so the rows are those laid out on screen, not the
        // adapter's full count.
        val list = screen.findViewById<RecyclerView>(R.id.list_recycler_view)
        return (0 until list.childCount).map { list.getChildAt(it) }.map { row ->
            row.findViewById<TextView>(R.id.messageText)?.text?.toString() ?: "day"
        }
    }

    @Test
    fun theConversationIsGroupedByDaySendsAndIsReadOnceSeen() {
        // The token is given before login, and the test waits to see it in standInState before the
        // operator writes.
        Robolectric.setupService(PushService::class.java).onNewToken("device-token-1")
        val home = Screens.loginWithPasscode("ALPS", "HIKE24").get()
        Screens.online()
        waitFor { standInState().takeIf { "device-token-1" in it } }
        val now = System.currentTimeMillis()
        // One message is 86,400,000 ms (a day) old and one is 60,000 ms old, so each gets its own
        // day separator, giving four rows.
        operatorWrites("Welcome to the Alps", now - 86_400_000)
        operatorWrites("Your guide meets you at the station", now - 60_000)

        val conversation = Screens.open(Screens.tapMenuButton(home, 9, 14))
        val messages = conversation.get() as MessagesActivity
        waitFor { rows(messages).takeIf { it.size == 4 } }
        assertEquals(listOf("day", "Welcome to the Alps", "day", "Your guide meets you at the station"), rows(messages))

        val root = messages.window.decorView
        // The send button is found by its text. single() fails if no view or several views read
        // Send.
        val send = ArrayList<View>().also { root.findViewsWithText(it, "Send", View.FIND_VIEWS_WITH_TEXT) }.single()
        // The input is taken as the first child of the send button's parent.
        val input = (send.parent as ViewGroup).getChildAt(0) as EditText
        // This first tap has an empty input, and the count of user messages below checks that it
        // sent nothing.
        send.performClick()
        input.setText("Thank you, see you there")
        send.performClick()
        waitFor { rows(messages).takeIf { it.last() == "Thank you, see you there" } }
        // Each bubble's text and time read on its colour, the sent blue as the received grey.
        val list = messages.findViewById<RecyclerView>(R.id.list_recycler_view)
        val bubbles = (0 until list.childCount).mapNotNull { list.getChildAt(it).findViewById<CardView>(R.id.card) }
        // Sent and received bubbles must use exactly two background colours. Each bubble's text
        // and time must reach 4.5:1 on its own colour.
        assertTrue(bubbles.map { it.cardBackgroundColor.defaultColor }.distinct().size == 2 && bubbles.all { card ->
            listOf(R.id.messageText, R.id.messageTime).all { ColorUtils.calculateContrast(card.findViewById<TextView>(it).currentTextColor, card.cardBackgroundColor.defaultColor) >= 4.5 }
        })
        // Only the written message reached the operator; the empty one was not sent.
        assertEquals(1, Regex("\"type\":\"user\"").findAll(standInState()).count())
        // The input is cleared once a message is sent.
        assertEquals("", input.text.toString())
        // The message carries the trip's own dates (1 to 8 June 2027).
        val profile = Regex("\"profile\":\\{[^}]*\\}").find(standInState())!!.value
        // Takes the ten-character date before each T in the profile, in the order the JSON lists
        // them.
        assertEquals(listOf("2027-06-08", "2027-06-01"), Regex("Date\":\"([0-9-]{10})T").findAll(profile).map { it.groupValues[1] }.toList())

        messages.onBackPressedDispatcher.onBackPressed()
        // The conversation is paused before the threads screen opens. The thread row's unread
        // badge must then become GONE.
        conversation.pause()
        val threads = Screens.open(Intent(RuntimeEnvironment.getApplication(), MessagingThreadsActivity::class.java)
            .putExtra("REBUILD_STACK_ON_SWITCH_TO_CURRENT", true)).get()
        val row = waitFor { threads.findViewById<RecyclerView>(R.id.list_recycler_view).getChildAt(0) }
        assertEquals("Bernese Oberland", row.findViewById<TextView>(R.id.titleView).text.toString())
        waitFor { row.findViewById<View>(R.id.messagingThreadBadge).takeIf { it.visibility == View.GONE } }
        row.performClick()
        // Tapping a thread row starts MessagesActivity again.
        assertEquals(MessagesActivity::class.java.name, nextStarted().component!!.className)
    }

    @Test
    fun theHomeMenuCountsUnreadMessagesUntilTheyAreRead() {
        Robolectric.setupService(PushService::class.java).onNewToken("device-token-1")
        val home = Screens.loginWithPasscode("ALPS", "HIKE24")
        Screens.online()
        waitFor { standInState().takeIf { "device-token-1" in it } }
        operatorWrites("Welcome to the Alps", System.currentTimeMillis())
        operatorWrites("Your guide meets you at the station", System.currentTimeMillis())
        val conversation = Screens.open(Screens.tapMenuButton(home.get(), 9, 14))
        // The messaging button's count, once the conversation fetched them, until it is left.
        val badge = { home.get().findViewById<RecyclerView>(R.id.bottomMenu).findViewHolderForAdapterPosition(9)?.itemView?.findViewById<TextView>(R.id.progress_title) }
        // 2 counts the two operator messages, once the conversation has fetched them.
        waitFor { badge()?.takeIf { it.isShown && it.text.toString() == "2" } }
        conversation.pause()
        // Once the conversation is paused, the count must disappear.
        waitFor { badge()?.takeIf { it.visibility == View.GONE } }
    }

    @Test
    @Config(shadows = [PlayServicesShadow::class], instrumentedPackages = ["com.google.android.gms.common"])
    fun theMenuKeepsItsUnreadCountWhenTheHomeReloads() {
        val home = Screens.loginWithPasscode("ALPS", "HIKE24")
        val alert = mapOf("type" to "FLIGHT-ALERTS", "galsatiaId" to "1001", "flightId" to "802", "notificationText" to "LX 324 leaves from gate B12")
        val service = Robolectric.setupService(PushService::class.java)
        // The message is delivered off the main thread. join waits for it to finish before the
        // menu is checked.
        thread { service.onMessageReceived(RemoteMessage.Builder("device-token-1").setData(alert).build()) }.join()
        val menu = waitFor { home.get().findViewById<RecyclerView>(R.id.bottomMenu).takeIf { it.adapter?.itemCount == 14 } }
        // Scrolls to position 9 first, because findViewHolderForAdapterPosition gives null for an
        // item that is not laid out.
        val badge = { menu.scrollToPosition(9); menu.findViewHolderForAdapterPosition(9)?.itemView?.findViewById<TextView>(R.id.progress_title)?.takeIf { it.isShown && it.text.toString() == "1" } }
        waitFor { badge() }
        // Back from another screen, the home loads its menu again, the message still unread.
        val model = ViewModelProvider(home.get() as MainActivity)[HomeViewModel::class.java]
        // Kept so that the reload can be recognised by identity once it publishes a new value.
        val loaded = model.mainItineraryData.value
        // Takes the home through stop and restart, as when it is left for another screen and
        // returned to.
        home.pause().stop().restart().start().resume()
        waitFor { model.mainItineraryData.value?.takeIf { it !== loaded } }
        // Runs the main looper a further second so that delayed menu updates have run before the
        // badge is checked again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        waitFor { badge() }
    }

    @Test
    fun aFlightMessageOpensTheFlights() {
        val home = Screens.loginWithPasscode("ALPS", "HIKE24").get()
        // The operator's alert about flight 802 of the trip, delivered by Firebase on its own thread.
        val alert = mapOf("type" to "FLIGHT-ALERTS", "galsatiaId" to "1001", "flightId" to "802", "notificationText" to "LX 324 leaves from gate B12")
        val service = Robolectric.setupService(PushService::class.java)
        thread { service.onMessageReceived(RemoteMessage.Builder("device-token-1").setData(alert).build()) }.join()
        val messages = Screens.open(Screens.tapMenuButton(home, 9, 14)).get()
        val list = messages.findViewById<RecyclerView>(R.id.list_recycler_view)
        // Finds the flight alert's row by its notification text among the attached rows.
        val row = waitFor { (0 until list.childCount).map { list.getChildAt(it) }.firstOrNull { it.findViewById<TextView>(R.id.messageText)?.text?.toString() == "LX 324 leaves from gate B12" } }
        // The row's own button, not the row, must start FlightsActivity.
        row.findViewById<View>(R.id.messageButton).performClick()
        assertEquals(FlightsActivity::class.java.name, nextStarted().component!!.className)
    }
}
