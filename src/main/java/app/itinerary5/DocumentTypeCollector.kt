package app.itinerary5

/** Gathers the types of the files shared together, to name one MIME type for all of them. */
class DocumentTypeCollector {
    private val types = mutableSetOf<DocumentType>()

    /** A null type (not listed in DocumentType) counts as GENERIC. */
    fun add(type: DocumentType?) {
        types.add(type ?: DocumentType.GENERIC)
    }

    fun build(): Set<DocumentType> = types.toSet()
}

/** The MIME type of a single type; several types together give the wildcard for any type. */
fun Set<DocumentType>.typeName(): String = singleOrNull()?.value ?: "*/*"
