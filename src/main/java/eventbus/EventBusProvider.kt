package eventbus

import org.greenrobot.eventbus.EventBus

/** Hands out the app's event bus, the library's default instance. */
class EventBusProvider {
    fun getEventBus(): EventBus = EventBus.getDefault()
}
