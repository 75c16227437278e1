/*
 * Groups a directory entity with its background image and video, either of which may be null, and
 * its buttons.
 */
package app.directory

data class DbDirectoryWithAssets(
    val directory: DirectoryEntity,
    val backgroundImage: app.asset.DbFileAsset?,
    val video: app.asset.DbFileAsset?,
    val buttons: List<app.db.DbButton>
) {
}
