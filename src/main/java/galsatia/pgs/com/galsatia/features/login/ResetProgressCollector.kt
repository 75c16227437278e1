/*
 * Private helper that emits a single false into the receiving Boolean collector.
 */
package galsatia.pgs.com.galsatia.features.login

import kotlinx.coroutines.flow.FlowCollector

private suspend fun FlowCollector<Boolean>.invokeWith() {
        emit(false)
    }
