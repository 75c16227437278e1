/*
 * Owns one ExoPlayer for a video document. The player is built as soon as the view model is
 * constructed, loaded with the document's path and left paused. Callers drive it through prepare
 * and release, which go through the command-checking Player extensions.
 */
package app.docs

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.media3.common.MediaItem
import androidx.media3.exoplayer.ExoPlayer
import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject
import dagger.hilt.android.qualifiers.ApplicationContext

class ExoPlayerViewModel @AssistedInject constructor(
    @param:ApplicationContext private val context: Context,
    @Assisted private val documentState: DocumentState.VideoDocumentState,
) : ViewModel() {

    @AssistedFactory
    interface ExoPlayerViewModelFactory {
        fun create(
            documentState: DocumentState.VideoDocumentState
        ): ExoPlayerViewModel
    }

    val player = ExoPlayer.Builder(context).build().apply {
        val mediaItem = MediaItem.fromUri(documentState.path)
        setMediaItem(mediaItem)
        // Starts paused, so playback waits for an explicit play even after prepare has loaded the
        // media.
        playWhenReady = false
    }

    fun prepare() {
        player.prepareIfNeeded()
    }

    fun release() {
        player.releaseIfNeeded()
    }
}
