/*
 * Wraps a Kotlin lambda as a Mapbox StylePackLoadProgressCallback, passing each progress update
 * straight to the lambda.
 */
package app.offline

import com.mapbox.maps.StylePackLoadProgress
import com.mapbox.maps.StylePackLoadProgressCallback

class ProgressCallbackAdapter(private val function: (StylePackLoadProgress) -> Unit) : StylePackLoadProgressCallback {
    override fun run(progress: StylePackLoadProgress) {
        function(progress)
    }
}
