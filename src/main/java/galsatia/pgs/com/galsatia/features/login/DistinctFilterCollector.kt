/*
 * Wraps a downstream collector of LoginViewModel states and forwards each value as it arrives. The
 * check uses equality, so any state equal to InProgress is held back.
 */
package galsatia.pgs.com.galsatia.features.login

import kotlinx.coroutines.flow.FlowCollector

// Passes on every state except InProgress
class DistinctFilterCollector(private val collector:FlowCollector<LoginViewModel.UiState>) : FlowCollector<LoginViewModel.UiState> {
            override suspend fun emit(value: LoginViewModel.UiState) {
                if (value != LoginViewModel.UiState.InProgress)
                    collector.emit(value)
            }
        }
