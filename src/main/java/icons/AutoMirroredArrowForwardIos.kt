/*
 * Adds a right-pointing chevron icon to the Material auto-mirrored filled set, flipped by Compose
 * in right-to-left layouts. The getter builds a 24 by 24 dp ImageVector from one filled path on
 * first read and keeps it in a file-private field for later reads.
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

public val Icons.AutoMirrored.Filled.AutoMirroredArrowForwardIos: ImageVector
    get() {
        if (autoMirroredArrowForwardIos != null) {
            return autoMirroredArrowForwardIos!!
        }
        autoMirroredArrowForwardIos = ImageVector.Builder(
            name = "AutoMirrored.Filled.ArrowForwardIos",
            defaultWidth = 24.0f.dp,
            defaultHeight = 24.0f.dp,
            viewportWidth = 24.0f,
            viewportHeight = 24.0f,
            autoMirror = true
        ).addPath(
            pathData = PathBuilder().apply {
                // Traced: (6.23,20.23) to (8,22), to the tip (18,12), to (8,2), to (6.23,3.77),
                // then to the inner notch (14.46,12) before close(), giving a stroke 1.77 units
                // wide on each axis.
                moveTo(6.23f, 20.23f)
                lineToRelative(1.77f, 1.77f)
                lineToRelative(10.0f, -10.0f)
                lineToRelative(-10.0f, -10.0f)
                lineToRelative(-1.77f, 1.77f)
                lineToRelative(8.23f, 8.23f)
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
        return autoMirroredArrowForwardIos!!
    }

/**
 * Null until the first read of the getter, then holds the built vector.
 */
private var autoMirroredArrowForwardIos: ImageVector? = null
