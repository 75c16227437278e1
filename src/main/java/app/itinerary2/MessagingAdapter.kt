/*
 * Shows a chat-style list of messages and date separators in a RecyclerView. submitMessages
 * replaces the whole list and records the selected flight. getItemViewType then maps each row to a
 * view type, onCreateViewHolder inflates a separator or message layout for it, and the holder's
 * bind casts its binding back to that layout. Message rows are styled as sent or received and may
 * carry a button that opens a flight or a link.
 */
package app.itinerary2

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import app.binding.ItemMessageDateSeparatorBinding
import app.binding.ItemMessageElementBinding
import app.db.MessageType
import app.resources.R
import app.widgets.setLinkedText
import galsatia.pgs.com.galsatia.components.webview.openUrl
import galsatia.pgs.com.galsatia.features.flights.view.details.FlightDetailsActivity
import galsatia.pgs.com.galsatia.features.flights.view.list.FlightsActivity
import galsatia.pgs.com.galsatia.utils.TimeMath

class MessagingAdapter : RecyclerView.Adapter<MessagingAdapter.MessageViewHolder>() {
    private val messages = mutableListOf<MessagingItem>()
    /**
     * Set by submitMessages; while it is null, no row shows the flight button, even if its message
     * has a flight id.
     */
    var selectedFlightId: Long? = null
    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): MessageViewHolder {
        // Only the separator type gets its own layout; all four message types share the message
        // element layout and differ only in how bind styles it.
        val binding = if (viewType == TYPE_DATE_SEPARATOR) ItemMessageDateSeparatorBinding
            .inflate(LayoutInflater.from(parent.context), parent, false)
        else
            ItemMessageElementBinding
                .inflate(LayoutInflater.from(parent.context), parent, false)

        return MessageViewHolder(binding)
    }

    override fun getItemViewType(position: Int): Int {
        // A message whose type is null or is none of the three listed values falls back to
        // TYPE_NORMAL.
        return when (val message = messages[position]) {
            is MessagingItem.MessageItem -> {
                when (message.type) {
                    MessageType.SENT -> TYPE_USER
                    MessageType.RECEIVED -> TYPE_OTHER_USER
                    MessageType.NOTIFICATION -> TYPE_NOTIFICATION
                    else -> TYPE_NORMAL
                }
            }
            is MessagingItem.Separator -> TYPE_DATE_SEPARATOR
        }
    }

    private fun ItemMessageElementBinding.bind(
        item: MessagingItem.MessageItem,
        viewType: Int
    ) {
        val resources = card.resources
        // Sent messages are pushed right by a left side margin. Every other type, including
        // notifications and TYPE_NORMAL, gets a right margin and the received colour. Both are set
        // on every bind because holders are recycled.
        if (viewType == TYPE_USER) {
            with(card) {
                (layoutParams as ViewGroup.MarginLayoutParams).setMargins(resources.getDimensionPixelSize(R.dimen.message_side_margin), 0, 0, resources.getDimensionPixelSize(R.dimen.message_bottom_margin))
                setCardBackgroundColor(ContextCompat.getColor(context, R.color.message_sent_background))
            }
        } else {
            with(card) {
                (layoutParams as ViewGroup.MarginLayoutParams).setMargins(0, 0, resources.getDimensionPixelSize(R.dimen.message_side_margin), resources.getDimensionPixelSize(R.dimen.message_bottom_margin))
                setCardBackgroundColor(ContextCompat.getColor(context, R.color.message_received_background))
            }
        }


        val context = card.context
        // The flight link wins over a URL. The click opens the message's own flightId;
        // selectedFlightId only decides whether the button appears.
        if (selectedFlightId != null && item.flightId != null) {
            messageButton.setOnClickListener {
                openFlight(item.flightId, context)
            }
            messageButton.visibility = View.VISIBLE
        } else if (!item.url.isNullOrBlank()) {
            messageButton.setOnClickListener {
                openUrl(context, item.url!!)
            }
            messageButton.visibility = View.VISIBLE
        } else {
            // Hidden explicitly because a recycled holder may have shown the button for an earlier
            // row.
            messageButton.visibility = View.GONE
        }

        val text = item.text
        // Cleared on null so that a recycled view does not keep a previous message's text.
        if (text != null) messageText.setLinkedText(text) else messageText.text = null
        messageTime.text = with(TimeMath) { dateISOToDateTime(item.dateISO).printMediumTime() }
    }

    override fun onBindViewHolder(
        holder: MessageViewHolder,
        position: Int
    ) {
        // Recomputes the type for this position so that bind can choose between the sent and
        // received styling.
        holder.bind(position, getItemViewType(position))
    }

    override fun getItemCount() = messages.size

    inner class MessageViewHolder(private val binding: ViewBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bind(position: Int, viewType: Int) {
            // The casts rely on onCreateViewHolder inflating the separator binding exactly for
            // TYPE_DATE_SEPARATOR, which getItemViewType returns only for Separator items.
            when (val message = messages[position]) {
                is MessagingItem.MessageItem -> (binding as ItemMessageElementBinding).bind(message, viewType)
                is MessagingItem.Separator -> {
                    val binding = (binding as ItemMessageDateSeparatorBinding)
                    binding.dateText.text = with(TimeMath) { dateISOToDateTime(message.dateISO).printFullDate() }
                }
            }
        }
    }

    // Depending on the configuration, either the flight list or the flight's details are opened.
    private fun openFlight(flightId: Long, context: Context) {
        // Only the details screen receives the flight id; the list screen opens without it.
        if (context.resources.getBoolean(R.bool.open_flights_list)) {
            FlightsActivity.start(context)
        } else {
            FlightDetailsActivity.launch(context, flightId)
        }
    }

    fun submitMessages(messagingItems: List<MessagingItem>, flightId: Long) {
        // Each call replaces every row, so the caller must pass the full list each time;
        // notifyDataSetChanged then rebinds all visible rows.
        selectedFlightId = flightId
        messages.clear()
        messages.addAll(messagingItems)
        notifyDataSetChanged()
    }

    /**
     * Only TYPE_DATE_SEPARATOR chooses a different layout and only TYPE_USER a different style;
     * the other three types render alike.
     */
    companion object {
        private const val TYPE_NORMAL = 0
        private const val TYPE_USER = 1
        private const val TYPE_OTHER_USER = 2
        private const val TYPE_NOTIFICATION = 3
        private const val TYPE_DATE_SEPARATOR = 4
    }
}
