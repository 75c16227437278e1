/*
 * Moshi adapter for S3UrlDataResponse that maps the JSON keys url and s3url to its two constructor
 * arguments through one shared string adapter. Reading skips unknown keys and fails on a null or
 * missing value for either key; writing emits both keys in order and refuses a null response.
 */
package galsatia.pgs.com.galsatia.components.network.retrofit

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class S3UrlDataResponseJsonAdapter(
    moshi: Moshi
) : JsonAdapter<S3UrlDataResponse>() {
    /**
     * The order fixes the indexes, url at 0 and s3url at 1, to match the branches in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("url", "s3url")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "url")

    /**
     * 39 is the exact length: 21 for the prefix, 17 for the class name and 1 for the parenthesis.
     */
    override fun toString(): String = buildString(39) {
            append("GeneratedJsonAdapter(").append("S3UrlDataResponse").append(')')
        }

    override fun fromJson(reader: JsonReader): S3UrlDataResponse {
        var url: String? = null
        var s3url: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    url = stringAdapter.fromJson(reader)
                    // A JSON null for url fails at once with unexpectedNull, which names the
                    // property and the reader's path.
                    if (url == null) {
                        throw Util.unexpectedNull("url", "url", reader)
                    }
                }
                1 -> {
                    s3url = stringAdapter.fromJson(reader)
                    if (s3url == null) {
                        throw Util.unexpectedNull("s3url", "s3url", reader)
                    }
                }
            }
        }
        reader.endObject()
        // Each missing key is reported with missingProperty only after the whole object has been
        // read.
        return S3UrlDataResponse(
            url = url ?: throw Util.missingProperty("url", "url", reader),
            s3url = s3url ?: throw Util.missingProperty("s3url", "s3url", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: S3UrlDataResponse?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("url")
        stringAdapter.toJson(writer, value.url)
        writer.name("s3url")
        stringAdapter.toJson(writer, value.s3url)
        writer.endObject()
    }
}
