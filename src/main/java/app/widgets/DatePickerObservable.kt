/*
 * Turns a DatePicker's date changes into an Observable stream of DatePickerEvent. Each
 * subscription creates a DateChangedListener, which serves as both the subscriber's Disposable and
 * the picker's change listener. It then initialises the picker with the given year, month and day.
 * Disposing the subscription detaches the listener again.
 */
package app.widgets

import android.widget.DatePicker
import io.reactivex.rxjava3.android.MainThreadDisposable
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Observer

/**
 * Observes [DatePicker] date changes
 */
class DatePickerObservable(
    private val datePicker: DatePicker,
    private val year: Int,
    private val month: Int,
    private val day: Int,
    ) : Observable<DatePickerEvent>() {
    override fun subscribeActual(observer: Observer<in DatePickerEvent>) {
        // The listener goes to observer.onSubscribe before datePicker.init attaches it, so it is handed over
        // before any onDateChanged can call observer.onNext.
        DateChangedListener(observer = observer).also {
            // Kept so onDispose can reach the picker to detach from it.
            it.attachedPicker = datePicker
            observer.onSubscribe(it)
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
        private val observer: Observer<in DatePickerEvent>)
        : MainThreadDisposable(), DatePicker.OnDateChangedListener {
        internal var attachedPicker: DatePicker? = null

        override fun onDateChanged(
            datePicker: DatePicker,
            year: Int,
            monthOfYear: Int,
            dayOfMonth: Int)
        {
            observer.onNext(
                DatePickerEvent(year, monthOfYear, dayOfMonth)
            )
        }
        
        override fun onDispose() {
            // MainThreadDisposable runs this on the main thread; re-initialising with the picker's
            // own current date and a null listener detaches it without changing the shown date.
            attachedPicker?.let { it.init(it.year, it.month, it.dayOfMonth, null) }
            attachedPicker = null
        }
    }
}
