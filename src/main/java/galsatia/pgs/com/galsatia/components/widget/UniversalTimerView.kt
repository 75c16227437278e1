/*
 * Counts down to a target time that setTimer places a number of seconds after now, showing days,
 * hours, minutes and seconds in a thin font. The show_days and show_seconds attributes decide
 * which parts are visible and whether hours wrap into days. startTimer needs setTimer first, since
 * without a target it does nothing. It schedules a java.util.Timer whose CounterTask posts updates
 * to the UI thread. When less than a minute remains, the task restarts the timer for the leftover
 * seconds, and at zero it resets the display and calls Callback.onFinished. The timer is cancelled
 * when the view leaves the window.
 */
package galsatia.pgs.com.galsatia.components.widget

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import databinding.UniversalTimerBinding
import java.time.ZonedDateTime
import java.util.Timer
import java.util.TimerTask
import logging.LoggerImpl
import galsatia.pgs.com.galsatia.R
import galsatia.pgs.com.galsatia.utils.TimeMath
import galsatia.pgs.com.galsatia.utils.TimeMath.addSeconds

/* Countdown view showing the remaining time until a target time */
class UniversalTimerView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0,
        defStyleRes: Int = 0
) : LinearLayout(context, attrs, defStyleAttr, defStyleRes) {

    companion object {
        private val logClass = UniversalTimerView::class.java
    }

    interface Callback {
        fun onFinished()
    }

    private val binding: UniversalTimerBinding

    private val showDays: Boolean
    private val showSeconds: Boolean

    /**
     * At most one timer runs: startTimer cancels the previous one, and resetDisplay,
     * onLessThanMinute and onDetachedFromWindow cancel it too.
     */
    private var timer: Timer? = null
    private var callback: Callback? = null

    /**
     * Null until setTimer runs; resetDisplay sets it to now, so any later countdown shows zeros.
     */
    private var targetTime: ZonedDateTime? = null

    init {
        binding = UniversalTimerBinding.inflate(LayoutInflater.from(context), this, true)

        // The attributes are read once into vals, so changing show_days or show_seconds needs a
        // new view; recycle runs in finally even if reading fails.
        val attributes = context.theme.obtainStyledAttributes(attrs, R.styleable.UniversalTimerView, 0, 0)
        try {
            showDays = attributes.getBoolean(R.styleable.UniversalTimerView_show_days, false)
            showSeconds = attributes.getBoolean(R.styleable.UniversalTimerView_show_seconds, false)
        } finally {
            attributes.recycle()
        }

        // At construction targetTime is still null, so this always fills the digits with "-".
        refreshViews()
    }

    private fun setTypefaces(vararg views: TextView) {
        val typeface = Typeface.createFromAsset(context.assets, "fonts/Roboto-Thin.ttf")
        views.forEach {
            it.typeface = typeface
        }
    }

    fun resetDisplay() {
        targetTime = TimeMath.currentDateTime()

        binding.days.text = "-"
        binding.hours.text = "-"
        binding.minutes.text = "-"
        binding.seconds.text = "-"

        timer?.cancel()
        timer?.purge()
    }

    private fun refreshViews() {
        setTypefaces(
                binding.days,
                binding.daysUnit,
                binding.hours,
                binding.hoursUnit,
                binding.minutes,
                binding.minutesUnit,
                binding.seconds
        )

        binding.daysUnit.visibility = if (showDays) VISIBLE else GONE
        binding.daysLayout.visibility = if (showDays) VISIBLE else GONE

        binding.minutesUnit.visibility = if (showSeconds) VISIBLE else GONE
        binding.secondsLayout.visibility = if (showSeconds) VISIBLE else GONE

        // A missing or past target shows "-" in every field.
        if (targetTime == null || !targetTime!!.isAfter(ZonedDateTime.now())) {
            binding.hours.text = "-"
            binding.minutes.text = "-"
            binding.seconds.text = "-"
            binding.days.text = "-"
        }
    }

    fun startTimer() {
        val now = TimeMath.currentDateTime()
        // Without a target set by setTimer, nothing is scheduled.
        targetTime?.let { target ->

            LoggerImpl.logClassMessage(logClass, "valid until $target")

            if (target.isAfter(ZonedDateTime.now())) {

                val minuteDiff = TimeMath.minutesBetween(now, target)
                val secondDiff = TimeMath.secondsBetween(now, target)
                val period: Long

                // With minutes left the task ticks every minute; with only seconds left it fires
                // once after exactly those seconds.
                when {
                    minuteDiff > 0 -> {
                        LoggerImpl.logClassMessage(logClass, "Have some minutes [$minuteDiff]")
                        period = TimeMath.MILLIS_PER_MINUTE
                    }
                    secondDiff > 0 ->{
                        LoggerImpl.logClassMessage(logClass, "Only seconds [$secondDiff]")
                        period = TimeMath.convertToMillis(secondDiff)
                    }
                    else-> {
                        period = 0 // means that no timer should start
                    }
                }

                if (period > 0) {
                    // The task starts from the full seconds left and, with its default interval of
                    // -1, subtracts 60 on each run.
                    val counterTask = CounterTask(secondDiff)

                    timer?.let {
                        LoggerImpl.logClassMessage(logClass, "Timer CANCEL old timer")
                        it.cancel()
                        it.purge()
                    }

                    LoggerImpl.logClassMessage(logClass, "Timer START [period: $period, minutes: $minuteDiff, seconds: $secondDiff]")

                    timer = Timer().apply {
                        // The first run comes one period from now. With 150 s left it runs at 60 s
                        // (90 left, refresh) and at 120 s (30 left), where startTimer is called
                        // again and schedules a 30 s period if the time helpers report no whole
                        // minute left.
                        schedule(counterTask, period, period)
                    }
                }
            }
        }
    }


    private inner class CounterTask(var elapsed: Long = 0, private val intervalMinutes: Int = -1) : TimerTask() {

        override fun run() {
            LoggerImpl.logClassMessage(logClass, "CounterTask - current: $elapsed, next: ${elapsed + (intervalMinutes * 60)}")
            elapsed += intervalMinutes * 60

            if (elapsed < 60) {
                // TimerTask runs on the timer's own thread, so view changes are posted to the UI
                // thread.
                post { onLessThanMinute(this, this@UniversalTimerView) }
            } else {
                post { refreshUi(this@UniversalTimerView) }
            }
        }

        /**
         * The current timer is cancelled before either branch, so a restart through startTimer
         * never leaves two timers running.
         */
        private fun onLessThanMinute(task: CounterTask, view: UniversalTimerView) {
            LoggerImpl.logClassMessage(logClass, "Less than a minute [${task.elapsed}]")
            view.timer?.cancel()
            view.timer?.purge()

            if (task.elapsed <= 0) {
                LoggerImpl.logClassMessage(logClass, "Timer STOP")
                view.resetDisplay()
                view.callback?.onFinished()
            } else {
                LoggerImpl.logClassMessage(logClass, "Timer RESTART")
                view.startTimer()
            }

            // After resetDisplay the target equals now, so this shows "0" and "00" rather than the
            // dashes.
            view.updateCountdown()
        }

        private fun refreshUi(view: UniversalTimerView) {
            LoggerImpl.logClassMessage(logClass, "Timer REFRESH UI")
            view.updateCountdown()
        }
    }


    private fun updateCountdown() {
        if (targetTime != null) {
            if (targetTime!!.isAfter(ZonedDateTime.now())) {
                // expiration date hasn't passed

                val current = TimeMath.currentDateTime()
                // Splits the seconds left until the target into days, hours, minutes and seconds.
                // 6300 s left is shown as "1" and "45". Hours roll into days only when days are shown.
                val remaining = TimeMath.secondsBetween(current, targetTime!!)
                // With days shown, 93784 s left gives days "1", hours 26 % 24 = "2", minutes "03"
                // and seconds "04"; without days shown, hours reads "26".
                val totalHours = remaining / TimeMath.SECONDS_PER_HOUR

                binding.days.text = (remaining / TimeMath.SECONDS_PER_DAY).toString()
                binding.hours.text = (if (showDays) totalHours % TimeMath.HOURS_PER_DAY else totalHours).toString()
                binding.minutes.text = String.format("%02d", (remaining / TimeMath.SECONDS_PER_MINUTE) % TimeMath.MINUTES_PER_HOUR)
                binding.seconds.text = String.format("%02d", remaining % TimeMath.SECONDS_PER_MINUTE)
            } else {
                binding.days.text = "0"
                binding.hours.text = "0"
                binding.minutes.text = "00"
                binding.seconds.text = "00"
            }
        }
    }

    /**
     * Posts from a running task would otherwise target a detached view; after reattaching,
     * startTimer has to be called again.
     */
    override fun onDetachedFromWindow() {
        timer?.cancel()
        timer = null

        super.onDetachedFromWindow()
    }

    fun setCallback(callback: Callback) {
        this.callback = callback
    }

    /**
     * The hour and minute of the target clock time are written first, and updateCountdown below
     * then refreshes the texts from the seconds left; an offset of zero or less gives a target
     * that is not after now, so zeros are shown.
     */
    fun setTimer(offsetInSeconds: Long) {
        val now = TimeMath.currentDateTime()

        targetTime = now.addSeconds(offsetInSeconds)

        targetTime?.let {
            LoggerImpl.logClassMessage(logClass, "SET TIMER: $offsetInSeconds = ${it.hour} : ${it.minute}")
            binding.hours.text = it.hour.toString()
            binding.minutes.text = String.format("%02d", it.minute)
        }

        updateCountdown()
    }

}
