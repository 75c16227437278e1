/*
 * Keeps fixed composable lambdas in one object, so showPleaseWaitDialog reuses the same instances
 * for its title and text slots rather than building new lambdas on each call.
 */
package documents.dialogs

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import app.resources.StyleIds

object ComposableSingletons {
    val progressIndicatorSlot: @Composable () -> Unit = {
        Text(stringResource(StyleIds.pleaseWaitTitle), Modifier.fillMaxWidth())
    }
    val iconSlot: @Composable () -> Unit = {
        showPleaseWaitMessage(StyleIds.pleaseWaitMessage)
    }
    val previewSlot: @Composable (PaddingValues) -> Unit = {
        Box(Modifier.padding(it)) {
            // onDismiss is a no-op, so dismissing this preview dialog changes nothing.
            showPleaseWaitDialog(onDismiss = {})
        }
    }
}
