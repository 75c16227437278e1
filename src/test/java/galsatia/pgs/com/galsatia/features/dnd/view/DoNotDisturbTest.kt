package galsatia.pgs.com.galsatia.features.dnd.view

import android.graphics.Color
import android.view.View
import android.widget.EditText
import android.widget.TextView
import android.widget.TimePicker
import androidx.core.graphics.ColorUtils
import androidx.lifecycle.ViewModelProvider
import app.stay.StayViewModel
import galsatia.pgs.com.galsatia.R
import host.Screens
import host.Screens.standInState
import host.Screens.waitFor
import host.StandInRunner
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.LooperMode
import java.time.Duration
import java.time.LocalTime
import java.time.ZoneId
import java.time.ZonedDateTime

/** Do-not-disturb of the stand-in's SEAVIEW stay (cut-off 10:00, Europe/London), opened from its home's bottom menu. */
@RunWith(StandInRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
class DoNotDisturbTest {


    /** Whole minutes from now to the next 10:00 in [zone]. */
    private fun minutesToCutOff(zone: ZoneId): Int {
        val now = ZonedDateTime.now(zone)
        val cutOff = now.with(LocalTime.of(10, 0)).let { if (it.isAfter(now)) it else it.plusDays(1) }
        return Duration.between(now, cutOff).toMinutes().toInt()
    }

    /** Logs in to the stay, goes online, taps the home's do-not-disturb button and waits for the stay's cut-off. */
    private fun openDnd(): DoNotDisturbActivity {
        val home = Screens.loginSkippingTheStayForm("SEAVIEW").get()
        Screens.online()
        val dnd = Screens.open(Screens.tapMenuButton(home, 0, 3)).get() as DoNotDisturbActivity
        waitFor { ViewModelProvider(dnd)[StayViewModel::class.java].restrictedUntil.takeIf { it == "10:00" } }
        return dnd
    }

    @Test
    fun startsFromTheHomeCountsDownAndStops() {
        val dnd = openDnd()
        // Up to 30 minutes, ending before the cut-off on the device's clock and the hotel's.
        val minutes = (minOf(minutesToCutOff(ZoneId.systemDefault()), minutesToCutOff(ZoneId.of("Europe/London"))) - 1).coerceIn(2, 30)
        // The screen's title, its hint, the message field and Start say what they are (a field its hint while empty).
        val shown = { id: Int -> dnd.findViewById<TextView>(id).takeIf { it.isShown }?.run { text.ifEmpty { hint } }?.toString().orEmpty() }
        assertEquals(listOf("Do not disturb", "Message for the staff (optional)", "Start"), listOf(R.id.dndTitle, R.id.dndMessageInput, R.id.dndStartButton).map(shown))
        assertTrue(shown(R.id.dndSetupHint).isNotBlank())
        dnd.findViewById<TimePicker>(R.id.dndTimePicker).minute = minutes
        dnd.findViewById<EditText>(R.id.dndMessageInput).setText("Back at noon")
        dnd.findViewById<View>(R.id.dndStartButton).performClick()

        waitFor { standInState().takeIf { it.contains("\"roomNumber\":\"Back at noon\"") } }
        waitFor { dnd.findViewById<TextView>(R.id.dndActiveMessage).takeIf { it.isShown && it.text.toString() == "Back at noon" } }
        assertEquals("0", dnd.findViewById<TextView>(R.id.hours).text.toString())
        assertTrue(dnd.findViewById<TextView>(R.id.minutes).text.toString().toInt() in minutes - 1..minutes)
        // The time left is large and dark on the white screen, its hours named.
        val hours = dnd.findViewById<TextView>(R.id.hours)
        assertTrue(hours.textSize >= 24 * dnd.resources.displayMetrics.scaledDensity && ColorUtils.calculateContrast(hours.currentTextColor, Color.WHITE) >= 4.5)
        assertEquals("h", shown(R.id.hoursUnit))

        assertEquals("Stop", shown(R.id.dndStopButton))
        dnd.findViewById<View>(R.id.dndStopButton).performClick()
        waitFor { dnd.findViewById<View>(R.id.dndSetupGroup).takeIf { it.isShown } }
        assertFalse(standInState().contains("Back at noon"))
    }

    @Test
    fun aPeriodPastTheCutOffIsRefusedWithTheAllowedWindow() {
        val dnd = openDnd()
        val picker = dnd.findViewById<TimePicker>(R.id.dndTimePicker)
        val minutes = minOf(minutesToCutOff(ZoneId.systemDefault()) + 60, 23 * 60 + 59)
        picker.hour = minutes / 60
        picker.minute = minutes % 60
        val warning = dnd.findViewById<TextView>(R.id.dndRestrictionWarning)
        assertTrue(warning.isShown)
        assertTrue(warning.text.toString().endsWith(" to 10:00"))
        assertFalse(dnd.findViewById<View>(R.id.dndStartButton).isEnabled)
    }
}
