/*
 * Gathers Gson helpers for network JSON. One is a nullable Long adapter that reads numbers through
 * their string form; the other is a serializer pair that maps byte arrays to and from single-line
 * Base64 strings.
 */
package galsatia.pgs.com.galsatia.components.network.retrofit

import android.util.Base64
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonPrimitive
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter
import java.lang.reflect.Type

abstract class Networking {

    class LongTypeAdapter : TypeAdapter<Long?>() {
        override fun write(writer: JsonWriter, value: Long?) {
            if (value == null) {
                writer.nullValue()
                return
            }

            writer.value(value.toLong())
        }

        override fun read(reader: JsonReader): Long? {
            if (reader.peek() == JsonToken.NULL) {
                reader.nextNull()
                return null
            }

            // nextString accepts a JSON number or string, so both 42 and "42" read as 42. Text
            // that Long.valueOf rejects, such as "4.2", yields null instead of an exception.
            val stringValue = reader.nextString()
            try {
                return java.lang.Long.valueOf(stringValue)
            } catch (e: NumberFormatException) {
                return null
            }

        }
    }

    class ByteArrayToBase64Serializer : JsonSerializer<ByteArray>, JsonDeserializer<ByteArray> {

        override fun deserialize(
            json: JsonElement,
            typeOfT: Type,
            context: JsonDeserializationContext
        ): ByteArray {
            // NO_WRAP matches the encoding side, which writes the Base64 with no line breaks.
            return Base64.decode(json.asString, Base64.NO_WRAP)
        }

        override fun serialize(
            src: ByteArray?,
            typeOfSrc: Type,
            context: JsonSerializationContext
        ): JsonElement {
            return JsonPrimitive(Base64.encodeToString(src, Base64.NO_WRAP))
        }
    }

    companion object {
        val networkingClass: Class<*> = Networking::class.java
    }

}
