/*
 * Pairs a directory row with its menu buttons, exposing its backend and parent ids.
 */
package itinerary.state

import app.db.DbButton
import app.directory.DirectoryEntity

data class DirectoryV5(val dbDirectory: DirectoryEntity, val buttons: List<DbButton>) {
	val primaryId: Long? get() = dbDirectory.backendDirectoryId
	val secondaryId: Long? get() = dbDirectory.parentId
}
