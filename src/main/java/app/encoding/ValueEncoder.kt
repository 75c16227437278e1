/*
 * Declares the value-level encoder: null, primitives, strings and enums are written directly,
 * while structured values go through beginStructure, which hands back an ElementEncoder for their
 * fields.
 */
package app.encoding

import app.contextual.ContextualProvider
import app.items.ItemDescriptor
import app.serialization.ValueSerializer

/**
 * Base interface for value encoding.
 */
interface ValueEncoder {

    val serializersModule: ContextualProvider

    fun encodeNull()
    fun encodeNotNullMark() {}
    fun encodeBoolean(value: Boolean)
    fun encodeByte(value: Byte)
    fun encodeShort(value: Short)
    fun encodeInt(value: Int)
    fun encodeLong(value: Long)
    fun encodeFloat(value: Float)
    fun encodeDouble(value: Double)
    fun encodeChar(value: Char)
    fun encodeString(value: String)
    fun encodeEnum(descriptor: ItemDescriptor, index: Int)

    /**
     * Delegates to the serializer, which calls back into this encoder's methods, so the serializer
     * decides which encode calls are made.
     */
    fun <T : Any?> encodeSerializableValue(serializer: ValueSerializer<T>, value: T) {
        serializer.serialize(this, value)
    }

    fun beginStructure(descriptor: ItemDescriptor): ElementEncoder

    fun beginElement(
        descriptor: ItemDescriptor,
        index: Int,
    ): ElementEncoder = beginStructure(descriptor)
}
