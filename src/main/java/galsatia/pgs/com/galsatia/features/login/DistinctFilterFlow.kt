/*
 * Applies DistinctFilterCollector to an upstream state flow on every collect. Consumers see every
 * state but InProgress, and repeated states are not removed.
 */
package galsatia.pgs.com.galsatia.features.login

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class DistinctFilterFlow(private val upstream: Flow<LoginViewModel.UiState>) :
        Flow<LoginViewModel.UiState> {
        override suspend fun collect(collector: FlowCollector<LoginViewModel.UiState>) {
            upstream.collect(DistinctFilterCollector(collector))
        }

    }
