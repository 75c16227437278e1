/*
 * Draws a horizontal dashed line through the vertical middle of the view, with a filled dot
 * centred on each end. The stroke width, dash length and gap are read from dimension resources
 * once, in init. onDraw steps along the width from x=0 in steps of dash plus gap.
 */
package galsatia.pgs.com.galsatia.features.flights.view.details

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat
import app.resources.ColorRes
import res.DimenRes

class FlightDetailsDottedLineView(context: Context, attrs: AttributeSet?) : View(context, attrs) {

    private var dashLength: Float = 0F
    private var dashGap: Float = 0F

    private var strokeWidth: Float = 0F

    /**
     * A field that onDraw uses as its loop cursor, so it must be reset at the start of each draw.
     */
    private var offset: Float = 0F

    private val dotPaint: Paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.FILL
        color = ContextCompat.getColor(context, ColorRes.dotted_line_dot)
    }

    private val linePaint: Paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        color = ContextCompat.getColor(context, ColorRes.dotted_line_stroke)
    }

    init {
        loadDimensions(context)
    }

    private fun loadDimensions(context: Context) {
        with(context.resources) {
            // Only the stroke width goes into linePaint. The dash length and gap are used by
            // onDraw alone.
            strokeWidth = getDimensionPixelSize(DimenRes.dotted_line_stroke_width).toFloat()
            linePaint.strokeWidth = strokeWidth

            dashLength = getDimensionPixelSize(DimenRes.dotted_line_dash_length).toFloat()
            dashGap = getDimensionPixelSize(DimenRes.dotted_line_dash_gap).toFloat()
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        // Without this reset, a second draw would begin at or past the width and draw no dashes.
        offset = 0F

        // With width 100, dash 6 and gap 4, dashes start at 0, 10, and so on up to 90. The last
        // dash may run past the width.
        while (offset < width) {
            canvas.drawLine(offset, height / 2F, offset + dashLength, height / 2F, linePaint)

            offset += dashLength + dashGap
        }

        // Drawing start circle
        canvas.drawCircle(0F, height / 2F, height / 2F, dotPaint)

        // Drawing end circle
        canvas.drawCircle((width).toFloat(), height / 2F, height / 2F, dotPaint)
    }
}
