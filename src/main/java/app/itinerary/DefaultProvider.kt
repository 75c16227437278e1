package app.itinerary

import org.greenrobot.eventbus.EventBus

/**
 * Supplies the shared default [EventBus] instance.
 */
class DefaultProvider {

    /**
     * Returns EventBus.getDefault() on every call; this class holds no instance itself.
     */
    fun getDefault2(): EventBus = EventBus.getDefault()
}
