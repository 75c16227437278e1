/*
 * Shows a folder document's entries as a scrolling list of tappable rows, separated by translucent
 * dividers. Each row holds the entry name and, for subfolders, a folder icon. Taps are not handled
 * here: the tapped Document is passed to onDocumentClick, so what opening an entry means is
 * decided by the caller.
 */
package app.docs

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Folder
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import document.Document

@Composable
fun FolderScreen(
    docs: DocumentState.FolderDocumentState,
    onDocumentClick: (Document) -> Unit
) {
    // Rows appear in the order entries holds them, and an empty list renders only the padded blank
    // area.
    val documents = docs.entries

    // One colour drives the text, the icon and the divider, so changing it recolours all three
    // together.
    val tintColor = Color.White

    LazyColumn(
        modifier = Modifier.Companion
            .fillMaxSize()
            .padding(8.dp)
    ) {
        // Inside this lambda, it is the current Document, and the click handler below captures
        // that same entry.
        items(documents) {
            // Each entry is a clickable row followed by a faint divider
            Column {
                Row(
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically,
                    modifier = Modifier
                        .fillMaxWidth()
                        .clickable {
                            onDocumentClick(it)
                        }
                ) {
                    // weight(1f) gives the name whatever width the icon leaves, so a long name
                    // wraps to two lines and then ends in an ellipsis instead of pushing the icon
                    // off the row.
                    Text(
                        text = it.name,
                        modifier = Modifier
                            .padding(horizontal = 16.dp, vertical = 8.dp)
                            .weight(1f),
                        color = tintColor,
                        fontSize = 16.sp,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 2
                    )

                    // Only folder entries get the icon, and other document types show the name
                    // alone.
                    if (it is Document.FolderDocument) {
                        Icon(
                            Icons.Outlined.Folder,
                            contentDescription = "",
                            modifier = Modifier
                                .size(16.dp),
                            tint = tintColor
                        )
                    }
                }
                // Drawn at 25% alpha of the tint under every entry, including the last one.
                Divider(color = tintColor.copy(alpha = 0.25f))
            }
        }
    }
}
