package app.docs

import androidx.compose.runtime.DisposableEffectResult

// Releases the view model when the effect leaves the composition.
internal class DocumentDisposable(
    private val viewModel: ExoPlayerViewModel
) : DisposableEffectResult {
    /**
     * This runs once per effect, including when the key changes.
     */
    override fun dispose() {
        viewModel.release()
    }
}
