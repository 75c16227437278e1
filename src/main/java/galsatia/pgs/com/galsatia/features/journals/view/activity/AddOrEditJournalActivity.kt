/*
 * Screen for writing a new journal note or editing an existing one, with an optional photo from
 * the camera or gallery shown over a background image. onCreate copies the intent extras into the
 * view model, wires the note view, background and observers, and in edit mode starts loadJournal
 * with the loading indicator on. Photo state lives in the view model: imagePath holds a newly
 * captured or picked image, assetPath the stored journal's file, and saveJournal prefers the
 * first. Results come back as LiveData events that show the photo, report errors, or set the
 * result and finish. imagePath is carried across recreation through the saved instance state.
 */
package galsatia.pgs.com.galsatia.features.journals.view.activity

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.media.MediaScannerConnection
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.appcompat.app.AlertDialog
import androidx.compose.runtime.snapshotFlow
import androidx.lifecycle.lifecycleScope
import app.files.captureImage
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.Glide
import com.bumptech.glide.Priority
import com.bumptech.glide.request.RequestOptions
import app.journal.JournalViewModel
import java.io.File
import kotlinx.coroutines.launch
import app.resources.R
import app.images.ImageTransformations
import io.reactivex.rxjava3.disposables.CompositeDisposable
import events.EventObserver
import galsatia.pgs.com.galsatia.features.journals.view.custom.AddNoteView
import galsatia.pgs.com.galsatia.features.notifications.fcm.FirebaseManager
import logging.LoggerImpl
import app.widgets.LayoutDimens
import app.journal.injection.AddOrEditJournalBaseActivity
import app.binding.AddNoteBinding2
import app.ui.ToolbarStyler

class AddOrEditJournalActivity : AddOrEditJournalBaseActivity() {

    /**
     * Assigned in onCreate before any setup method runs, and every method here reads it.
     */
    private lateinit var binding: AddNoteBinding2

    private val viewModel: JournalViewModel by viewModels()

    private val disposables = CompositeDisposable()
    /**
     * Overwritten from EXTRA_POSITION in onCreate, before any save can run.
     */
    private var position = -1

    /**
     * Registered as a field initializer so registration happens before the activity is started, as
     * the Activity Result API requires.
     */
    private val cameraLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == RESULT_OK) {
                // The camera writes to the path stored by captureImage's callback, so the image is
                // read from viewModel.imagePath and not from the result intent.
                viewModel.imagePath?.let {
                    showPhoto(it)
                    viewModel.saveImageToGallery(it, contentResolver)
                }
            }
        }

    private val pickImageLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == RESULT_OK) {
                // A missing URI gets a toast at once. Otherwise loading stays on until
                // image or errors clears it.
                result.data?.data?.also {
                    binding.fromNote.setNoteLoading(true)
                    viewModel.loadImageFromUri(applicationContext, it, LayoutDimens.displayMetrics(this))
                } ?: Toast.makeText(this, getString(R.string.an_error_ocurred), Toast.LENGTH_SHORT).show()
            }
        }

    private fun setupBackgroundImage() {
        // The view is sized to the root dimensions before loading, so Glide's CenterCrop crops to
        // that size and not to the layout's own size.
        binding.imageView.layoutParams.height = LayoutDimens.rootHeight
        binding.imageView.layoutParams.width = LayoutDimens.rootWidth
        // A non-empty URL wins, and the return below keeps the activity from also following the
        // request manager; a null or empty one falls through.
        if (!viewModel.backgroundImage.isNullOrEmpty()) {
            Glide.with(this).load(viewModel.backgroundImage).dontAnimate()
                .priority(Priority.IMMEDIATE)
                .transform(CenterCrop(), ImageTransformations.ADDITIONAL)
                .into(binding.imageView)
            return
        }
        loadBackgroundImage()
    }

    // Without a background image URL, the view model's request manager is followed as it changes.
    private fun loadBackgroundImage() {
        lifecycleScope.launch {
            // Every new request manager is applied to the background again for as long as
            // lifecycleScope is active.
            snapshotFlow { viewModel.requestManager }.collect {
                // A null request manager is skipped, so the image from the last non-null one
                // stays.
                it?.into(binding.imageView)
            }
        }
    }

    private fun setupNoteListeners() {
        with(binding.fromNote) {
            setListener(object : AddNoteView.Listener {
                override fun onSave() = saveJournal()

                override fun onPhotoAction(photoBtnMode: AddNoteView.PhotoMode) {
                    // ADD opens the source dialog. Any other mode removes the photo: both paths
                    // are cleared, so saveJournal passes null and the note is saved without an
                    // image.
                    if (photoBtnMode == AddNoteView.PhotoMode.MODE_PHOTO_ADD) {
                        firebaseManager.logEvent(FirebaseManager.Event.JOURNAL_ADD_PHOTO)
                        showPhotoSourceDialog()
                    } else {
                        binding.fromNote.clearImage()
                        binding.fromNote.setImageVisibility(View.GONE)
                        viewModel.imagePath = null
                        viewModel.assetPath = null
                        binding.fromNote.setPhotoBtnMode(AddNoteView.PhotoMode.MODE_PHOTO_ADD)
                    }
                }
            })
        }
        // Only edit mode, which has a uuid, switches the button to save-changes; a new note keeps
        // its default mode.
        viewModel.journalUuid?.also { binding.fromNote.setSaveBtnMode(AddNoteView.SaveMode.MODE_SAVE_CHANGES) }
        setupToolbar()
    }

    private fun setupToolbar() {
        setSupportActionBar(binding.include.toolbar)
        // The non-null assertion relies on setSupportActionBar having run on the line above.
        ToolbarStyler.setHomeAsUp(supportActionBar!!)
    }

    /**
     * A null or empty path does nothing, so the photo button and loading state are left as they
     * were.
     */
    fun showPhoto(path: String?) {
        if (!path.isNullOrEmpty()) {
            binding.fromNote.setPhotoBtnMode(AddNoteView.PhotoMode.MODE_PHOTO_REMOVE)
            binding.fromNote.setImageVisibility(View.VISIBLE)
            // Both caches are skipped, so each call reads the file afresh even when the same path
            // now holds a different image.
            val options = RequestOptions.skipMemoryCacheOf(true)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .dontTransform()
            Glide.with(this).load(path)
                .apply(options).into(binding.fromNote.imagePhoto)
            binding.fromNote.setNoteLoading(false)
        }
    }

    private fun observeViewModel() {
        // Scanning the saved file adds it to the media store, so gallery apps can list it.
        viewModel.savedImagePath.observe(this, EventObserver { path ->
            MediaScannerConnection.scanFile(this, arrayOf(File(path).toString()), null, null)
        })
        // Only a Pair of message and throwable is handled; any other event content is ignored, and
        // the loading state is left unchanged.
        viewModel.errors.observe(this, EventObserver { result ->
            (result as? Pair<*, *>)?.let { pair ->
                val message = pair.first as? String
                val error = pair.second as Throwable?
                binding.fromNote.setNoteLoading(false)
                error?.let { LoggerImpl.logException(it) }
                (message ?: error?.message)?.let {
                    // The pair's own message comes before the throwable's. When both are null, no
                    // toast is shown, but loading has still been cleared.
                    Toast.makeText(this, it, Toast.LENGTH_SHORT).show()
                }
            }
        })
        // Fills the note text. With no asset, loading ends here, since no photo load will end it.
        viewModel.journal.observe(this) { journal ->
            with(binding.fromNote) {
                noteText = journal.journal.content
                journal.asset?.let {
                    viewModel.assetPath = it.localPath

                    // The asset's local file is used as the photo path, and an empty one just ends
                    // loading.
                    if (viewModel.assetPath.isNullOrEmpty())
                        binding.fromNote.setNoteLoading(false)
                    else
                        showPhoto(viewModel.assetPath)
                } ?: binding.fromNote.setNoteLoading(false)
            }
        }

        viewModel.savedNote.observe(this, EventObserver {
            // The result is always OK; the extra is true only when the event content equals true,
            // so false or null both give false.
            setResult(RESULT_OK, Intent().apply {
                putExtra(EXTRA_CREATED_OR_UPDATED_JOURNAL, it == true)
            })
            finish()
        })
        viewModel.image.observe(this, EventObserver {
            showPhoto(it)
        })
    }

    /**
     * Example: with imagePath null and assetPath set, the journal's stored file is passed, which
     * keeps the existing photo on an edit. When imagePath is set, it wins over assetPath.
     */
    private fun saveJournal() {
        binding.fromNote.setNoteLoading(true)
        val text = binding.fromNote.noteText
        var imagePath = viewModel.imagePath
        if (viewModel.imagePath.isNullOrEmpty() && !viewModel.assetPath.isNullOrEmpty()) {
            imagePath = viewModel.assetPath
        }
        viewModel.saveNote(this, position, text, imagePath)
    }

    private fun showPhotoSourceDialog() {
        val builder = AlertDialog.Builder(this)
        builder.setTitle(getString(R.string.prompt_add_photo))
        // Index 0 (the first entry of the string array) means camera and any other index means
        // gallery, so the array's order must match.
        builder.setItems(R.array.photo_source_options) { _, which ->
            if (which == 0) {
                // The callback stores the target path in imagePath, which cameraLauncher reads
                // once the camera returns.
                captureImage(this, cameraLauncher) { viewModel.imagePath = it }
                return@setItems
            }
            val pickPhoto = Intent()
            // GET_CONTENT with an image type lets any app that serves images answer, and the
            // chooser lets the user pick which one.
            pickPhoto.type = "image/*"
            pickPhoto.action = Intent.ACTION_GET_CONTENT
            val chooser = Intent.createChooser(pickPhoto, getString(R.string.chooser_gallery_title))
            pickImageLauncher.launch(chooser)
        }
        builder.show()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = AddNoteBinding2.inflate(layoutInflater)
        setContentView(binding.root)
        setupSystemBars(true, true)

        with(viewModel) {
            journalUuid = intent.getStringExtra(EXTRA_JOURNAL)
            backgroundImage = intent.getStringExtra(EXTRA_BG_IMAGE)
        }

        // When the caller gave no position, this is -1, and that value is passed on unchanged to
        // saveNote.
        position = intent.getIntExtra(EXTRA_POSITION, -1)

        // Restoring imagePath lets a camera result that arrives after recreation still find the
        // file it was written to.
        savedInstanceState?.let {
            if (it.containsKey(CURRENT_PHOTO_PATH)) viewModel.imagePath = it.getString(CURRENT_PHOTO_PATH)
        }
        setupNoteListeners()
        setupBackgroundImage()
        observeViewModel()
        // Only with a uuid: the title switches to editing, and loading stays on until the journal
        // or errors observer clears it.
        viewModel.journalUuid?.also {
            setTitle(R.string.dialog_editar_nota)

            binding.fromNote.setNoteLoading(true)

            viewModel.loadJournal(it)
        }
    }

    override fun onDestroy() {
        // Releases whatever the composite holds before the base class tears down.
        disposables.dispose()
        super.onDestroy()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        when (requestCode) {
            REQUEST_CAMERA_PERMISSIONS -> {
                // The camera starts only when every returned grant result is PERMISSION_GRANTED;
                // otherwise a denial toast is shown.
                if (grantResults.none { it != PackageManager.PERMISSION_GRANTED }) {
                    captureImage(this, cameraLauncher) { viewModel.imagePath = it }
                } else {
                    Toast.makeText(this, getString(R.string.camera_permission_denied), Toast.LENGTH_SHORT).show()
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        firebaseManager.logScreen(
            R.string.analytics_journal_screen,
            R.string.analytics_journal_screen_class,
            null
        )
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // A null imagePath is stored as null, and onCreate then restores null.
        outState.putString(CURRENT_PHOTO_PATH, viewModel.imagePath)
        super.onSaveInstanceState(outState)
    }

    companion object {
        private const val CURRENT_PHOTO_PATH = "CURRENT_PHOTO_PATH"
        private const val EXTRA_JOURNAL = "EXTRA_JOURNAL"
        private const val EXTRA_BG_IMAGE = "EXTRA_BG_IMAGE"
        private const val EXTRA_POSITION = "EXTRA_POSITION"
        private const val EXTRA_CREATED_OR_UPDATED_JOURNAL = "EXTRA_CREATED_OR_UPDATED_JOURNAL"
        /**
         * Matched in onRequestPermissionsResult to start the camera once the permission is
         * granted.
         */
        const val REQUEST_CAMERA_PERMISSIONS = 9122

        /**
         * A null journalUuid leaves EXTRA_JOURNAL out, which makes the screen open in new-note
         * mode. The background and position extras are always written, even when the background is
         * null.
         */
        fun createIntent(context: Context, position: Int, journalUuid: String?, backgroundImage: String?): Intent {
            val intent = Intent(context, AddOrEditJournalActivity::class.java)
            intent.putExtra(EXTRA_BG_IMAGE, backgroundImage)
            if (journalUuid != null) {
                intent.putExtra(EXTRA_JOURNAL, journalUuid)
            }
            intent.putExtra(EXTRA_POSITION, position)
            return intent
        }
    }
}
