/*
 * Shows a video document in Compose by handing an ExoPlayer from a view model to a Media3
 * PlayerView. VideoScreen builds the view model through a Hilt assisted factory that receives the
 * document state, calls prepare in a LaunchedEffect, and passes the view model's player to
 * Media3AndroidView. A DisposableEffect keyed on the same state returns a DocumentDisposable,
 * which calls release on the view model when the key changes or the screen leaves composition. The
 * AndroidView factory sets the player when the view is created, and update sets it again on
 * recomposition so a new player instance reaches the existing view.
 */
package app.docs

import android.content.Context
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.viewinterop.AndroidView
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.ui.PlayerView

@Composable
internal fun Media3AndroidView(
    modifier: Modifier = Modifier,
    player: ExoPlayer
) {

    // fillMaxSize comes before the caller's modifier, so the view fills the box and the caller's
    // modifiers, such as the centre alignment, are applied after it.
    AndroidView(
        factory = { context ->
            createPlayerView(
                player,
                context
            )
        },
        modifier = Modifier
            .fillMaxSize()
            .then(modifier),
        update = { playerView ->
            setPlayerOnView(
                player,
                playerView
            )
        }
    )
}


private fun setPlayerOnView(
    player: ExoPlayer,
    playerView: PlayerView
) {
    playerView.player = player
}


private fun createPlayerView(
    player: ExoPlayer,
    context: Context
) = PlayerView(context).also {
    it.player = player
}


@Composable
fun BoxScope.VideoScreen(
    documentState: DocumentState.VideoDocumentState,
    viewModel: ExoPlayerViewModel = hiltViewModel<ExoPlayerViewModel, ExoPlayerViewModel.ExoPlayerViewModelFactory> {
        it.create(
            documentState
        )
    } ) {
    // Keyed on documentState, so prepare runs again whenever a different document state is passed
    // in.
    LaunchedEffect(documentState) {
        viewModel.prepare()
    }

    // This pairs with the prepare effect above: when the key changes or the screen leaves
    // composition, the returned result calls viewModel.release().
    DisposableEffect(documentState) {
        onDisposeEffect(
            viewModel,
            this
        )
    }

    Media3AndroidView(
        modifier = Modifier.align(Alignment.Center),
        viewModel.player
    )

}


private fun onDisposeEffect(
    viewModel: ExoPlayerViewModel,
    disposableEffectScope: DisposableEffectScope
): DisposableEffectResult = DocumentDisposable(viewModel)
