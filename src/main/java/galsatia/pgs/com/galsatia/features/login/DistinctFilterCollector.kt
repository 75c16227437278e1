package galsatia.pgs.com.galsatia.features.login

import kotlinx.coroutines.flow.FlowCollector

// Passes on every state except InProgress
class DistinctFilterCollector(private val collector:FlowCollector<LoginViewModel.LoginViewState>) : FlowCollector<LoginViewModel.LoginViewState> {
            /**
             * Compares with equals, so any value equal to InProgress is dropped.
             */
            override suspend fun emit(value: LoginViewModel.LoginViewState) {
                if (value != LoginViewModel.LoginViewState.InProgress)
                    collector.emit(value)
            }
        }
