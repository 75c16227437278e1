package galsatia.pgs.com.galsatia.features.maps

import androidx.lifecycle.MutableLiveData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import app.map.MapData

// Waits briefly, then sets the labels on the main thread unless they are already set.
internal suspend fun MapData.loadMapLabels(
    model: MapViewModel,
    labels: MutableLiveData<MapViewModel.LabelsState>
) {
    // The pause lets another source set the labels first.
    delay(500)
    // LiveData.value may only be set on the main thread.
    withContext(Dispatchers.Main) {
        // The check reads model.labelsState but writes the labels argument. Only classes are
        // filled and ids stay null.
        if (model.labelsState.value == null) {
            labels.value = MapViewModel.LabelsState(
                classes = classes,
                ids = null
            )
        }
    }
}
