/*
 * Supplies view model creation extras: the producer's result when there is a producer and it
 * returns non-null, otherwise the activity's default extras.
 */
package galsatia.pgs.com.galsatia.features.maps.view

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras

class CreationExtrasProvider(
    private val producer: Function0<*>?,
    private val activity: ComponentActivity
) : Function0<CreationExtras?> {
    public override fun invoke(): CreationExtras {
        val extrasProducer = producer
        // A non-null result that is not CreationExtras throws ClassCastException here.
        return (if (extrasProducer != null) extrasProducer.invoke() as CreationExtras? else null)
                ?: activity.defaultViewModelCreationExtras
    }
}
