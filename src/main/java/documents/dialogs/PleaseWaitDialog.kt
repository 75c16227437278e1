/*
 * Builds a modal progress dialog: showPleaseWaitDialog fills the AlertDialog title and text slots
 * with the shared lambdas from ComposableSingletons, and that text slot calls
 * showPleaseWaitMessage to draw a spinner beside a message. The dialog never closes itself; it
 * stays on screen until the caller stops composing it after onDismiss.
 */
package documents.dialogs

import androidx.annotation.StringRes
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.AlertDialog
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.resources.ColorRes
import app.resources.StyleIds

@Composable
fun showPleaseWaitDialog(onDismiss: () -> Unit) {
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = {
            TextClickable(StyleIds.pleaseWaitButton, onDismiss)
        },
        title = ComposableSingletons.progressIndicatorSlot,
        text = ComposableSingletons.iconSlot
    )
}

@Composable
fun showPleaseWaitMessage(@StringRes message: Int) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(8.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // No progress value is passed, so the spinner is indeterminate; its colour comes from a
        // resource.
        CircularProgressIndicator(color = colorResource(ColorRes.progressIndicator))
        Spacer(Modifier.width(16.dp))
        Text(stringResource(message))
    }
}
