package app.db

import androidx.room.Embedded
import androidx.room.Relation
import app.asset.DbFileAsset
import document.Document

/**
 * The relation links this document's fileId column to the asset's id. The asset is null when
 * fileId is null or no asset row matches.
 */
class DbDocumentWithAsset(
    @Embedded val document: DbDocument,
    @Relation(
        parentColumn = "fileId",
        entityColumn = "id",
    ) val asset: DbFileAsset?,
) {
    /**
     * Only a FileDocument gets the asset attached, through copy. All other document kinds are
     * returned unchanged.
     */
    fun createSource(folderDocuments: List<Long>?): Document {
        val source = document.createSource(folderDocuments)
        return if (source is Document.FileDocument) source.copy(file = asset) else source
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is DbDocumentWithAsset) return false

        if (document != other.document) return false
        if (asset != other.asset) return false

        return true
    }

    override fun hashCode(): Int {
        var result = document.hashCode()
        result = 31 * result + (asset?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "DbDocumentWithAsset(document=$document, asset=$asset)"
    }
}
