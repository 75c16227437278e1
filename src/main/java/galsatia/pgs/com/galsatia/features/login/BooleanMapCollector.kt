/*
 * Maps each login UI event to a Boolean for the downstream collector: true for ShowProgress and
 * false for any other event.
 */
package galsatia.pgs.com.galsatia.features.login

import kotlinx.coroutines.flow.FlowCollector

class BooleanMapCollector(private val collector:FlowCollector<Boolean>): FlowCollector<LoginUiEvent> {
            override suspend fun emit(value: LoginUiEvent) {
                collector.emit(value is LoginUiEvent.ShowProgress)
            }
        }
