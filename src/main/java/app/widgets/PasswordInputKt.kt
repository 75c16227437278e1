package app.widgets

import android.text.InputType
import android.widget.EditText

/**
 * Returns true if the input type has the password variation flag set
 */
val EditText.isPasswordVisible: Boolean get() =
    InputType.TYPE_TEXT_VARIATION_PASSWORD and inputType != 0
