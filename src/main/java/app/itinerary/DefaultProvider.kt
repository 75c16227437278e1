package app.itinerary

import sq.c_2

/**
 * Supplies the shared default [c_2] instance.
 */
class DefaultProvider {

    /**
     * Returns c_2.c() on every call; this class holds no instance itself.
     */
    fun getDefault2(): c_2 = c_2.c()
}
