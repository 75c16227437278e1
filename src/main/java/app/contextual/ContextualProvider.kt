/*
 * Abstract contract for a source of contextual items: look them up by key with values to exclude,
 * report availability, or resolve one value to an item.
 */
package app.contextual

import pm.ContextKey
import sp.ContextualItem
import sp.ContextualItems

abstract class ContextualProvider {

    abstract fun getContextual(
        key: ContextKey,
        exclude: List<Any?> = emptyList(),
    ): ContextualItems

    abstract fun isAvailable(): Boolean

    abstract fun resolve(key: ContextKey, value: Any): ContextualItem?
}
