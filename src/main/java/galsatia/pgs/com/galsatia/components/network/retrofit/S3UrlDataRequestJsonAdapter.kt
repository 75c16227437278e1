/*
 * Moshi adapter that reads and writes S3UrlDataRequest as a JSON object with the string keys
 * filename and contentType, using one delegate string adapter for both. fromJson skips unknown
 * keys, rejects explicit nulls as they are read and rejects absent keys once the object closes;
 * toJson refuses a null value and writes both keys in order.
 */
package galsatia.pgs.com.galsatia.components.network.retrofit

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class S3UrlDataRequestJsonAdapter(
    moshi: Moshi
) : JsonAdapter<S3UrlDataRequest>() {
    /**
     * Index 0 and index 1 in this list select the when branches in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("filename", "contentType")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "filename")

    /**
     * 38 fits exactly: 21 for the prefix, 16 for the class name and 1 for the parenthesis.
     */
    override fun toString(): String = buildString(38) {
            append("GeneratedJsonAdapter(").append("S3UrlDataRequest").append(')')
        }

    override fun fromJson(reader: JsonReader): S3UrlDataRequest {
        var filename: String? = null
        var contentType: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    filename = stringAdapter.fromJson(reader)
                    if (filename == null) {
                        throw Util.unexpectedNull("filename", "filename", reader)
                    }
                }
                1 -> {
                    contentType = stringAdapter.fromJson(reader)
                    if (contentType == null) {
                        throw Util.unexpectedNull("contentType", "contentType", reader)
                    }
                }
            }
        }
        reader.endObject()
        // Both checks run only after endObject, so only a key absent from the whole object
        // triggers missingProperty; a later duplicate key overwrites the earlier value.
        return S3UrlDataRequest(
            filename = filename ?: throw Util.missingProperty("filename", "filename", reader),
            contentType = contentType ?: throw Util.missingProperty("contentType", "contentType",
                    reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: S3UrlDataRequest?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("filename")
        stringAdapter.toJson(writer, value.filename)
        writer.name("contentType")
        stringAdapter.toJson(writer, value.contentType)
        writer.endObject()
    }
}
