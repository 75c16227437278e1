package app.itinerary

import xk.Function

/**
 * Lets a Kotlin lambda be passed as Function. apply forwards each value unchanged.
 */
internal class ConsumerAdapter<T, R>(val function: (T) -> R) : Function<T, R> {
    override fun apply(value: T): R = function.invoke(value)
}
