package galsatia.pgs.com.galsatia.features.maps.view

import androidx.activity.OnBackPressedCallback
import kotlinx.coroutines.flow.FlowCollector

class StartedFromHomeCollector(
    private val displayMode: OnBackPressedCallback,
    private val activity: MapActivity
) : FlowCollector<Boolean> {
    // The callback is only enabled when the map was opened from home
    override suspend fun emit(value: Boolean) {
        // The intent is read on every emission; a missing extra counts as false, so the callback
        // stays disabled.
        displayMode.isEnabled =
            activity.intent.hasExtra("STARTED_FROM_HOME") && activity.intent.getBooleanExtra(
                "STARTED_FROM_HOME",
                false
            ) && value
    }
}
