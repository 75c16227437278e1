/*
 * Reads and writes ShareItineraryRequest as a JSON object with a single email key, using Moshi's
 * streaming reader and writer. Keys are matched by index against options, and the string value is
 * handled by stringAdapter.
 */
package galsatia.pgs.com.galsatia.components.network.model.itinerary

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ShareItineraryRequestJsonAdapter(
  moshi: Moshi
) : JsonAdapter<ShareItineraryRequest>() {
  private val options: JsonReader.Options = JsonReader.Options.of("email")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
      emptySet(), "email")

  override fun toString(): String = buildString(43) {
      append("GeneratedJsonAdapter(").append("ShareItineraryRequest").append(')') }

  override fun fromJson(reader: JsonReader): ShareItineraryRequest {
    var email: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // selectName returns 0 for email and -1 for any other key, so unknown keys and their values
      // are skipped rather than rejected.
      when (reader.selectName(options)) {
        0 -> email = stringAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("email", "email", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A JSON null for email throws inside the loop, while a missing email key throws here after
    // the object is closed.
    return ShareItineraryRequest(
        email = email ?: throw Util.missingProperty("email", "email", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: ShareItineraryRequest?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("email")
    stringAdapter.toJson(writer, value.email)
    writer.endObject()
  }
}
