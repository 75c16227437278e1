/*
 * Lays out a full screen in layers. The bottom layer is a solid color, with an optional full-size
 * bitmap on top of it. Over those, a column with a dark translucent gradient stacks the head, the
 * content and a navigation-bar spacer. The head is a status-bar spacer plus the optional action
 * bar.
 */
package app.home.view

import android.graphics.Bitmap
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.statusBars
import androidx.compose.foundation.layout.windowInsetsBottomHeight
import androidx.compose.foundation.layout.windowInsetsTopHeight
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.asImageBitmap

@Composable
fun BaseView(
    color: Color,
    color2: Color,
    modifier: Modifier = Modifier,
    bitmap: Bitmap? = null,
    data: BaseActionBarData? = null,
    headBelow: Boolean = false,
    content: @Composable BoxScope.() -> Unit
) {
    Box(modifier.background(color)) {
        // Drawn before the column, so the gradient and the content paint over the bitmap.
        bitmap?.apply {
            Image(bitmap.asImageBitmap(), "", Modifier.fillMaxSize())
        }
        Column(
            Modifier.background(
                Brush.verticalGradient(
                    listOf(
                        Color.Black.copy(0.25f),
                        Color.Black.copy(0.35f)
                    )
                )
            )
        ) {
            // When headBelow is true, Head is drawn after content inside the same Box, so it
            // overlaps the content's top instead of pushing it down.
            if (!headBelow) Head(color, data)
            // weight(1f) lets the content box take the height left between the head and the bottom
            // spacer.
            Box(Modifier.fillMaxWidth().weight(1f).background(color)) {
                content()
                if (headBelow) Head(color, data)
            }
            // Its height equals the navigation-bar inset, filled with color2.
            Box(Modifier.fillMaxWidth().windowInsetsBottomHeight(WindowInsets.navigationBars).background(color2))
        }
    }
}

@Composable
fun Head(color: Color, data: BaseActionBarData? = null) {
    Column {
        // Its height matches the status-bar inset, so the action bar starts below the status bar.
        Box(Modifier.fillMaxWidth().windowInsetsTopHeight(WindowInsets.statusBars).background(color))
        data?.apply { BaseActionBar(this) }
    }
}
