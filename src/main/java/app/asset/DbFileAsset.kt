/*
 * Serializable record describing one stored file asset: its id, MIME type, optional location
 * fields and download flags.
 */
package app.asset

import java.io.Serializable

data class DbFileAsset(
    val id: Long,
    val mimeType: String,
    val localPath: String? = null,
    val fileName: String? = null,
    val url: String? = null,
    val shouldDownloadFreshFile: Boolean = false,
    val isExpired: Boolean = false,
    val autoDownload: Boolean = true,
) : Serializable
