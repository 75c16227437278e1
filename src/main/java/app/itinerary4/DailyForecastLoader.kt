/*
 * Builds the DailyViewModel list for an itinerary from database rows. loadDailies reads the
 * itinerary's daily rows once and can thin them to one per day through groupDailiesByDay. Each
 * remaining row goes through buildDailyWithAsset into the suspend loadDailyWithAsset, which
 * gathers the location, nested itinerary, documents, menu buttons, weather and file asset.
 * fetchDailies is the coroutine entry point and runs the Rx chain blocking on the injected IO
 * dispatcher.
 */
package app.itinerary4

import dailies.DailyViewModel
import app.db.DbDailyWithAsset
import app.db.Itinerary
import com.google.gson.Gson
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.ObservableSource
import io.reactivex.rxjava3.core.Single
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import galsatia.app.com.galsatia.components.database.GalsatiaDatabase
import galsatia.pgs.com.galsatia.components.network.model.weather.WeatherForecast
import java.util.Comparator

class DailyForecastLoader(
    private val galsatiaDatabase: GalsatiaDatabase,
    private val gsonWithNulls: Gson,
    private val assetsUtils: AssetImageLoader,
    private val ioDispatcher: CoroutineDispatcher,
) {
    /**
     * Nothing runs until the Single is subscribed, because the query sits inside fromCallable.
     * Rows are emitted one by one, converted in order and collected with toList, so a failure on
     * any row fails the whole list.
     */
    fun loadDailies(
        itinerary: Itinerary,
        skipWeather: Boolean,
        includeAllEvents: Boolean,
    ): Single<List<DailyViewModel>> =
        Single.fromCallable { galsatiaDatabase.dailyDao().queryOverlayRows(itinerary.id) }
            .toObservable()
            .flatMap { groupDailiesByDay(includeAllEvents, it) }
            .map { buildDailyWithAsset(this, itinerary, skipWeather, it) }
            .toList()

    /**
     * Bridges the suspend loader into the synchronous Rx map by blocking the calling thread with
     * runBlocking until the model is built.
     */
    private fun buildDailyWithAsset(
        loader: DailyForecastLoader,
        itinerary: Itinerary,
        skipWeather: Boolean,
        dailyWithAsset: DbDailyWithAsset,
    ): DailyViewModel = runBlocking {
        loader.loadDailyWithAsset(itinerary, dailyWithAsset, skipWeather)
    }

    /**
     * Returns every daily row with no per-day thinning, and with stored weather attached because
     * skipWeather is false.
     */
    suspend fun fetchDailies(itinerary: Itinerary): List<DailyViewModel> {
        return withContext(ioDispatcher) {
            loadDailies(
                itinerary,
                skipWeather = false,
                includeAllEvents = false
            ).blockingGet()
        }
    }

    private suspend fun loadDailyWithAsset(
        itinerary: Itinerary,
        dailyWithAsset: DbDailyWithAsset,
        includeWeather: Boolean
    ): DailyViewModel {
        val nestedTripId: Long? =
            dailyWithAsset.daily.locationId?.let { galsatiaDatabase.nestedItineraryDao().findByLocationId(it)?.nestedItineraryId }
        val dailyDocuments = galsatiaDatabase.dailyDocumentDao().getDocumentsForDaily(dailyWithAsset.daily.id)
        // A daily document becomes a source only if its pdfDocumentId is set and resolves to a
        // document; mapNotNull drops the rest.
        val documentWithAssets = dailyDocuments
            .mapNotNull { dailyDocument ->
                dailyDocument.pdfDocumentId?.let { documentId ->
                    galsatiaDatabase.documentDao().findDocumentWithFile(documentId)
                        ?.createSource(galsatiaDatabase.folderEntryDao().pushTrip(documentId))
                }
            }
            .toMutableList()
        // The location's own document is added to the daily's documents
        dailyWithAsset.daily.locationId
            ?.let { galsatiaDatabase.locationDao().findDayById(it) }
            ?.documentId
            ?.let { documentId ->
                galsatiaDatabase.documentDao().findDocumentWithFile(documentId)
                    ?.createSource(galsatiaDatabase.folderEntryDao().pushTrip(documentId))
            }
            ?.let { documentWithAssets.add(it) }
        val location = dailyWithAsset.daily.locationId?.let {
            galsatiaDatabase.locationDao().findDayById(it)
        }
        val locationWithWeatherAsset = DailyViewModel(
            itinerary, dailyWithAsset, location, nestedTripId, dailyDocuments, documentWithAssets
        )
        // menuButtons is not a constructor argument, so it is set on the model after construction.
        locationWithWeatherAsset.menuButtons = galsatiaDatabase.menuButtonDao().findByDailyId(dailyWithAsset.daily.id)
        location?.let { location ->
            val weather = galsatiaDatabase.weatherDao().observeCity(location.id)
            // This flag carries the skipWeather value from loadDailies, so weather is attached
            // only when the caller did not ask to skip it and a weather row exists for the
            // location.
            if (!includeWeather && weather != null) {
                locationWithWeatherAsset.weatherForecast =
                    if (!weather.json.isNullOrEmpty()) {
                        gsonWithNulls.fromJson(weather.json, WeatherForecast::class.java)
                    } else {
                        null
                    }
                // The file asset is looked up only inside this weather branch, so a location
                // without a weather row gets none, and an asset with a null or empty url is
                // ignored.
                location.documentId
                    ?.let { galsatiaDatabase.fileAssetDao().loadAsset(it) }
                    ?.let { fileAsset ->
                        if (!fileAsset.url.isNullOrEmpty()) {
                            locationWithWeatherAsset.fileAsset = fileAsset
                        }
                    }
            }
        }
        return locationWithWeatherAsset
    }

    class DailyTimeComparator : Comparator<DbDailyWithAsset> {
        override fun compare(o1: DbDailyWithAsset, o2: DbDailyWithAsset): Int {
            return compareValuesBy(o1, o2) { it.daily.position }
        }
    }

    // When the flag is set, only the first daily of each day is kept
    private fun groupDailiesByDay(
        includeAllEvents: Boolean,
        it: List<DbDailyWithAsset>
    ): ObservableSource<DbDailyWithAsset> = Observable.fromIterable(
        if (includeAllEvents) {
            // groupBy keeps days in the order they first appear; within a day the lowest-position
            // daily survives, e.g. day 2 rows at positions 5 and 2 reduce to the one at 2.
            it.groupBy { it.daily.day }
                .flatMap { entry ->
                    entry.value.sortedWith(DailyTimeComparator()).take(1)
                }
        } else {
            it
        }
    )
}
