/*
 * Holds an asset id, its optional local path and a usage flag.
 */
package app.assets

data class AssetToDelete(
    val id: Long,
    val localPath: String?,
    val isUsed: Boolean,
)
