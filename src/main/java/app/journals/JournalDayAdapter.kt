package app.journals

import app.binding.AddNoteBinding
import galsatia.pgs.com.galsatia.features.journals.view.custom.AddNoteView

class JournalDayAdapter {

    private inner class NoteViewListener internal constructor(
        private val binding: AddNoteBinding
    ) : AddNoteView.Listener {

        override fun onSave() {
            // Saves the note view's current text against the adapter's currentDay.
            presenter.saveNote(binding.noteView.noteText, currentDay)
        }

        override fun onPhotoButtonClick(photoBtnMode: AddNoteView.PhotoBtnMode) {
            presenter.changePhotoMode(photoBtnMode)
        }
    }
}
