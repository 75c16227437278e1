/*
 * Shows the download or sync progress of a menu's buttons by feeding progress values from the
 * repositories into each button. Each loader finds the button(s) of one ButtonType in the adapter
 * and resolves documents to file or asset ids. It then collects a progress flow and, on every
 * emitted value, calls setState on the button and then removeButton on the adapter. Several
 * loaders use collectLatest on an itinerary id or preferences flow, so a new upstream value
 * cancels the progress observation started for the previous one. Most loaders suspend for as long
 * as their flows keep emitting.
 */
package app.menu

import androidx.compose.runtime.snapshotFlow
import app.ui.menu.ButtonListAdapter
import app.icons.cache.IconSyncManager
import app.offlinemap.ItineraryMapDownloader
import app.sync.AssetRepository
import app.sync.DocumentStore
import app.sync.ItinerarySyncManager
import app.sync.JournalRepository
import app.sync.WeatherRepository
import document.Document.BundleDocument
import document.Document.FileDocument
import document.Document.FolderDocument
import document.Document.RemoteDocument
import kotlin.math.round
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.launch

class Repositories(
    val iconsRepository: IconSyncManager,
    val weatherRepository : WeatherRepository,
    val itineraryRepository: ItinerarySyncManager,
    val assetsRepository : AssetRepository,
    val documentsRepository: DocumentStore,
    val postsRepository: JournalRepository,
    val mapsRepository : ItineraryMapDownloader
) {

    /**
     * Goes through the current itinerary's dailies in order and resolves each background document
     * id. Only FileDocument results add their fileId. A null itinerary or null dailies gives an
     * empty list, and duplicate ids are kept.
     */
    private suspend fun collectDocumentIds() : List<Long>{
        val ids = mutableListOf<Long>()
        itineraryRepository.getItinerary()?.dailies?.forEach {
            it.backgroundDocumentId?.let { id ->
                val document = documentsRepository.uploadDocument(id)
                if (document is FileDocument) ids.add(document.fileId)
            }
        }
        return ids
    }

    /**
     * Pairs a button with the ids whose progress stands for it. A non-null list can be empty, and
     * such a button is still observed by launchCategoryLoad.
     */
    private suspend fun fetchDocumentsFor(button: BottomMenuItem.BottomMenuButton):
            Pair<BottomMenuItem.BottomMenuButton, List<Long>>? {
        // A null segueId skips the button.
        val doc = button.segueId
            ?.let { documentsRepository.uploadDocument(it)  }
            ?: return null
        return when (doc) {
            is FileDocument -> {
                // Only an explicit autoDownload of false drops the id. A null file or a null flag
                // still counts, so a file with no metadata gives listOf(fileId).
                button to listOfNotNull(doc.fileId.takeIf { doc.file?.autoDownload != false })
            }
            is FolderDocument -> {
                val ids = mutableListOf<Long>()
                // Only FileDocument children count, and of them only files that download by
                // themselves (not a video: ItineraryMapper). Nested folders and other kinds are
                // left out, and the order of entries is kept.
                doc.entries.forEach { id ->
                    val child = documentsRepository.uploadDocument(id.toLong())
                    if (child is FileDocument && child.file?.autoDownload != false) ids.add(child.fileId)
                }
                button to ids.toList()
            }
            is BundleDocument -> {
                // A bundle always contributes its own fileId, with no autoDownload check.
                button to listOf(doc.fileId)
            }
            is RemoteDocument -> {
                button to emptyList()
            }
        }

    }

    /**
     * Resolves every button of the type one after another before any observation starts. It then
     * launches one child per button. coroutineScope returns only once every child's progress flow
     * has completed.
     */
    private suspend fun launchCategoryLoad(buttons: ButtonListAdapter, type : ButtonType) {
        coroutineScope {
            val fetches = buttons.filterByType(type)
                .mapNotNull { fetchDocumentsFor(it) }
            fetches.forEach { (button, ids) ->
                launch {
                    assetsRepository.observeProgress(ids)
                        .collect {im ->
                            button.setState(im)
                            // Runs on every emission, not just the last one, and always after
                            // setState.
                            buttons.removeButton(button)
                        }
                }
            }
        }
    }

    /**
     * Takes the first SUMMARY, GALLERY and DAILY buttons, and missing types are dropped. All of
     * them share one progress stream built from the daily backgrounds. The ids are gathered once
     * before observing, so a later itinerary change is not picked up here.
     */
    suspend fun loadSummaryAndGallery(buttons: ButtonListAdapter) {
        val buttonsToFill = listOfNotNull(
            buttons.findFirstByType(ButtonType.SUMMARY),
            buttons.findFirstByType(ButtonType.GALLERY),
            buttons.findFirstByType(ButtonType.DAILY)
        )
        assetsRepository.observeProgress(collectDocumentIds())
            .collect { value ->
                buttonsToFill.forEach { button ->
                    button.setState(value)
                    buttons.removeButton(button)
                }
            }
    }

    suspend fun loadDirectories(buttons: ButtonListAdapter) {
        launchCategoryLoad(buttons, ButtonType.DIRECTORY_ATTACHMENT)
    }

    /**
     * The emitted value is ignored. Each last-sync emission marks the whole adapter range as
     * changed, and itemCount is read again each time.
     */
    suspend fun loadPosts(buttons: ButtonListAdapter) {
        coroutineScope {
            iconsRepository.observeLastSync()
                .collect {
                    buttons.notifyItemRangeChanged(0, buttons.itemCount)
                }
        }
    }

    suspend fun loadAttachments(buttons: ButtonListAdapter) {
        coroutineScope {
            itineraryRepository.storedItineraryIdState
                .collectLatest {
                    // An itinerary id that does not resolve is skipped until the next id arrives.
                    val itinerary = itineraryRepository.getItineraryOrNull(it) ?: return@collectLatest
                    val posts = itinerary.inspiration?.rows
                        ?.flatMap { (_, images) -> images }
                        ?.mapNotNull { image ->
                            itinerary.documentsState.resolveDocument(image.documentId)
                                .let { (it as? FileDocument)?.fileId  }
                                .let {
                                    // When there is no file id, -1L is used as the key. Any image
                                    // whose lookup returns null is then dropped by mapNotNull.
                                    itinerary.documentsState.assets.get(it ?: -1L)
                                }
                        }
                        ?.map { it.id }
                        ?: return@collectLatest
                    // Without an INSPIRATION button, the ids are still built but nothing is
                    // observed.
                    buttons.findFirstByType(ButtonType.INSPIRATION)
                        ?.let { item ->
                            assetsRepository.observeProgress(posts)
                                .collect { im ->
                                    item.setState(im)
                                    buttons.removeButton(item)
                                }
                        }
                }
        }
    }

    suspend fun loadOtherCategory(buttons: ButtonListAdapter) {
        launchCategoryLoad(buttons, ButtonType.OTHER)
    }

    suspend fun loadMapItems(buttons: ButtonListAdapter) {
        itineraryRepository.preferencesFlow
            .collectLatest {
                // The itinerary is reloaded and the map downloader refreshed on each preferences
                // emission, before the progress inputs are read.
                val itinerary = itineraryRepository.getItinerary()
                mapsRepository.refresh()

                // Maps whose document has no asset are left out. A null itinerary gives an empty
                // list.
                val maps = itinerary?.maps
                    ?.mapNotNull { imageMap ->
                        itinerary.getAssetForDocument(imageMap.documentId)?.id
                    } ?: emptyList()

                // The weights sum to 1.0. For example, styles 50, areas 40 and map 0 give 5 + 26 +
                // 25 = 56.
                buttons.findFirstByType(ButtonType.MAP)?.let { button ->
                    combine(
                        snapshotFlow { mapsRepository.stylePackProgress },
                        snapshotFlow { mapsRepository.areaProgress },
                        assetsRepository.observeProgress(maps)
                    ) { styles, areas, map ->
                        // asset progress outside 1..100 is weighted as 100
                        0.10 * styles + 0.65*areas + 0.25*(if (map in 1..100) map else 100)
                    }.collect { im ->
                        val value = im
                        // round takes halves to the even neighbour, so 56.5 becomes 56 and 57.5
                        // becomes 58.
                        val rinted = round(value)
                        // The rounded Double is truncated to Int, which loses nothing because it
                        // is already whole.
                        button.setState(rinted.toInt())
                        buttons.removeButton(button)
                    }

                }
            }
    }

    suspend fun loadPostsOf(buttons: ButtonListAdapter) {
        coroutineScope {
            // The id -1L never starts an observation. Each other id cancels the journal
            // observation of the previous one.
            itineraryRepository.preferencesFlow
                .filter { it != -1L }
                .collectLatest { id ->
                    postsRepository.observeEntity(id)
                        .collect { posts ->
                            val ids = posts.mapNotNull { it.asset?.id }
                            // Collecting is sequential, so the next posts list is handled only
                            // once this progress flow completes.
                            buttons.findFirstByType(ButtonType.POSTS)?.let {button ->
                                assetsRepository.observeProgress(ids)
                                    .collect {im ->
                                        button.setState(im)
                                        buttons.removeButton(button)
                                    }
                            }
                        }
                }
        }
    }

    suspend fun loadWeather(buttons: ButtonListAdapter) {
        // Without a WEATHER button this returns at once and never observes storedItineraryIdState.
        buttons.findFirstByType(ButtonType.WEATHER)?.let { button ->
            itineraryRepository.storedItineraryIdState.collectLatest {
                // A null itinerary or null weatherByLocation skips this id.
                val weatherIds =
                    itineraryRepository.getItinerary()
                        ?.weatherByLocation?.values
                        ?: return@collectLatest
                // The values of the location map, not its keys, are passed as the ids to fetch.
                weatherRepository.fetchWeatherByIds(weatherIds)
                    .collect {
                        button.setState(it)
                        buttons.removeButton(button)
                    }
            }
        }
    }

}
