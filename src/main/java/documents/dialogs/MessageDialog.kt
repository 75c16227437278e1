/*
 * Shows a one-button alert dialog: showMessageDialog resolves the string resource ids to text,
 * then hands it to showTitledMessage, which builds the AlertDialog.
 */
package documents.dialogs

import androidx.annotation.StringRes
import androidx.compose.material.AlertDialog
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import app.resources.StyleIds

@Composable
fun showMessageDialog(@StringRes title: Int, @StringRes message: Int, onDismiss: () -> Unit) {
    var screenTitle: String = stringResource(title)
    var screenMessage: String = stringResource(message)
    showTitledMessage(screenTitle, screenMessage, onDismiss)
}

@Composable
fun showTitledMessage(screenTitle: String, screenMessage: String, onDismiss: () -> Unit) {
    // The confirm button and a dismiss request (back press or tap outside) both call onDismiss, so
    // the caller must hide the dialog there.
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = {
            TextClickable(StyleIds.messageDialogButton, onDismiss)
        },
        title = { Text(screenTitle) },
        text = { Text(screenMessage) }
    )
}
