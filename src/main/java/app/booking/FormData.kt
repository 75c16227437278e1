/*
 * Holds the form input; the start and end dates may be null.
 */
package app.booking

import java.time.ZonedDateTime

data class FormData(val name: String, val email: String, val startDate: ZonedDateTime?, val endDate: ZonedDateTime?, val operatorCode: String)
