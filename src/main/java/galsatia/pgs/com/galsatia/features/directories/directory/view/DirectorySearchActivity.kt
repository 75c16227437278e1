/*
 * Runs a directory search screen: typed text is debounced through a main-thread Handler, then
 * passed to ItinerarySearchViewModel.search, and the view model's results LiveData fills a
 * DirectorySearchAdapter. A background image comes either from the path given to launch, loaded
 * with Coil, or from the view model's requestManager, collected through snapshotFlow. View-model
 * error events become toasts, and selected-item events open DirectoryDetailsActivity. onDestroy
 * detaches the watcher and cancels any scheduled search so no query runs after the screen is gone.
 */
package galsatia.pgs.com.galsatia.features.directories.directory.view

import app.directory.ui.DirectorySearchAdapter
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.view.View
import android.widget.Toast
import androidx.activity.viewModels
import androidx.compose.runtime.snapshotFlow
import androidx.core.view.WindowCompat
import androidx.lifecycle.lifecycleScope
import app.directories.injection.DirectorySearchActivityBase
import coil3.load
import app.binding.MainScreenBinding
import items.DirectoryItem
import kotlinx.coroutines.launch
import events.EventObserver
import logging.LoggerImpl
import text.SimpleTextWatcher
import app.ui.itinerary2.ItinerarySearchViewModel
import io.reactivex.rxjava3.disposables.CompositeDisposable

class DirectorySearchActivity : DirectorySearchActivityBase() {

    companion object {

        private val logTag = DirectorySearchActivity::class.java.simpleName

        fun launch(context: Context, path: String? = null) {
            val intent = Intent(context, DirectorySearchActivity::class.java)
            // With a null path no extra is added, so onCreate leaves viewModel.title as it was.
            path?.let { intent.putExtra("extra_background_path", it) }
            context.startActivity(intent)
        }
    }

    private lateinit var binding: MainScreenBinding
    private lateinit var searchResultsAdapter: DirectorySearchAdapter
    lateinit var compositeDisposable: CompositeDisposable

    private val viewModel by viewModels<ItinerarySearchViewModel>()

    private var pendingSearch: Runnable? = null
    private val handler = Handler(Looper.getMainLooper())

    // Debounces the search: it starts one second after the last edit of at least three characters.
    private val textWatcher = object : SimpleTextWatcher {
        override fun afterTextChanged(editable: Editable?) {
            // A null editable counts as length 0; for example "ab" clears the list, while "abc"
            // schedules a search.
            if ((editable?.length ?: 0) >= 3) {
                pendingSearch = Runnable {
                    // The text is read when the runnable fires, not when it is posted.
                    performSearch(editable.toString())
                }
                pendingSearch?.let { handler.postDelayed(it, 1000L) }
            } else {
                // Any earlier scheduled search was already removed in onTextChanged, so stale
                // results cannot reappear after clearing.
                searchResultsAdapter.clearAll()
            }
        }

        override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {
            // onTextChanged runs before afterTextChanged on each edit, so the previous runnable is
            // cancelled before a new one is posted, and only the last edit's search survives.
            pendingSearch?.let { handler.removeCallbacks(it) }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        WindowCompat.setDecorFitsSystemWindows(window, false)
        binding = MainScreenBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setupSystemBars(true, true)
        compositeDisposable = CompositeDisposable()
        binding.input.addTextChangedListener(textWatcher)

        searchResultsAdapter = DirectorySearchAdapter(viewModel)
        binding.recyclerView.adapter = searchResultsAdapter
        observeViewModel()

        // The extra must be stored before loadBackground, which branches on viewModel.title.
        intent.getStringExtra("extra_background_path")?.let { viewModel.title = it }
        loadBackground()

        binding.input.requestFocus()
        binding.button.setOnClickListener { closeSearch(it) }
    }

    private fun loadBackground() {
        if (viewModel.title != null) {
            binding.icon.load(viewModel.title)
        } else {
            // Without a title, the image follows each new requestManager value, and null values
            // are skipped.
            startBackgroundLoad()
        }

        // Called in both branches, whichever way the background is chosen.
        viewModel.fetchItineraryId()
    }

    private fun startBackgroundLoad() {
        lifecycleScope.launch {
            snapshotFlow { viewModel.requestManager }
                .collect { request ->
                    request?.into(binding.icon)
                }
        }
    }

    override fun onDestroy() {
        binding.input.removeTextChangedListener(textWatcher)
        // Without this, a search posted less than a second earlier could still call into the view
        // model after destroy.
        pendingSearch?.let { handler.removeCallbacks(it) }
        compositeDisposable.dispose()
        super.onDestroy()
    }

    private fun observeViewModel() {
        viewModel.results.observe(this) { results ->
            onResultsChanged(results)
        }
        viewModel.errors.observe(this, EventObserver { error ->
            showError(error)
        })
        viewModel.selectedItem.observe(this, EventObserver { item: DirectoryItem ->
            openDetails(item)
        })
    }

    private fun onResultsChanged(results: List<DirectoryItem>) {
        searchResultsAdapter.setResults(results)
    }

    private fun closeSearch(view: View) {
        // The view model is reset before the activity finishes, so its state is cleared on close.
        viewModel.reset()
        finish()
    }

    private fun performSearch(query: String) {
        // The length is checked again because the text read at run time may differ from what
        // passed the watcher's check.
        if (query.length >= 3) {
            LoggerImpl.debug(logTag, "SEARCH START! [$query]")
            viewModel.search(query)
        }
    }

    private fun showError(error: Any?) {
        // Errors arrive as a pair of a string resource id and the causing throwable.
        @Suppress("UNCHECKED_CAST")
        val errorKey = error as? Pair<Int, Throwable>
        // Anything other than a Pair becomes null here and shows nothing.
        if (errorKey != null) {
            Toast.makeText(this, getString(errorKey.first), Toast.LENGTH_SHORT).show()
            LoggerImpl.error(errorKey.second)
        }
    }

    private fun openDetails(item: DirectoryItem) {
        DirectoryDetailsActivity.start(this@DirectorySearchActivity, item, true)
    }
}
