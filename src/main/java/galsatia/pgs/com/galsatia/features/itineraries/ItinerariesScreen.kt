/*
 * Draws the itinerary list from the view model's state flow and, over it, the delete or remove
 * confirmation that the caller asks for through dialogState. The screen keeps no dialog state of
 * its own. A row's delete icon and each dialog button only call the caller's lambdas, and whether
 * a dialog shows next depends on the dialogState passed in on the next composition. Tapping a row
 * goes straight to the view model. The footer reads the installed version name and shows it.
 */
package galsatia.pgs.com.galsatia.features.itineraries

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.AlertDialog
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Delete
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import app.resources.R
import galsatia.pgs.com.galsatia.features.itineraries.ItinerariesViewModel.DialogState

/**
 * The list of the traveller's itineraries, each opened by a tap and removed through its delete
 * button, and the confirmation dialog that [dialogState] asks for.
 */
@Composable
fun ItinerariesScreen(
    dialogState: DialogState,
    onDismiss: () -> Unit,
    onDelete: (ItineraryModel) -> Unit,
    onRemove: (ItineraryModel) -> Unit,
    onDeleteRequest: (ItineraryModel) -> Unit,
    onRemoveRequest: (ItineraryModel.Saved) -> Unit,
) {
    // viewModel() returns the instance kept by the nearest ViewModelStoreOwner, so recomposition
    // reuses it rather than creating a new one.
    val viewModel: ItinerariesViewModel = viewModel()
    // collectAsState recomposes the list each time the flow emits a new state.
    val state by viewModel.itinerariesState.collectAsState()
    LazyColumn(Modifier.fillMaxWidth()) {
        // The row and its icon have separate tap targets. The row opens the itinerary, and the
        // icon only asks the caller for the delete dialog of that itinerary, whichever subtype it
        // is.
        items(state.itineraries) { itinerary ->
            Row(
                Modifier.fillMaxWidth().clickable { viewModel.openItinerary(itinerary) }.padding(16.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // weight(1f) gives the name the space the icon leaves, so a long name can't push
                // the button off the row.
                Text(itinerary.name, Modifier.weight(1f), color = Color.White)
                IconButton(onClick = { onDeleteRequest(itinerary) }) {
                    Icon(Icons.Filled.Delete, stringResource(R.string.delete_itinerary_title), tint = Color.White)
                }
            }
        }
    }
    // For any other DialogState, no dialog is drawn.
    if (dialogState is DialogState.ItineraryDialogState) {
        val model = dialogState.model
        // Built once and shared by all three dialogs, this button only dismisses and changes
        // nothing.
        val cancel = @Composable { TextButton(onDismiss) { Text(stringResource(R.string.general_cancel)) } }
        // Delete and RemoveOnlyFromThisDevice share one dialog and both confirm through onDelete,
        // so removing an itinerary from this device only is handled as a delete.
        when (dialogState) {
            is DialogState.ItineraryDialogState.DeleteDialogState.Delete,
            is DialogState.ItineraryDialogState.RemoveDialogState.RemoveOnlyFromThisDevice -> AlertDialog(
                onDismissRequest = onDismiss,
                title = { Text(stringResource(R.string.delete_itinerary_title)) },
                text = { Text(stringResource(R.string.delete_itinerary_message)) },
                confirmButton = { TextButton({ onDelete(model) }) { Text(stringResource(R.string.ok)) } },
                dismissButton = cancel
            )
            is DialogState.ItineraryDialogState.RemoveDialogState.RemoveFromAllDevices -> AlertDialog(
                onDismissRequest = onDismiss,
                title = { Text(stringResource(R.string.delete_itinerary_title)) },
                text = { Text(stringResource(R.string.itineraries_remove_all_message)) },
                confirmButton = { TextButton({ onRemove(model) }) { Text(stringResource(R.string.ok)) } },
                dismissButton = cancel
            )
            // Removing from all devices is confirmed once more in its own dialog.
            is DialogState.ItineraryDialogState.RemoveDialogState.AllOptions -> AlertDialog(
                onDismissRequest = onDismiss,
                title = { Text(stringResource(R.string.delete_itinerary_title)) },
                confirmButton = {
                    TextButton({ onDelete(dialogState.model) }) { Text(stringResource(R.string.itineraries_remove_this_device)) }
                    TextButton({ onRemoveRequest(dialogState.model) }) { Text(stringResource(R.string.itineraries_remove_all_devices)) }
                },
                dismissButton = cancel
            )
        }
    }
}

/** The app's version, at the bottom of the screen. */
@Composable
fun BoxScope.ItinerariesFooter() {
    val context = LocalContext.current
    // If versionName is null, the footer shows the label with an empty version.
    val version = context.packageManager.getPackageInfo(context.packageName, 0).versionName.orEmpty()
    Text(stringResource(R.string.itineraries_version, version), Modifier.align(Alignment.BottomCenter).padding(16.dp), color = Color.White)
}
