/*
 * Returns the activity's view model store, looking it up on each invocation rather than at
 * construction.
 */
package galsatia.pgs.com.galsatia.features.maps.view

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

class ViewModelStoreProvider(private val activity: ComponentActivity) :
    Function0<ViewModelStore?> {
    public override fun invoke(): ViewModelStore {
        return activity.viewModelStore
    }
}
