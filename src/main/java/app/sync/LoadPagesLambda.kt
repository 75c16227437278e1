/*
 * Triggers an icon refresh and returns whatever refreshIcons returns.
 */
package app.sync

internal val loadPages: suspend ItinerarySyncManager.() -> Any = {
    iconsRepository.refreshIcons()
}
