package events

import androidx.lifecycle.Observer
import common.Event

/** Observes a LiveData of [Event]s and passes on each content that was not handled yet. */
class EventObserver<T>(private val onEventUnhandledContent: (T) -> Unit) : Observer<Event<T>> {
    override fun onChanged(value: Event<T>) {
        value.getContentIfNotHandled()?.let { onEventUnhandledContent(it) }
    }
}
