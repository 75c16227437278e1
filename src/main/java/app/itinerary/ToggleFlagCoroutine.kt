/*
 * When flag is true, returns the stored notification setting and writes nothing. When it is false,
 * saves false and returns it. A thrown error becomes a failed Result.
 */
package app.itinerary

private class ToggleFlagCoroutine(
    private val flag: Boolean,
    private val repository: ItineraryRepository
) {

    suspend operator fun invoke() = runCatching {
        if (flag) {
            repository.settingsPrefManager.isNotificationEnabled()
        } else {
            repository.updateNotificationSetting(flag)
            flag
        }
    }
}
