/*
 * Converts a network DocumentResponse into a DbDocument row, or returns null when its type string
 * matches no DocumentType.
 */
package app.db

import java.util.Locale
import galsatia.pgs.com.galsatia.components.network.model.DocumentResponse

fun DocumentResponse.toDocument(
    itineraryId: Long,
    fileId: Long?
): DbDocument? {
    val headers = this.headers?.map { (key, value) ->
        Header(key, value)
    }

    val data = this.data?.map { (key, value) ->
        DataEntry(key, value?.toString())
    }

    // Matches against lowercased constant names, so "folder" finds Folder but "Folder" finds
    // nothing.
    val type =
        DocumentType.entries.firstOrNull { this.type == it.name.lowercase(Locale.ROOT) }
            ?: return null

    return DbDocument(
        id = this.id,
        name = this.name.orEmpty(),
        type = type,
        displayMode = DisplayMode.entries
            .firstOrNull { it.name == this.displayMode },
        fileId = fileId,
        headers = headers,
        editable = this.editable,
        remoteUrl = this.remoteUrl,
        itineraryId = itineraryId,
        trusted = this.trusted,
        entryPoint = this.entryPoint,
        data = data
    )
}
