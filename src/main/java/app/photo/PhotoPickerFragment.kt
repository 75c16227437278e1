/*
 * A base fragment for screens that take a picture with the camera or pick one from the gallery,
 * leaving display and the loading UI to subclasses through setPhotoPath and setLoading. The camera
 * flow keeps the target file in currentPhotoPath, which survives recreation through the
 * saved-state bundle. On success, that file is shown and handed to the shared JournalViewModel to
 * save. Gallery picks go to the view model to load, and the results come back as LiveData events
 * that are observed only between onResume and onPause.
 */
package app.photo

import android.app.Activity
import android.content.Intent
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.Bundle
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.activityViewModels
import app.R
import app.base.BarsAwareFragment
import app.files.captureImage
import app.journal.JournalViewModel
import app.widgets.LayoutDimens
import events.EventObserver
import io.reactivex.rxjava3.disposables.CompositeDisposable
import java.io.File

/**
 * Fragment that handles photo selection from camera or gallery.
 */
abstract class PhotoPickerFragment : BarsAwareFragment() {
    /**
     * Path on the file system where the most recently taken picture is temporarily
     * stored.
     */
    protected var currentPhotoPath: String? = null
    protected val viewModel: JournalViewModel by activityViewModels()
    private val disposables: CompositeDisposable = CompositeDisposable()

    /**
     * Both launchers are created as property initializers, so they are registered before the
     * fragment starts, as the Activity Result API requires.
     */
    private val takePhotoLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                // The camera result carries no path, so the one stored by launchCamera is read
                // back; if it was lost, nothing happens.
                val photoPath = currentPhotoPath
                if (photoPath != null) {
                    setPhotoPath(photoPath)
                    viewModel.saveImageToGallery(
                        photoPath,
                        requireActivity().contentResolver
                    )
                }
            }
        }

    private val pickImageLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                // Cancelled picks, or results with no URI, are ignored.
                result.data?.data?.let { loadPhotoFromUri(it) }
            }
        }

    protected abstract fun setLoading(isLoading: Boolean)
    protected abstract fun setPhotoPath(photoPath: String)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Restore saved state.
        savedInstanceState?.apply {
            // The key is written even when the path is null, so a restored null leaves
            // currentPhotoPath null.
            if (containsKey(CURRENT_PHOTO_PATH_KEY)) {
                currentPhotoPath = getString(CURRENT_PHOTO_PATH_KEY)
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        disposables.clear()
    }

    /**
     * Observers are removed here and added again in onResume, so view-model events reach the
     * fragment only while it is resumed.
     */
    override fun onPause() {
        removeObservers()
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        observeViewModel()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Keeps the pending camera file path when the fragment is recreated, because the camera
        // result can arrive after recreation.
        outState.putString(CURRENT_PHOTO_PATH_KEY, currentPhotoPath)

        super.onSaveInstanceState(outState)
    }

    protected fun openGallery() {
        val photoPickerIntent = Intent()
        photoPickerIntent.setType("image/*")
        photoPickerIntent.setAction(Intent.ACTION_GET_CONTENT)

        val chooser = Intent.createChooser(
            photoPickerIntent,
            getString(R.string.select_image_title)
        )
        pickImageLauncher.launch(chooser)
    }

    fun launchCamera(activity: Activity) {
        // The callback stores the path that captureImage reports; the takePhotoLauncher handler
        // reads it later.
        captureImage(activity, takePhotoLauncher, this) {
            currentPhotoPath = it
        }
    }

    protected fun loadPhotoFromUri(contentUri: Uri) {
        // Returns early when the fragment is detached, since requireActivity below would throw.
        if (!isAdded) {
            return
        }

        // Loading stays on until the image event or the loadingDone event arrives in
        // observeViewModel.
        setLoading(true)

        val metrics = LayoutDimens.displayMetrics(requireActivity())

        viewModel.loadImageFromUri(
            requireActivity().applicationContext,
            contentUri,
            metrics
        )
    }

    protected open fun observeViewModel() {
        // Asks the media scanner to index each saved file so it shows up in other apps that list
        // media.
        viewModel.savedImagePath.observe(viewLifecycleOwner, EventObserver { path ->
            val toBeScanned = arrayOf<String>(File(path).toString())
            MediaScannerConnection.scanFile(requireContext(), toBeScanned, null, null)
        })
        viewModel.image.observe(viewLifecycleOwner, EventObserver {
            setPhotoPath(it)
            setLoading(false)
        })
        viewModel.loadingDone.observe(viewLifecycleOwner, EventObserver {
            setLoading(false)
        })
    }

    protected open fun removeObservers() {
        viewModel.savedImagePath.removeObservers(viewLifecycleOwner)
        viewModel.image.removeObservers(viewLifecycleOwner)
        viewModel.loadingDone.removeObservers(viewLifecycleOwner)
    }

    companion object {
        private const val CURRENT_PHOTO_PATH_KEY = "CURRENT_PHOTO_PATH"
    }
}
