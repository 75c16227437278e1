/*
 * Feeds a RecyclerView of bottom-menu buttons, each drawn from a ProgressWheelBinding with an
 * icon, a label, a progress wheel and a counter. bind sizes the views by the capped font scale,
 * then either applies a BottomMenuButton's state through bindState or shows a MessagingButton's
 * unread count. Callers swap the list with setButtons or change the messaging count with
 * updateTimerValue, and each change notifies the adapter so the affected rows rebind.
 */
package app.ui.menu

import android.content.Context
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.binding.ProgressWheelBinding
import app.menu.BottomMenuItem
import app.menu.BottomMenuItem.BottomMenuButton
import app.menu.BottomMenuItem.MessagingButton
import app.menu.ButtonState
import app.menu.ButtonType
import app.resources.Dimens
import com.bumptech.glide.Glide
import com.todddavies.components.progressbar.ProgressWheel
import java.util.StringTokenizer
import kotlin.math.min
import kotlin.math.roundToInt

class ButtonListAdapter(private var buttons: List<BottomMenuItem>) :
    RecyclerView.Adapter<ButtonListAdapter.ButtonViewHolder>() {

    /**
     * Replaces the whole list and redraws every row, since no per-item difference is computed.
     */
    fun setButtons(value: List<BottomMenuItem>) {
        this.buttons = value
        notifyDataSetChanged()
    }

    /**
     * Only BottomMenuButton entries are searched, and the result is null when none has the type.
     */
    fun findFirstByType(buttonType: ButtonType) =
        buttons.filterIsInstance<BottomMenuButton>().find { it.type == buttonType }

    fun filterByType(type: ButtonType) =
        buttons.filterIsInstance<BottomMenuButton>().filter { it.type == type }

    inner class ButtonViewHolder(val binding: ProgressWheelBinding) : RecyclerView.ViewHolder(binding.root) {

        fun bind(button: BottomMenuItem) {
            binding.root.setOnClickListener {
                button.onClick()
            }
            Glide.with(binding.root).load(button.iconPath).into(binding.iconView)
            val context = binding.root.context
            // Font scaling is capped at 1.5x
            val scale = min(1.5f, context.resources.configuration.fontScale)
            // For example, a fontScale of 2.0 is capped to 1.5, so a 40 px width becomes 60; at a
            // fontScale of 1.15 the same width becomes 46.
            val width = (context.resources.getDimension(Dimens.buttonWidth) * scale).roundToInt()
            val size = (scale * context.resources.getDimension(Dimens.buttonIconSize)).roundToInt()
            binding.contentLayout.apply {
                layoutParams.width = width
            }
            binding.iconView.layoutParams.apply {
                this.width = size
                this.height = size
            }
            binding.progressWheel.layoutParams.apply {
                this.width = size
                this.height = size
            }
            binding.subtitleView.apply {
                // Allows one line per word, up to two. A single-word label gets one line, and a
                // label of two or more words gets two.
                maxLines = min(2, StringTokenizer(button.label).toList().size)
                text = button.label
            }

            when (button) {
                is BottomMenuButton -> bindState(binding, button.state)
                is MessagingButton -> binding.apply {
                    titleView.text = button.unreadMessagesCount.toString()
                    // The counter is removed entirely when the count is zero or less, so the row
                    // leaves no gap for it.
                    titleView.visibility =
                        if (button.unreadMessagesCount > 0)
                            View.VISIBLE
                        else
                            View.GONE
                }
            }
        }
    }

    /**
     * Tints every opaque pixel of the icon with the platform's dark grey, because SRC_IN keeps the
     * icon's shape but replaces its colour.
     */
    private fun filterDisabled(context: Context) =
        PorterDuffColorFilter(
            ContextCompat.getColor(
                context,
                android.R.color.darker_gray
            ),
            PorterDuff.Mode.SRC_IN
        )

    fun removeButton(button: BottomMenuButton) {
        val location = buttons.indexOf(button)
        notifyItemChanged(location)
    }

    override fun getItemCount() = buttons.size

    override fun onBindViewHolder(holder: ButtonViewHolder, position: Int) =
        holder.bind(buttons[position])

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ButtonViewHolder(
            ProgressWheelBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
        )

    override fun getItemViewType(position: Int) =
        when (val button = buttons[position]) {
            is BottomMenuButton -> VIEW_BUTTON
            is MessagingButton -> VIEW_MESSAGING_BUTTON
        }

    /**
     * Updates the first MessagingButton's count in place and rebinds only that row. It does
     * nothing when the list has no MessagingButton.
     */
    fun updateTimerValue(value: Int) =
        buttons.filterIsInstance<MessagingButton>().firstOrNull()?.let { btn ->
            btn.unreadMessagesCount = value
            notifyItemChanged(buttons.indexOf(btn))
        }

    /**
     * Each state sets the wheel, label and icon so that a recycled holder drops the look of its
     * previous state. Loading only shows and spins the wheel, leaving the label and icon as they
     * were.
     */
    private fun bindState(binding: ProgressWheelBinding, state: ButtonState) {
        binding.apply {
            when (state) {
                is ButtonState.Progress -> {
                    progressWheel.apply {
                        // The wheel is stopped before a fixed value is drawn, and the grey filter
                        // is added only when the icon has none yet.
                        if (isSpinning) stopSpinning()
                        setProgressAtCircular(state.value)
                        if (!isShown) visibility = View.VISIBLE
                    }
                    if (subtitleView.isEnabled) subtitleView.isEnabled = false
                    if (iconView.colorFilter == null)
                        iconView.colorFilter = filterDisabled(iconView.context)
                }
                ButtonState.Disabled -> {
                    binding.progressWheel.apply {
                        if (isSpinning) stopSpinning()
                        // Uses INVISIBLE rather than GONE, so the wheel keeps its space and the
                        // button does not change size.
                        visibility = View.INVISIBLE
                    }
                    subtitleView.isEnabled = false
                    iconView.colorFilter = filterDisabled(root.context)
                }
                ButtonState.Loading -> {
                    binding.progressWheel.apply {
                        if (!isShown) visibility = View.VISIBLE
                        spin()
                    }
                }
                ButtonState.Enabled -> {
                    binding.progressWheel.apply {
                        if (isSpinning) stopSpinning()
                        visibility = View.INVISIBLE
                    }
                    subtitleView.isEnabled = true
                    iconView.clearColorFilter()
                }
            }
        }
    }

    /**
     * Turns a 0–100 percentage into degrees of the wheel: 50 gives 180, 99 gives 356, 100 or more
     * gives 359, and 0 or below gives 0.
     */
    private fun ProgressWheel.setProgressAtCircular(progress: Int) {
        val progressTranslation = progress / 100f * 360f
        val value =
            when {
                progress > 100 || progressTranslation > 359 -> 359
                progress <= 0 -> 0
                else -> progressTranslation.toInt()
            }
        setProgress(value)
    }

    companion object {
        private const val VIEW_BUTTON = 1
        private const val VIEW_MESSAGING_BUTTON = 2
    }
}
