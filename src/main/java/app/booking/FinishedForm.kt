/*
 * Holds whether a form is finished, together with its auto-open mode.
 */
package app.booking

import autoopen.AutoOpenMode

data class FinishedForm(val isFinished: Boolean, val autoOpen: AutoOpenMode<String>)
