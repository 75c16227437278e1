/*
 * Exposes an event flow as a Boolean flow; each collect re-collects the upstream through a fresh
 * BooleanMapCollector.
 */
package galsatia.pgs.com.galsatia.features.login

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class BooleanMapFlow(private val upstream: Flow<LoginUiEvent>) : Flow<Boolean> {
        override suspend fun collect(collector: FlowCollector<Boolean>) {
            upstream.collect(BooleanMapCollector(collector))
        }

    }
