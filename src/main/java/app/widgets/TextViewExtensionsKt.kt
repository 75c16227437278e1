package app.widgets

import android.text.Editable
import android.text.method.LinkMovementMethod
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.core.text.HtmlCompat
import fonts.FontLoader
import text.SimpleTextWatcher

/**
 * Sets [Html] code as text content
 */
fun TextView.setHtmlText(s: String?) {
    // A null string leaves the current text and movement method untouched.
    s?.let {
        text = HtmlCompat.fromHtml(it, HtmlCompat.FROM_HTML_MODE_LEGACY)
        // Without LinkMovementMethod, links from the HTML render but do not respond to taps.
        movementMethod = LinkMovementMethod.getInstance()
    }
}

/**
 * Populates an [EditText] with the appropriate string from the strings
 * resource and sets its text box to use a font corresponding to an appropriate
 * resource identifier
 */
fun EditText.setHintAndFont(
    @StringRes hintRes: Int,
    @StringRes fontRes: Int,
) {
    hint = HtmlUtils.toSpanned(text = context.getString(hintRes))
    // If no typeface loads, the current one stays.
    FontLoader.loadTypeface(context, context.getString(fontRes))?.let {
        typeface = it
    }
}

/**
 * Watches an [EditText] for certain characters and disables or enables a
 * submit button, and subsequently binds the submit button to the enter key
 */
fun EditText.bindSubmitButton(submitButton: TextView) {
    
    addTextChangedListener(object : SimpleTextWatcher {
        override fun afterTextChanged(s: Editable?) {
            if (text.contains(" ")) {
                setText(text.toString().replace(" ", ""))
            }
            // Enabled only when the text has at least one non-whitespace character.
            submitButton.isEnabled = text.isNotBlank()
        }
    })
    
    // event is null for IME actions, so the key code is read null-safely.
    setOnEditorActionListener { _, actionId, event ->
        if ((actionId == EditorInfo.IME_ACTION_DONE
                    || event?.keyCode == KeyEvent.KEYCODE_ENTER)
            && submitButton.isEnabled)
        {
            submitButton.performClick()
        }
        // Returning false leaves the action unconsumed, so the editor's default handling still
        // runs after the click.
        false
    }
    
}

/**
 * Populates a [TextView] with the appropriate string from the strings
 * resource and sets its text box to use a font corresponding to an appropriate
 * resource identifier
 */
fun TextView.setTextAndFont(
    @StringRes textRes: Int,
    @StringRes fontRes: Int,
) {
    text = HtmlUtils.toSpanned(context.getString(textRes))
    FontLoader.loadTypeface(context, context.getString(fontRes))?.let {
        typeface = it
    }
}

/**
 * Populates a [TextView] with html string contents and sets its font from
 * the corresponding string resource.
 *
 * If there is no content, the [TextView] is hidden
 */
fun TextView.setHtmlOrHide(@StringRes textRes: Int, @StringRes fontRes: Int) {
    val string = context.getString(textRes)
    when {
        // Only an empty string hides the view. Whitespace-only text is still shown.
        string.isEmpty() -> visibility = View.GONE
        else -> {
            setHtmlText(string)
            FontLoader.loadTypeface(context, context.getString(fontRes))?.let {
                typeface = it
            }
            // Set explicitly so a view hidden by an earlier empty string becomes visible again.
            visibility = View.VISIBLE
        }
    }
}

/**
 * Sets a [TextView] to render hyperlinks and emails
 * as clickable on [String] input
 */
fun TextView.setLinkedText(textToSet: CharSequence) {
    text = textToSet
    // The text is set first because LinkifyTransformation links the view's current text.
    transformationMethod = LinkifyTransformation()
    movementMethod = LinkMovementMethod.getInstance()
}
