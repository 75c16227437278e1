/*
 * Declares the element-level half of an encoding contract: a caller writes each field of a
 * structure with one typed call, naming the structure's descriptor and the field's index, then
 * closes the structure with endStructure.
 */
package app.encoding

import app.items.ItemDescriptor
import app.serialization.ValueSerializer

interface ElementEncoder {

    fun encodeBooleanElement(descriptor: ItemDescriptor, index: Int, value: Boolean)
    fun encodeByteElement(descriptor: ItemDescriptor, index: Int, value: Byte)
    fun encodeShortElement(descriptor: ItemDescriptor, index: Int, value: Short)
    fun encodeIntElement(descriptor: ItemDescriptor, index: Int, value: Int)
    fun encodeLongElement(descriptor: ItemDescriptor, index: Int, value: Long)
    fun encodeFloatElement(descriptor: ItemDescriptor, index: Int, value: Float)
    fun encodeDoubleElement(descriptor: ItemDescriptor, index: Int, value: Double)
    fun encodeCharElement(descriptor: ItemDescriptor, index: Int, value: Char)
    fun encodeStringElement(descriptor: ItemDescriptor, index: Int, value: String)

    fun <T : Any?> encodeSerializableElement(
        descriptor: ItemDescriptor,
        index: Int,
        serializer: ValueSerializer<T>,
        value: T
    )

    /**
     * Returns true for every descriptor and index unless an implementation overrides it, so by
     * default no element is singled out for skipping.
     */
    fun shouldEncodeDefault(descriptor: ItemDescriptor, index: Int): Boolean = true

    fun endStructure(descriptor: ItemDescriptor)
}
