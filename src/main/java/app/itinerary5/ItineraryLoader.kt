/*
 * Turns location rows into lists of nested itineraries, and turns a single itinerary into display
 * entries with their titles and document paths. loadItems and streamItems both pass location rows
 * through mapToItems, which follows each location to its nested record and then to that record's
 * itinerary. observeItinerary first builds a chain of itinerary and title pairs, then loads the
 * photo and logo documents for each pair. Suspending DAO calls are made blocking with runBlocking,
 * so every method blocks the thread that calls it.
 */
package app.itinerary5

import app.db.Itinerary
import app.db.DbLocation
import app.entries.ItemEntry
import app.itinerary6.CurrentItineraryData
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.rxkotlin.Singles
import java.util.Optional
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import galsatia.app.com.galsatia.components.database.GalsatiaDatabase

/**
 * Builds itinerary lists and entries from the location, nesting, itinerary, document and account
 * tables. The
 * methods query the database directly, so call them off the main thread.
 */
class ItineraryLoader(private val database: GalsatiaDatabase) {

    /**
     * authId selects the location rows and also serves as the parent whose other nested
     * itineraries can fill up the list in mapToItems.
     */
    fun loadItems(authId: Long, limit: Int? = null): List<Itinerary> {
        val locations = this.database.locationDao().getDaysOfItinerary(authId)
        return mapToItems(locations, authId, limit)
    }

    fun streamItems(limit: Int?): Flow<List<CurrentItineraryData>> {
        return database.locationDao().observeAll().map { locations ->
            if (locations.isEmpty()) {
                emptyList()
            } else {
                // The itinerary id of the first emitted row is used as the parent for the whole
                // emission, and distinct drops repeated equal entries.
                val authId = locations.first().itineraryId
                val resolved = mapToItems(locations, authId, limit)
                resolved.map { CurrentItineraryData(it) }
            }.distinct()
        }
    }

    fun observeItinerary(currentItinerary: Itinerary): Single<List<ItemEntry>> {
        return buildItemChain(currentItinerary)
            .flatMap(::resolveAllPairs)
    }

    /**
     * The result lists the child itineraries in reverse order with null titles, followed by the
     * root itinerary paired with its friendly name. With no parent and no children, the result is
     * empty rather than holding q alone.
     */
    private fun buildItemChain(q: Itinerary): Single<List<Pair<Itinerary, String?>>> {
        val parentId = q.currentNestingConfiguration
        return if (parentId != null) {
            // An itinerary with a parent resolves to the parent's chain, or to nothing if the parent is missing
            val parent = findItemById(parentId)
            if (parent != null) {
                val title = findItemName(parent.id)
                Single.just(
                    loadItems(parent.id)
                        .reversed()
                        .map { it to null } + (parent to title)
                )
            } else {
                Single.just(emptyList())
            }
        } else {
            val items = loadItems(q.id)
            val title = findItemName(q.id)
            if (items.isNotEmpty()) {
                Single.just(
                    items
                        .reversed()
                        .map { it to null } + (q to title)
                )
            } else {
                Single.just(emptyList())
            }
        }
    }

    private fun resolveAllPairs(list: List<Pair<Itinerary, String?>>): Single<List<ItemEntry>> =
        Observable.fromIterable(list)
            .flatMap { entry ->
                combineItemPair(entry).toObservable()
            }
            .toList()

    /**
     * Both lookups are deferred until subscription and wrapped in Optional, because RxJava 2
     * cannot emit null when a document id or document is absent.
     */
    private fun combineItemPair(q: Pair<Itinerary, String?>): Single<ItemEntry> {
        val first = q.first
        val second = q.second
        // The photo document gives the media, the logo document the thumbnail.
        val mediaDeferred = Single.fromCallable { Optional.ofNullable(first.photoDocumentId?.let(database.documentDao()::findDocumentWithFile)) }
        val thumbDeferred = Single.fromCallable { Optional.ofNullable(first.logoDocumentId?.let(database.documentDao()::findDocumentWithFile)?.asset) }
        return Singles.zip(mediaDeferred, thumbDeferred) { t, u ->
            ItemEntry(
                first,
                second,
                documentUri = t.orElse(null)?.asset?.localPath,
                thumbnailUri = u.orElse(null)?.localPath,
                progress = first.refreshState
            )
        }
    }

    /** The itinerary that holds the nesting [nestingId] (an itinerary's currentNestingConfiguration), or null. */
    fun getParentItinerary(nestingId: Long): Itinerary? = findItemById(nestingId)

    private fun findItemById(id: Long): Itinerary? {
        // Goes from the location id to the nested record there, then to that record's parent
        // itinerary. It returns null if either lookup finds nothing.
        val child =
            findNestedItinerary(id) ?: return null
        return findItinerary(child.itineraryId)
    }

    /**
     * runBlocking holds the calling thread until the suspending DAO lookup returns.
     */
    private fun findNestedItinerary(locationId: Long) = runBlocking { database.nestedItineraryDao().findByLocationId(locationId) }

    private fun findItinerary(id: Long) = database.itineraryDao().findByIds(listOf(id)).firstOrNull()

    private fun findItemName(id: Long): String? {
        // Every auth itinerary row is loaded and scanned, and the first row with a matching
        // itineraryId supplies the name.
        val auth = runBlocking { database.authItineraryDao().countAll() }.firstOrNull { it.itineraryId == id }
        return auth?.friendlyName
    }

    /**
     * For example, with limit 2 and locations [5, 6, 7], itemIds is [5, 6]. If only 5 has a nested
     * record, then 1 < 2, so the parent's other nested records at locations outside [5, 6] are
     * appended and the list is cut to 2. With a null limit, all records are kept.
     */
    private fun mapToItems(localList: List<DbLocation>, resolvedParent: Long, limit: Int?): List<Itinerary> {
        val itemIds = localList.map { it.id }.let { ids -> if (limit != null) ids.take(limit) else ids }
        val children = itemIds
            .mapNotNull { findNestedItinerary(it) }
            .let { initial ->
                if (limit == null || initial.size < limit) {
                    initial + this.database.nestedItineraryDao().getNestedItinerariesForItineraryNow(resolvedParent)
                        .filter { it.locationId !in itemIds }
                } else {
                    initial
                }
            }
            .let { if (limit != null) it.take(limit) else it }
        // Nested records whose itinerary is not found are dropped, so the result can be shorter
        // than children.
        return children.mapNotNull {
            findItinerary(it.nestedItineraryId)
        }
    }
}
