/*
 * Stand-in for the Mapbox Maps SDK's circle layer (com.mapbox.maps.extension.style.layers.generated
 * .CircleLayer), which Maven Central does not serve, under the R8-shortened names the app's
 * MarkerManager calls it by: b_2 CircleLayer, F and b two of its paint properties (a number and a
 * colour), kept as given. Nothing is rendered.
 */
package ni

/** A style layer of circles. */
class b_2(layerId: String) : mi.b_2(layerId) {
    var numberProperty: Double? = null
        private set
    var colorProperty: Int? = null
        private set

    fun F(value: Double) = apply { numberProperty = value }
    fun b(color: Int) = apply { colorProperty = color }
}
