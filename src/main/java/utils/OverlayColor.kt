package utils

import android.graphics.Color

/** The black overlay that darkens a background image by [darkening], from 0 (none) to 1 (black). */
fun overlayColorOf(darkening: Float): Int = Color.argb((darkening.coerceIn(0f, 1f) * 255).toInt(), 0, 0, 0)
