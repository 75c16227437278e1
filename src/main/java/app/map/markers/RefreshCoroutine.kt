/*
 * Reloads the current trip through the repository and returns the result untyped.
 */
package app.map.markers

class RefreshCoroutine(
    private val viewModel: MapViewModel
) {
    suspend operator fun invoke(): Any? {
        return viewModel.galsatiaRepository.loadCurrentTrip()
    }
}
