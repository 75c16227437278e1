package galsatia.pgs.com.galsatia.features.journals.view.custom

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import databinding.DayIndicatorBinding
import app.widgets.fadeArrows
import app.widgets.resetView

class DayIndicatorView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : FrameLayout(context, attrs, defStyle) {

    /**
     * possible modes of the day indicator
     * MODE_LEFT_DISABLED   = left arrow is hidden, right is shown
     * MODE_RIGHT_DISABLED  = right arrow is hidden, left is shown
     * MODE_BOTH_DISABLED   = both arrows are hidden
     * MODE_BOTH_ENABLED    = both arrows are shown
     * MODE_HIDDEN          = both arrows are hidden
     */
    enum class ArrowMode {
        MODE_LEFT_DISABLED,
        MODE_RIGHT_DISABLED,
        MODE_BOTH_DISABLED,
        MODE_BOTH_ENABLED,
        MODE_HIDDEN
    }

    companion object {

        /**
         * @param totalDayCount       number of days of the plan
         * @param currentDayPosition  currentDayPosition of days from the beginning of the plan (counts from 0)
         * @return arrow mode in that positions
         * @throws IllegalStateException if number of days is zero
         */
        fun detectArrowMode(totalDayCount: Int, currentDayPosition: Int): ArrowMode {
            return detectArrowModeWithHidden(totalDayCount, currentDayPosition, false)
        }

        /**
         * @param hideDisabled            if we want to hide the disabled arrows too, not only disable them
         * @param totalDayCount           number of days of the plan
         * @param currentDayPosition      currentDayPosition of days from the beginning of the plan (counts from 0)
         * @return arrow mode in that positions
         * @throws IllegalStateException if number of days is zero
         */
        fun detectArrowModeWithHidden(
            totalDayCount: Int,
            currentDayPosition: Int,
            hideDisabled: Boolean
        ): ArrowMode {
            // Only zero is rejected. A negative count or an out-of-range position falls through to
            // the cases below; for example, position 5 of 3 days gives MODE_BOTH_ENABLED.
            if (totalDayCount == 0) {
                throw IllegalStateException("Cant detect arrow mode for 0")
            }
            return when {
                // A single day has no neighbour on either side. hideDisabled only changes this
                // case, and setArrowMode draws both results the same way.
                currentDayPosition == 0 && (totalDayCount == 1) -> {
                    if (hideDisabled) {
                        ArrowMode.MODE_HIDDEN
                    } else {
                        ArrowMode.MODE_BOTH_DISABLED
                    }
                }
                // First of several days, for example position 0 of 3 gives MODE_LEFT_DISABLED.
                currentDayPosition == 0 && (totalDayCount != currentDayPosition + 1) -> {
                    ArrowMode.MODE_LEFT_DISABLED
                }
                // Last of several days, for example position 2 of 3 gives MODE_RIGHT_DISABLED.
                // Middle days, such as position 1 of 3, reach the else branch.
                currentDayPosition != 0 && (currentDayPosition + 1 == totalDayCount) -> {
                    ArrowMode.MODE_RIGHT_DISABLED
                }
                else -> ArrowMode.MODE_BOTH_ENABLED
            }
        }
    }

    private lateinit var binding: DayIndicatorBinding

    init {
        bindLayout(context)
    }

    private fun bindLayout(context: Context) {
        binding = DayIndicatorBinding.inflate(LayoutInflater.from(context), this)
    }

    /**
     * Apply the arrow mode
     * @param arrowMode the new arrow mode
     */
    fun applyArrowMode(arrowMode: ArrowMode) {
        setArrowMode(arrowMode)
    }

    /**
     * Shows or hides both arrows according to the mode
     * @param arrowMode the arrow mode
     */
    fun setArrowMode(arrowMode: ArrowMode?) {
        when (arrowMode) {
            ArrowMode.MODE_LEFT_DISABLED -> {
                // INVISIBLE rather than GONE, so the hidden arrow keeps its space in the layout.
                binding.dayIndicatorLeftArrow.visibility = View.INVISIBLE
                binding.dayIndicatorRightArrow.resetView()
            }
            ArrowMode.MODE_RIGHT_DISABLED -> {
                binding.dayIndicatorLeftArrow.resetView()
                binding.dayIndicatorRightArrow.visibility = View.INVISIBLE
            }
            ArrowMode.MODE_BOTH_ENABLED -> {
                binding.dayIndicatorLeftArrow.resetView()
                binding.dayIndicatorRightArrow.resetView()
            }
            // Hidden and disabled look identical here: both arrows become INVISIBLE.
            ArrowMode.MODE_BOTH_DISABLED,
            ArrowMode.MODE_HIDDEN -> {
                binding.dayIndicatorLeftArrow.visibility = View.INVISIBLE
                binding.dayIndicatorRightArrow.visibility = View.INVISIBLE
            }
            null -> {
                binding.dayIndicatorLeftArrow.visibility = View.INVISIBLE
                binding.dayIndicatorRightArrow.visibility = View.INVISIBLE
            }
        }
        fadeArrows(
            binding.dayIndicatorLeftArrow,
            binding.dayIndicatorRightArrow,
            true
        )
    }

    fun setDateText(text: CharSequence?) {
        binding.dateText.text = text
    }

    fun setDayText(text: CharSequence?) {
        binding.dayText.text = text
    }

    fun setLeftArrowClickListener(onClickListener: View.OnClickListener) {
        // The listener goes on the click area, not on the arrow image whose visibility
        // setArrowMode changes.
        binding.leftArrowClickArea.setOnClickListener(onClickListener)
    }

    fun setRightArrowClickListener(onClickListener: View.OnClickListener) {
        binding.rightArrowClickArea.setOnClickListener(onClickListener)
    }
}
