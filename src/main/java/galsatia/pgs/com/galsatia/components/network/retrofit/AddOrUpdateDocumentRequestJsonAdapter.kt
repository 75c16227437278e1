/*
 * Converts AddOrUpdateDocumentRequest to and from JSON with Moshi, using delegate adapters built
 * once from the Moshi instance. fromJson gathers values into nullable locals, rejects explicit
 * nulls for folderId, fileUrl and name, and keeps a bit mask of whether iconId appeared. When
 * iconId is absent, a synthetic defaults constructor is found by reflection, cached and called so
 * that iconId takes its default. toJson writes every property in declaration order.
 */
package galsatia.pgs.com.galsatia.components.network.retrofit

import java.lang.reflect.Constructor

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class AddOrUpdateDocumentRequestJsonAdapter(
    moshi: Moshi
) : JsonAdapter<AddOrUpdateDocumentRequest>() {
    /**
     * selectName returns a key's index in this list, so this order must match the when branches 0
     * to 5 in fromJson; -1 means no match.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("folderId", "fileUrl",
        "nodeId", "name", "restrictedToTravellerIds", "iconId")

    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType,
        emptySet(), "folderId")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "fileUrl")

    /**
     * The boxed Long type lets a JSON null read as a Kotlin null; nodeId and iconId share this
     * adapter.
     */
    private val nullableLongAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType,
        emptySet(), "nodeId")

    /**
     * Reads restrictedToTravellerIds as a List of boxed Long, and a JSON null for the whole list
     * gives null.
     */
    private val nullableListOfLongAdapter: JsonAdapter<List<Long>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java, Long::class.javaObjectType), emptySet(),
            "restrictedToTravellerIds")

    @Volatile
    private var constructorRef: Constructor<AddOrUpdateDocumentRequest>? = null

    /**
     * 48 is the exact length: 21 characters of prefix, 26 of class name and 1 closing parenthesis.
     */
    override fun toString(): String = buildString(48) {
            append("GeneratedJsonAdapter(").append("AddOrUpdateDocumentRequest").append(')')
        }

    override fun fromJson(reader: JsonReader): AddOrUpdateDocumentRequest {
        var folderId: Long? = null
        var fileUrl: String? = null
        var nodeId: Long? = null
        var name: String? = null
        var restrictedToTravellerIds: List<Long>? = null
        var iconId: Long? = null
        // All bits start set. Bit 5 stands for iconId, the sixth constructor parameter and the
        // only one with a default, and clearing it records that iconId was present, even as null.
        var mask: Int = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    folderId = longAdapter.fromJson(reader)
                    // An explicit JSON null for a required property fails here, while an absent
                    // one fails later with missingProperty.
                    if (folderId == null) {
                        throw Util.unexpectedNull("folderId", "folderId", reader)
                    }
                }
                1 -> {
                    fileUrl = stringAdapter.fromJson(reader)
                    if (fileUrl == null) {
                        throw Util.unexpectedNull("fileUrl", "fileUrl", reader)
                    }
                }
                2 -> {
                    nodeId = nullableLongAdapter.fromJson(reader)
                }
                3 -> {
                    name = stringAdapter.fromJson(reader)
                    if (name == null) {
                        throw Util.unexpectedNull("name", "name", reader)
                    }
                }
                4 -> {
                    restrictedToTravellerIds = nullableListOfLongAdapter.fromJson(reader)
                }
                5 -> {
                    iconId = nullableLongAdapter.fromJson(reader)
                    // 0xffffffff xor (1 shl 5) is 0xffffffdf, so only bit 5 is cleared; a mask of
                    // -1 becomes 0xffffffdf.
                    mask = mask and (0xffffffff.toInt() xor (1 shl 5))
                }
            }
        }
        reader.endObject()
        // 0xffffffdf means iconId was read, so every value is known and the plain constructor
        // runs. For {"folderId":1,"fileUrl":"u","name":"n"} the mask stays -1 and the else branch
        // applies iconId's default.
        if (mask ==
                0xffffffdf.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            val tmpfolderId = folderId ?: throw Util.missingProperty("folderId", "folderId", reader)
            val tmpfileUrl = fileUrl ?: throw Util.missingProperty("fileUrl", "fileUrl", reader)
            val tmpname = name ?: throw Util.missingProperty("name", "name", reader)
            return AddOrUpdateDocumentRequest(
                tmpfolderId,
                tmpfileUrl,
                nodeId,
                tmpname,
                restrictedToTravellerIds,
                iconId
            )
        } else {
            // Reflectively invoke the synthetic defaults constructor
            @Suppress("UNCHECKED_CAST")
            val localConstructor: Constructor<AddOrUpdateDocumentRequest> =
                this.constructorRef ?: AddOrUpdateDocumentRequest::class.java.getDeclaredConstructor(Long::class.javaPrimitiveType, String::class.java,
                    Long::class.javaObjectType, String::class.java, List::class.java, Long::class.javaObjectType,
                    Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef =
                    it }
            val tmpfolderId = folderId ?: throw Util.missingProperty("folderId", "folderId", reader)
            val tmpfileUrl = fileUrl ?: throw Util.missingProperty("fileUrl", "fileUrl", reader)
            val tmpname = name ?: throw Util.missingProperty("name", "name", reader)
            // The mask tells the synthetic constructor which defaults to apply, so with -1 bit 5
            // is set and iconId gets null; the trailing null fills the marker parameter.
            return localConstructor.newInstance(
                tmpfolderId,
                tmpfileUrl,
                nodeId,
                tmpname,
                restrictedToTravellerIds,
                iconId,
                mask,
                null
            )
        }
    }

    /**
     * The three nullable properties are handed to the writer even when null, and the writer's own
     * settings decide how they appear.
     */
    override fun toJson(writer: JsonWriter, value: AddOrUpdateDocumentRequest?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("folderId")
        longAdapter.toJson(writer, value.folderId)
        writer.name("fileUrl")
        stringAdapter.toJson(writer, value.fileUrl)
        writer.name("nodeId")
        nullableLongAdapter.toJson(writer, value.nodeId)
        writer.name("name")
        stringAdapter.toJson(writer, value.name)
        writer.name("restrictedToTravellerIds")
        nullableListOfLongAdapter.toJson(writer, value.restrictedToTravellerIds)
        writer.name("iconId")
        nullableLongAdapter.toJson(writer, value.iconId)
        writer.endObject()
    }
}
