/*
 * Stores a document row in the Room table "documents" and turns it into the matching Document
 * variant through createSource, which switches on type. Most columns are nullable with constructor
 * defaults, so a row can be built from just a name, type and display mode, and id defaults to 0
 * for Room to fill in. Hand-written equals, hashCode and toString cover all twelve fields.
 */
package app.db

import androidx.room.Entity
import androidx.room.PrimaryKey
import document.Document

@Entity(tableName = "documents")
class DbDocument {
    /**
     * With autoGenerate, Room treats the default 0 as unset and assigns a fresh id on insert.
     */
    @PrimaryKey(autoGenerate = true)
    val id: Long

    val name: String
    val type: DocumentType
    /**
     * Null when the mapper finds no DisplayMode whose name exactly equals the incoming string.
     */
    val displayMode: DisplayMode?
    val fileId: Long?
    val headers: List<Header>?
    val editable: Boolean?
    val remoteUrl: String?
    val itineraryId: Long
    /**
     * Unlike editable, trusted is non-null and defaults to false.
     */
    val trusted: Boolean
    val entryPoint: String?
    val data: List<DataEntry>?

    constructor(
        id: Long = 0L,
        name: String,
        type: DocumentType,
        displayMode: DisplayMode?,
        fileId: Long? = null,
        headers: List<Header>? = null,
        editable: Boolean? = null,
        remoteUrl: String? = null,
        itineraryId: Long = -1L,
        trusted: Boolean = false,
        entryPoint: String? = null,
        data: List<DataEntry>? = null,
    ) {
        this.id = id
        this.name = name
        this.type = type
        this.displayMode = displayMode
        this.fileId = fileId
        this.headers = headers
        this.editable = editable
        this.remoteUrl = remoteUrl
        this.itineraryId = itineraryId
        this.trusted = trusted
        this.entryPoint = entryPoint
        this.data = data
    }

    /**
     * folderDocuments is used only for the Folder branch; the other types ignore it. The when is
     * exhaustive over DocumentType, so a new constant will not compile until it gets a branch
     * here.
     */
    fun createSource(
        folderDocuments: List<Long>? = null
    ): Document {
        // Every branch passes this row itself into the created Document.
        return when (type) {
            DocumentType.Folder -> Document.FolderDocument(this, folderDocuments)
            DocumentType.Bundle -> Document.BundleDocument(this)
            DocumentType.Remote -> Document.RemoteDocument(this)
            DocumentType.File -> Document.FileDocument(this)
        }
    }

    /**
     * Compares id too, so an unsaved instance with id 0 never equals the same document read back
     * with its generated id.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is DbDocument) return false

        if (id != other.id) return false
        if (name != other.name) return false
        if (type != other.type) return false
        if (displayMode != other.displayMode) return false
        if (fileId != other.fileId) return false
        // List fields compare by size and element order, using each element's equals.
        if (headers != other.headers) return false
        if (editable != other.editable) return false
        if (remoteUrl != other.remoteUrl) return false
        if (itineraryId != other.itineraryId) return false
        if (trusted != other.trusted) return false
        if (entryPoint != other.entryPoint) return false
        if (data != other.data) return false

        return true
    }

    /**
     * Null fields add 0, so equal objects always get equal hashes.
     */
    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + name.hashCode()
        result = 31 * result + type.hashCode()
        result = 31 * result + (displayMode?.hashCode() ?: 0)
        result = 31 * result + (fileId?.hashCode() ?: 0)
        result = 31 * result + (headers?.hashCode() ?: 0)
        result = 31 * result + (editable?.hashCode() ?: 0)
        result = 31 * result + (remoteUrl?.hashCode() ?: 0)
        result = 31 * result + itineraryId.hashCode()
        result = 31 * result + trusted.hashCode()
        result = 31 * result + (entryPoint?.hashCode() ?: 0)
        result = 31 * result + (data?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "DbDocument(id=$id, name=$name, type=$type, displayMode=$displayMode, fileId=$fileId, headers=$headers, editable=$editable, remoteUrl=$remoteUrl, itineraryId=$itineraryId, trusted=$trusted, entryPoint=$entryPoint, data=$data)"
    }
}
