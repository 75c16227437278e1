package app.animation

import android.view.animation.Transformation
import android.view.animation.TranslateAnimation

class PinnedTranslateAnimation : TranslateAnimation {
    private var startOffset = 0L

    // While pinned, the start time follows the clock so the animation holds its current progress.
    var pinned = false

    constructor(fromXDelta: Float, toXDelta: Float, fromYDelta: Float, toYDelta: Float) :
            super(fromXDelta, toXDelta, fromYDelta, toYDelta)

    override fun getTransformation(currentTime: Long, outTransformation: Transformation): Boolean {
        // The first pinned frame records the elapsed time. For example, start 1000 and now 1300
        // give offset 300, and at 2000 the start moves to 1700.
        if(pinned && startOffset == 0L) startOffset = currentTime - startTime
        if (pinned) startTime = currentTime - startOffset else startOffset = 0L
        return super.getTransformation(currentTime, outTransformation)
    }
}
