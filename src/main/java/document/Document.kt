package document

import android.os.Parcel
import android.os.Parcelable
import app.asset.DbFileAsset
import app.db.DataEntry
import app.db.DisplayMode
import app.db.DocumentType
import app.db.Header
import app.ewa.webview.EwaKey
import java.io.Serializable
import kotlinx.parcelize.parcelableCreator

/**
 * Every variant writes id, name and itineraryId first and in that order, then its own fields, and
 * its CREATOR reads them back in the same order. A field added to any variant must be written and
 * read at the same position, or every value after it is read from the wrong place in the parcel.
 */
sealed interface Document : Parcelable, Serializable {
    val id: Long
    val name: String
    val itineraryId: Long

    data class FileDocument(
        override val id: Long,
        override val name: String,
        override val itineraryId: Long,
        val editable: Boolean,
        val fileId: Long,
        @kotlinx.serialization.Transient
        val file: DbFileAsset? = null
    ) : Document {

        /**
         * Builds from a database row. A null editable becomes false and a null fileId becomes -1,
         * so -1 stands for a row with no file id. The optional file asset is passed through as
         * given.
         */
        constructor(
            source: app.db.DbDocument,
            file: DbFileAsset? = null
        ) : this(
            source.id,
            source.name,
            source.itineraryId,
            source.editable ?: false,
            source.fileId ?: -1,
            file
        )

        /**
         * Rebuilds a database row with the type fixed to DocumentType.File, carrying id, name,
         * fileId and editable.
         */
        fun toSource(): app.db.DbDocument{
            return app.db.DbDocument(
                id = id,
                name = name,
                type = DocumentType.File,
                null,
                fileId = fileId,
                editable = editable
            )
        }

        override fun describeContents(): Int = 0
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeLong(id)
            dest.writeString(name)
            dest.writeLong(itineraryId)
            // The boolean goes into the parcel as 1 or 0, and the reader treats any nonzero int as
            // true.
            dest.writeInt(if(editable) 1 else 0)
            dest.writeLong(fileId)
            // The file asset is written with writeSerializable. The reader casts it back to
            // DbFileAsset?, so a null file is restored as null.
            dest.writeSerializable(file)
        }

        companion object CREATOR : Parcelable.Creator<FileDocument> {
            override fun createFromParcel(parcel: Parcel): FileDocument {
                // Values are read in exactly the write order: id, name, itineraryId, editable,
                // fileId, file. readString()!! throws if the name slot held null.
                return FileDocument(
                    parcel.readLong(),
                    parcel.readString()!!,
                    parcel.readLong(),
                    parcel.readInt() != 0,
                    parcel.readLong(),
                    parcel.readSerializable() as DbFileAsset?
                )
            }

            override fun newArray(size: Int): Array<FileDocument?> {
                return arrayOfNulls(size)
            }
        }
    }

    data class FolderDocument(
        override val id: Long,
        override val name: String,
        override val itineraryId: Long,
        val type: DocumentType = DocumentType.Folder,
        val displayMode: DisplayMode = DisplayMode.Gallery,
        val entries: List<Long> = listOf()
    ) : Document {

        /**
         * The type is always set to Folder, whatever the row says. A null displayMode falls back
         * to Gallery, and null entries become an empty list.
         */
        constructor(
            source: app.db.DbDocument,
            entries: List<Long>? = null
        ) : this(
            source.id,
            source.name,
            source.itineraryId,
            DocumentType.Folder,
            source.displayMode ?: DisplayMode.Gallery,
            entries ?: listOf()
        )

        override fun describeContents(): Int = 0
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeLong(id)
            dest.writeString(name)
            dest.writeLong(itineraryId)
            // Both enums are stored by constant name and restored with valueOf. Renaming a
            // constant makes valueOf throw IllegalArgumentException on a parcel written under the
            // old name.
            dest.writeString(type.name)
            dest.writeString(displayMode.name)
            // A count comes before the ids. For example, entries [5, 9] are written as 2, 5, 9,
            // and the reader builds MutableList(2) by pulling two longs.
            dest.writeInt(entries.size)
            entries.forEach { dest.writeLong(it) }
        }

        companion object CREATOR : Parcelable.Creator<FolderDocument> {
            override fun createFromParcel(parcel: Parcel): FolderDocument {
                return FolderDocument(
                    parcel.readLong(),
                    parcel.readString()!!,
                    parcel.readLong(),
                    DocumentType.valueOf(parcel.readString()!!),
                    DisplayMode.valueOf(parcel.readString()!!),
                    MutableList(parcel.readInt()) { parcel.readLong() }
                )
            }

            override fun newArray(size: Int): Array<FolderDocument?> {
                return arrayOfNulls(size)
            }
        }
    }

    data class RemoteDocument(
        override val id: Long,
        override val name: String,
        override val itineraryId: Long,
        val headers: List<Header>,
        val remoteUrl: String
    ) : Document {

        /**
         * A null header list becomes an empty list, and a null remoteUrl becomes an empty string.
         */
        constructor(source: app.db.DbDocument): this(
            source.id,
            source.name,
            source.itineraryId,
            source.headers ?: listOf(),
            source.remoteUrl ?: ""
        )

        override fun describeContents(): Int = 0
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeLong(id)
            dest.writeString(name)
            dest.writeLong(itineraryId)
            dest.writeInt(headers.size)
            // Each Header writes itself inline after the count. The reader rebuilds that many
            // through parcelableCreator<Header>(), in the same order.
            headers.forEach { it.writeToParcel(dest, flags) }
            dest.writeString(remoteUrl)
        }

        companion object CREATOR : Parcelable.Creator<RemoteDocument> {
            override fun createFromParcel(parcel: Parcel): RemoteDocument {
                return RemoteDocument(
                    parcel.readLong(),
                    parcel.readString()!!,
                    parcel.readLong(),
                    MutableList(parcel.readInt()) { parcelableCreator<Header>().createFromParcel(parcel) },
                    parcel.readString()!!
                )
            }

            override fun newArray(size: Int): Array<RemoteDocument?> {
                return arrayOfNulls(size)
            }
        }
    }

    data class BundleDocument(
        override val id: Long,
        override val name: String,
        override val itineraryId: Long,
        val fileId: Long,
        val trusted: Boolean,
        val entryPoint: String,
        val data: List<DataEntry>
    ) : Document {

        /**
         * A null fileId becomes -1, a null entryPoint becomes "index.html", and null data becomes
         * an empty list. The trusted flag is copied from the row as it is.
         */
        constructor(
            source: app.db.DbDocument
        ) : this(
            source.id,
            source.name,
            source.itineraryId,
            source.fileId ?: -1,
            source.trusted,
            source.entryPoint ?: "index.html",
            source.data ?: listOf()
        )

        /**
         * Packs only fileId, entryPoint, trusted and data into an EwaKey. The document's id, name
         * and itineraryId do not go into it.
         */
        fun toEntity(): EwaKey {
            return EwaKey(
                fileId = fileId,
                entryPoint = entryPoint,
                trusted = trusted,
                data = data
            )
        }

        override fun describeContents(): Int = 0
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeLong(id)
            dest.writeString(name)
            dest.writeLong(itineraryId)
            dest.writeLong(fileId)
            // The trusted flag is stored as 1 or 0 and read back as true for any nonzero int.
            dest.writeInt(if (trusted) 1 else 0)
            dest.writeString(entryPoint)
            // The number of data entries is written first, then each DataEntry writes itself in
            // list order. The reader needs that count to know how many entries to rebuild.
            dest.writeInt(data.size)
            data.forEach{ it.writeToParcel(dest, flags) }
        }

        companion object CREATOR : Parcelable.Creator<BundleDocument> {
            override fun createFromParcel(parcel: Parcel): BundleDocument {
                // Fields are read in write order: id, name, itineraryId, fileId, trusted,
                // entryPoint, then the counted DataEntry list. Both readString()!! calls throw if
                // a null string was written.
                return BundleDocument(
                    parcel.readLong(),
                    parcel.readString()!!,
                    parcel.readLong(),
                    parcel.readLong(),
                    parcel.readInt() != 0,
                    parcel.readString()!!,
                    MutableList(parcel.readInt()) { parcelableCreator<DataEntry>().createFromParcel(parcel) }
                )
            }

            override fun newArray(size: Int): Array<BundleDocument?> {
                return arrayOfNulls(size)
            }
        }
    }
}
