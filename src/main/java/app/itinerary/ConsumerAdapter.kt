/*
 * Adapts a Kotlin lambda into an RxJava Function by forwarding apply to it.
 */
package app.itinerary

import io.reactivex.functions.Function

internal class ConsumerAdapter<T : Any, R>(val function: (T) -> R) : Function<T, R> {
    override fun apply(value: T): R = function.invoke(value)
}
