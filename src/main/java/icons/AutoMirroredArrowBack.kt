/*
 * Adds a back-arrow icon to the Material auto-mirrored filled set. The getter builds a 24 by 24 dp
 * ImageVector from one filled path on first read, stores it in a file-private field, and returns
 * that instance on later reads. With autoMirror on, Compose flips it in right-to-left layouts.
 */
package icons

import androidx.compose.material.icons.Icons
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.StrokeJoin
import androidx.compose.ui.graphics.vector.DefaultFillType
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.PathBuilder
import androidx.compose.ui.unit.dp

public val Icons.AutoMirrored.Filled.AutoMirroredArrowBack: ImageVector
    get() {
        if (autoMirroredArrowBack != null) {
            return autoMirroredArrowBack!!
        }
        autoMirroredArrowBack = ImageVector.Builder(
            name = "AutoMirrored.Filled.ArrowBack",
            defaultWidth = 24.0f.dp,
            defaultHeight = 24.0f.dp,
            viewportWidth = 24.0f,
            viewportHeight = 24.0f,
            autoMirror = true
        ).addPath(
            pathData = PathBuilder().apply {
                // In viewport units the outline runs from (20,11) left to (7.83,11), out to
                // (13.42,5.41) and (12,4), to the tip (4,12), down to (12,20), then in to
                // (7.83,13) and right to (20,13).
                moveTo(20.0f, 11.0f)
                horizontalLineTo(7.83f)
                lineToRelative(5.59f, -5.59f)
                lineTo(12.0f, 4.0f)
                lineToRelative(-8.0f, 8.0f)
                lineToRelative(8.0f, 8.0f)
                lineToRelative(1.41f, -1.41f)
                lineTo(7.83f, 13.0f)
                horizontalLineTo(20.0f)
                // Climbing 2 units back to (20,11) makes the shaft 2 units thick before close().
                verticalLineToRelative(-2.0f)
                close()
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
        return autoMirroredArrowBack!!
    }

/**
 * Null until the first read of the getter, then holds the built vector.
 */
private var autoMirroredArrowBack: ImageVector? = null
