/*
 * Shows a dialog that lists documents as tappable checkbox rows. The checked documents are kept in
 * a remembered snapshot list, so each tap redraws the icons. The footer actions clear the list,
 * add every unchecked document, or pass a copy of the selection to onSelect. Dismissing only calls
 * onDismiss.
 */
package documents.dialogs

import androidx.annotation.StringRes
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.AlertDialog
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CheckBox
import androidx.compose.material.icons.filled.CheckBoxOutlineBlank
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.R
import document.Document

@Composable fun SharingDialog(
    documents: List<Document>,
    onDismiss: () -> Unit = {},
    onSelect: (List<Document>) -> Unit = {}
    ) {
    // The selection survives recomposition but is not keyed to documents, so a changed documents
    // list keeps earlier picks. Its order follows tap order, not list order.
    val selected = remember { mutableStateListOf<Document>() }
    AlertDialog(
        onDismissRequest = onDismiss,
        buttons = {
            Row(modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.End) {
                TextClickable(R.string.clear_selection) { selected.clear() }
                // Filtering out documents already selected keeps each one in the list once; with
                // two of five picked, only the other three are appended.
                TextClickable(R.string.select_all) { selected.addAll(documents.filterNot { it in selected }) }
                // toList hands over a new list, so later taps in the dialog do not change what the
                // caller received.
                TextClickable(R.string.share) { onSelect(selected.toList()) }
            }
        },
        title = { Text(stringResource(R.string.share_documents)) },
        text = {
            Column(verticalArrangement = Arrangement.spacedBy(8.dp)
            ) {
                documents.forEach { document ->
                    Row(modifier = Modifier.fillMaxWidth().clickable {
                        // Membership uses Document equality, so equal documents toggle and show
                        // one shared check state.
                        if (selected.contains(document))
                            selected.remove(document) else
                            selected.add(document)
                    }) {
                        Icon(imageVector = if (selected.contains(document))
                            Icons.Default.CheckBox else
                            Icons.Default.CheckBoxOutlineBlank,
                            contentDescription = null,
                            tint = colorResource(R.color.accent))
                        Spacer(modifier = Modifier.width(8.dp))
                        Text(document.name)
                    }
                }
            }
        }
    )
}

/**
 * Draws a string resource uppercased in the accent color as a padded, tappable label for the
 * dialog's footer actions.
 */
@Composable fun TextClickable(@StringRes textRes: Int, onClick: () -> Unit) {
    val text = stringResource(textRes).uppercase()
    Text(text, modifier = Modifier.padding(8.dp).clickable(onClick = onClick), color = colorResource(R.color.accent)
    )
}
