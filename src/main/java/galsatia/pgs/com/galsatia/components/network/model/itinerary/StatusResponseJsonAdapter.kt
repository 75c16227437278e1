/*
 * Converts StatusResponse to and from a JSON object with the keys status, error_type and error.
 * fromJson collects each field into a local while scanning the object, then builds the response
 * once endObject has consumed the closing brace. toJson writes all three keys in a fixed order.
 */
package galsatia.pgs.com.galsatia.components.network.model.itinerary

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class StatusResponseJsonAdapter(
  moshi: Moshi
) : JsonAdapter<StatusResponse>() {
  private val options: JsonReader.Options = JsonReader.Options.of("status", "error_type", "error")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "status")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "errorType")

  /**
   * Capacity 36 equals the result's length: 21 for the prefix, 14 for the class name and 1 for the
   * bracket.
   */
  override fun toString(): String = buildString(36) {
      append("GeneratedJsonAdapter(").append("StatusResponse").append(')') }

  override fun fromJson(reader: JsonReader): StatusResponse {
    var status: String? = null
    var errorType: String? = null
    var error: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // The index follows the options order: 0 status, 1 error_type, 2 error; a repeated key
      // overwrites the earlier value.
      when (reader.selectName(options)) {
        0 -> status = stringAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("status", "status", reader)
        // These two accept JSON null, and each field stays null when its key is absent.
        1 -> errorType = nullableStringAdapter.fromJson(reader)
        2 -> error = nullableStringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return StatusResponse(
        status = status ?: throw Util.missingProperty("status", "status", reader),
        errorType = errorType,
        error = error
    )
  }

  override fun toJson(writer: JsonWriter, value: StatusResponse?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("status")
    stringAdapter.toJson(writer, value.status)
    writer.name("error_type")
    nullableStringAdapter.toJson(writer, value.errorType)
    writer.name("error")
    nullableStringAdapter.toJson(writer, value.error)
    writer.endObject()
  }
}
