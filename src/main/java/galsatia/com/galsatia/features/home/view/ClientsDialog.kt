/*
 * Shows a modal list of clients in which the user picks one and confirms it, reading the clients
 * from HomeViewModel's itinerary state. ClientsDialog watches the state flow and renders
 * ClientsDialogContent only while the state is DataLoaded with showClientsDialog set.
 * ClientsDialogContent holds the current selection locally and passes it out through
 * onConfirmClick only when Confirm is pressed. Closing the dialog is left to whatever clears
 * showClientsDialog, because the dialog ignores dismiss requests.
 */
package galsatia.com.galsatia.features.home.view

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.selection.selectable
import androidx.compose.foundation.selection.selectableGroup
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.LocalTextStyle
import androidx.compose.material.MaterialTheme
import androidx.compose.material.RadioButton
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import app.db.DbClient
import app.resources.R

@Composable
fun ClientsDialog(
    homeViewModel: HomeViewModel = viewModel(),
    onConfirmClick: (DbClient) -> Unit
) {
    // Collection stops while the lifecycle is below STARTED, so the dialog reacts to state changes
    // only while the screen is visible.
    when (val itineraryState = homeViewModel.itineraryStateFlow.collectAsStateWithLifecycle().value) {
        is HomeViewModel.ItineraryState.DataLoaded -> {
            if (itineraryState.showClientsDialog) {
                val listeners = itineraryState.data.clients
                ClientsDialogContent(listeners, onConfirmClick)
            }
        }
        // While loading, nothing is drawn, so any open dialog disappears until data arrives again.
        HomeViewModel.ItineraryState.InProgress -> {}
    }
}

@Composable
fun ClientsDialogContent(
    buttons: List<@JvmSuppressWildcards DbClient>,
    onConfirmClick: (DbClient) -> Unit
) {
    // The MutableState is destructured into its value and its setter. It is remembered without
    // keys, so the selection resets to null each time the dialog leaves and re-enters composition.
    val (selectedClient, onItemClick) = remember {
        mutableStateOf<DbClient?>(null)
    }

    MaterialTheme {
        // The empty dismiss handler means back presses and outside taps do nothing.
        // usePlatformDefaultWidth is false so the Surface's own padding decides the width.
        Dialog(
            onDismissRequest = {},
            properties = DialogProperties(
                usePlatformDefaultWidth = false
            )
        ) {
            // The height is capped at 90% of the screen. For example, an 800dp-tall screen allows
            // at most 720dp. The padding then insets the card inside that cap.
            Surface(
                modifier = Modifier
                    .heightIn(max = LocalConfiguration.current.screenHeightDp.dp * 0.9f)
                    .padding(horizontal = 32.dp, vertical = 48.dp),
                shape = MaterialTheme.shapes.medium,
                elevation = 24.dp
            ) {
                Column(modifier = Modifier.padding(12.dp)) {
                    Text(
                        text = stringResource(R.string.clients_dialog_title),
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(12.dp),
                        color = Color.Black,
                        fontSize = 22.sp,
                        textAlign = TextAlign.Center,
                        style = LocalTextStyle.current.copy(fontWeight = FontWeight.Bold)
                    )
                    // weight with fill=false lets this list shrink to leave room for the title and
                    // the button within the capped height, scrolling when there are many clients.
                    // It does not stretch a short list.
                    Column(
                        modifier = Modifier
                            .selectableGroup()
                            .verticalScroll(rememberScrollState())
                            .weight(1f, fill = false)
                    ) {
                        // Selection is matched with ==, so clients that are equal under equals all
                        // show as selected together.
                        buttons.forEach { client ->
                            Row(
                                Modifier
                                    .fillMaxWidth()
                                    .selectable(
                                        selected = (client == selectedClient),
                                        role = Role.RadioButton,
                                        onClick = { onItemClick(client) }
                                    )
                                    .padding(12.dp)
                                    .semantics {
                                        // Every row gets the same fixed label, so a lookup by this
                                        // description matches all rows.
                                        contentDescription = "ClientItem"
                                    },
                                verticalAlignment = Alignment.CenterVertically
                            ) {
                                // onClick is null so clicks go only through the Row's selectable,
                                // which makes the whole row the tap target. The radio button is
                                // purely visual.
                                RadioButton(
                                    selected = (client == selectedClient),
                                    onClick = null,
                                    modifier = Modifier.padding(end = 12.dp)
                                )
                                Text(
                                    text = client.fullName,
                                    fontSize = 18.sp
                                )
                            }
                        }
                    }
                    // Confirm only hands the selected client to the caller. It does not hide the
                    // dialog. The button is disabled until a client is selected, and the let skips
                    // the call while the selection is null.
                    TextButton(
                        onClick = {
                            selectedClient?.let(onConfirmClick)
                        },
                        modifier = Modifier
                            .align(Alignment.End)
                            .semantics { contentDescription = "ConfirmButton" },
                        enabled = selectedClient != null,
                        colors = ButtonDefaults.textButtonColors(disabledContentColor = Color.LightGray)
                    ) {
                        Text(text = "Confirm")
                    }
                }
            }
        }
    }
}
