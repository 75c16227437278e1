/*
 * Converts app enums, JSON lists and integer lists to and from the plain strings or integers a
 * database column can hold. Each pair maps one way and back. Enums go by name or by their value
 * property, Header and DataEntry lists go through a shared Gson instance with type tokens, and Int
 * lists go through comma-separated text. In most of the nullable pairs, null input gives null
 * output.
 */
package app.database.migrations

import app.db.DataEntry
import app.db.DisplayMode
import app.db.DocumentType
import app.db.Header
import app.db.Itinerary
import app.db.JournalEntity
import app.db.MessageType
import app.db.NotificationType
import app.db.RelativeTarget
import app.mapdata.PoiItinerary
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

class TypeConverters {

    private val gson = Gson()

    class HeaderItemListToken :
        TypeToken<List<Header>>()
    class DataItemListToken : TypeToken<List<DataEntry>>()

    /**
     * Matches by enum name; an unknown name gives null rather than throwing.
     */
    fun stringToItemState(s: String?): DocumentType? = s?.let {
        DocumentType.entries.firstOrNull { v -> v.name == s }
    }

    fun documentTypeToString(documentType: DocumentType?): String? =
        documentType?.name

    fun stringToItemType(s: String?): DisplayMode? = s?.let {
        DisplayMode.entries.firstOrNull { v ->
            v.name == s
        }
    }

    fun typeToString(uiElementType: DisplayMode?): String? =
        uiElementType?.name

    /**
     * The token subclass supplies List<DataEntry> as the full generic type, so Gson builds
     * DataEntry elements rather than maps.
     */
    fun jsonToDataItems(s: String?): List<DataEntry>? =
        s?.let { gson.fromJson(it, DataItemListToken().type) }

    fun itemsToJson(list: List<DataEntry>?): String? =
        list?.let { gson.toJson(it) }

    fun jsonToHeaderItems(s: String?): List<Header>? =
        s?.let { gson.fromJson(it, HeaderItemListToken().type) }

    fun listToJson(list: List<Header>?): String? =
        list?.let { gson.toJson(it) }

    companion object {
        private const val DELIMITER = ","
    }

    fun activityTypeToString(type: Itinerary.ActivityType): String {
        return type.value
    }

    fun stringToActivityType(value: String): Itinerary.ActivityType {
        // first throws NoSuchElementException when no entry has this value, unlike the firstOrNull
        // lookups elsewhere in this class.
        return Itinerary.ActivityType.entries.first { it.value == value }
    }

    // ActivityKind conversions
    fun activityKindToString(type: Itinerary.ActivityKind): String {
        return type.value
    }

    fun stringToActivityKind(value: String): Itinerary.ActivityKind {
        return Itinerary.ActivityKind.entries.first { it.value == value }
    }

    // MessageCategory conversions
    fun categoryToString(messageType: MessageType?): String? {
        return messageType?.value
    }

    fun stringToCategory(s: String?): MessageType? =
        s.let { key -> MessageType.entries.firstOrNull { v -> v.value == key } }

    // Priority conversions
    fun priorityToInt(notificationType: NotificationType?): Int? {
        return notificationType?.value
    }

    fun intToPriority(integer: Int?): NotificationType? {
        return NotificationType.entries.firstOrNull { nt ->
            val key = nt.value
            // The null check means a null integer matches no entry, so the result is null.
            integer != null && key == integer
        }
    }

    // SyncMode conversions
    fun syncModeToString(type: PoiItinerary.PoiType): String {
        return type.value
    }

    fun stringToSyncMode(value: String): PoiItinerary.PoiType? {
        // Returns null for an unknown value instead of throwing.
        return PoiItinerary.PoiType.entries.firstOrNull { it.value == value }
    }

    fun stringToStatus(type: String?): RelativeTarget? {
        // Compares the stored text with each entry's value property, so stored data depends on
        // those values and not on the enum names.
        return RelativeTarget.entries.firstOrNull { v -> v.value == type }
    }

    fun statusToString(relativeTarget: RelativeTarget?): String? {
        return relativeTarget?.value
    }

    fun stringToSyncAction(value: String): JournalEntity.SyncAction {
        return JournalEntity.SyncAction.entries.first { it.value == value }
    }

    fun syncActionToString(syncAction: JournalEntity.SyncAction): String {
        return syncAction.value
    }

    /**
     * For example, [1, 2, 3] becomes "1,2,3", and an empty list becomes an empty string.
     */
    fun listToCsv(list: List<Int>?): String? {
        return list?.joinToString(DELIMITER)
    }

    // Empty or non-numeric entries are skipped
    fun csvToIntList(s: String?): List<Int>? {
        // Splitting an empty string gives one empty piece, so an empty string comes back as an
        // empty list; "1,,x,3" becomes [1, 3].
        return s?.split(DELIMITER)
            ?.mapNotNull {
                try {
                    // Whitespace is not trimmed, so an entry such as " 2" fails toInt and is
                    // dropped.
                    if (it.isNotEmpty()) it.toInt() else null
                } catch (e: NumberFormatException) {
                    null
                }
            }
            ?.toList()
    }
}
