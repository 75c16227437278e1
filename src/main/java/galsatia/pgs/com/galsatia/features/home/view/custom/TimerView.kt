/*
 * Shows a live countdown to the trip's departure and then, during the trip, the current day number
 * or an intro text. Two java.util.Timer instances tick each second on their own threads:
 * firstTimer runs CountdownTask until departure, then hands over to secondTimer running
 * DaysLeftTask. The tasks change views only through post, and timerLocked keeps a tick from
 * queueing a second switchover while one is still pending. Starting a countdown cancels both
 * timers first, and detaching from the window stops them.
 */
package galsatia.pgs.com.galsatia.features.home.view.custom

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import databinding.TimerBinding
import datetime.dayNumber
import app.db.Itinerary
import java.time.Duration
import java.time.Instant
import java.time.ZoneId
import java.time.ZonedDateTime
import java.util.TimeZone
import java.util.Timer
import java.util.TimerTask
import res.StringIds
import galsatia.pgs.com.galsatia.utils.TimeMath
import galsatia.pgs.com.galsatia.utils.TimeMath.getDepartureDateInMillis
import galsatia.pgs.com.galsatia.utils.TimeMath.getReturnDateInMillis
import galsatia.pgs.com.galsatia.utils.TimeMath.localDateTime
import galsatia.pgs.com.galsatia.utils.TimeMath.timeZoneId

class TimerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : LinearLayout(context, attrs, defStyleAttr, defStyleRes) {

    /**
     * Read and cancelled from inside CountdownTask once the countdown reaches zero.
     */
    internal var firstTimer: Timer? = null
    private var secondTimer: Timer? = null
    private val binding: TimerBinding = TimerBinding.inflate(LayoutInflater.from(context), this)
    internal var timerLocked = false

    init {
        applyTypefaces()
    }

    private fun setTypefaces(vararg views: TextView) {
        // The font is loaded from assets each time this is called.
        val typeface = Typeface.createFromAsset(context.assets, "fonts/Roboto-Thin.ttf")
        views.forEach { it.typeface = typeface }
    }

    /**
     * Both dates are read in the system default zone. Before departure the countdown ticks;
     * otherwise the countdown is hidden and the days-left timer starts with the given intro.
     */
    fun startCountdown(dates: Pair<Long, Long>, hotelIntro: String?) {
        val zoneId = ZoneId.systemDefault()
        val departureDateInMillis = toEpochMilli2(dates.first, zoneId)
        val returnDateInMillis = toEpochMilli2(dates.second, zoneId)
        val currentDate = System.currentTimeMillis()
        binding.root.visibility = View.VISIBLE

        // Cancelling both timers first keeps repeated calls from stacking tickers.
        firstTimer?.cancel()
        firstTimer = null
        secondTimer?.cancel()
        secondTimer = null
        if (currentDate < departureDateInMillis) {
            binding.timerFinishLayout.visibility = View.GONE
            firstTimer = Timer()
            val timeZone = TimeZone.getDefault().id
            firstTimer!!.schedule(
                CountdownTask(departureDateInMillis, returnDateInMillis, timeZone), 0L, 1000L
            )
        } else {
            binding.countdownLayout.visibility = View.GONE
            val timeZone = TimeZone.getDefault().id
            startTimer(departureDateInMillis, returnDateInMillis, timeZone, hotelIntro)
        }
    }

    /**
     * The whole view is hidden when the time zone is null or empty, or when either date is
     * missing. Otherwise it works like startCountdown, but in the itinerary's zone and with no
     * intro text.
     */
    fun setItinerary(itinerary: Itinerary) {
        val timeZone = itinerary.timeZone
        if (timeZone.isNullOrEmpty() || itinerary.departureDate == null || itinerary.returnDate == null) {
            binding.root.visibility = View.GONE
        } else {
            binding.root.visibility = View.VISIBLE
            val departureDateInMillis =
                toEpochMilli2(itinerary.getDepartureDateInMillis()!!, itinerary.timeZoneId())
            val returnDateInMillis =
                toEpochMilli2(itinerary.getReturnDateInMillis()!!, itinerary.timeZoneId())
            val currentDate = toEpochMilli2(System.currentTimeMillis(), itinerary.timeZoneId())

            firstTimer?.cancel()
            firstTimer = null
            secondTimer?.cancel()
            secondTimer = null

            if (currentDate < departureDateInMillis) {
                binding.timerFinishLayout.visibility = View.GONE
                firstTimer = Timer()
                firstTimer!!.schedule(
                    CountdownTask(departureDateInMillis, returnDateInMillis, timeZone),
                    0L, 1000L
                ) // interval of one second
            } else {
                binding.countdownLayout.visibility = View.GONE
                startTimer(departureDateInMillis, returnDateInMillis, timeZone)
            }
        }
    }

    /**
     * Replaces any running days-left timer. The first tick runs at once, with a delay of 0.
     */
    fun startTimer(startDate: Long, endDate: Long, timeZone: String, hotelIntro: String? = null) {
        if (secondTimer != null) {
            secondTimer!!.cancel()
            secondTimer = null
        }
        secondTimer = Timer()
        secondTimer!!.schedule(
            DaysLeftTask(startDate, endDate, timeZone, hotelIntro),
            0L,
            1000L
        ) // interval of one second
    }

    fun toEpochMilli2(date: Long, zoneId: ZoneId): Long = TimeMath
            .zonedDateTime(date, zoneId)
            .toInstant()
            .toEpochMilli()

    /**
     * run executes on the timer thread, so view changes go through post.
     */
    inner class CountdownTask(
        private val startMillis: Long,
        private val endMillis: Long,
        private val timeZone: String
    ) : TimerTask() {
        override fun run() {
            val startTime = TimeMath.currentDateTime() // today
            val endTime = startMillis.localDateTime()

            val duration = Duration.between(startTime, endTime)
            if (duration.seconds > 0L) {
                // Each field is what remains after the larger units are taken out. For 93784 s:
                // days=1, hours=26-24=2, minutes=1563-1560=3, seconds=93784-93780=4.
                val days = duration.toDays()
                val hours = duration.toHours() - days * 24
                val minutes = duration.toMinutes()
                val nhours = duration.toHours()
                val seconds = duration.seconds - duration.toMinutes() * 60
                val nformattingDay = TimeMath.formatTimeText(hours)
                val nformattingHour = TimeMath.formatTimeText(minutes - nhours * 60)
                val nformattingSecond = TimeMath.formatTimeText(seconds)
                post {
                    setTexts(
                        days,
                        nformattingDay,
                        nformattingHour,
                        nformattingSecond
                    )
                }
            } else if (!isTimerLocked()) {
                timerLocked = true
                post {
                    // The trip may still be running, so switch over to the days-left timer
                    if (System.currentTimeMillis() <= endMillis) {
                        // Past the return date no days-left timer starts, and the finish layout
                        // stays as it is.
                        startTimer(startMillis, endMillis, timeZone)
                    }
                    binding.countdownLayout.visibility = View.GONE
                    binding.timerFinishLayout.visibility = View.VISIBLE
                    firstTimer?.cancel()
                    firstTimer?.purge()
                    timerLocked = false
                }
            }
        }

        private fun setTexts(days: Long, nformattingDay: String, nformattingHour: String, nformattingSecond: String) {
            binding.daysLeft.text = days.toString()
            binding.houresLeft.text = nformattingDay
            binding.minutesLeft.text = nformattingHour
            binding.secondsLeft.text = nformattingSecond

            binding.countdownLayout.visibility = View.VISIBLE
            binding.timerFinishLayout.visibility = View.GONE
        }
    }

    inner class DaysLeftTask(
        private val startMillis: Long,
        private val endMillis: Long,
        private val timeZone: String,
        private val hotelIntro: String?
    ) : TimerTask() {

        /**
         * The start is read in the itinerary's zone, but the finish and the current time are read
         * in the system default zone.
         */
        override fun run() {
            val startDate = ZonedDateTime.ofInstant(
                Instant.ofEpochMilli(startMillis),
                ZoneId.of(timeZone)
            )
            val finishDate = ZonedDateTime.ofInstant(
                Instant.ofEpochMilli(endMillis),
                ZoneId.systemDefault()
            )
            val currentDate = ZonedDateTime.ofInstant(
                Instant.ofEpochMilli(System.currentTimeMillis()),
                ZoneId.systemDefault()
            )

            val dateLine = TimeMath.daysBetween(startDate, finishDate)
            val currentDay = TimeMath.daysBetween(currentDate, finishDate)
            // Inside the trip range, a positive day number is shown and anything else hides the
            // intro. A negative count shows hotelIntro. A count above dateLine changes nothing,
            // and the timer keeps ticking.
            if (currentDay in 0..dateLine) {
                val dayNumber = startDate.dayNumber(finishDate, currentDate)
                if (dayNumber > 0) {
                    post {
                        binding.timerFinishLayout.text = resources.getString(StringIds.dayNumber, dayNumber)
                        binding.timerFinishLayout.visibility = View.VISIBLE
                    }
                } else
                    showIntro()
            } else if (currentDay < 0)
                showIntro(hotelIntro)
        }
    }

    fun applyTypefaces() {
        setTypefaces(
            binding.daysLeft,
            binding.houresLeft,
            binding.minutesLeft,
            binding.secondsLeft,
            binding.daysLeftLabel,
            binding.hoursLeftLabel,
            binding.minutesLeftLabel
        )
    }

    /**
     * The lock lets only one hide-and-stop block be queued at a time. The block stops the
     * days-left timer, so the intro, or the empty state, stays until a new start.
     */
    fun showIntro(hotelIntro: String? = null) {
        if (!timerLocked) {
            timerLocked = true
            post {
                binding.countdownLayout.visibility = View.GONE
                if (hotelIntro != null) {
                    binding.timerFinishLayout.text = hotelIntro
                    binding.timerFinishLayout.visibility = View.VISIBLE
                } else binding.timerFinishLayout.visibility = View.GONE
                secondTimer?.cancel()
                secondTimer?.purge()
                timerLocked = false
            }
        }
    }

    fun isTimerLocked() = timerLocked

    /**
     * isShown also requires every ancestor to be visible, so this is false while the view itself
     * is hidden.
     */
    fun isIntroShown() = binding.countdownLayout.isShown || binding.timerFinishLayout.isShown

    /**
     * Both timers are stopped so that no task posts to a view that is no longer attached.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        firstTimer?.cancel()
        firstTimer?.purge()
        firstTimer = null
        secondTimer?.cancel()
        secondTimer?.purge()
        secondTimer = null
    }

    companion object
}
