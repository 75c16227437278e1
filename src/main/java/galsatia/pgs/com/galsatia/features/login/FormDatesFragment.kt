/*
 * Runs the date step of the login form: the user picks a start and an end date with two toggling
 * date pickers, and their choice is sent to the activity-wide LoginViewModel. Every date operation
 * goes through one shared Calendar, set to the view model's time zone and reused as scratch space.
 * Picker changes update the matching text field and the Next button's enabled state. Texts filled
 * from the view model's stored dates also move the pickers. The date range is rebuilt by parsing
 * the two texts, not read from the pickers.
 */
package galsatia.pgs.com.galsatia.features.login

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.DatePicker
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import binding.FormDatesBinding
import app.booking.FormMode
import app.widgets.DatePickerEvent
import app.widgets.DatePickerObservable
import app.widgets.hideKeyboard
import com.bumptech.glide.Glide
import java.time.Instant
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter
import java.util.Calendar
import java.util.TimeZone
import logging.LoggerImpl
import galsatia.pgs.com.galsatia.utils.TimeMath
import io.reactivex.rxjava3.disposables.Disposable

/**
 * A form fragment with a header image, two date pickers, a next button and a skip button.
 */
class FormDatesFragment : Fragment() {

    /**
     * Scoped to the activity, so the dates and form mode chosen here are shared with any other
     * fragment using the same activity's LoginViewModel.
     */
    private val viewModel by activityViewModels<LoginViewModel>()

    /**
     * Set only between onCreateView and onDestroyView; getBinding throws if called outside that
     * window.
     */
    private var binding: FormDatesBinding? = null

    /**
     * Single mutable scratch calendar in the view model's time zone; every getPickerCalendar call
     * overwrites and returns this same instance.
     */
    lateinit var calendar: Calendar
    lateinit var dateFormatter: DateTimeFormatter

    fun getBinding() = binding!!

    /**
     * @param [addDay] whether to add one day to the picker's date
     * @return Calendar with date from picker, one day later if [addDay] is set
     */
    fun DatePicker.getPickerCalendar(addDay: Boolean = false) = calendar.apply {
        set(year, month, if (addDay) dayOfMonth + 1 else dayOfMonth)
    }

    private fun updateDateText(v: TextView, picker: DatePicker, @Suppress("UNUSED_PARAMETER") e: DatePickerEvent) {
        // The date is read back from the picker rather than from the event, then formatted with
        // the zone-aware formatter.
        v.text = dateFormatter.format(Instant.ofEpochMilli(picker.getPickerCalendar().timeInMillis))
        updateSubmitEnabled()
    }

    private fun onNextClick(@Suppress("UNUSED_PARAMETER") v: View) {
        viewModel.selectTravelDates(getDateRange())
        hideKeyboard()
    }

    private fun onSkipClick(@Suppress("UNUSED_PARAMETER") v: View) {
        // In DETAILS mode, skipping still submits whatever range is filled in, which may be null;
        // in any other mode it clears the dates by submitting null.
        viewModel.selectTravelDates(if (viewModel.formMode() == FormMode.DETAILS) getDateRange() else null)
        hideKeyboard()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FormDatesBinding.inflate(layoutInflater, container, false)

        // The calendar and formatter must exist before setupStartDate and setupEndDate, because
        // setupDatePicker reads calendar and picker events format through dateFormatter.
        calendar = Calendar.getInstance(TimeZone.getTimeZone(viewModel.timeZone))
        dateFormatter = TimeMath.getMediumDateFormat(viewModel.timeZone)

        setupStartDate()
        setupEndDate()

        getBinding().loginFormDatesNext.apply {
            // Disable by default, unless we're in details mode.
            isEnabled = viewModel.formMode == FormMode.DETAILS

            setOnClickListener(::onNextClick)
        }

        getBinding().loginFormDatesSkip.apply {
            // Skip is shown when no mode is set or in DETAILS mode, and hidden in every other
            // mode.
            if (viewModel.formMode != null && viewModel.formMode != FormMode.DETAILS) {
                visibility = View.GONE
            } else {
                visibility = View.VISIBLE
                setOnClickListener(::onSkipClick)
            }
        }

        return getBinding().root
    }

    override fun onDestroyView() {
        binding = null

        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Observing with viewLifecycleOwner stops updates once the view is destroyed, so
        // getBinding is not reached with a null binding.
        observeViewModel()
    }

    private fun observeViewModel() {
        // Only a Remote background loads an image; any other kind leaves the header unchanged.
        viewModel.loginBackground.observe(viewLifecycleOwner) { (it as? LoginBackground.Remote)?.let { background -> loadHeaderImage(background.url) } }

        viewModel.getDates().observe(viewLifecycleOwner, ::showSelectedDates)
    }

    private fun loadHeaderImage(url: String) {
        Glide.with(this)
            .load(url)
            .into(getBinding().loginFormDatesHeader.headerImage)
    }

    private fun showSelectedDates(travelDate: Pair<ZonedDateTime, ZonedDateTime>?) {
        // A null pair leaves both texts and pickers as they are.
        travelDate?.let {
            setDate(getBinding().loginFormDatesStartText, getBinding().loginFormDatesStartPicker, it.first)
            setDate(getBinding().loginFormDatesEndText, getBinding().loginFormDatesEndPicker, it.second)
        }
    }

    private fun onStartDateClick(
        endPicker: DatePicker,
        startPicker: DatePicker,
        startDate: TextView,
        endDate: TextView,
        @Suppress("UNUSED_PARAMETER") v: View
    ) {
        // Only one picker is open at a time: the end picker is always closed, and the start picker
        // toggles.
        endPicker.visibility = View.GONE
        startPicker.visibility = when (startPicker.visibility) {
            View.VISIBLE -> View.GONE
            else -> View.VISIBLE
        }

        // If no start date has been provided, we take the start date from the date picker itself
        if (startDate.text.isBlank()) {
            // Reads the picker's current date, which on first use is the date setupDatePicker gave
            // it.
            val pickerCalendar = startPicker.getPickerCalendar()

            // Set picker date as start
            startDate.text =
                dateFormatter.format(Instant.ofEpochMilli(pickerCalendar.timeInMillis))

            // Update date picker to show that date
            startPicker.updateDate(
                pickerCalendar.get(Calendar.YEAR),
                pickerCalendar.get(Calendar.MONTH),
                pickerCalendar.get(Calendar.DAY_OF_MONTH)
            )

            // With no end date yet, the end picker is moved to the day after the start. This uses
            // the same rollover as getPickerCalendar, so a start on the 31st gives the 1st of the
            // next month.
            if (endDate.text.isBlank()) {
                // If we have no end date, set the end date picker to show the day after
                val endPickerCalendar = startPicker.getPickerCalendar(true)
                endPicker.updateDate(
                    endPickerCalendar.get(Calendar.YEAR),
                    endPickerCalendar.get(Calendar.MONTH),
                    endPickerCalendar.get(Calendar.DAY_OF_MONTH)
                )
            } else {
                // Both texts may now be filled, so the Next button is re-checked.
                updateSubmitEnabled()
            }
        }
    }

    private fun onEndDateClick(
        startPicker: DatePicker,
        endPicker: DatePicker,
        endDate: TextView,
        @Suppress("UNUSED_PARAMETER") v: View
    ) {
        startPicker.visibility = View.GONE
        endPicker.visibility = when (endPicker.visibility) {
            View.VISIBLE -> View.GONE
            else -> View.VISIBLE
        }

        // If no end date has been provided, move the end date picker one day ahead
        if (endDate.text.isBlank()) {
            // Each getPickerCalendar(true) call reads the picker's still-unchanged date, so all
            // three give the same next day. While the text stays blank, every tap moves the picker
            // forward one more day.
            endPicker.updateDate(
                endPicker.getPickerCalendar(true).get(Calendar.YEAR),
                endPicker.getPickerCalendar(true).get(Calendar.MONTH),
                endPicker.getPickerCalendar(true).get(Calendar.DAY_OF_MONTH)
            )
        }
    }

    fun setupStartDate() {
        val startDate = getBinding().loginFormDatesStartText
        val startPicker = getBinding().loginFormDatesStartPicker
        val endDate = getBinding().loginFormDatesEndText
        val endPicker = getBinding().loginFormDatesEndPicker

        setupStartDateClick(startDate, startPicker, endDate, endPicker)
        // The start and end pickers share the text view order and the shared calendar, so
        // setupEndDate follows the same pattern.
        setupDatePicker(startPicker, startDate)
    }

    fun setupEndDate() {
        val endDate = getBinding().loginFormDatesEndText
        val endPicker = getBinding().loginFormDatesEndPicker
        val startPicker = getBinding().loginFormDatesStartPicker

        setupEndDateClick(endDate, endPicker, startPicker)
        setupDatePicker(endPicker, endDate)
    }

    fun getDateRange(): Pair<ZonedDateTime, ZonedDateTime>? {
        val startDate = getBinding().loginFormDatesStartText.text.toString()
        val endDate = getBinding().loginFormDatesEndText.text.toString()

        val dateRange = startDate to endDate

        // A range exists only when both texts are filled. Each text is parsed back with the same
        // formatter that wrote it, and then combined with one time of day.
        return when {
            dateRange.first.isNotBlank() && dateRange.second.isNotBlank() -> {
                try {
                    // The time of day comes from the view model's time settings if present,
                    // otherwise it falls back to noon.
                    val timeDetails =
                        viewModel.timeSettings()?.let { TimeMath.getTimeInMillis(it) } ?: TimeMath.getTimeInMillis("12:00") // 12:00 PM default

                    TimeMath.parseDateWithTime(dateRange.first, timeDetails, dateFormatter) to
                        TimeMath.parseDateWithTime(dateRange.second, timeDetails, dateFormatter)
                } catch (e: Exception) {
                    // Both dates missing needs no logging
                    if (dateRange.first.isBlank() && dateRange.second.isBlank()) {
                        null
                    } else {
                        LoggerImpl.logError(e)
                        null
                    }
                }
            }
            else -> null
        }
    }

    fun setDate(dateText: TextView, datePicker: DatePicker, date: ZonedDateTime) {
        dateText.text = dateFormatter.format(date)

        calendar.apply {
            // The instant is converted into the view model's time zone through the calendar, so
            // the picker shows the date as seen in that zone, which may differ from the zone
            // stored in the ZonedDateTime.
            timeInMillis = date.toInstant().toEpochMilli()
            datePicker.updateDate(
                get(Calendar.YEAR),
                get(Calendar.MONTH),
                get(Calendar.DAY_OF_MONTH)
            )
        }
    }

    fun setupStartDateClick(
        startDate: TextView,
        startPicker: DatePicker,
        endDate: TextView,
        endPicker: DatePicker
    ) {
        startDate.setOnClickListener { onStartDateClick(endPicker, startPicker, startDate, endDate, it) }
    }

    fun setupEndDateClick(endDate: TextView, endPicker: DatePicker, startPicker: DatePicker) {
        endDate.setOnClickListener { onEndDateClick(startPicker, endPicker, endDate, it) }
    }

    fun setupDatePicker(picker: DatePicker, date: TextView): Disposable {
        // Read before any picker has changed the calendar, so both pickers start on the current
        // date in the view model's zone.
        val year = calendar.get(Calendar.YEAR)
        val month = calendar.get(Calendar.MONTH)
        val day = calendar.get(Calendar.DAY_OF_MONTH)

        return DatePickerObservable(picker, year, month, day).subscribe {
            updateDateText(date, picker, it)
        }
    }

    fun updateSubmitEnabled() {
        getBinding().loginFormDatesNext.apply {
            isEnabled = when {
                // Next is enabled only if both texts are filled and the start is strictly before
                // the end. Both calendars keep the same time of day, so a start on the 10th and
                // end on the 10th compare equal and stay disabled, while an end on the 11th
                // enables it.
                getBinding().loginFormDatesStartText.text.isNotBlank() && getBinding().loginFormDatesEndText.text.isNotBlank() -> {
                    // Date returned by .time is taken before the end picker's call overwrites the
                    // shared calendar, so the two values stay distinct.
                    getBinding().loginFormDatesStartPicker.getPickerCalendar().time.before(
                        getBinding().loginFormDatesEndPicker.getPickerCalendar().time
                    )
                }
                else -> false
            }
        }
    }
}
