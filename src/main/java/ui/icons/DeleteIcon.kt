/*
 * Defines a lazily built, cached 24×24 dp vector for Icons.Filled.Delete, filled solid black on a
 * 24×24 viewport. The getter builds the ImageVector once, stores it in the file-private icon, and
 * returns that same instance on every later call.
 */
package ui.icons

import androidx.compose.material.icons.Icons
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.StrokeJoin
import androidx.compose.ui.graphics.vector.DefaultFillType
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.PathBuilder
import androidx.compose.ui.unit.dp

/**
 * This field is private to the file, so it caches only this icon and is separate from the
 * same-named field in other icon files.
 */
private var icon: ImageVector? = null


public val Icons.Filled.Delete: ImageVector
    get()
    {
            if (icon != null) {
                    return icon!!
                }
            icon = ImageVector.Builder(
                    name = "Filled.Delete",
                    defaultWidth = 24.dp,
                    defaultHeight = 24.dp,
                    viewportWidth = 24.0f,
                    viewportHeight = 24.0f,
                    autoMirror = false
                ).addPath(
                    pathData = PathBuilder().apply {
                            // The first subpath is the body: a rectangle from x 6 to 18 and y 7 to
                            // 21 whose bottom corners are rounded by radius-2 curves. For example,
                            // the relative curve from (6,19) ends at (8,21).
                            moveTo(6.0f, 19.0f)
                            curveToRelative(0.0f, 1.1f, 0.9f, 2.0f, 2.0f, 2.0f);
                            horizontalLineToRelative(8.0f);
                            curveToRelative(1.1f, 0.0f, 2.0f, -0.9f, 2.0f, -2.0f);
                            verticalLineTo(7.0f);
                            horizontalLineTo(6.0f);
                            verticalLineToRelative(12.0f);
                            close();
                            // The second subpath is the lid: a bar from x 5 to 19 and y 4 to 6,
                            // with a tab raised to y 3 between x 9.5 and 14.5. The two diagonal
                            // one-unit steps lead up to that tab and back down.
                            moveTo(19.0f, 4.0f);
                            horizontalLineToRelative(-3.5f);
                            lineToRelative(-1.0f, -1.0f);
                            horizontalLineToRelative(-5.0f);
                            lineToRelative(-1.0f, 1.0f);
                            horizontalLineTo(5.0f);
                            verticalLineToRelative(2.0f);
                            horizontalLineToRelative(14.0f);
                            verticalLineTo(4.0f);close()
                        }.nodes,
                    pathFillType = DefaultFillType,
                    name = "",
                    fill = SolidColor(Color.Black),
                    fillAlpha = 1.0f,
                    stroke = null,
                    strokeAlpha = 1.0f,
                    strokeLineWidth = 1.0f,
                    strokeLineCap = StrokeCap.Butt,
                    strokeLineJoin = StrokeJoin.Bevel,
                    strokeLineMiter = 1.0f
                ).build()
            return icon!!
        }
