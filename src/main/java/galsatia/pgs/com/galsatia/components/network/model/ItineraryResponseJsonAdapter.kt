/*
 * Converts ItineraryResponse objects to and from JSON objects with Moshi, handing each property's
 * value to a per-type adapter that is resolved once from the Moshi instance when the adapter is
 * built. fromJson matches each key against a fixed name table and stores the decoded value in a
 * local. For every property that has a default value, it also clears one bit in one of two 32-bit
 * masks. If every defaulted property was present, it calls the constructor directly. Otherwise it
 * looks up, caches and invokes the constructor that also takes the two masks and a marker
 * argument, so absent properties get their defaults. toJson writes the same 53 keys in the same
 * order, and the cached constructor is the only state kept between calls.
 */
package galsatia.pgs.com.galsatia.components.network.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import galsatia.pgs.com.galsatia.components.network.model.flights.FlightResponse
import galsatia.pgs.com.galsatia.components.network.model.inspiration.InspirationResponse
import galsatia.pgs.com.galsatia.components.network.model.journal.JournalResponse
import galsatia.pgs.com.galsatia.components.network.model.nesting.FeatureResponse
import galsatia.pgs.com.galsatia.components.network.model.notification.NotificationsResponse
import java.lang.reflect.Constructor

/**
 * Every property adapter below is requested from moshi while this object is being built. A
 * property type that Moshi cannot handle therefore fails at construction rather than on the first
 * parse. Several properties of the same type share one adapter field.
 */
class ItineraryResponseJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<ItineraryResponse>() {
    @Volatile
    private var constructorRef: Constructor<ItineraryResponse>? = null

    /**
     * A name's position in this list is the index selectName returns and the branch number in
     * fromJson. Indices 0 to 31 map to bit (1 shl i) of mask0, and 32 to 52 map to bit (1 shl (i -
     * 32)) of mask1. For example, "passcode" sits at 3, so it uses branch 3 and bit 0x8. Inserting
     * or reordering a name requires shifting the branches, the mask bits and the constructor
     * argument order to match.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("id", "normativeReference", "operatorCode", "passcode", "type", "language", "logoDocumentId", "destination", "leadName", "departureDate", "returnDate", "timeZone", "backgroundDocumentId", "temperatureScale", "previewLinkId", "canShareItinerary", "showDays", "meta", "operatorInfo", "screenLabels", "notifications", "homeScreenDescription", "holidayType", "isOperatorUserFeatureSbi", "leadSurname", "locationsResponse", "documents", "staysCarousel", "menu", "pointsOfInterests", "dailies", "clients", "flights", "posts", "isOperatorUserFeatureNotifications", "inspirationResponse", "inspirationsLabel", "directories", "vouchers", "dailyActivitiesDays", "dailyActivities", "dndCutOffTime", "features", "requirePersonalDetails", "longDescription", "shortDescription", "allowPasscodeEntry", "tracks", "routes", "mapOverlays", "photobookLink", "homeScreenPhotoDarkening", "defaultPoiCategories")

    /**
     * Built from the primitive long type, because id is non-null. The property name passed with
     * each type is only the first property that uses the adapter; shared adapters keep that one
     * name.
     */
    private val longAdapter: JsonAdapter<Long> =
        moshi.adapter(Long::class.javaPrimitiveType, emptySet(), "id")
    /**
     * Used only for normativeReference, which has no default and must be present and non-null in
     * the JSON.
     */
    private val normativeReferenceResponseAdapter:
        JsonAdapter<NormativeReferenceResponse> =
        moshi.adapter(NormativeReferenceResponse::class.java, emptySet(),
            "normativeReference")
    /**
     * Shared by operatorCode and type, the two non-null string properties. A null read through
     * this adapter is turned into an error by the check that follows each call.
     */
    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "operatorCode")
    /**
     * Resolves the same String class as stringAdapter. The difference is only the declared
     * nullable type, so callers keep a JSON null as a null value. It is shared by every nullable
     * string property.
     */
    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "passcode")
    /**
     * javaObjectType selects boxed Long, so logoDocumentId and backgroundDocumentId can hold a
     * JSON null, unlike id.
     */
    private val nullableLongAdapter: JsonAdapter<Long?> =
        moshi.adapter(Long::class.javaObjectType, emptySet(), "logoDocumentId")
    /**
     * Primitive boolean adapter shared by the five non-null flags: canShareItinerary, showDays,
     * isOperatorUserFeatureSbi, isOperatorUserFeatureNotifications and requirePersonalDetails.
     */
    private val booleanAdapter: JsonAdapter<Boolean> =
        moshi.adapter(Boolean::class.javaPrimitiveType, emptySet(), "canShareItinerary")
    private val nullableItineraryMetaResponseAdapter:
        JsonAdapter<ItineraryMetaResponse?> =
        moshi.adapter(ItineraryMetaResponse::class.java, emptySet(), "meta")
    private val nullableOperatorInfoResponseAdapter:
        JsonAdapter<OperatorInfoResponse?> =
        moshi.adapter(OperatorInfoResponse::class.java, emptySet(), "operatorInfo")
    /**
     * Each list adapter is requested for the parameterized type List<Element>, built with
     * Types.newParameterizedType. Moshi then picks the adapter for each element from the element
     * class.
     */
    private val nullableListOfScreenLabelResponseAdapter:
        JsonAdapter<List<ScreenLabelResponse>?> =
        moshi.adapter(Types.newParameterizedType(MutableList::class.java, ScreenLabelResponse::class.java),
            emptySet(), "screenLabels")
    private val nullableNotificationsResponseAdapter:
        JsonAdapter<NotificationsResponse?> =
        moshi.adapter(NotificationsResponse::class.java, emptySet(), "notifications")
    private val nullableListOfLocationResponseAdapter:
        JsonAdapter<List<LocationResponse>?> =
        moshi.adapter(Types.newParameterizedType(MutableList::class.java, LocationResponse::class.java),
            emptySet(), "locationsResponse")
    private val nullableListOfDocumentResponseAdapter:
        JsonAdapter<List<DocumentResponse>?> =
        moshi.adapter(Types.newParameterizedType(MutableList::class.java, DocumentResponse::class.java),
            emptySet(), "documents")
    /**
     * Boxed Boolean adapter shared by staysCarousel and allowPasscodeEntry, the two flags that
     * accept null.
     */
    private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
        moshi.adapter(Boolean::class.javaObjectType, emptySet(), "staysCarousel")
    private val nullableListOfMenuButtonResponseAdapter:
        JsonAdapter<List<MenuButtonResponse>?> =
        moshi.adapter(Types.newParameterizedType(MutableList::class.java, MenuButtonResponse::class.java),
            emptySet(), "menu")
    /**
     * Shared by pointsOfInterests, tracks and routes, which all hold lists of POIResponse.
     */
    private val nullableListOfPOIResponseAdapter:
        JsonAdapter<List<POIResponse>?> =
        moshi.adapter(Types.newParameterizedType(MutableList::class.java, POIResponse::class.java),
            emptySet(), "pointsOfInterests")
    private val nullableListOfDailyResponseAdapter:
        JsonAdapter<List<DailyResponse>?> =
        moshi.adapter(Types.newParameterizedType(MutableList::class.java, DailyResponse::class.java),
            emptySet(), "dailies")
    private val nullableListOfClientResponseAdapter:
        JsonAdapter<List<ClientResponse>?> =
        moshi.adapter(Types.newParameterizedType(MutableList::class.java, ClientResponse::class.java),
            emptySet(), "clients")
    private val nullableListOfFlightResponseAdapter:
        JsonAdapter<List<FlightResponse>?> =
        moshi.adapter(Types.newParameterizedType(MutableList::class.java, FlightResponse::class.java),
            emptySet(), "flights")
    private val nullableListOfJournalResponseAdapter:
        JsonAdapter<List<JournalResponse>?> =
        moshi.adapter(Types.newParameterizedType(MutableList::class.java, JournalResponse::class.java),
            emptySet(), "posts")
    private val nullableInspirationResponseAdapter:
        JsonAdapter<InspirationResponse?> =
        moshi.adapter(InspirationResponse::class.java, emptySet(), "inspirationResponse")
    /**
     * Shared by directories, vouchers and dailyActivities. Each still has its own key and mask
     * bit.
     */
    private val nullableListOfDirectoryUnifiedResponseAdapter:
        JsonAdapter<List<DirectoryUnifiedResponse>?> =
        moshi.adapter(Types.newParameterizedType(MutableList::class.java, DirectoryUnifiedResponse::class.java),
            emptySet(), "directories")
    /**
     * Primitive int adapter, used only for dailyActivitiesDays.
     */
    private val intAdapter: JsonAdapter<Int> =
        moshi.adapter(Int::class.javaPrimitiveType, emptySet(), "dailyActivitiesDays")
    private val nullableListOfFeatureResponseAdapter:
        JsonAdapter<List<FeatureResponse>?> =
        moshi.adapter(Types.newParameterizedType(MutableList::class.java, FeatureResponse::class.java),
            emptySet(), "features")
    private val nullableListOfMapOverlayResponseAdapter:
        JsonAdapter<List<MapOverlayResponse>?> =
        moshi.adapter(Types.newParameterizedType(MutableList::class.java, MapOverlayResponse::class.java),
            emptySet(), "mapOverlays")
    /**
     * Primitive float adapter, used only for homeScreenPhotoDarkening, which rejects JSON null.
     */
    private val floatAdapter: JsonAdapter<Float> =
        moshi.adapter(Float::class.javaPrimitiveType, emptySet(),
            "homeScreenPhotoDarkening")
    /**
     * The element type is the boxed Integer class, because list elements cannot be primitives.
     */
    private val nullableListOfIntAdapter: JsonAdapter<List<Int>?> =
        moshi.adapter(Types.newParameterizedType(MutableList::class.java, Integer::class.java), emptySet(),
            "defaultPoiCategories")

    /**
     * A fixed label naming the target type, which appears wherever this adapter is printed.
     */
    override fun toString(): String = "GeneratedJsonAdapter(" + "ItineraryResponse" +
            ")"
    /**
     * Reads exactly one JSON object from reader, which must be positioned at its opening brace.
     * Keys may come in any order. A key given twice keeps its last value. A required property that
     * is absent raises missingProperty, and a non-null property given as JSON null raises
     * unexpectedNull. Both errors name the property and the reader's path.
     */
    override fun fromJson(reader: JsonReader): ItineraryResponse {
        // For properties without defaults, null here means the key has not been seen. The end of
        // the method turns that into a missingProperty error.
        var id: Long? = null
        var normativeReference: NormativeReferenceResponse? = null
        var operatorCode: String? = null
        var passcode: String? = null
        var type: String? = null
        var language: String? = null
        var logoDocumentId: Long? = null
        var destination: String? = null
        var leadName: String? = null
        var departureDate: String? = null
        var returnDate: String? = null
        var timeZone: String? = null
        var backgroundDocumentId: Long? = null
        var temperatureScale: String? = null
        var previewLinkId: String? = null
        // Primitive-typed properties with defaults start at false here (and at 0 and 0f below)
        // rather than null. The value passed for them on the reflection path is therefore never
        // null when the key is absent.
        var canShareItinerary: Boolean? = false
        var showDays: Boolean? = false
        var meta: ItineraryMetaResponse? = null
        var operatorInfo: OperatorInfoResponse? = null
        var screenLabels: List<ScreenLabelResponse>? = null
        var notifications: NotificationsResponse? = null
        var homeScreenDescription: String? = null
        var holidayType: String? = null
        var isOperatorUserFeatureSbi: Boolean? = false
        var leadSurname: String? = null
        var locationsResponse: List<LocationResponse>? = null
        var documents: List<DocumentResponse>? = null
        var staysCarousel: Boolean? = null
        var menu: List<MenuButtonResponse>? = null
        var pointsOfInterests: List<POIResponse>? = null
        var dailies: List<DailyResponse>? = null
        var clients: List<ClientResponse>? = null
        var flights: List<FlightResponse>? = null
        var posts: List<JournalResponse>? = null
        var isOperatorUserFeatureNotifications: Boolean? = false
        var inspirationResponse: InspirationResponse? = null
        var inspirationsLabel: String? = null
        var directories: List<DirectoryUnifiedResponse>? = null
        var vouchers: List<DirectoryUnifiedResponse>? = null
        var dailyActivitiesDays: Int? = 0
        var dailyActivities: List<DirectoryUnifiedResponse>? = null
        var dndCutOffTime: String? = null
        var features: List<FeatureResponse>? = null
        var requirePersonalDetails: Boolean? = false
        var longDescription: String? = null
        var shortDescription: String? = null
        var allowPasscodeEntry: Boolean? = null
        var tracks: List<POIResponse>? = null
        var routes: List<POIResponse>? = null
        var mapOverlays: List<MapOverlayResponse>? = null
        var photobookLink: String? = null
        var homeScreenPhotoDarkening: Float? = 0f
        var defaultPoiCategories: List<Int>? = null
        // All 32 bits start set. Bit i tracks option index i and is cleared once a defaulted
        // property at that index is read. Bits 0, 1, 2 and 4 belong to id, normativeReference,
        // operatorCode and type, which have no defaults, so they are never cleared.
        var mask0 = -1
        // Tracks indices 32 to 52 in bits 0 to 20. Bits 21 to 31 have no property and stay set
        // whatever the input.
        var mask1 = -1
        // Throws if the next token is not the start of an object, so a JSON array or scalar here
        // fails before any field is read.
        reader.beginObject()
        while (reader.hasNext()) {
            // Returns the key's position in options, or -1 for a name not in the table.
            when (reader.selectName(options)) {
                -1 -> {
                    // Both the unknown name and its whole value, including any nested object or
                    // array, are consumed. The loop can then continue at the next key, and extra
                    // server fields do not fail the parse.
                    reader.skipName()
                    reader.skipValue()
                }

                // id has no default, so no mask bit is touched. A missing id is caught only after
                // the loop.
                0 -> {
                    id = longAdapter.fromJson(reader)
                    // An explicit JSON null is reported here as unexpectedNull. This is kept
                    // separate from an absent key, which reaches missingProperty at construction
                    // time.
                    if (id == null) {
                        throw Util.unexpectedNull("id", "id", reader)
                    }
                }

                1 -> {
                    normativeReference = normativeReferenceResponseAdapter.fromJson(reader)
                    if (normativeReference == null) {
                        throw Util.unexpectedNull("normativeReference", "normativeReference",
                            reader)
                    }
                }

                2 -> {
                    operatorCode = stringAdapter.fromJson(reader)
                    if (operatorCode == null) {
                        throw Util.unexpectedNull("operatorCode", "operatorCode", reader)
                    }
                }

                // A nullable property with a default. A JSON null is accepted and still clears bit
                // 3, so an explicit null replaces the default instead of falling back to it.
                3 -> {
                    passcode = nullableStringAdapter.fromJson(reader)
                    // Wipe all bits on each property-with-default-value that's assigned
                    mask0 = mask0 and 0x8.inv()
                }

                // type shares stringAdapter with operatorCode and is required in the same way, so
                // it also leaves its mask bit (0x10) set.
                4 -> {
                    type = stringAdapter.fromJson(reader)
                    if (type == null) {
                        throw Util.unexpectedNull("type", "type", reader)
                    }
                }

                5 -> {
                    language = nullableStringAdapter.fromJson(reader)
                    // Wipe all bits on each property-with-default-value that's assigned
                    mask0 = mask0 and 0x20.inv()
                }

                6 -> {
                    logoDocumentId = nullableLongAdapter.fromJson(reader)
                    // Wipe all bits on each property-with-default-value that's assigned
                    mask0 = mask0 and 0x40.inv()
                }

                7 -> {
                    destination = nullableStringAdapter.fromJson(reader)
                    // Wipe all bits on each property-with-default-value that's assigned
                    mask0 = mask0 and 0x80.inv()
                }

                8 -> {
                    leadName = nullableStringAdapter.fromJson(reader)
                    // Wipe all bits on each property-with-default-value that's assigned
                    mask0 = mask0 and 0x100.inv()
                }

                9 -> {
                    departureDate = nullableStringAdapter.fromJson(reader)
                    // Wipe all bits on each property-with-default-value that's assigned
                    mask0 = mask0 and 0x200.inv()
                }

                10 -> {
                    returnDate = nullableStringAdapter.fromJson(reader)
                    // Wipe all bits on each property-with-default-value that's assigned
                    mask0 = mask0 and 0x400.inv()
                }

                11 -> {
                    timeZone = nullableStringAdapter.fromJson(reader)
                    // Wipe all bits on each property-with-default-value that's assigned
                    mask0 = mask0 and 0x800.inv()
                }

                12 -> {
                    backgroundDocumentId = nullableLongAdapter.fromJson(reader)
                    // Wipe all bits on each property-with-default-value that's assigned
                    mask0 = mask0 and 0x1000.inv()
                }

                13 -> {
                    temperatureScale = nullableStringAdapter.fromJson(reader)
                    // Wipe all bits on each property-with-default-value that's assigned
                    mask0 = mask0 and 0x2000.inv()
                }

                14 -> {
                    previewLinkId = nullableStringAdapter.fromJson(reader)
                    // Wipe all bits on each property-with-default-value that's assigned
                    mask0 = mask0 and 0x4000.inv()
                }

                // A non-null property with a default. It may be omitted, which keeps bit 15 set so
                // the default applies, but it may not be null.
                15 -> {
                    canShareItinerary = booleanAdapter.fromJson(reader)
                    // The null check comes before the mask update, so a rejected null never marks
                    // the property as assigned.
                    if (canShareItinerary == null) {
                        throw Util.unexpectedNull("canShareItinerary", "canShareItinerary",
                            reader)
                    }
                    // Wipe all bits on each property-with-default-value that's assigned
                    mask0 = mask0 and 0x8000.inv()
                }

                16 -> {
                    showDays = booleanAdapter.fromJson(reader)
                    if (showDays == null) {
                        throw Util.unexpectedNull("showDays", "showDays", reader)
                    }
                    // Wipe all bits on each property-with-default-value that's assigned
                    mask0 = mask0 and 0x10000.inv()
                }

                17 -> {
                    meta = nullableItineraryMetaResponseAdapter.fromJson(reader)
                    // Wipe all bits on each property-with-default-value that's assigned
                    mask0 = mask0 and 0x20000.inv()
                }

                18 -> {
                    operatorInfo = nullableOperatorInfoResponseAdapter.fromJson(reader)
                    // Wipe all bits on each property-with-default-value that's assigned
                    mask0 = mask0 and 0x40000.inv()
                }

                // Index 19 maps to 1 shl 19, which is 0x80000. An empty JSON array gives an empty
                // list, which counts as assigned just like a non-empty one.
                19 -> {
                    screenLabels =
                        nullableListOfScreenLabelResponseAdapter.fromJson(reader)
                    // Wipe all bits on each property-with-default-value that's assigned
                    mask0 = mask0 and 0x80000.inv()
                }

                20 -> {
                    notifications = nullableNotificationsResponseAdapter.fromJson(reader)
                    // Wipe all bits on each property-with-default-value that's assigned
                    mask0 = mask0 and 0x100000.inv()
                }

                21 -> {
                    homeScreenDescription = nullableStringAdapter.fromJson(reader)
                    // Wipe all bits on each property-with-default-value that's assigned
                    mask0 = mask0 and 0x200000.inv()
                }

                22 -> {
                    holidayType = nullableStringAdapter.fromJson(reader)
                    // Wipe all bits on each property-with-default-value that's assigned
                    mask0 = mask0 and 0x400000.inv()
                }

                23 -> {
                    isOperatorUserFeatureSbi = booleanAdapter.fromJson(reader)
                    if (isOperatorUserFeatureSbi == null) {
                        throw Util.unexpectedNull("isOperatorUserFeatureSbi",
                            "isOperatorUserFeatureSbi", reader)
                    }
                    // Wipe all bits on each property-with-default-value that's assigned
                    mask0 = mask0 and 0x800000.inv()
                }

                24 -> {
                    leadSurname = nullableStringAdapter.fromJson(reader)
                    // Wipe all bits on each property-with-default-value that's assigned
                    mask0 = mask0 and 0x1000000.inv()
                }

                25 -> {
                    locationsResponse =
                        nullableListOfLocationResponseAdapter.fromJson(reader)
                    // Wipe all bits on each property-with-default-value that's assigned
                    mask0 = mask0 and 0x2000000.inv()
                }

                26 -> {
                    documents = nullableListOfDocumentResponseAdapter.fromJson(reader)
                    // Wipe all bits on each property-with-default-value that's assigned
                    mask0 = mask0 and 0x4000000.inv()
                }

                // Index 27 maps to 0x8000000. Because the adapter is nullable, a JSON null for
                // staysCarousel is stored as null and overrides the default.
                27 -> {
                    staysCarousel = nullableBooleanAdapter.fromJson(reader)
                    // Wipe all bits on each property-with-default-value that's assigned
                    mask0 = mask0 and 0x8000000.inv()
                }

                28 -> {
                    menu = nullableListOfMenuButtonResponseAdapter.fromJson(reader)
                    // Wipe all bits on each property-with-default-value that's assigned
                    mask0 = mask0 and 0x10000000.inv()
                }

                29 -> {
                    pointsOfInterests =
                        nullableListOfPOIResponseAdapter.fromJson(reader)
                    // Wipe all bits on each property-with-default-value that's assigned
                    mask0 = mask0 and 0x20000000.inv()
                }

                30 -> {
                    dailies = nullableListOfDailyResponseAdapter.fromJson(reader)
                    // Wipe all bits on each property-with-default-value that's assigned
                    mask0 = mask0 and 0x40000000.inv()
                }

                // Index 31 is the sign bit of mask0. Masking with 0x7fffffff clears exactly bit
                // 31, the same as and (1 shl 31).inv(), because 0x80000000 written as a literal
                // would be a Long in Kotlin.
                31 -> {
                    clients = nullableListOfClientResponseAdapter.fromJson(reader)
                    // Wipe all bits on each property-with-default-value that's assigned
                    mask0 = mask0 and 0x7fffffff
                }

                // The first index past 31, so tracking moves to mask1. Index 32 maps to 1 shl 0,
                // which is 1.
                32 -> {
                    flights = nullableListOfFlightResponseAdapter.fromJson(reader)
                    // Wipe all bits on each property-with-default-value that's assigned
                    mask1 = mask1 and 1.inv()
                }

                33 -> {
                    posts = nullableListOfJournalResponseAdapter.fromJson(reader)
                    // Wipe all bits on each property-with-default-value that's assigned
                    mask1 = mask1 and 2.inv()
                }

                34 -> {
                    isOperatorUserFeatureNotifications = booleanAdapter.fromJson(reader)
                    if (isOperatorUserFeatureNotifications == null) {
                        throw Util.unexpectedNull("isOperatorUserFeatureNotifications",
                            "isOperatorUserFeatureNotifications", reader)
                    }
                    // Wipe all bits on each property-with-default-value that's assigned
                    mask1 = mask1 and 4.inv()
                }

                35 -> {
                    inspirationResponse =
                        nullableInspirationResponseAdapter.fromJson(reader)
                    // Wipe all bits on each property-with-default-value that's assigned
                    mask1 = mask1 and 8.inv()
                }

                36 -> {
                    inspirationsLabel = nullableStringAdapter.fromJson(reader)
                    // Wipe all bits on each property-with-default-value that's assigned
                    mask1 = mask1 and 0x10.inv()
                }

                37 -> {
                    directories =
                        nullableListOfDirectoryUnifiedResponseAdapter.fromJson(reader)
                    // Wipe all bits on each property-with-default-value that's assigned
                    mask1 = mask1 and 0x20.inv()
                }

                // Same adapter as directories, with its own bit: index 38 maps to 1 shl 6, which
                // is 0x40.
                38 -> {
                    vouchers =
                        nullableListOfDirectoryUnifiedResponseAdapter.fromJson(reader)
                    // Wipe all bits on each property-with-default-value that's assigned
                    mask1 = mask1 and 0x40.inv()
                }

                // Index 39 maps to 1 shl 7, which is 0x80. A JSON null throws, but an absent key
                // leaves the bit set so the default is used.
                39 -> {
                    dailyActivitiesDays = intAdapter.fromJson(reader)
                    if (dailyActivitiesDays == null) {
                        throw Util.unexpectedNull("dailyActivitiesDays", "dailyActivitiesDays",
                            reader)
                    }
                    // Wipe all bits on each property-with-default-value that's assigned
                    mask1 = mask1 and 0x80.inv()
                }

                40 -> {
                    dailyActivities =
                        nullableListOfDirectoryUnifiedResponseAdapter.fromJson(reader)
                    // Wipe all bits on each property-with-default-value that's assigned
                    mask1 = mask1 and 0x100.inv()
                }

                41 -> {
                    dndCutOffTime = nullableStringAdapter.fromJson(reader)
                    // Wipe all bits on each property-with-default-value that's assigned
                    mask1 = mask1 and 0x200.inv()
                }

                42 -> {
                    features = nullableListOfFeatureResponseAdapter.fromJson(reader)
                    // Wipe all bits on each property-with-default-value that's assigned
                    mask1 = mask1 and 0x400.inv()
                }

                43 -> {
                    requirePersonalDetails = booleanAdapter.fromJson(reader)
                    if (requirePersonalDetails == null) {
                        throw Util.unexpectedNull("requirePersonalDetails",
                            "requirePersonalDetails", reader)
                    }
                    // Wipe all bits on each property-with-default-value that's assigned
                    mask1 = mask1 and 0x800.inv()
                }

                44 -> {
                    longDescription = nullableStringAdapter.fromJson(reader)
                    // Wipe all bits on each property-with-default-value that's assigned
                    mask1 = mask1 and 0x1000.inv()
                }

                45 -> {
                    shortDescription = nullableStringAdapter.fromJson(reader)
                    // Wipe all bits on each property-with-default-value that's assigned
                    mask1 = mask1 and 0x2000.inv()
                }

                // Index 46 maps to 1 shl 14, which is 0x4000. allowPasscodeEntry starts as null,
                // not false, because its boxed type allows null.
                46 -> {
                    allowPasscodeEntry = nullableBooleanAdapter.fromJson(reader)
                    // Wipe all bits on each property-with-default-value that's assigned
                    mask1 = mask1 and 0x4000.inv()
                }

                47 -> {
                    tracks = nullableListOfPOIResponseAdapter.fromJson(reader)
                    // Wipe all bits on each property-with-default-value that's assigned
                    mask1 = mask1 and 0x8000.inv()
                }

                48 -> {
                    routes = nullableListOfPOIResponseAdapter.fromJson(reader)
                    // Wipe all bits on each property-with-default-value that's assigned
                    mask1 = mask1 and 0x10000.inv()
                }

                49 -> {
                    mapOverlays =
                        nullableListOfMapOverlayResponseAdapter.fromJson(reader)
                    // Wipe all bits on each property-with-default-value that's assigned
                    mask1 = mask1 and 0x20000.inv()
                }

                50 -> {
                    photobookLink = nullableStringAdapter.fromJson(reader)
                    // Wipe all bits on each property-with-default-value that's assigned
                    mask1 = mask1 and 0x40000.inv()
                }

                // Index 51 maps to 1 shl 19, which is 0x80000. A JSON number is read as a float,
                // and a JSON null is rejected.
                51 -> {
                    homeScreenPhotoDarkening = floatAdapter.fromJson(reader)
                    if (homeScreenPhotoDarkening == null) {
                        throw Util.unexpectedNull("homeScreenPhotoDarkening",
                            "homeScreenPhotoDarkening", reader)
                    }
                    // Wipe all bits on each property-with-default-value that's assigned
                    mask1 = mask1 and 0x80000.inv()
                }

                // The last index, 52, uses bit 20 (0x100000) of mask1. A property appended after
                // it would take index 53 and bit 21 (0x200000). The fast-path constant below would
                // then become 0xffc00000.
                52 -> {
                    defaultPoiCategories = nullableListOfIntAdapter.fromJson(reader)
                    // Wipe all bits on each property-with-default-value that's assigned
                    mask1 = mask1 and 0x100000.inv()
                }
            }
        }
        // Consumes the closing brace, leaving the reader just past this object for whatever
        // encloses it.
        reader.endObject()
        // True only when every defaulted property cleared its bit. mask0 then keeps just the
        // required bits (1+2+4+16 = 0x17), and mask1 keeps only its unused top 11 bits
        // (0xffe00000). For example, JSON that omits only "language" leaves bit 0x20 set, so mask0
        // is 0x37 and the reflection path below is taken.
        if (mask0 == 0x00000017 && mask1 == 0xffe00000.toInt()) {
            // Every defaulted property was present, so each value is passed as read. The primitive
            // casts succeed because the branches that set those locals throw on null, and the
            // starting values are non-null. Required properties that are still null raise
            // missingProperty here.
            return ItineraryResponse(
                id = id ?: throw Util.missingProperty("id", "id", reader),
                normativeReference =
                normativeReference ?: throw Util.missingProperty("normativeReference", "normativeReference", reader),
                operatorCode =
                operatorCode ?: throw Util.missingProperty("operatorCode", "operatorCode", reader),
                passcode = passcode,
                type = type ?: throw Util.missingProperty("type", "type", reader),
                language = language,
                logoDocumentId = logoDocumentId,
                destination = destination,
                leadName = leadName,
                departureDate = departureDate,
                returnDate = returnDate,
                timeZone = timeZone,
                backgroundDocumentId = backgroundDocumentId,
                temperatureScale = temperatureScale,
                previewLinkId = previewLinkId,
                canShareItinerary = canShareItinerary as Boolean,
                showDays = showDays as Boolean,
                meta = meta,
                operatorInfo = operatorInfo,
                screenLabels = screenLabels,
                notifications = notifications,
                homeScreenDescription = homeScreenDescription,
                holidayType = holidayType,
                isOperatorUserFeatureSbi = isOperatorUserFeatureSbi as Boolean,
                leadSurname = leadSurname,
                locationsResponse = locationsResponse,
                documents = documents,
                staysCarousel = staysCarousel,
                menu = menu,
                pointsOfInterests = pointsOfInterests,
                dailies = dailies,
                clients = clients,
                flights = flights,
                posts = posts,
                isOperatorUserFeatureNotifications =
                isOperatorUserFeatureNotifications as Boolean,
                inspirationResponse = inspirationResponse,
                inspirationsLabel = inspirationsLabel,
                directories = directories,
                vouchers = vouchers,
                dailyActivitiesDays = dailyActivitiesDays as Int,
                dailyActivities = dailyActivities,
                dndCutOffTime = dndCutOffTime,
                features = features,
                requirePersonalDetails = requirePersonalDetails as Boolean,
                longDescription = longDescription,
                shortDescription = shortDescription,
                allowPasscodeEntry = allowPasscodeEntry,
                tracks = tracks,
                routes = routes,
                mapOverlays = mapOverlays,
                photobookLink = photobookLink,
                homeScreenPhotoDarkening = homeScreenPhotoDarkening as Float,
                defaultPoiCategories = defaultPoiCategories,
            )
        }
        // Reflection fallback starts here
        val localConstructor: Constructor<ItineraryResponse> =
            this.constructorRef ?: ItineraryResponse::class.java.getDeclaredConstructor(
                Long::class.javaPrimitiveType,
                NormativeReferenceResponse::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                Long::class.javaObjectType,
                String::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                Long::class.javaObjectType,
                String::class.java,
                String::class.java,
                Boolean::class.javaPrimitiveType,
                Boolean::class.javaPrimitiveType,
                ItineraryMetaResponse::class.java,
                OperatorInfoResponse::class.java,
                MutableList::class.java,
                NotificationsResponse::class.java,
                String::class.java,
                String::class.java,
                Boolean::class.javaPrimitiveType,
                String::class.java,
                MutableList::class.java,
                MutableList::class.java,
                Boolean::class.javaObjectType,
                MutableList::class.java,
                MutableList::class.java,
                MutableList::class.java,
                MutableList::class.java,
                MutableList::class.java,
                MutableList::class.java,
                Boolean::class.javaPrimitiveType,
                InspirationResponse::class.java,
                String::class.java,
                MutableList::class.java,
                MutableList::class.java,
                Int::class.javaPrimitiveType,
                MutableList::class.java,
                String::class.java,
                MutableList::class.java,
                Boolean::class.javaPrimitiveType,
                String::class.java,
                String::class.java,
                Boolean::class.javaObjectType,
                MutableList::class.java,
                MutableList::class.java,
                MutableList::class.java,
                String::class.java,
                Float::class.javaPrimitiveType,
                MutableList::class.java,
                Int::class.javaPrimitiveType,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER)
                .also { this.constructorRef = it }

        // The constructor looked up above takes the 53 property types followed by two Int masks
        // and the marker class. The types must match the declarations exactly, using MutableList
        // for any List, boxed types for nullable Long or Boolean and primitives for non-null ones,
        // or the lookup throws. The masks arrive unchanged, so with only "language" missing, mask0
        // is 0x37 and bit 0x20 selects language's default. The trailing null fills the marker
        // slot, and exceptions thrown inside the constructor arrive wrapped in
        // InvocationTargetException.
        return localConstructor.newInstance(
            id ?: throw Util.missingProperty("id", "id", reader),
            normativeReference ?: throw Util.missingProperty("normativeReference", "normativeReference", reader),
            operatorCode ?: throw Util.missingProperty("operatorCode", "operatorCode", reader),
            passcode,
            type ?: throw Util.missingProperty("type", "type", reader),
            language, logoDocumentId, destination, leadName,
            departureDate, returnDate, timeZone, backgroundDocumentId,
            temperatureScale, previewLinkId, canShareItinerary, showDays, meta,
            operatorInfo, screenLabels, notifications, homeScreenDescription,
            holidayType, isOperatorUserFeatureSbi, leadSurname,
            locationsResponse, documents, staysCarousel, menu,
            pointsOfInterests, dailies, clients, flights, posts,
            isOperatorUserFeatureNotifications, inspirationResponse,
            inspirationsLabel, directories, vouchers, dailyActivitiesDays,
            dailyActivities, dndCutOffTime, features, requirePersonalDetails,
            longDescription, shortDescription, allowPasscodeEntry, tracks,
            routes, mapOverlays, photobookLink, homeScreenPhotoDarkening,
            defaultPoiCategories, mask0, mask1, null)
    }

    /**
     * Writes one JSON object containing all 53 keys, in the same order as the options table. Each
     * value goes through the same adapter that fromJson uses for that key, so the value types
     * match on a round trip.
     */
    override fun toJson(writer: JsonWriter, value_: ItineraryResponse?) {
        // A null top-level value is rejected instead of being written as JSON null.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Opens the object. Every name/value pair below must come before endObject, or the writer
        // fails.
        writer.beginObject()
        // Each key literal must equal its entry in options. If one is renamed on only one side,
        // the value is skipped as unknown on read. It then either raises missingProperty or falls
        // back to its default.
        writer.name("id")
        longAdapter.toJson(writer, value_.id)
        writer.name("normativeReference")
        normativeReferenceResponseAdapter.toJson(writer, value_.normativeReference)
        writer.name("operatorCode")
        stringAdapter.toJson(writer, value_.operatorCode)
        writer.name("passcode")
        nullableStringAdapter.toJson(writer, value_.passcode)
        writer.name("type")
        stringAdapter.toJson(writer, value_.type)
        writer.name("language")
        nullableStringAdapter.toJson(writer, value_.language)
        writer.name("logoDocumentId")
        nullableLongAdapter.toJson(writer, value_.logoDocumentId)
        writer.name("destination")
        nullableStringAdapter.toJson(writer, value_.destination)
        writer.name("leadName")
        nullableStringAdapter.toJson(writer, value_.leadName)
        writer.name("departureDate")
        nullableStringAdapter.toJson(writer, value_.departureDate)
        writer.name("returnDate")
        nullableStringAdapter.toJson(writer, value_.returnDate)
        writer.name("timeZone")
        nullableStringAdapter.toJson(writer, value_.timeZone)
        writer.name("backgroundDocumentId")
        nullableLongAdapter.toJson(writer, value_.backgroundDocumentId)
        writer.name("temperatureScale")
        nullableStringAdapter.toJson(writer, value_.temperatureScale)
        writer.name("previewLinkId")
        nullableStringAdapter.toJson(writer, value_.previewLinkId)
        writer.name("canShareItinerary")
        // Written through the primitive boolean adapter, so this key always carries true or false.
        booleanAdapter.toJson(writer, value_.canShareItinerary)
        writer.name("showDays")
        booleanAdapter.toJson(writer, value_.showDays)
        writer.name("meta")
        nullableItineraryMetaResponseAdapter.toJson(writer, value_.meta)
        writer.name("operatorInfo")
        nullableOperatorInfoResponseAdapter.toJson(writer, value_.operatorInfo)
        writer.name("screenLabels")
        nullableListOfScreenLabelResponseAdapter.toJson(writer, value_.screenLabels)
        writer.name("notifications")
        nullableNotificationsResponseAdapter.toJson(writer, value_.notifications)
        writer.name("homeScreenDescription")
        nullableStringAdapter.toJson(writer, value_.homeScreenDescription)
        writer.name("holidayType")
        nullableStringAdapter.toJson(writer, value_.holidayType)
        writer.name("isOperatorUserFeatureSbi")
        // isOperatorUserFeatureSbi is written as a non-null boolean, mirroring the non-null check
        // when it is read.
        booleanAdapter.toJson(writer, value_.isOperatorUserFeatureSbi)
        writer.name("leadSurname")
        nullableStringAdapter.toJson(writer, value_.leadSurname)
        writer.name("locationsResponse")
        nullableListOfLocationResponseAdapter.toJson(writer, value_.locationsResponse)
        writer.name("documents")
        nullableListOfDocumentResponseAdapter.toJson(writer, value_.documents)
        writer.name("staysCarousel")
        nullableBooleanAdapter.toJson(writer, value_.staysCarousel)
        writer.name("menu")
        nullableListOfMenuButtonResponseAdapter.toJson(writer, value_.menu)
        writer.name("pointsOfInterests")
        nullableListOfPOIResponseAdapter.toJson(writer, value_.pointsOfInterests)
        writer.name("dailies")
        nullableListOfDailyResponseAdapter.toJson(writer, value_.dailies)
        writer.name("clients")
        nullableListOfClientResponseAdapter.toJson(writer, value_.clients)
        writer.name("flights")
        nullableListOfFlightResponseAdapter.toJson(writer, value_.flights)
        writer.name("posts")
        nullableListOfJournalResponseAdapter.toJson(writer, value_.posts)
        writer.name("isOperatorUserFeatureNotifications")
        booleanAdapter.toJson(writer, value_.isOperatorUserFeatureNotifications)
        writer.name("inspirationResponse")
        nullableInspirationResponseAdapter.toJson(writer, value_.inspirationResponse)
        writer.name("inspirationsLabel")
        nullableStringAdapter.toJson(writer, value_.inspirationsLabel)
        writer.name("directories")
        // directories and vouchers, just below, go through one shared adapter but keep separate
        // keys.
        nullableListOfDirectoryUnifiedResponseAdapter.toJson(writer, value_.directories)
        writer.name("vouchers")
        nullableListOfDirectoryUnifiedResponseAdapter.toJson(writer, value_.vouchers)
        writer.name("dailyActivitiesDays")
        intAdapter.toJson(writer, value_.dailyActivitiesDays)
        writer.name("dailyActivities")
        nullableListOfDirectoryUnifiedResponseAdapter.toJson(writer, value_.dailyActivities)
        writer.name("dndCutOffTime")
        nullableStringAdapter.toJson(writer, value_.dndCutOffTime)
        writer.name("features")
        nullableListOfFeatureResponseAdapter.toJson(writer, value_.features)
        writer.name("requirePersonalDetails")
        booleanAdapter.toJson(writer, value_.requirePersonalDetails)
        writer.name("longDescription")
        nullableStringAdapter.toJson(writer, value_.longDescription)
        writer.name("shortDescription")
        nullableStringAdapter.toJson(writer, value_.shortDescription)
        writer.name("allowPasscodeEntry")
        nullableBooleanAdapter.toJson(writer, value_.allowPasscodeEntry)
        writer.name("tracks")
        nullableListOfPOIResponseAdapter.toJson(writer, value_.tracks)
        writer.name("routes")
        nullableListOfPOIResponseAdapter.toJson(writer, value_.routes)
        writer.name("mapOverlays")
        nullableListOfMapOverlayResponseAdapter.toJson(writer, value_.mapOverlays)
        writer.name("photobookLink")
        nullableStringAdapter.toJson(writer, value_.photobookLink)
        writer.name("homeScreenPhotoDarkening")
        // A non-null float is always written as a JSON number, which the float branch of fromJson
        // reads back.
        floatAdapter.toJson(writer, value_.homeScreenPhotoDarkening)
        writer.name("defaultPoiCategories")
        // The final key, matching the last entry in options.
        nullableListOfIntAdapter.toJson(writer, value_.defaultPoiCategories)
        // Closes the object opened at the start of this method.
        writer.endObject()
    }
}
