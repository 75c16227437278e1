/*
 * Draws a one-row action bar from BaseActionBarData. It shows a back icon only if a back handler
 * is set, then the title, then a share icon only if a share handler is set. The title, icons and
 * tint all come from the same data.
 */
package app.home.view

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Share
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

@Composable
fun BaseActionBar(data: BaseActionBarData) {
    Row(
        Modifier.fillMaxWidth().padding(16.dp).background(Color.Transparent),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Inside apply, this is the non-null onBack lambda, so the same value both gates the icon
        // and serves as its click handler.
        data.onBack?.apply {
            Icon(
                Icons.AutoMirrored.Filled.ArrowBack,
                "",
                Modifier.clickable(onClick = this).padding(8.dp),
                tint = data.color
            )
        }
        // weight(1f) gives the title all width the icons leave, so the share icon stays at the
        // right edge; long titles are cut to one ellipsized line.
        Text(
            text = data.title,
            Modifier.weight(1f).padding(horizontal = 12.dp),
            color = data.color,
            fontSize = 20.sp,
            fontWeight = FontWeight.Bold,
            textAlign = TextAlign.Start,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1
        )
        // Same pattern as the back icon.
        data.onShare?.apply {
            Icon(Icons.Filled.Share, "", Modifier.clickable(onClick = this).padding(8.dp), tint = data.color)
        }
    }
}
