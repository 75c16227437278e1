package app.widgets

import android.content.Context
import android.view.inputmethod.InputMethodManager
import androidx.fragment.app.Fragment

/**
 * Hides the soft input keyboard for the [Fragment]'s view
 */
fun Fragment.hideKeyboard(): Boolean =
    (requireContext().getSystemService(Context.INPUT_METHOD_SERVICE)
            as InputMethodManager).hideSoftInputFromWindow(
        view?.windowToken,
        0,
    )
