/*
 * Forwards each Boolean emitted by a collected flow to the view model's connected state.
 */
package app.map.markers

import kotlinx.coroutines.flow.FlowCollector

class ToggleCallback(
    private val viewModel: MapViewModel
) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        viewModel.setConnected(value)
    }
}
