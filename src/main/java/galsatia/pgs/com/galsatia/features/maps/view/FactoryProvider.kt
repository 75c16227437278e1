/*
 * Hands out the activity's default view model factory, reading it each time it is invoked rather
 * than when constructed.
 */
package galsatia.pgs.com.galsatia.features.maps.view

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

class FactoryProvider(private val activity: ComponentActivity) : Function0<ViewModelProvider.Factory> {
    public override fun invoke(): ViewModelProvider.Factory {
        return activity.defaultViewModelProviderFactory
    }
}
