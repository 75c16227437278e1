/*
 * Makes an EditText's right compound drawable switch the password variation flag on and off,
 * marking the drawable selected when the flag ends up cleared.
 */
package app.widgets

import android.text.InputType
import android.widget.EditText

/**
 * Toggles between visible and obscured password input.
 */
class PasswordToggleListener(view: EditText): CompoundDrawableTouchListener(
    compoundDrawables = view.compoundDrawables,
    rightAction = { togglePasswordVisibility(view) },
) {
    companion object {
        private fun togglePasswordVisibility(text: EditText): Boolean {
            // The selection is saved and restored around the inputType change so the cursor stays
            // where it was.
            val start: Int = text.selectionStart
            val end: Int = text.selectionEnd
            text.inputType = when {
                text.isPasswordVisible ->
                    text.inputType and InputType.TYPE_TEXT_VARIATION_PASSWORD.inv()
                else ->
                    text.inputType or InputType.TYPE_TEXT_VARIATION_PASSWORD
            }
            text.setSelection(start, end)
            return !text.isPasswordVisible
        }
    }
}
