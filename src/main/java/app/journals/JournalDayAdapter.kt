package app.journals

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.binding.AddNoteBinding
import app.binding.ItemRowBinding
import app.journal.JournalItem
import app.journal.JournalViewModel
import com.bumptech.glide.Glide
import galsatia.pgs.com.galsatia.features.journals.view.custom.AddNoteView

/**
 * The journal entries of one day page, followed by the note input that adds an entry to that day.
 * Taps on an entry and on the note's buttons go to [presenter] as events for the page.
 */
class JournalDayAdapter(private val presenter: JournalViewModel) :
    ListAdapter<JournalItem, RecyclerView.ViewHolder>(JournalDiff) {

    /** The note input's views, once its row has been created. */
    private var noteBinding: AddNoteBinding? = null

    /** The list submitted last; currentList lags it until its diff is committed. */
    private var latestList: List<JournalItem>? = null

    /** The photo chosen for the next note, shown in the note input until saved or removed. */
    private var tempPath: String? = null

    /** The note typed so far. */
    val text: String?
        get() = noteBinding?.noteView?.noteText

    var isLoading: Boolean = false
        set(value) {
            field = value
            noteBinding?.noteView?.setNoteLoading(value)
        }

    /** The entries plus the note input in the last row. */
    override fun getItemCount(): Int = super.getItemCount() + 1

    override fun getItemViewType(position: Int): Int =
        if (position == super.getItemCount()) TYPE_NOTE else TYPE_JOURNAL

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        if (viewType == TYPE_NOTE) {
            val binding = AddNoteBinding.inflate(inflater, parent, false)
            binding.noteView.setListener(NoteViewListener(binding))
            noteBinding = binding
            return object : RecyclerView.ViewHolder(binding.root) {}
        }
        return JournalHolder(ItemRowBinding.inflate(inflater, parent, false))
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is JournalHolder) {
            holder.bind(getItem(position))
        } else {
            noteBinding?.noteView?.let { noteView ->
                noteView.setNoteLoading(isLoading)
                showTemp(noteView)
            }
        }
    }

    fun setTemp(path: String?) {
        tempPath = path
        noteBinding?.noteView?.let(::showTemp)
    }

    fun resetNoteInput() {
        noteBinding?.noteView?.noteText = null
    }

    override fun submitList(list: List<JournalItem>?) {
        latestList = list
        super.submitList(list)
    }

    fun addJournal(journal: JournalItem) {
        submitList((latestList ?: currentList) + journal)
    }

    fun removeItem(position: Int) {
        submitList((latestList ?: currentList).filterIndexed { index, _ -> index != position })
    }

    private fun showTemp(noteView: AddNoteView) {
        val path = tempPath
        if (path == null) {
            noteView.clearImage()
            noteView.setImageVisibility(View.GONE)
            noteView.setPhotoBtnMode(AddNoteView.PhotoMode.MODE_PHOTO_ADD)
        } else {
            Glide.with(noteView).load(path).into(noteView.imagePhoto)
            noteView.setImageVisibility(View.VISIBLE)
            noteView.setPhotoBtnMode(AddNoteView.PhotoMode.MODE_PHOTO_REMOVE)
        }
    }

    private inner class JournalHolder(private val binding: ItemRowBinding) : RecyclerView.ViewHolder(binding.rootView) {
        fun bind(item: JournalItem) {
            binding.textTitle.text = item.text
            binding.textValue.text = item.date
            val photo = item.asset?.localPath
            if (photo == null) {
                Glide.with(binding.imageIcon).clear(binding.imageIcon)
                binding.imageIcon.visibility = View.GONE
            } else {
                Glide.with(binding.imageIcon).load(photo).into(binding.imageIcon)
                binding.imageIcon.visibility = View.VISIBLE
            }
            binding.rootView.setOnClickListener {
                presenter.openJournal(bindingAdapterPosition, item)
            }
        }
    }

    private inner class NoteViewListener internal constructor(
        private val binding: AddNoteBinding
    ) : AddNoteView.Listener {

        override fun onSave() {
            // Saves the note view's current text with the photo chosen for it.
            presenter.openAddNote(binding.noteView.noteText, tempPath)
        }

        override fun onPhotoAction(photoMode: AddNoteView.PhotoMode) {
            presenter.setPhotoBtnMode(photoMode)
        }
    }

    private object JournalDiff : DiffUtil.ItemCallback<JournalItem>() {
        override fun areItemsTheSame(oldItem: JournalItem, newItem: JournalItem) = oldItem.uuid == newItem.uuid
        override fun areContentsTheSame(oldItem: JournalItem, newItem: JournalItem) = oldItem == newItem
    }

    private companion object {
        const val TYPE_JOURNAL = 0
        const val TYPE_NOTE = 1
    }
}
