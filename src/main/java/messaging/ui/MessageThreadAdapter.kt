/*
 * Shows message threads in a RecyclerView. Each row has its title, text, an unread badge and a
 * bubble tinted by whether the message was sent or received. The list is replaced wholesale
 * through submitThreads. Tapping a row passes the thread's itinerary id and title to
 * MainViewModel.updateDay.
 */
package messaging.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.binding.ThreadItemBinding
import app.db.MessageType
import app.itinerary2.MainViewModel
import app.resources.ColorRes
import app.stays.MessagingThread

class MessageThreadAdapter(
        val viewModel: MainViewModel
) :
        RecyclerView.Adapter<MessageThreadAdapter.ThreadViewHolder>() {

    private val threads = mutableListOf<MessagingThread>()

    inner class ThreadViewHolder(val binding: ThreadItemBinding) : RecyclerView.ViewHolder(binding.root) {

        fun bindThread(thread: MessagingThread) {
            val context = itemView.context
            binding.titleView.text = thread.title
            if (thread.unreadCount > 0) {
                binding.messagingThreadBadge.visibility = View.VISIBLE
                // The badge shows the raw count, so 12 appears as "12". A count of zero or below
                // hides it.
                binding.messagingThreadBadge.text = "${thread.unreadCount}"
            } else {
                binding.messagingThreadBadge.visibility = View.GONE
            }

            binding.textView.text = thread.text
            // The tint is set on every bind, so a recycled row never keeps the previous thread's
            // colour.
            binding.textView.background.setTint(context.getColor(if (thread.type == MessageType.SENT) ColorRes.messageSent else ColorRes.messageReceived))

            itemView.setOnClickListener { onThreadClicked(thread, it) }
        }

        private fun onThreadClicked(thread: MessagingThread, it: View) {
            viewModel.updateDay(thread.itineraryId, thread.title)
        }
    }

    fun submitThreads(data: List<MessagingThread>) {
        threads.clear()
        threads += data

        // There is no diffing, so every row is rebound after each submit.
        notifyDataSetChanged()
    }

    override fun getItemCount() = threads.size

    override fun onBindViewHolder(holder: ThreadViewHolder, position: Int) = holder.bindThread(threads[position])

    override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int
    ) =
            ThreadViewHolder(ThreadItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))
}
