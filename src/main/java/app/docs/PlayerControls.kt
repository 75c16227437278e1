/*
 * Player extensions that prepare or release only when the player reports the matching command as
 * available.
 */
package app.docs

import androidx.media3.common.Player

fun Player.prepareIfNeeded() {
    if (isCommandAvailable(Player.COMMAND_PREPARE)) {
        prepare()
    }
}

fun Player.releaseIfNeeded() {
    if (isCommandAvailable(Player.COMMAND_RELEASE)) {
        release()
    }
}
