/*
 * Function object that forwards each invocation to the view model's hidePoiObjectsDialog.
 */
package galsatia.pgs.com.galsatia.features.maps.view

import viewmodel.MapViewModel

class HidePoiObjectsDialogRef(private val receiver: MapViewModel) : Function0<Unit> {
    public override fun invoke() {
        receiver.hidePoiObjectsDialog()
    }
}
