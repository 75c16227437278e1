package app.widgets

import android.text.Editable
import android.text.TextWatcher

/** A TextWatcher for callers that only want to hear the text after it changed. */
interface SimpleTextWatcher : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    override fun afterTextChanged(s: Editable?)
}
