package app.widgets

import android.widget.DatePicker
import rk.o_2
import rk.s_2
import sk.a_2

/**
 * Observes [DatePicker] date changes
 */
class DatePickerObservable(
    private val datePicker: DatePicker,
    private val year: Int,
    private val month: Int,
    private val day: Int,
    ) : o_2<DatePickerEvent>() {
    override fun G(observer: s_2<in DatePickerEvent>) {
        // The listener goes to observer.d before datePicker.init attaches it, so it is handed over
        // before any onDateChanged can call observer.e.
        DateChangedListener(observer = observer).also {
            observer.d(it)
            // Sets the initial date and the listener in one call. As with DatePicker, month is
            // zero-based.
            datePicker.init(
                year,
                month,
                day,
                it,
            )
        }
    }
    
    /**
     * Handles the date change event
     */
    class DateChangedListener(
        private val observer: s_2<in DatePickerEvent>)
        : a_2(), DatePicker.OnDateChangedListener {
        override fun onDateChanged(
            datePicker: DatePicker,
            year: Int,
            monthOfYear: Int,
            dayOfMonth: Int)
        {
            // monthOfYear is zero-based, so January arrives as 0.
            observer.e(
                DatePickerEvent(year, monthOfYear, dayOfMonth)
            )
        }
        
        override fun a() {}
    }
}
