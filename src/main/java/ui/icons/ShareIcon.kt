/*
 * Defines a lazily built, cached 24×24 dp vector for Icons.Filled.Share, filled solid black. The
 * getter builds the ImageVector on first access, keeps it in the file-private icon and returns
 * that instance afterwards.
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
 * This field is file-private, so this cache is separate from the icon field in DeleteIcon.kt.
 */
private var icon: ImageVector? = null


public val Icons.Filled.Share: ImageVector
    get()
    {
            if (icon != null) {
                    return icon!!
                }
            icon = ImageVector.Builder(
                    name = "Filled.Share",
                    defaultWidth = 24.dp,
                    defaultHeight = 24.dp,
                    viewportWidth = 24.0f,
                    viewportHeight = 24.0f,
                    autoMirror = false
                ).addPath(
                    pathData = PathBuilder().apply {
                            // The path is one closed outline made of three round nodes, radius 3
                            // at (18,5) and (6,12) and radius 2.92 at (18,19). Two bands join the
                            // right-hand nodes to the left one.
                            moveTo(18.0f, 16.08f)
                            // Relative curves add offsets to the current point, so from (18,16.08)
                            // this one ends at (16.04,16.85).
                            curveToRelative(-0.76f, 0.0f, -1.44f, 0.3f, -1.96f, 0.77f);
                            lineTo(8.91f, 12.7f);
                            curveToRelative(0.05f, -0.23f, 0.09f, -0.46f, 0.09f, -0.7f);
                            // A reflective curve mirrors the previous second control point to get
                            // its first one, which keeps the joint smooth. Here it ends at
                            // (8.91,11.3).
                            reflectiveCurveToRelative(-0.04f, -0.47f, -0.09f, -0.7f);
                            lineToRelative(7.05f, -4.11f);
                            curveToRelative(0.54f, 0.5f, 1.25f, 0.81f, 2.04f, 0.81f);
                            // This and the next two calls trace the top node: from (18,8) to
                            // (21,5), then (18,2), then (15,5).
                            curveToRelative(1.66f, 0.0f, 3.0f, -1.34f, 3.0f, -3.0f);
                            reflectiveCurveToRelative(-1.34f, -3.0f, -3.0f, -3.0f);
                            reflectiveCurveToRelative(-3.0f, 1.34f, -3.0f, 3.0f);
                            curveToRelative(0.0f, 0.24f, 0.04f, 0.47f, 0.09f, 0.7f);
                            lineTo(8.04f, 9.81f);
                            curveTo(7.5f, 9.31f, 6.79f, 9.0f, 6.0f, 9.0f);
                            // Left node: from (6,9) round through (3,12) to (6,15).
                            curveToRelative(-1.66f, 0.0f, -3.0f, 1.34f, -3.0f, 3.0f);
                            reflectiveCurveToRelative(1.34f, 3.0f, 3.0f, 3.0f);
                            curveToRelative(0.79f, 0.0f, 1.5f, -0.31f, 2.04f, -0.81f);
                            lineToRelative(7.12f, 4.16f);
                            curveToRelative(-0.05f, 0.21f, -0.08f, 0.43f, -0.08f, 0.65f);
                            // Bottom node, radius 2.92: from (15.08,19) to (18,21.92) and
                            // (20.92,19), then back to the start at (18,16.08) before close.
                            curveToRelative(0.0f, 1.61f, 1.31f, 2.92f, 2.92f, 2.92f);
                            curveToRelative(1.61f, 0.0f, 2.92f, -1.31f, 2.92f, -2.92f);
                            reflectiveCurveToRelative(-1.31f, -2.92f, -2.92f, -2.92f);close()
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
