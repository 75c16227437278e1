package dialogs

import android.app.Activity
import androidx.appcompat.app.AlertDialog

/** Plain message dialogs. */
object Dialogs {
    /** Shows [title] and [message] with a [positive] button that closes it, and a [negative] one when given. */
    fun showMessage(title: String, message: String, positive: String, negative: String?, activity: Activity) {
        AlertDialog.Builder(activity)
            .setTitle(title)
            .setMessage(message)
            .setPositiveButton(positive, null)
            .apply { negative?.let { setNegativeButton(it, null) } }
            .show()
    }
}
