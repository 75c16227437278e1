/*
 * A compound note editor that inflates one of two layouts, chosen by index 0 of the AddNoteView
 * styleable attributes, and takes the same five child views from whichever binding was used.
 * Inflation runs during construction, so the lateinit view fields are ready once the constructor
 * returns. Clicks on the send and photo buttons go to an optional Listener, and the photo click
 * carries the remembered photo mode. Callers set button labels and enabled state through
 * setPhotoBtnMode and setSaveBtnMode. setNoteLoading disables both buttons while the progress bar
 * shows.
 */
package galsatia.pgs.com.galsatia.features.journals.view.custom

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.widget.LinearLayoutCompat
import com.appex.galsatia.R
import databinding.AddNoteBinding
import databinding.AddNoteScrollBinding

class AddNoteView(context: Context, attrs: AttributeSet) : LinearLayoutCompat(context, attrs) {

    lateinit var editNote: EditText
    private lateinit var buttonSend: TextView
    private lateinit var buttonPhoto: TextView
    private lateinit var progressBar: ProgressBar
    lateinit var imagePhoto: ImageView

    /**
     * Only the binding that matches noScroll is initialised. Reading the other one throws.
     */
    private lateinit var bindingNoScroll: AddNoteBinding

    private lateinit var bindingWithScroll: AddNoteScrollBinding

    /**
     * Reading always returns the current text as a non-null string, even though the type allows
     * null.
     */
    var noteText: String?
        get() = editNote.text.toString()
        set(value) {
            editNote.setText(value)
        }

    enum class PhotoMode {
        MODE_PHOTO_ADD,
        MODE_PHOTO_REMOVE,
        MODE_PHOTO_DISABLED
    }

    enum class SaveMode {
        MODE_SAVE,
        MODE_SAVE_CHANGES,
        MODE_SAVE_DISABLED
    }

    interface Listener {
        fun onSave()
        fun onPhotoAction(photoMode: PhotoMode)
    }

    private var listener: Listener? = null

    private var noScroll = false
    /**
     * Holds the last photo mode that was not disabled. Re-enabling after loading restores its
     * label, and photo clicks report it.
     */
    private var photoBtnMode: PhotoMode = PhotoMode.MODE_PHOTO_ADD

    init {
        readAttributes(attrs)
    }

    fun setListener(listener: Listener?) {
        this.listener = listener
    }

    private fun readAttributes(attrs: AttributeSet?) {
        if (attrs != null) {
            with(context.obtainStyledAttributes(attrs, R.styleable.AddNoteView)) {
                // Defaults to the scrolling layout when the attribute is absent.
                noScroll = getBoolean(0, false)
                recycle()
            }
        } else {
            noScroll = false
        }
        // Must run after noScroll is set, because noScroll picks the layout to inflate.
        inflateLayout(context)
    }

    private fun inflateLayout(context: Context) {
        if (noScroll) {
            bindingNoScroll = AddNoteBinding.inflate(LayoutInflater.from(context), this, true)
            buttonSend = bindingNoScroll.sendButton
            buttonPhoto = bindingNoScroll.photoButton
            progressBar = bindingNoScroll.progressBar
            imagePhoto = bindingNoScroll.photoTakenImage
            editNote = bindingNoScroll.noteEditText
        } else {
            bindingWithScroll = AddNoteScrollBinding.inflate(LayoutInflater.from(context), this, true)
            buttonSend = bindingWithScroll.includeView.sendButton
            buttonPhoto = bindingWithScroll.includeView.photoButton
            progressBar = bindingWithScroll.includeView.progressBar
            imagePhoto = bindingWithScroll.includeView.photoTakenImage
            editNote = bindingWithScroll.includeView.noteEditText
        }
        bindClickListeners()
    }

    private fun bindClickListeners() {
        buttonSend.setOnClickListener {
            listener?.onSave()
        }
        buttonPhoto.setOnClickListener {
            listener?.onPhotoAction(photoBtnMode)
        }
    }

    fun clearImage() {
        imagePhoto.setImageDrawable(null)
    }

    fun setImageVisibility(visibility: Int) {
        imagePhoto.visibility = visibility
    }

    fun setNoteLoading(isLoading: Boolean) {
        progressBar.visibility = if (isLoading) View.VISIBLE else View.GONE
        if (isLoading) {
            setSaveBtnMode(SaveMode.MODE_SAVE_DISABLED)
        } else {
            // Ending loading always sets MODE_SAVE, so an earlier MODE_SAVE_CHANGES label becomes
            // the plain save label.
            setSaveBtnMode(SaveMode.MODE_SAVE)
        }
        if (isLoading) {
            setPhotoBtnMode(PhotoMode.MODE_PHOTO_DISABLED)
        } else {
            // Reapplies the remembered mode, which enables the button again with its previous
            // label. MODE_PHOTO_DISABLED is never stored, so this call never leaves the button
            // disabled.
            setPhotoBtnMode(photoBtnMode)
        }
    }

    fun setPhotoBtnMode(photoBtnMode: PhotoMode) {
        // Disabling returns early without storing the mode or changing the text, so the label
        // keeps its last value.
        if (photoBtnMode == PhotoMode.MODE_PHOTO_DISABLED) {
            buttonPhoto.isEnabled = false
            return
        }
        this.photoBtnMode = photoBtnMode
        buttonPhoto.isEnabled = true
        if (photoBtnMode == PhotoMode.MODE_PHOTO_ADD) {
            buttonPhoto.setText(R.string.take_picture)
        } else {
            buttonPhoto.setText(R.string.remove_picture)
        }
    }

    fun setSaveBtnMode(saveBtnMode: SaveMode) {
        // Disabling leaves the current label in place. Any other mode enables the button and picks
        // one of the two save labels.
        if (saveBtnMode == SaveMode.MODE_SAVE_DISABLED) {
            buttonSend.isEnabled = false
            return
        }
        buttonSend.isEnabled = true
        if (saveBtnMode == SaveMode.MODE_SAVE) {
            buttonSend.setText(R.string.save_note)
        } else {
            buttonSend.setText(R.string.save_changes)
        }
    }

    fun focusEditNote() {
        editNote.requestFocus()
        // Puts the cursor after the last character. For example, text of 5 characters gives a
        // selection of 5 to 5.
        editNote.setSelection(editNote.text.length, editNote.text.length)
    }
}
