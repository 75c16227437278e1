package app.widgets

/** A date the user set on a date picker; [month] is zero-based, as the picker gives it. */
data class DatePickerEvent(val year: Int, val month: Int, val dayOfMonth: Int)
